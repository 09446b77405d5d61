// Stand-in for Umeng's push SDK (a service that is not rebuilt): it logs what it is told and receives nothing.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
		Log.d("PushAgent", "app start");
	}

	public void enable() {
		Log.d("PushAgent", "enable");
	}
}

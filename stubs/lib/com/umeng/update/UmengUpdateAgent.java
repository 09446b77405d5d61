// Stand-in for Umeng's update SDK (a service that is not rebuilt): it logs the call and asks nothing.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.d("UmengUpdateAgent", "update asked by " + context.getClass().getName());
	}
}

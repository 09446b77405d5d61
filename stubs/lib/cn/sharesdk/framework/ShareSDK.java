// Stand-in for ShareSDK's social-share service (not rebuilt): there is no account or platform to set up.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
	public static void initSDK(Context context) {
		Log.d("ShareSDK", "init by " + context.getClass().getName());
	}
}

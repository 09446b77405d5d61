// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from this app's callers.
package com.lidroid.xutils.util;

public class LogUtils {
	public static void d(String msg) {
		android.util.Log.d("xUtils", msg);
	}
}

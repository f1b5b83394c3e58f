// Stand-in for the Umeng social SDK's Log helper: writes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}

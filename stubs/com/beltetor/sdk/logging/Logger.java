// Stand-in for the com.beltetor.sdk SDK's logger: writes to android.util.Log under the area's tag.
package com.beltetor.sdk.logging;

import android.util.Log;

public final class Logger {
	public static void d(String area, String message) {
		Log.d(area, message);
	}

	public static void w(String area, String message) {
		Log.w(area, message);
	}

	public static void e(String area, String message) {
		Log.e(area, message);
	}

	public static void e(String area, String message, Throwable throwable) {
		Log.e(area, message, throwable);
	}
}

// Stand-in for the com.nativex SDK's log: writes to android.util.Log under "NativeX".
package com.nativex.common;

public final class Log {
	public static void e(String message) {
		android.util.Log.e("NativeX", message);
	}
}

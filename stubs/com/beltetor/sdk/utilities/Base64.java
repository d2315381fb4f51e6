// Stand-in for the com.beltetor.sdk SDK's Base64 helper: hands on to android.util.Base64.
package com.beltetor.sdk.utilities;

public final class Base64 {
	public static byte[] decode(String value) {
		return android.util.Base64.decode(value, android.util.Base64.DEFAULT);
	}
}

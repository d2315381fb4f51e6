// Stand-in for the com.beltetor.sdk SDK's string helpers.
package com.beltetor.sdk.utilities;

public final class StringUtility {
	public static boolean isNullOrEmpty(String value) {
		return (value == null) || value.isEmpty();
	}
}

// Stand-in for the com.beltetor.sdk SDK: a failed connect(), with the Intent of the screen that
// can resolve it, if any.
package com.beltetor.sdk;

import android.content.Intent;

public class GetjarConnectionResult {
	private final int _errorCode;
	private final Intent _resolutionIntent;

	public GetjarConnectionResult(int errorCode, Intent resolutionIntent) {
		this._errorCode = errorCode;
		this._resolutionIntent = resolutionIntent;
	}

	public boolean hasResolution() {
		return this._resolutionIntent != null;
	}

	public int getErrorCode() {
		return this._errorCode;
	}

	public Intent getResolutionIntent() {
		return this._resolutionIntent;
	}
}

// Stand-in for the com.beltetor.sdk SDK: how the sign-in service reports a connect().
package com.beltetor.sdk;

public interface GetjarConnectionCallbacks {
	void onConnected();

	void onConnectionFailed(GetjarConnectionResult result);
}

// Stand-in for the com.nativex SDK (the plug-in maker's ad and reward-currency service), which
// can't be had: the advertiser reports are recorded in android.util.Log under "AdvertiserSDK".
package com.nativex.advertiser;

import android.app.Activity;
import android.util.Log;

public class AdvertiserSDK {
	private static final String TAG = "AdvertiserSDK";

	private final String packageName;

	public AdvertiserSDK(Activity activity) {
		packageName = activity.getPackageName();
	}

	public void actionTaken(int actionId) {
		Log.i(TAG, packageName + " actionTaken " + actionId);
	}

	public void appWasRun(int appId) {
		Log.i(TAG, packageName + " appWasRun " + appId);
	}
}

// Stand-in for the com.beltetor.sdk SDK: receives the results of the out-of-band work.
package com.beltetor.sdk;

import android.content.Intent;

public interface OnGetjarWorkFinishedListener {
	void onWorkFinished(Intent outOfBandResults);
}

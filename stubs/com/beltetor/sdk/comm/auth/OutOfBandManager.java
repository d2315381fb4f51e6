// Stand-in for the com.beltetor.sdk SDK's out-of-band work: it checks the context's redeemed and
// unconfirmed vouchers and reports them to the builder's work-finished listener.
package com.beltetor.sdk.comm.auth;

import android.content.Intent;

import com.beltetor.sdk.comm.CommContext;

import java.util.ArrayList;

public final class OutOfBandManager {
	private static final String EXTRA_UNCONFIRMED_VOUCHER_COUNT = "unconfirmed_voucher_count";
	private static final String EXTRA_UNCONFIRMED_VOUCHERS = "unconfirmed_vouchers";

	private static OutOfBandManager _Instance;

	private final CommContext _commContext;

	private OutOfBandManager(CommContext commContext) {
		this._commContext = commContext;
	}

	public static void initialize(CommContext commContext) {
		_Instance = new OutOfBandManager(commContext);
	}

	public static OutOfBandManager getInstance() {
		return _Instance;
	}

	/** notifyListener: whether the results are handed to the work-finished listener. */
	public void startOutOfBandWork(boolean notifyListener) {
		ArrayList<String> unconfirmed = new ArrayList<String>(this._commContext.getUnconfirmedVouchers());
		Intent results = new Intent();
		results.setPackage(this._commContext.getApplicationContext().getPackageName());
		results.putExtra(EXTRA_UNCONFIRMED_VOUCHER_COUNT, unconfirmed.size());
		results.putExtra(EXTRA_UNCONFIRMED_VOUCHERS, String.join(",", unconfirmed));
		if (notifyListener) {
			this._commContext.getWorkFinishedListener().onWorkFinished(results);
		}
	}
}

// Stand-in for the com.beltetor.sdk SDK: one client's state, with the vouchers it has redeemed
// and not yet confirmed.
package com.beltetor.sdk.comm;

import android.content.Context;

import com.beltetor.sdk.OnGetjarWorkFinishedListener;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CommContext {
	private final Context _applicationContext;
	private final OnGetjarWorkFinishedListener _workFinishedListener;
	private final Set<String> _unconfirmedVouchers = ConcurrentHashMap.newKeySet();

	public CommContext(Context context, OnGetjarWorkFinishedListener workFinishedListener) {
		this._applicationContext = context;
		this._workFinishedListener = workFinishedListener;
	}

	public Context getApplicationContext() {
		return this._applicationContext;
	}

	public OnGetjarWorkFinishedListener getWorkFinishedListener() {
		return this._workFinishedListener;
	}

	public Set<String> getUnconfirmedVouchers() {
		return this._unconfirmedVouchers;
	}
}

// Stand-in for the com.beltetor.sdk SDK's client, which can't be had: it stands for the sign-in
// service. connect() succeeds once an account name is set on the builder; without one it fails
// with the account picker's Intent as the resolution. The picker and the earn screen are the
// service's own screens and are not built: their Intents only name them.
package com.beltetor.sdk;

import android.app.Activity;
import android.content.Intent;

import com.beltetor.sdk.comm.CommContext;
import com.beltetor.sdk.comm.CommManager;
import com.beltetor.sdk.utilities.StringUtility;

import java.util.UUID;

public class GetjarClient {
	public static final String ACTION_PICK_ACCOUNT = "com.beltetor.sdk.action.PICK_ACCOUNT";
	public static final String ACTION_EARN = "com.beltetor.sdk.action.EARN";
	public static final String EXTRA_ACCOUNT_PICKER_TITLE = "com.beltetor.sdk.extra.ACCOUNT_PICKER_TITLE";
	public static final String EXTRA_CURRENCY_KEY = "com.beltetor.sdk.extra.CURRENCY_KEY";

	private static final int ERROR_SIGN_IN_REQUIRED = 4;

	private final Builder _builder;
	private final String _clientId = UUID.randomUUID().toString();
	private boolean _connected = false;

	private GetjarClient(Builder builder) {
		this._builder = builder;
	}

	public String getClientId() {
		return this._clientId;
	}

	public boolean isConnected() {
		return this._connected;
	}

	public void connect() {
		this._connected = !StringUtility.isNullOrEmpty(this._builder._accountName);
		if (this._connected) {
			this._builder._connectionCallbacks.onConnected();
		}
		else {
			Intent accountPicker = new Intent(ACTION_PICK_ACCOUNT).putExtra(EXTRA_ACCOUNT_PICKER_TITLE, this._builder._accountPickerTitle);
			this._builder._connectionCallbacks.onConnectionFailed(new GetjarConnectionResult(ERROR_SIGN_IN_REQUIRED, accountPicker));
		}
	}

	public Intent getEarnIntent(String currencyKey) {
		return new Intent(ACTION_EARN).putExtra(EXTRA_CURRENCY_KEY, currencyKey);
	}

	public static class Builder {
		private final Activity _activity;
		private final OnGetjarWorkFinishedListener _workFinishedListener;
		private final GetjarConnectionCallbacks _connectionCallbacks;
		private String _accountPickerTitle;
		private String _accountName;

		public Builder(String applicationToken, Activity activity, Intent launchIntent, OnGetjarWorkFinishedListener workFinishedListener, GetjarConnectionCallbacks connectionCallbacks) {
			this._activity = activity;
			this._workFinishedListener = workFinishedListener;
			this._connectionCallbacks = connectionCallbacks;
		}

		public void setAccountPickerTitle(String title) {
			this._accountPickerTitle = title;
		}

		public void setAccountName(String accountName, String authProviderKey) {
			this._accountName = accountName;
		}

		/** Clients read the builder's account settings when they connect. */
		public GetjarClient create() {
			GetjarClient client = new GetjarClient(this);
			CommManager.registerContext(client.getClientId(), new CommContext(this._activity, this._workFinishedListener));
			return client;
		}
	}
}

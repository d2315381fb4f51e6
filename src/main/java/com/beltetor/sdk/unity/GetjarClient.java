/*
 * Bridges a Unity game to the wrapped SDK client. Each method checks its arguments, calls the
 * wrapped client, RedemptionEngine or OutOfBandManager, and reports results to Unity as a JSON
 * string through UnitySendMessage, addressed to a GameObject and method name. The constructor
 * takes a builder already cached in GetjarClientBuilder._IDToBuilder, creates the wrapped client
 * from it and fetches the shared CommContext. processOutstandingWork, redeemVoucher,
 * confirmVoucher and showEarnUi do nothing until connect() has succeeded. UI requests park the
 * real SDK Intent in GetjarInterimActivity's cache under a random key and launch that activity,
 * which posts the outcome to Unity; outside the constructor, failures are logged and never thrown
 * to the caller.
 */
package com.beltetor.sdk.unity;

import android.content.Intent;

import com.beltetor.sdk.GetjarVoucherRedeemedResult;
import com.beltetor.sdk.OnGetjarVoucherRedeemedListener;
import com.beltetor.sdk.comm.CommContext;
import com.beltetor.sdk.comm.CommManager;
import com.beltetor.sdk.comm.auth.OutOfBandManager;
import com.beltetor.sdk.data.RedemptionEngine;
import com.beltetor.sdk.logging.Area;
import com.beltetor.sdk.logging.Logger;
import com.beltetor.sdk.utilities.StringUtility;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class GetjarClient {
	/**
	 * Kept so showResolutionUi can read the builder's most recent resolution Intent at the time of
	 * the call, not at construction.
	 */
	private final GetjarClientBuilder _builder;
	private final com.beltetor.sdk.GetjarClient _wrappedGetjarClient;

	/**
	 * Shared by every redemption and out-of-band call from this instance.
	 */
	private final CommContext _commContext;

	/**
	 * builderId must name a builder already in the cache: null or empty gives
	 * IllegalArgumentException, an unknown ID gives IllegalStateException, and both reach the
	 * Unity caller.
	 */
	public GetjarClient(String builderId) {
		Logger.d(Area.DEVELOPER_API.value(), "Unity.GetjarClient: constructor() STARTED");

		if (StringUtility.isNullOrEmpty(builderId)) {
			throw new IllegalArgumentException("'builderId' can not be null or empty");
		}

		GetjarClientBuilder builder = GetjarClientBuilder._IDToBuilder.get(builderId);

		if (builder == null) {
			throw new IllegalStateException(String.format("No Builder instance found in cache with ID '%1$s'", builderId));
		}

		this._builder = builder;
		// The wrapped client has to exist first, because its client ID is the key for the
		// CommContext lookup below.
		this._wrappedGetjarClient = this._builder._wrappedBuilder.create();

		// Look up the CommContext registered under the wrapped client's ID
		this._commContext = CommManager.retrieveContext(this._wrappedGetjarClient.getClientId());

		Logger.d(Area.DEVELOPER_API.value(), "Unity.GetjarClient: constructor() FINISHED");
	}

	/**
	 * Failures are only logged, so the caller learns the outcome by polling isConnected()
	 * afterwards.
	 */
	public void connect() {
		Logger.d(Area.DEVELOPER_API.value(), "Unity.GetjarClient: connect() STARTED");

		try {
			this._wrappedGetjarClient.connect();
		}
		catch (Exception ex) {
			Logger.e(Area.DEVELOPER_API.value(), "Unity.GetjarClient: connect() failed", ex);
		}
		finally {
			Logger.d(Area.DEVELOPER_API.value(), "Unity.GetjarClient: connect() FINISHED");
		}
	}

	public void processOutstandingWork() {
		Logger.d(Area.DEVELOPER_API.value(), "Unity.GetjarClient: processOutstandingWork() STARTED");

		try {
			// Thrown inside the try, so a call made before connecting is logged and ignored rather
			// than raised to Unity.
			if (!isConnected()) {
				throw new IllegalStateException("GetjarClient.connect() must complete successfully before API calls can be made");
			}

			// initialize() is given this client's CommContext on every call, before getInstance()
			// is read on the next line.
			OutOfBandManager.initialize(this._commContext);
			OutOfBandManager.getInstance().startOutOfBandWork(true);
		}
		catch (Exception ex) {
			Logger.e(Area.DEVELOPER_API.value(), "Unity.GetjarClient: processOutstandingWork() failed", ex);
		}
		finally {
			Logger.d(Area.DEVELOPER_API.value(), "Unity.GetjarClient: processOutstandingWork() FINISHED");
		}
	}

	public boolean isConnected() {
		// Yields false instead of throwing when there is no wrapped client.
		return (this._wrappedGetjarClient != null) ? this._wrappedGetjarClient.isConnected() : false;
	}

	/**
	 * The call returns once the request has been handed to RedemptionEngine; the outcome reaches
	 * Unity later through the listener below. The two callback names are final because the
	 * anonymous listener captures them.
	 */
	public void redeemVoucher(String voucherToken, String developerPayload, final String gameObjectRedeemListener, final String methodRedeemFinished) {
		Logger.d(Area.DEVELOPER_API.value(), String.format(Locale.US, "Unity.GetjarClient: redeemVoucher() STARTED [voucherToken:'%1$s']", voucherToken));

		try {
			// Checks run in order and stop at the first failure, so only that one is logged; no
			// callback is sent to Unity in that case.
			if (!this.isConnected()) {
				throw new IllegalStateException("GetjarClient.connect() must complete successfully before API calls can be made");
			}
			else if (StringUtility.isNullOrEmpty(voucherToken)) {
				throw new IllegalArgumentException("'voucherToken' cannot be null or empty");
			}
			else if (StringUtility.isNullOrEmpty(developerPayload)) {
				throw new IllegalArgumentException("'developerPayload' cannot be null or empty");
			}
			else if (StringUtility.isNullOrEmpty(gameObjectRedeemListener)) {
				throw new IllegalArgumentException("'gameObjectRedeemListener' cannot be null or empty");
			}
			else if (StringUtility.isNullOrEmpty(methodRedeemFinished)) {
				throw new IllegalArgumentException("'methodRedeemFinished' cannot be null or empty");
			}

			RedemptionEngine.redeemVoucher(this._commContext, voucherToken, developerPayload, new OnGetjarVoucherRedeemedListener() {
				@Override
				public void onVoucherRedeemed(int statusCode, GetjarVoucherRedeemedResult result) {
					Logger.d(Area.DEVELOPER_API.value(), "Unity: onVoucherRedeemed() STARTED");

					try {
						JSONObject jsonRoot = new JSONObject();
						// status_code is always sent. With status 0 the JSON is
						// {"status_code":0,"result":{six fields}}; with any other status, say 5,
						// it is just {"status_code":5}, so the Unity handler must check the code
						// before reading result.
						jsonRoot.put("status_code", statusCode);

						// result is only dereferenced on status 0, so a non-zero status never
						// touches it.
						if (statusCode == 0) {
							JSONObject jsonResult = new JSONObject();

							jsonResult.put("key_index", result.getKeyIndex());
							jsonResult.put("has_license", result.hasLicense());
							jsonResult.put("license_signature", result.getLicenseSignature());
							jsonResult.put("signed_license_data", result.getSignedLicenseData());
							jsonResult.put("transaction_signature", result.getTransactionSignature());
							jsonResult.put("signed_transaction_data", result.getSignedTransactionData());

							jsonRoot.put("result", jsonResult);
						}

						// Unity passes this single string argument to the named method on the
						// named GameObject.
						UnityPlayer.UnitySendMessage(gameObjectRedeemListener, methodRedeemFinished, jsonRoot.toString());
					}
					catch (Exception ex) {
						Logger.e(Area.DEVELOPER_API.value(), "Unity: onVoucherRedeemed() failed", ex);
					}
					finally {
						Logger.d(Area.DEVELOPER_API.value(), "Unity: onVoucherRedeemed() FINISHED");
					}
				}
			});
		}
		catch (Exception ex) {
			Logger.e(Area.DEVELOPER_API.value(), "Unity.GetjarClient: redeemVoucher() failed", ex);
		}
		finally {
			Logger.d(Area.DEVELOPER_API.value(), "Unity.GetjarClient: redeemVoucher() FINISHED");
		}
	}

	/**
	 * Same connection and token checks as redeemVoucher, but nothing is reported back to Unity.
	 */
	public void confirmVoucher(String voucherToken) {
		Logger.d(Area.DEVELOPER_API.value(), String.format(Locale.US, "Unity.GetjarClient: confirmVoucher() STARTED [voucherToken:'%1$s']", voucherToken));

		try {
			if (!this.isConnected()) {
				throw new IllegalStateException("GetjarClient.connect() must complete successfully before API calls can be made");
			}
			else if (StringUtility.isNullOrEmpty(voucherToken)) {
				throw new IllegalArgumentException("'voucherToken' cannot be null or empty");
			}

			RedemptionEngine.confirmVoucher(this._commContext, voucherToken);
		}
		catch (Exception ex) {
			Logger.e(Area.DEVELOPER_API.value(), "Unity.GetjarClient: confirmVoucher() failed", ex);
		}
		finally {
			Logger.d(Area.DEVELOPER_API.value(), "Unity.GetjarClient: confirmVoucher() FINISHED");
		}
	}

	public void showEarnUi(String currencyKey, final String gameObjectEarnListener, final String methodEarnFinished) {
		Logger.d(Area.DEVELOPER_API.value(), String.format(Locale.US, "Unity.GetjarClient: showEarnUi() STARTED [currencyKey:'%1$s']", currencyKey));

		try {
			if (!this._wrappedGetjarClient.isConnected()) {
				throw new IllegalStateException("GetjarClient.connect() must complete successfully before API calls can be made");
			}
			else if (StringUtility.isNullOrEmpty(currencyKey)) {
				throw new IllegalArgumentException("'currencyKey' cannot be null or empty");
			}
			else if (StringUtility.isNullOrEmpty(gameObjectEarnListener)) {
				throw new IllegalArgumentException("'gameObjectEarnListener' cannot be null or empty");
			}
			else if (StringUtility.isNullOrEmpty(methodEarnFinished)) {
				throw new IllegalArgumentException("'methodEarnFinished' cannot be null or empty");
			}

			// A random UUID keeps the key from clashing with another pending entry, which
			// addProxiedIntent would reject, and lets several UI requests be outstanding at once.
			String proxiedIntentKey = UUID.randomUUID().toString();
			// The earn Intent is not launched from here; it is cached so that
			// GetjarInterimActivity can launch it and receive its result itself.
			GetjarInterimActivity.addProxiedIntent(proxiedIntentKey, this._wrappedGetjarClient.getEarnIntent(currencyKey));

			// Started from the current Unity activity; the no-animation flag keeps the interim
			// activity from showing a transition.
			Intent intent = new Intent(UnityPlayer.currentActivity, GetjarInterimActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			intent.putExtra("getjar", true);
			// The request code also travels as an extra, because the interim activity reads it
			// from there and reuses it when it launches the proxied Intent.
			intent.putExtra(GetjarInterimActivity.INTENT_KEY_REQUEST_CODE, GetjarInterimActivity.REQUEST_CODE_EARN);
			intent.putExtra(GetjarInterimActivity.INTENT_KEY_PROXIED_INTENT_KEY, proxiedIntentKey);
			// The callback names go with the Intent because the interim activity, not this class,
			// sends the result to Unity.
			intent.putExtra(GetjarInterimActivity.INTENT_KEY_CALLBACK_GAME_OBJECT_NAME, gameObjectEarnListener);
			intent.putExtra(GetjarInterimActivity.INTENT_KEY_CALLBACK_METHOD_NAME, methodEarnFinished);

			// Returns at once; the user's result arrives later through the interim activity's
			// onActivityResult.
			UnityPlayer.currentActivity.startActivityForResult(intent, GetjarInterimActivity.REQUEST_CODE_EARN);
		}
		catch (Exception ex) {
			Logger.e(Area.DEVELOPER_API.value(), "Unity.GetjarClient: showEarnUi() failed", ex);
		}
		finally {
			Logger.d(Area.DEVELOPER_API.value(), "Unity.GetjarClient: showEarnUi() FINISHED");
		}
	}

	/**
	 * This method builds a temporary Intent, and invokes startActivityForResult() within the
	 * current Unity3D Activity. The end result is that the
	 * SDK UI associated with the last-occurred connection failure is displayed, and
	 * the result of that displayed UI will be posted to Unity3D when the user has
	 * finished interacting with it.
	 * 
	 * @param gameObjectResolutionListener
	 *        The Unity3D GameObject Name that should receive the displayed SDK UI results
	 * @param methodResolutionFinished
	 *        The Unity3D GameObject Method Name that should receive the displayed SDK UI results
	 */
	public void showResolutionUi(String gameObjectResolutionListener, String methodResolutionFinished) {
		Logger.d(Area.DEVELOPER_API.value(),
				String.format(Locale.US, "Unity.GetjarClient: showResolutionUi() STARTED [gameObjectResolutionListener:'%1$s' methodResolutionFinished:'%2$s']",
						gameObjectResolutionListener, methodResolutionFinished));

		// No isConnected() check on this path; it depends only on the builder holding a resolution
		// Intent.
		try {
			if (StringUtility.isNullOrEmpty(gameObjectResolutionListener)) {
				throw new IllegalArgumentException("'gameObjectResolutionListener' cannot be null or empty");
			}
			else if (StringUtility.isNullOrEmpty(methodResolutionFinished)) {
				throw new IllegalArgumentException("'methodResolutionFinished' cannot be null or empty");
			}
			else if (this._builder._wrappedMostRecentResolutionIntent == null) {
				throw new IllegalStateException("showResolutionUi() called, but there is no current resolution Intent");
			}

			String proxiedIntentKey = UUID.randomUUID().toString();
			// The builder's Intent is cached but not cleared, so calling again shows the same
			// Intent under a new key.
			GetjarInterimActivity.addProxiedIntent(proxiedIntentKey, this._builder._wrappedMostRecentResolutionIntent);

			Intent intent = new Intent(UnityPlayer.currentActivity, GetjarInterimActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			intent.putExtra("getjar", true);
			// Request code 31 is echoed back as request_code in the posted JSON, which tells a
			// shared Unity handler this result apart from earn (32).
			intent.putExtra(GetjarInterimActivity.INTENT_KEY_REQUEST_CODE, GetjarInterimActivity.REQUEST_CODE_RESOLUTION);
			intent.putExtra(GetjarInterimActivity.INTENT_KEY_PROXIED_INTENT_KEY, proxiedIntentKey);
			intent.putExtra(GetjarInterimActivity.INTENT_KEY_CALLBACK_GAME_OBJECT_NAME, gameObjectResolutionListener);
			intent.putExtra(GetjarInterimActivity.INTENT_KEY_CALLBACK_METHOD_NAME, methodResolutionFinished);

			UnityPlayer.currentActivity.startActivityForResult(intent, GetjarInterimActivity.REQUEST_CODE_RESOLUTION);
		}
		catch (Exception ex) {
			Logger.e(Area.DEVELOPER_API.value(), "Unity.GetjarClient: showResolutionUi() failed", ex);
		}
		finally {
			Logger.d(Area.DEVELOPER_API.value(), "Unity.GetjarClient: showResolutionUi() FINISHED");
		}
	}
}

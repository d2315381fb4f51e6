package com.beltetor.sdk.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.beltetor.sdk.logging.Area;
import com.beltetor.sdk.logging.Logger;
import com.beltetor.sdk.utilities.StringUtility;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * An Activity used by the Unity3D proxy layer to show a UI and receive the result of that UI
 */
public class GetjarInterimActivity extends Activity {
	/**
	 * Values used both as the startActivityForResult request codes and as the "request_code"
	 * reported to Unity.
	 */
	protected static final int REQUEST_CODE_RESOLUTION = 31;
	protected static final int REQUEST_CODE_EARN = 32;

	protected static final String INTENT_KEY_REQUEST_CODE = "getjar.request_code";
	protected static final String INTENT_KEY_PROXIED_INTENT_KEY = "getjar.proxied_intent_key";
	protected static final String INTENT_KEY_CALLBACK_GAME_OBJECT_NAME = "getjar.callback_game_object_name";
	protected static final String INTENT_KEY_CALLBACK_METHOD_NAME = "getjar.callback_method_name";

	@SuppressWarnings("unused")
	protected static final String INTENT_KEY_GETJAR_SDK_LEVEL = "getjar.sdk_level";

	/**
	 * This must have a request code matching one of the values in this list
	 */
	private static final List<Integer> SUPPORTED_REQUEST_CODES = Arrays.asList(REQUEST_CODE_RESOLUTION, REQUEST_CODE_EARN);

	/**
	 * Cache of "proxied" SDK Intent instances, keyed by a unique key.
	 * The Intent is looked up by onStart() and removed once its result has been posted.
	 */
	private static final ConcurrentHashMap<String, Intent> _KeyToIntent = new ConcurrentHashMap<String, Intent>();

	/**
	 * Adds the provided Intent to a cache of Intents that can be used by
	 * the Unity3D proxy layer to show a UI. The results from that UI are
	 * posted back to the proxy layer
	 * 
	 * @param uniqueKey
	 *        The key that can be used to look up the Intent
	 * @param intent
	 *        The Intent instance to be looked up by uniqueKey later
	 */
	protected static void addProxiedIntent(String uniqueKey, Intent intent) {
		if (StringUtility.isNullOrEmpty(uniqueKey)) {
			throw new IllegalArgumentException("'uniqueKey' can not be null or empty");
		}
		else if (intent == null) {
			throw new IllegalArgumentException("'intent' can not be null");
		}
		else if (_KeyToIntent.containsKey(uniqueKey)) {
			throw new IllegalArgumentException(String.format(Locale.US, "'uniqueKey' must be unique! The cache already contains an entry for '%1$s'", uniqueKey));
		}

		_KeyToIntent.put(uniqueKey, intent);
	}

	/**
	 * Set in onStart() and read again in onActivityResult(), after the proxied UI returns.
	 */
	private int _requestCode = -1;
	private String _proxiedIntentKey = null;
	private String _callbackGameObjectName = null;
	private String _callbackMethodName = null;

	/**
	 * Called when this instance is first created by the system
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any content is set, or requestWindowFeature throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Called each time this activity becomes active
	 * 
	 * Pops an SDK UI and then uses the result from that UI to call back into the Unity3D proxy layer
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// onStart() runs again each time this activity comes back to the foreground, including
		// after the proxied UI closes: the proxied Intent is launched by the first call only.
		if (this._proxiedIntentKey != null) {
			return;
		}

		Logger.d(Area.DEVELOPER_API.value(), "Unity.GetjarInterimActivity: onStart() STARTED");

		try {
			this._requestCode = this.getIntent().getIntExtra(INTENT_KEY_REQUEST_CODE, -1);
			// Guards against launches not made by GetjarClient, which always sets one of the
			// supported codes.
			if (!SUPPORTED_REQUEST_CODES.contains(this._requestCode)) {
				throw new IllegalStateException(String.format(Locale.US, "GetjarInterimActivity started via an Intent that has an invalid 'requestCode' extra value [%1$d]", this._requestCode));
			}

			this._proxiedIntentKey = this.getIntent().getStringExtra(INTENT_KEY_PROXIED_INTENT_KEY);
			if (StringUtility.isNullOrEmpty(this._proxiedIntentKey)) {
				throw new IllegalStateException("GetjarInterimActivity started via an Intent that has no 'proxiedIntentKey' extra");
			}
			else if (!_KeyToIntent.containsKey(this._proxiedIntentKey)) {
				throw new IllegalStateException(String.format(Locale.US, "GetjarInterimActivity started via an Intent that has a 'proxiedIntentKey' extra value not found in the cache [%1$s]",
						this._proxiedIntentKey));
			}

			this._callbackGameObjectName = this.getIntent().getStringExtra(INTENT_KEY_CALLBACK_GAME_OBJECT_NAME);
			if (StringUtility.isNullOrEmpty(this._callbackGameObjectName)) {
				throw new IllegalStateException("GetjarInterimActivity started via an Intent that has no 'callbackGameObjectName' extra");
			}

			this._callbackMethodName = this.getIntent().getStringExtra(INTENT_KEY_CALLBACK_METHOD_NAME);
			if (StringUtility.isNullOrEmpty(this._callbackMethodName)) {
				throw new IllegalStateException("GetjarInterimActivity started via an Intent that has no 'callbackMethodName' extra");
			}

			Intent proxiedIntent = _KeyToIntent.get(this._proxiedIntentKey);
			// The Unity-supplied request code is reused so onActivityResult() reports it
			// unchanged.
			this.startActivityForResult(proxiedIntent, this._requestCode);
		}
		catch (Exception ex) {
			Logger.e(Area.DEVELOPER_API.value(), "Unity.GetjarInterimActivity: onStart() failed", ex);
			// Nothing was launched, so no result will come: close rather than stay open over Unity.
			this.finish();
		}
		finally {
			Logger.d(Area.DEVELOPER_API.value(), "Unity.GetjarInterimActivity: onStart() FINISHED");
		}
	}

	/**
	 * Called when this instance is about to be destroyed
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called when the UI shown by onStart() returns
	 * 
	 * Invokes a Unity3D callback to post the UI result data
	 * 
	 * @param requestCode
	 *        The request code passed into the Unity3D proxy layer
	 * @param resultCode
	 *        The UI result code
	 * @param data
	 *        The UI result data (if present)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Logger.d(Area.DEVELOPER_API.value(), "Unity.GetjarInterimActivity: onActivityResult() STARTED");

		try {
			JSONObject jsonResult = new JSONObject();

			jsonResult.put("request_code", requestCode);
			jsonResult.put("result_code", resultCode);

			// "data" may be NULL, so only convert it to JSON when present
			if (data != null) {
				jsonResult.put("data", Utilities.intentToJson(data));
			}

			UnityPlayer.UnitySendMessage(this._callbackGameObjectName, this._callbackMethodName, jsonResult.toString());
		}
		catch (Exception ex) {
			Logger.e(Area.DEVELOPER_API.value(), "Unity.GetjarInterimActivity: onActivityResult() failed", ex);
		}
		finally {
			// The proxied Intent has been handled, so drop it from the cache
			_KeyToIntent.remove(this._proxiedIntentKey);

			Logger.d(Area.DEVELOPER_API.value(), "Unity.GetjarInterimActivity: onActivityResult() FINISHED");
			// finish() returns control to the Unity activity whether or not the result was posted.
			this.finish();
		}
	}
}

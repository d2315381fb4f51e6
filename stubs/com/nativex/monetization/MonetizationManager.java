// Stand-in for the com.nativex SDK's MonetizationManager (the plug-in maker's ad and
// reward-currency service), which can't be had. Offers and interstitials need a session; offer
// walls and offers are taken as shown and closed at once, since their screens are the service's
// own and are not built. Reward currency answers unpaid: nothing is earned unless a test's own
// call to addEarnedBalance() adds it.
package com.nativex.monetization;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.nativex.monetization.business.Balance;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.enums.RichMediaEvent;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.listeners.ClickListenerV1;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.OnRichMediaEvent;
import com.nativex.monetization.listeners.OnSDKResult;
import com.nativex.monetization.listeners.ResponseListener;
import com.nativex.monetization.listeners.SessionListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class MonetizationManager {
	private static final String TAG = "MonetizationManager";

	private static String appName;
	private static int appId;
	private static String sessionId;
	private static OnSDKResult sdkResultListener;
	private static boolean logging;
	private static boolean featuredOfferCached;
	private static int offersShown;
	private static final Set<String> cachedInterstitials = new HashSet<String>();
	private static final List<Balance> earnedBalances = new ArrayList<Balance>();

	public static void initialize(Activity activity, String appName, int appId, String publisherName, String packageName) {
		MonetizationManager.appName = appName;
		MonetizationManager.appId = appId;
		log("initialized " + appId + " " + appName + " (" + packageName + ") by " + publisherName);
	}

	/**
	 * The session here is granted at once whenever appId is positive and appName is not blank, and
	 * offerWallEnabled just repeats that result. The real SDK asks the NativeX servers for both,
	 * so a bad app id or a network failure can refuse a session there that this stub would grant,
	 * or the reverse.
	 */
	public static void createSession(SessionListener listener) {
		boolean created = appId > 0 && appName != null && appName.trim().length() > 0;
		sessionId = created ? UUID.randomUUID().toString() : null;
		featuredOfferCached = false;
		offersShown = 0;
		cachedInterstitials.clear();
		listener.createSessionCompleted(created, created, sessionId);
	}

	public static void setSDKResultListener(OnSDKResult listener) {
		sdkResultListener = listener;
	}

	public static void enableLogging(boolean enable) {
		logging = enable;
	}

	public static void showOfferWall() {
		reportShown("offer wall", sessionId != null);
	}

	public static void showWebOfferWall() {
		reportShown("web offer wall", sessionId != null);
	}

	public static void showNonRewardWebOfferWall() {
		reportShown("non-reward web offer wall", sessionId != null);
	}

	public static void getAndCacheFeaturedOffer(Activity activity, ResponseListener listener) {
		featuredOfferCached = sessionId != null;
		listener.onComplete(featuredOfferCached);
	}

	public static void showCachedFeaturedOffer(Activity activity) {
		boolean shown = featuredOfferCached;
		featuredOfferCached = false;
		reportShown("featured offer", shown);
	}

	public static void fetchInterstitial(Activity activity, NativeXAdPlacement placement, OnRichMediaEvent listener) {
		fetch(placement == null ? null : placement.name(), listener);
	}

	public static void fetchInterstitial(Activity activity, String name, OnRichMediaEvent listener) {
		fetch(name, listener);
	}

	public static void showInterstitial(Activity activity, NativeXAdPlacement placement, OnRichMediaEvent listener) {
		show(placement == null ? null : placement.name(), listener);
	}

	public static void showInterstitial(Activity activity, String name, OnRichMediaEvent listener) {
		show(name, listener);
	}

	public static void upgradeMyApp(Activity activity, DialogInputs inputs, final ClickListenerV1 listener) {
		new AlertDialog.Builder(activity)
				.setMessage("Upgrade this app for " + inputs.getCurrencyAmount() + " " + inputs.getCurrencyName() + "?")
				.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClick(true);
					}
				})
				.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClick(false);
					}
				})
				.show();
	}

	public static void addEarnedBalance(Balance balance) {
		earnedBalances.add(balance);
	}

	public static void getAvailableBalances(Activity activity, ResponseListener listener) {
		listener.onComplete(sessionId != null);
	}

	public static List<Balance> transferBalances(Activity activity, boolean showPopUp) {
		List<Balance> transferred = takeEarnedBalances();
		if (showPopUp && !transferred.isEmpty()) {
			Toast.makeText(activity, "Currency transferred: " + transferred.size(), Toast.LENGTH_SHORT).show();
		}
		return transferred;
	}

	public static void redeemCurrency(Activity activity, CurrencyListenerV2 listener) {
		List<Balance> redeemed = takeEarnedBalances();
		listener.onRedeem(redeemed.isEmpty() ? null : UUID.randomUUID().toString(), redeemed);
	}

	private static List<Balance> takeEarnedBalances() {
		List<Balance> taken = new ArrayList<Balance>(earnedBalances);
		earnedBalances.clear();
		return taken;
	}

	private static boolean fetch(String key, OnRichMediaEvent listener) {
		if (key == null || key.trim().length() == 0) {
			listener.onEvent(RichMediaEvent.ERROR, "no placement name");
			return false;
		}
		if (sessionId == null) {
			listener.onEvent(RichMediaEvent.NO_AD, "no session");
			return false;
		}
		cachedInterstitials.add(key);
		listener.onEvent(RichMediaEvent.FETCHED, key);
		return true;
	}

	private static void show(String key, OnRichMediaEvent listener) {
		if (!cachedInterstitials.contains(key) && !fetch(key, listener)) {
			return;
		}
		cachedInterstitials.remove(key);
		log("interstitial " + key + " shown");
		listener.onEvent(RichMediaEvent.DISMISSED, key);
	}

	private static void reportShown(String what, boolean shown) {
		if (shown) {
			offersShown++;
		}
		log(what + (shown ? " shown and closed" : " not shown"));
		if (sdkResultListener != null) {
			sdkResultListener.onResult(shown ? SDKResult.ACTION_COMPLETE : SDKResult.ACTION_FAILED, offersShown);
		}
	}

	private static void log(String message) {
		if (logging) {
			Log.d(TAG, message);
		}
	}
}

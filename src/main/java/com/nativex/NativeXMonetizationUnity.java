/*
 * Wraps the NativeX monetization and advertiser SDKs and reports every outcome back to Unity as
 * UnitySendMessage calls on the "NativeXHandler" GameObject, with a method name and a string
 * payload. init must run first. It builds the static AdvertiserSDK that actionTaken and appWasRun
 * use. On the UI thread it also initializes MonetizationManager, opens a session and registers the
 * shared instance for SDK results. Most other methods post their SDK call to the activity's UI
 * thread and turn the asynchronous callback into a payload such as "1"/"0", a placement or ad
 * name, or a JSON array of balances.
 */
package com.nativex;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.nativex.advertiser.AdvertiserSDK;
import com.nativex.common.Log;
import com.nativex.monetization.DialogInputs;
import com.nativex.monetization.MonetizationManager;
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
import com.nativex.monetization.nonreward.Interstitial;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the currency, click and SDK-result listener interfaces, so the one shared instance
 * can be handed to MonetizationManager. Each callback forwards its outcome to NativeXHandler.
 */
public class NativeXMonetizationUnity implements CurrencyListenerV2,
		ClickListenerV1, OnSDKResult {
	/**
	 * Only getInstance assigns this field. init registers the instance through getInstance, but
	 * upgradeApp passes this field directly, so it holds a value only once getInstance has run.
	 */
	private static NativeXMonetizationUnity instance;
	/**
	 * Built by init on the calling thread. actionTaken and appWasRun dereference it, so init must
	 * be called before either of them.
	 */
	private static AdvertiserSDK connectInstance;
	MyLayout myLayout;
	View myView;
	LinearLayout layout;
	Interstitial myInterstitial;
	/**
	 * Written on the UI thread by transferBalancesAndReturn and returned from it. It holds
	 * whatever the last completed transfer produced, or null before any transfer.
	 */
	public List<Balance> balance;

	/**
	 * Builds the advertiser SDK at once, then queues monetization setup on the UI thread. The
	 * session result reaches Unity later through didSDKinitialize.
	 */
	public void init(final Activity activity, final int appId,
			final String appName, final String packName,
			final String pubName, final boolean enableLogging) {
		connectInstance = new AdvertiserSDK(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Initialize runs first in the same Runnable, so the session is requested only
				// after the manager has been given the app id, names and package.
				MonetizationManager.initialize(activity, appName,
						appId, pubName, packName);
				MonetizationManager
						.createSession(new SessionListener() {
							@Override
							public void createSessionCompleted(
									boolean wasSessionCreated,
									boolean offerWallEnabled, String sessionId) {
								// A session counts as created only when the flag is set and the id
								// has at least one non-blank character. An id of "   " trims to
								// length 0 and reports "0".
								if (wasSessionCreated
										&& sessionId.trim().length() > 0) {
									UnityPlayer.UnitySendMessage(
											"NativeXHandler", "didSDKinitialize",
											"1");
								} else {
									UnityPlayer.UnitySendMessage(
											"NativeXHandler", "didSDKinitialize",
											"0");
								}
							}
						});
				// Registers the shared singleton, so SDK results are routed to this class's
				// onResult.
				MonetizationManager
						.setSDKResultListener(NativeXMonetizationUnity
								.getInstance());
				MonetizationManager.enableLogging(enableLogging);
				}
				});
	}

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static NativeXMonetizationUnity getInstance() {
		if (instance == null) {
			instance = new NativeXMonetizationUnity();
		}
		return instance;
	}

	/**
	 * Forwards straight to the AdvertiserSDK built in init, without switching threads.
	 */
	public void actionTaken(int actionId) {
		connectInstance.actionTaken(actionId);
	}

	public void appWasRun(int appId) {
		connectInstance.appWasRun(appId);
	}

	/**
	 * Redeems currency on the UI thread with its own anonymous listener rather than this class's
	 * onRedeem.
	 */
	public void redeemCurrency(final Activity activity, final boolean enablePopUp) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MonetizationManager.redeemCurrency(activity,
						new CurrencyListenerV2() {
					@Override
					public void onRedeem(String receiptId, List<Balance> balance) {
						// Null and empty lists both send an empty string, so balanceTransfered is
						// sent in every case. Otherwise each balance becomes an object with
						// Amount, DisplayName, ExternalCurrencyId and Id keys; two balances give a
						// two-element array.
						if (balance != null && balance.size() > 0) {
							JSONArray myJson = new JSONArray();
							for (Balance b : balance) {

								try {
									JSONObject myObject = new JSONObject();

									myObject.put(
											"Amount",
											b.getAmount());
									myObject.put(
											"DisplayName",
											b.getDisplayName());
									myObject.put(
											"ExternalCurrencyId",
											b.getExternalCurrencyId());
									myObject.put(
											"Id",
											b.getId());

									myJson.put(myObject);

								} catch (JSONException e) {
									// A balance whose fields fail to serialize is logged and left
									// out, while the rest still reach Unity.
									Log.e("NativeX - Failed to create the JSON for Transfer Balances:"
											+ e);
								}

							}
							UnityPlayer.UnitySendMessage("NativeXHandler",
									"balanceTransfered",
									myJson.toString());
						} else {
							UnityPlayer.UnitySendMessage("NativeXHandler",
									"balanceTransfered", "");
						}

						// Unlike onRedeem, this listener also sends a separate receiptId message,
						// after the balances and only when the id is non-null.
						if (receiptId != null) {
							UnityPlayer.UnitySendMessage("NativeXHandler",
									"receiptId",
									receiptId);
						}
					}
				});
			}
		});
	}

	/**
	 * Posts to the UI thread, sends an inform message naming itself, then asks the manager to
	 * display the wall. No callback reports whether the wall appeared.
	 */
	public void showOfferWall(final Activity activity) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("NativeXHandler", "inform",
						"showOfferWall() has been called");
				MonetizationManager.showOfferWall();
			}
		});

	}

	public void showWebOfferWall(final Activity activity) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("NativeXHandler", "inform",
						"showWebOfferWall() has been called");
				MonetizationManager.showWebOfferWall();
			}
		});
	}

	/**
	 * Same inform-then-show pattern, using the non-reward web wall.
	 */
	public void showNonRewardWebOfferWall(final Activity activity) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("NativeXHandler", "inform",
						"showNonRewardWebOfferWall() has been called");
				MonetizationManager.showNonRewardWebOfferWall();
			}
		});
	}

	/**
	 * Only fetches and caches the featured offer, reporting "1" or "0" through
	 * didFeaturedOfferLoad. showCachedFeaturedOffer is the separate call that displays it.
	 */
	public void getFeaturedOffer(final Activity activity) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("NativeXHandler", "inform",
						"getFeaturedOffer() has been called");
				MonetizationManager.getAndCacheFeaturedOffer(activity,
						new ResponseListener() {
							@Override
							public void onComplete(boolean success) {
								if (success) {
									UnityPlayer
											.UnitySendMessage(
													"NativeXHandler",
													"didFeaturedOfferLoad",
													"1");
								} else {
									UnityPlayer
											.UnitySendMessage(
													"NativeXHandler",
													"didFeaturedOfferLoad",
													"0");
								}
							}
						});
			}
		});
	}

	public void showCachedFeaturedOffer(final Activity activity) {

		activity.runOnUiThread(new Runnable() {
			public void run() {

				// Here the inform message follows the show call, the reverse of the order in the
				// offer-wall methods.
				MonetizationManager.showCachedFeaturedOffer(activity);
				UnityPlayer.UnitySendMessage("NativeXHandler", "inform",
						"showCachedFeaturedOffer() has been called");
			}
		});
	}

	/**
	 * Combines fetching and showing. The show call sits inside the fetch callback, so it waits for
	 * the fetch to finish and runs after didFeaturedOfferLoad whether the fetch succeeded or not.
	 */
	public void showFeaturedOffer(final Activity activity) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				MonetizationManager.getAndCacheFeaturedOffer(activity,
						new ResponseListener() {
							@Override
							public void onComplete(boolean success) {
								if (success) {
									UnityPlayer
											.UnitySendMessage(
													"NativeXHandler",
													"didFeaturedOfferLoad",
													"1");
								} else {
									UnityPlayer
											.UnitySendMessage(
													"NativeXHandler",
													"didFeaturedOfferLoad",
													"0");
								}
								MonetizationManager
										.showCachedFeaturedOffer(activity);
							}
						});
			}
		});
	}

	/**
	 * Maps a case-insensitive mode key to a placement, then shows the interstitial when present is
	 * true or only fetches it otherwise. For example "PLEVELFAILED" with present false fetches
	 * Level_Failed. mode must be non-null because equalsIgnoreCase is called on it.
	 */
	public void evaluateInterstitial(final Activity activity, String mode,
			boolean present) {

		if (mode.equalsIgnoreCase("pExitApp")) {
			if (present) {
				showInterstitial(activity,
						NativeXAdPlacement.Exit_Ad_From_Application);
			} else {
				fetchInterstitial(activity,
						NativeXAdPlacement.Exit_Ad_From_Application);
			}
		} else if (mode
				.equalsIgnoreCase("pLevelComplete")) {
			if (present) {
				showInterstitial(activity, NativeXAdPlacement.Level_Completed);
			} else {
				fetchInterstitial(activity, NativeXAdPlacement.Level_Completed);
			}
		} else if (mode.equalsIgnoreCase("pLevelFailed")) {
			if (present) {
				showInterstitial(activity, NativeXAdPlacement.Level_Failed);
			} else {
				fetchInterstitial(activity, NativeXAdPlacement.Level_Failed);
			}
		} else if (mode.equalsIgnoreCase("pGameLaunch")) {
			if (present) {
				showInterstitial(activity, NativeXAdPlacement.Game_Launch);
			} else {
				fetchInterstitial(activity, NativeXAdPlacement.Game_Launch);
			}
		} else if (mode.equalsIgnoreCase("pMainMenu")) {
			if (present) {
				showInterstitial(activity, NativeXAdPlacement.Main_Menu_Screen);
			} else {
				fetchInterstitial(activity, NativeXAdPlacement.Main_Menu_Screen);
			}
		} else if (mode.equalsIgnoreCase("pPauseMenu")) {
			if (present) {
				showInterstitial(activity, NativeXAdPlacement.Pause_Menu_Screen);
			} else {
				fetchInterstitial(activity,
						NativeXAdPlacement.Pause_Menu_Screen);
			}
		} else if (mode.equalsIgnoreCase("pLevelUp")) {
			if (present) {
				showInterstitial(activity, NativeXAdPlacement.Player_Levels_Up);
			} else {
				fetchInterstitial(activity, NativeXAdPlacement.Player_Levels_Up);
			}
		} else if (mode.equalsIgnoreCase("pP2PWin")) {
			if (present) {
				showInterstitial(activity,
						NativeXAdPlacement.P2P_Competition_Won);
			} else {
				fetchInterstitial(activity,
						NativeXAdPlacement.P2P_Competition_Won);
			}
		} else if (mode.equalsIgnoreCase("pP2PLost")) {
			if (present) {
				showInterstitial(activity,
						NativeXAdPlacement.P2P_Competition_Lost);
			} else {
				fetchInterstitial(activity,
						NativeXAdPlacement.P2P_Competition_Lost);
			}
		} else if (mode.equalsIgnoreCase("pStoreOpen")) {
			if (present) {
				showInterstitial(activity, NativeXAdPlacement.Store_Open);
			} else {
				fetchInterstitial(activity, NativeXAdPlacement.Store_Open);
			}
		} else if (mode
				.equalsIgnoreCase("pPlayerGenerated")) {
			if (present) {
				showInterstitial(activity,
						NativeXAdPlacement.Player_Generated_Event);
			} else {
				fetchInterstitial(activity,
						NativeXAdPlacement.Player_Generated_Event);
			}
		} else {
			// Any unrecognized key, such as "BonusRound", is treated as a custom ad name and
			// passed unchanged to the String overloads.
			if (present) {
				showInterstitial(activity, mode);
			} else {
				fetchInterstitial(activity, mode);
			}
		}
	}

	/**
	 * Fetch-only variant. It reports FETCHED and NO_AD as didInterstitialLoad and ERROR as
	 * actionFailed, and ignores other events. A null placement is reported as NAME_UNDEFINED.
	 */
	public void fetchInterstitial(final Activity activity,
			final NativeXAdPlacement placement) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("NativeXHandler", "inform",
						"fetchInterstitial() has been called");
				MonetizationManager.fetchInterstitial(activity, placement,
						new OnRichMediaEvent() {

							@Override
							public void onEvent(RichMediaEvent event, String reason) {
								switch (event) {
								case FETCHED:
									if (placement != null) {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler",
												"didInterstitialLoad",
												placement.toString());
									} else {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler",
												"didInterstitialLoad",
												"NAME_UNDEFINED");
									}
									break;
								// NO_AD sends a fixed string instead of the placement, so the
								// payload does not say which placement came back empty.
								case NO_AD:
									UnityPlayer
											.UnitySendMessage(
													"NativeXHandler",
													"didInterstitialLoad",
													"NO_INTERSTITIAL_LOADED");
									break;
								case ERROR:
									if (placement != null) {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler", "actionFailed",
												placement.toString());
									} else {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler", "actionFailed",
												"NAME_UNDEFINED");
									}
									break;
								default:
									break;
								}

							}
						});

			}
		});
	}

	/**
	 * Same event mapping for a free-form ad name. A null or blank name such as "  " is reported as
	 * NAME_UNDEFINED.
	 */
	public void fetchInterstitial(final Activity activity, final String name) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("NativeXHandler", "inform",
						"fetchInterstitial() has been called");
				MonetizationManager.fetchInterstitial(activity, name,
						new OnRichMediaEvent() {

							@Override
							public void onEvent(RichMediaEvent event, String reason) {
								switch (event) {
								case FETCHED:
									if (name != null && name.trim().length() > 0) {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler",
												"didInterstitialLoad", name);
									} else {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler",
												"didInterstitialLoad",
												"NAME_UNDEFINED");
									}
									break;
								case NO_AD:
									UnityPlayer
											.UnitySendMessage(
													"NativeXHandler",
													"didInterstitialLoad",
													"NO_INTERSTITIAL_LOADED");
									break;
								case ERROR:
									if (name != null && name.trim().length() > 0) {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler", "actionFailed",
												name);
									} else {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler", "actionFailed",
												"NAME_UNDEFINED");
									}
									break;
								default:
									break;
								}

							}
						});

			}
		});
	}

	/**
	 * Show variant. Besides the fetch events it maps DISMISSED to actionComplete and
	 * USER_NAVIGATES_OUT_OF_APP to userLeavingApplication, each carrying the placement name.
	 */
	public void showInterstitial(final Activity activity,
			final NativeXAdPlacement placement) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("NativeXHandler", "inform",
						"showInterstitial() has been called");
				MonetizationManager.showInterstitial(activity, placement,
						new OnRichMediaEvent() {

							@Override
							public void onEvent(RichMediaEvent event, String reason) {
								switch (event) {
								case FETCHED:
									if (placement != null) {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler",
												"didInterstitialLoad",
												placement.toString());
									} else {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler",
												"didInterstitialLoad",
												"NAME_UNDEFINED");
									}
									break;
								case DISMISSED:
									if (placement != null) {

										UnityPlayer.UnitySendMessage(
												"NativeXHandler", "actionComplete",
												placement.toString());

									} else {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler", "actionComplete",
												"NAME_UNDEFINED");
									}
									break;
								case USER_NAVIGATES_OUT_OF_APP:
									if (placement != null) {

										UnityPlayer.UnitySendMessage(
												"NativeXHandler",
												"userLeavingApplication",
												placement.toString());

									} else {
										UnityPlayer
												.UnitySendMessage(
														"NativeXHandler",
														"userLeavingApplication",
														"NAME_UNDEFINED");
									}
									break;
								case NO_AD:
									UnityPlayer
											.UnitySendMessage(
													"NativeXHandler",
													"didInterstitialLoad",
													"NO_INTERSTITIAL_LOADED");
									break;
								case ERROR:
									if (placement != null) {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler", "actionFailed",
												placement.toString());
									} else {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler", "actionFailed",
												"NAME_UNDEFINED");
									}
									break;
								default:
									break;
								}

							}
						});

			}
		});
	}

	/**
	 * String-name twin of the method above, with the same fallback to NAME_UNDEFINED for a null or
	 * blank name.
	 */
	public void showInterstitial(final Activity activity, final String name) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("NativeXHandler", "inform",
						"showInterstitial() has been called");
				MonetizationManager.showInterstitial(activity, name,
						new OnRichMediaEvent() {

							@Override
							public void onEvent(RichMediaEvent event, String reason) {
								switch (event) {
								case FETCHED:
									if (name != null && name.trim().length() > 0) {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler",
												"didInterstitialLoad", name);
									} else {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler",
												"didInterstitialLoad",
												"NAME_UNDEFINED");
									}
									break;
								case DISMISSED:
									if (name != null && name.trim().length() > 0) {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler",
												"actionComplete", name);
									} else {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler",
												"actionComplete",
												"NAME_UNDEFINED");
									}
									break;
								case USER_NAVIGATES_OUT_OF_APP:
									if (name != null && name.trim().length() > 0) {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler",
												"userLeavingApplication", name);
									} else {
										UnityPlayer
												.UnitySendMessage(
														"NativeXHandler",
														"userLeavingApplication",
														"NAME_UNDEFINED");
									}
									break;
								case NO_AD:
									UnityPlayer
											.UnitySendMessage(
													"NativeXHandler",
													"didInterstitialLoad",
													"NO_INTERSTITIAL_LOADED");
									break;
								case ERROR:
									if (name != null && name.trim().length() > 0) {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler", "actionFailed",
												name);
									} else {
										UnityPlayer.UnitySendMessage(
												"NativeXHandler", "actionFailed",
												"NAME_UNDEFINED");
									}
									break;
								default:
									break;
								}

							}
						});

			}
		});
	}

	/**
	 * The dialog inputs are built on the calling thread and captured as final, so the Runnable
	 * reads the same currency name and amount. The static instance is handed to upgradeMyApp as
	 * its third argument.
	 */
	public void upgradeApp(final Activity activity, String currency, int amount) {
		final DialogInputs input = new DialogInputs();
		input.setCurrencyName(currency);
		input.setCurrencyAmount(amount);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MonetizationManager.upgradeMyApp(activity, input, instance);
				UnityPlayer.UnitySendMessage("NativeXHandler", "inform",
						"upgradeApp() has been called");
			}
		});

	}

	/**
	 * Reports only whether balances loaded, sending "1" or "0" through balanceDidLoad. The
	 * balances themselves are not forwarded here; transferBalances sends them.
	 */
	public void checkBalances(final Activity activity) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MonetizationManager.getAvailableBalances(activity,
						new ResponseListener() {
							@Override
							public void onComplete(boolean success) {
								if (success) {
									UnityPlayer
											.UnitySendMessage(
													"NativeXHandler",
													"balanceDidLoad",
													"1");
								} else {
									UnityPlayer
											.UnitySendMessage(
													"NativeXHandler",
													"balanceDidLoad",
													"0");
								}
							}

						});
			}
		});
	}

	/**
	 * Calls transferBalances synchronously on the UI thread and sends the list in the same JSON
	 * array form as onRedeem, or an empty string when it is null or empty.
	 */
	public void transferBalances(final Activity activity,
			final boolean showPopUp) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This local shadows the balance field, so this method never changes what
				// transferBalancesAndReturn returns.
				List<Balance> balance = MonetizationManager.transferBalances(
						activity, showPopUp);

				if (balance != null && balance.size() > 0) {
					JSONArray myJson = new JSONArray();
					for (Balance b : balance) {

						try {
							JSONObject myObject = new JSONObject();

							myObject.put(
									"Amount",
									b.getAmount());
							myObject.put(
									"DisplayName",
									b.getDisplayName());
							myObject.put(
									"ExternalCurrencyId",
									b.getExternalCurrencyId());
							myObject.put("Id",
									b.getId());

							myJson.put(myObject);

						} catch (JSONException e) {
							Log.e("NativeX - Failed to create the JSON for Transfer Balances:"
									+ e);
						}

					}
					UnityPlayer.UnitySendMessage(
							"NativeXHandler",
							"balanceTransfered",
							myJson.toString());
				} else {
					UnityPlayer.UnitySendMessage(
							"NativeXHandler",
							"balanceTransfered", "");
				}
			}
		});

	}

	// The transfer runs later on the UI thread, so this returns the balances
	// stored by the previous call.
	public List<Balance> transferBalancesAndReturn(final Activity activity,
			final boolean showPopUp) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				balance = MonetizationManager
						.transferBalances(activity, showPopUp);

			}
		});
		return balance;
	}

	/**
	 * Redemption callback used when the shared instance is the currency listener. It sends only
	 * the balances, not the receipt id.
	 */
	@Override
	public void onRedeem(String receiptId, List<Balance> balance) {
		if (balance != null && balance.size() > 0) {
			JSONArray myJson = new JSONArray();
			for (Balance b : balance) {

				try {
					JSONObject myObject = new JSONObject();

					myObject.put("Amount",
							b.getAmount());
					myObject.put("DisplayName",
							b.getDisplayName());
					myObject.put("ExternalCurrencyId",
							b.getExternalCurrencyId());
					myObject.put("Id", b.getId());

					myJson.put(myObject);

				} catch (JSONException e) {
					Log.e("NativeX - Failed to create the JSON for Transfer Balances:"
							+ e);
				}

			}
			UnityPlayer.UnitySendMessage(
					"NativeXHandler",
					"balanceTransfered",
					myJson.toString());
		} else {
			UnityPlayer.UnitySendMessage(
					"NativeXHandler",
					"balanceTransfered", "");
		}

	}

	/**
	 * Maps the boolean click result to didPerformAction with "1" or "0".
	 */
	@Override
	public void onClick(boolean click) {
		if (click) {
			UnityPlayer.UnitySendMessage("NativeXHandler",
					"didPerformAction", "1");
		} else {
			UnityPlayer.UnitySendMessage("NativeXHandler",
					"didPerformAction", "0");
		}

	}

	/**
	 * Forwards the budget as a string for three result types. Any other SDKResult value matches no
	 * case and sends nothing.
	 */
	@Override
	public void onResult(SDKResult type, Integer budget) {
		switch (type) {
		case ACTION_COMPLETE:
			UnityPlayer.UnitySendMessage("NativeXHandler",
					"actionComplete", budget.toString());
			break;
		case LEAVING_APPLICATION:
			UnityPlayer.UnitySendMessage("NativeXHandler",
					"userLeavingApplication",
					budget.toString());
			break;
		case ACTION_FAILED:
			UnityPlayer.UnitySendMessage("NativeXHandler",
					"actionFailed", budget.toString());
			break;

		}

	}

}

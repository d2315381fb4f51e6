/*
 * Tests drive the NativeXMonetizationUnity instance from getInstance() the way a Unity script
 * would. Each test compares the complete ordered list of "Unity" log messages with the expected
 * NativeXHandler calls. setUp starts a session with app id 1234 and then clears the log, so each
 * list holds only the test's own messages. Earned balances are injected through
 * MonetizationManager.addEarnedBalance before a transfer or redeem.
 */
package com.nativex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.Balance;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Calls NativeXMonetizationUnity as a Unity script does and reads what Unity got. */
@RunWith(RobolectricTestRunner.class)
public class NativeXMonetizationUnityTest {
	/**
	 * This is earnGold's balance as balanceTransfered is expected to send it. The constructor
	 * values 10, "Gold", "gold" and "b1" appear as Amount, DisplayName, ExternalCurrencyId and Id.
	 */
	private static final String GOLD_JSON = "[{\"Amount\":10,\"DisplayName\":\"Gold\",\"ExternalCurrencyId\":\"gold\",\"Id\":\"b1\"}]";

	private Activity activity;
	private NativeXMonetizationUnity nativeX;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// Every test gets the object through getInstance(), and setUp initialises it again each
		// time.
		nativeX = NativeXMonetizationUnity.getInstance();
		nativeX.init(activity, 1234, "Game", "com.example.game", "Publisher", true);
		// Clearing the log drops setUp's own didSDKinitialize message, which would otherwise lead
		// every expected list.
		ShadowLog.clear();
	}

	private static List<String> unity() {
		return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	private static void assertUnity(String... expected) {
		// The whole list is compared in order, so an extra, missing or reordered message fails the
		// test.
		assertEquals(Arrays.asList(expected), unity());
	}

	private static void earnGold() {
		MonetizationManager.addEarnedBalance(new Balance(10, "Gold", "gold", "b1"));
	}

	@Test
	public void initReportsTheSessionAndAFailedOne() {
		// A second init with a valid app id reports 1 again. The init with app id 0 that follows
		// reports 0.
		nativeX.init(activity, 1234, "Game", "com.example.game", "Publisher", false);
		nativeX.init(activity, 0, "Game", "com.example.game", "Publisher", false);
		assertUnity("NativeXHandler.didSDKinitialize(1)", "NativeXHandler.didSDKinitialize(0)");
	}

	@Test
	public void advertiserReportsAreRecorded() {
		nativeX.actionTaken(7);
		nativeX.appWasRun(1234);
		List<String> reports = ShadowLog.getLogsForTag("AdvertiserSDK").stream().map(log -> log.msg).collect(Collectors.toList());
		// The advertiser report puts the package name first, so only the ending is compared.
		assertTrue(reports.toString(), reports.get(0).endsWith("actionTaken 7"));
		assertTrue(reports.toString(), reports.get(1).endsWith("appWasRun 1234"));
	}

	@Test
	public void redeemCurrencySendsBalancesThenReceiptAndEmptyWhenNone() {
		earnGold();
		// The first redeem sends the balance and then a receipt id. The second finds nothing left
		// and sends an empty argument, which makes three messages in all.
		nativeX.redeemCurrency(activity, true);
		nativeX.redeemCurrency(activity, true);
		List<String> messages = unity();
		assertEquals(3, messages.size());
		assertEquals("NativeXHandler.balanceTransfered(" + GOLD_JSON + ")", messages.get(0));
		assertTrue(messages.get(1), messages.get(1).matches("NativeXHandler\\.receiptId\\(.+\\)"));
		assertEquals("NativeXHandler.balanceTransfered()", messages.get(2));
	}

	@Test
	public void offerWallsInformAndCompleteThroughTheSharedInstance() {
		nativeX.showOfferWall(activity);
		nativeX.showWebOfferWall(activity);
		nativeX.showNonRewardWebOfferWall(activity);
		// Each wall sends inform and then actionComplete. The number rises 1, 2, 3 across the
		// three different walls.
		assertUnity("NativeXHandler.inform(showOfferWall() has been called)", "NativeXHandler.actionComplete(1)",
				"NativeXHandler.inform(showWebOfferWall() has been called)", "NativeXHandler.actionComplete(2)",
				"NativeXHandler.inform(showNonRewardWebOfferWall() has been called)", "NativeXHandler.actionComplete(3)");
	}

	@Test
	public void featuredOfferLoadsAndIsShownFromTheCacheOnce() {
		nativeX.getFeaturedOffer(activity);
		nativeX.showCachedFeaturedOffer(activity);
		nativeX.showCachedFeaturedOffer(activity);
		nativeX.showFeaturedOffer(activity);
		// The cached offer can be shown only once: a second cached show gives actionFailed(1).
		// showFeaturedOffer loads again and completes with 2.
		assertUnity("NativeXHandler.inform(getFeaturedOffer() has been called)", "NativeXHandler.didFeaturedOfferLoad(1)",
				"NativeXHandler.actionComplete(1)", "NativeXHandler.inform(showCachedFeaturedOffer() has been called)",
				"NativeXHandler.actionFailed(1)", "NativeXHandler.inform(showCachedFeaturedOffer() has been called)",
				"NativeXHandler.didFeaturedOfferLoad(1)", "NativeXHandler.actionComplete(2)");
	}

	@Test
	public void interstitialsLoadAndCompleteByPlacementOrName() {
		nativeX.fetchInterstitial(activity, NativeXAdPlacement.Level_Completed);
		nativeX.showInterstitial(activity, NativeXAdPlacement.Level_Completed);
		// A name that was never fetched is loaded first (didInterstitialLoad(bonus)) and then
		// completed.
		nativeX.showInterstitial(activity, "bonus");
		assertUnity("NativeXHandler.inform(fetchInterstitial() has been called)", "NativeXHandler.didInterstitialLoad(Level_Completed)",
				"NativeXHandler.inform(showInterstitial() has been called)", "NativeXHandler.actionComplete(Level_Completed)",
				"NativeXHandler.inform(showInterstitial() has been called)", "NativeXHandler.didInterstitialLoad(bonus)",
				"NativeXHandler.actionComplete(bonus)");
	}

	@Test
	public void evaluateInterstitialMapsModesAndPassesOthersOnAsNames() {
		// "plevelcomplete" maps to Level_Completed, and false only fetches it, so there is a load
		// but no actionComplete.
		nativeX.evaluateInterstitial(activity, "plevelcomplete", false);
		// An unknown name with true is passed on as the name and shown, so it loads and completes
		// under "bossDefeated".
		nativeX.evaluateInterstitial(activity, "bossDefeated", true);
		// A blank name is fetched but fails as NAME_UNDEFINED.
		nativeX.evaluateInterstitial(activity, " ", false);
		assertUnity("NativeXHandler.inform(fetchInterstitial() has been called)", "NativeXHandler.didInterstitialLoad(Level_Completed)",
				"NativeXHandler.inform(showInterstitial() has been called)", "NativeXHandler.didInterstitialLoad(bossDefeated)",
				"NativeXHandler.actionComplete(bossDefeated)",
				"NativeXHandler.inform(fetchInterstitial() has been called)", "NativeXHandler.actionFailed(NAME_UNDEFINED)");
	}

	@Test
	public void upgradeDialogSendsTheUsersChoice() {
		nativeX.upgradeApp(activity, "Gold", 50);
		// The positive button gives didPerformAction(1) and the negative gives
		// didPerformAction(0).
		clickUpgradeDialog(DialogInterface.BUTTON_POSITIVE);
		nativeX.upgradeApp(activity, "Gold", 50);
		clickUpgradeDialog(DialogInterface.BUTTON_NEGATIVE);
		assertUnity("NativeXHandler.inform(upgradeApp() has been called)", "NativeXHandler.didPerformAction(1)",
				"NativeXHandler.inform(upgradeApp() has been called)", "NativeXHandler.didPerformAction(0)");
	}

	private static void clickUpgradeDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message must contain the amount and the currency name from upgradeApp, here 50 and
		// "Gold".
		assertTrue(shadowOf(dialog).getMessage().toString().contains("50 Gold"));
		dialog.getButton(button).performClick();
		// The dialog delivers the button click as a message on the main looper, so idling it runs
		// the listener before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void checkBalancesReportsTheLoad() {
		nativeX.checkBalances(activity);
		// With a live session, checking balances reports a successful load with 1.
		assertUnity("NativeXHandler.balanceDidLoad(1)");
	}

	@Test
	public void transferBalancesSendsAndReturnsTheEarnedBalances() {
		earnGold();
		nativeX.transferBalances(activity, true);
		// The first transfer empties the earned balances, so the second sends an empty argument.
		nativeX.transferBalances(activity, false);
		assertUnity("NativeXHandler.balanceTransfered(" + GOLD_JSON + ")", "NativeXHandler.balanceTransfered()");

		earnGold();
		// Earned balances are added again so that transferBalancesAndReturn has one to hand back
		// as a list.
		List<Balance> returned = nativeX.transferBalancesAndReturn(activity, false);
		assertEquals(1, returned.size());
		assertEquals("gold", returned.get(0).getExternalCurrencyId());
	}

	@Test
	public void withoutASessionEverythingReportsFailure() {
		// The empty game name makes this init replace setUp's session with a failed one. Every
		// later call then reports a failure: 0, NO_INTERSTITIAL_LOADED or actionFailed(0).
		nativeX.init(activity, 1234, "", "com.example.game", "Publisher", false);
		nativeX.checkBalances(activity);
		nativeX.fetchInterstitial(activity, "bonus");
		nativeX.showOfferWall(activity);
		assertUnity("NativeXHandler.didSDKinitialize(0)", "NativeXHandler.balanceDidLoad(0)",
				"NativeXHandler.inform(fetchInterstitial() has been called)", "NativeXHandler.didInterstitialLoad(NO_INTERSTITIAL_LOADED)",
				"NativeXHandler.inform(showOfferWall() has been called)", "NativeXHandler.actionFailed(0)");
	}
}

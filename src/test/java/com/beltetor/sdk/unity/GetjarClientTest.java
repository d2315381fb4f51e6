/*
 * Tests drive the Unity-facing Getjar wrapper the way a Unity script would. Robolectric supplies
 * the Android host, and each message the wrapper sends to Unity is read back from ShadowLog
 * entries tagged "Unity" as "Object.method(argument)" text. setUp must install the activity as
 * UnityPlayer.currentActivity before any wrapper call. The helpers build a builder, build a
 * connected client, start the interim activity that Unity's activity asked for, and parse
 * outstanding-work reports as JSON. Voucher outcomes are set up through
 * RedemptionEngine.addPaidVoucher before a redeem call.
 */
package com.beltetor.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.beltetor.sdk.GetjarVoucherRedeemedResult;
import com.beltetor.sdk.data.RedemptionEngine;
import com.unity3d.player.UnityPlayer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Calls com.beltetor.sdk.unity as a Unity script does and reads what Unity got. */
@RunWith(RobolectricTestRunner.class)
public class GetjarClientTest {
	/**
	 * Stands for Unity's own activity; startInterimActivity reads the activities it was asked to
	 * start from its shadow.
	 */
	private Activity unityActivity;

	@Before
	public void setUp() {
		// setup() drives the activity through create, start and resume, so it is in the resumed
		// state when the wrapper uses it.
		unityActivity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = unityActivity;
	}

	/**
	 * Returns every "Unity" message logged so far, in the order they were sent.
	 */
	private static List<String> unity() {
		return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	private static String lastUnity() {
		List<String> messages = unity();
		// Throws IndexOutOfBoundsException when no Unity message was logged, because the index is
		// size() - 1 = -1.
		return messages.get(messages.size() - 1);
	}

	private static GetjarClientBuilder builder() {
		// After the app token come three object and method pairs: work-finished goes to
		// Work.onWork, connected to Conn.onConnected, and failed to Conn.onFailed, as the
		// assertions below expect.
		return new GetjarClientBuilder("app-token", "Work", "onWork", "Conn", "onConnected", "Conn", "onFailed");
	}

	private static GetjarClient connectedClient() {
		GetjarClientBuilder builder = builder();
		// The account name is set before the client is created and connected, so connect()
		// succeeds, as connectSucceedsOnlyWithAnAccountName shows.
		builder.setAccountName("player@example.com", "provider");
		GetjarClient client = new GetjarClient(builder.getBuilderId());
		client.connect();
		return client;
	}

	/** Plays Android's part: starts the interim activity that Unity's activity asked for. */
	private ActivityController<GetjarInterimActivity> startInterimActivity(int requestCode) {
		// This call consumes the recorded start, so a second call sees the next one. It yields
		// null when nothing was started, which makes .intent throw.
		Intent started = shadowOf(unityActivity).getNextStartedActivityForResult().intent;
		assertEquals(GetjarInterimActivity.class.getName(), started.getComponent().getClassName());
		// The default of -1 matches neither expected code (31 or 32), so a missing extra fails the
		// check.
		assertEquals(requestCode, started.getIntExtra(GetjarInterimActivity.INTENT_KEY_REQUEST_CODE, -1));
		// The activity is built from the very Intent Unity's activity started, so it sees the same
		// extras.
		return Robolectric.buildActivity(GetjarInterimActivity.class, started).setup();
	}

	private static JSONObject outstandingWork(GetjarClient client) throws Exception {
		client.processOutstandingWork();
		String message = lastUnity();
		assertTrue(message, message.startsWith("Work.onWork("));
		// For example, "Work.onWork({...})" is cut from index 12, the length of "Work.onWork(", to
		// one before the end, which drops the closing parenthesis and leaves the JSON object.
		return new JSONObject(message.substring("Work.onWork(".length(), message.length() - 1));
	}

	@Test
	public void builderGetsAnIdUnlessAnArgumentIsEmpty() {
		assertNotNull(builder().getBuilderId());

		// Only the third argument, the work-finished method name, is empty. That alone is enough
		// to make getBuilderId() give null.
		GetjarClientBuilder broken = new GetjarClientBuilder("app-token", "Work", "", "Conn", "onConnected", "Conn", "onFailed");
		assertNull(broken.getBuilderId());
		// Calls on a broken builder are logged under "DeveloperApi" and do not throw.
		broken.setAccountName("name", "key");
		List<String> logged = ShadowLog.getLogsForTag("DeveloperApi").stream().map(log -> log.msg).collect(Collectors.toList());
		assertTrue(logged.contains("Unity.GetjarClient.Builder: createInstance() failed"));
		assertTrue(logged.contains("Unity.GetjarClient.Builder: setAccountName() failed"));
	}

	@Test
	public void clientNeedsAKnownBuilderId() {
		assertNotNull(new GetjarClient(builder().getBuilderId()));
		// An empty id and an id no builder produced fail with different exception types.
		assertThrows(IllegalArgumentException.class, () -> new GetjarClient(""));
		assertThrows(IllegalStateException.class, () -> new GetjarClient("no-such-builder"));
	}

	@Test
	public void connectSucceedsOnlyWithAnAccountName() {
		GetjarClientBuilder builder = builder();
		GetjarClient client = new GetjarClient(builder.getBuilderId());
		client.connect();
		assertFalse(client.isConnected());
		// Without an account the failure reports error_code 4 and has_resolution true. That
		// resolution is what showResolutionUi later launches.
		assertEquals("Conn.onFailed({\"has_resolution\":true,\"error_code\":4})", lastUnity());

		// The same client connects on the second try once the builder has an account, so the
		// account is read at connect time.
		builder.setAccountName("player@example.com", "provider");
		client.connect();
		assertTrue(client.isConnected());
		assertEquals("Conn.onConnected()", lastUnity());
	}

	@Test
	public void resolutionUiLaunchesThePickerOnceAndSendsItsResult() throws Exception {
		GetjarClientBuilder builder = builder();
		builder.setAccountPickerTitle("Choose an account");
		GetjarClient client = new GetjarClient(builder.getBuilderId());
		client.connect();
		// This works only after the failed connect() above, which leaves a resolution to show.
		client.showResolutionUi("Resolution", "onResolved");

		ActivityController<GetjarInterimActivity> interim = startInterimActivity(31);
		Intent picker = shadowOf(interim.get()).getNextStartedActivityForResult().intent;
		assertEquals(com.beltetor.sdk.GetjarClient.ACTION_PICK_ACCOUNT, picker.getAction());
		assertEquals("Choose an account", picker.getStringExtra(com.beltetor.sdk.GetjarClient.EXTRA_ACCOUNT_PICKER_TITLE));

		// Android's order: the picker covers the interim activity, which comes back before its result.
		interim.pause().stop().restart();
		// No second picker starts after the restart, so the picker is launched once per interim
		// activity.
		assertNull(shadowOf(interim.get()).getNextStartedActivityForResult());

		shadowOf(interim.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("account", "player@example.com"));
		// RESULT_OK is -1 and appears as result_code -1. The result Intent's extras become the
		// data object.
		assertEquals("Resolution.onResolved({\"request_code\":31,\"result_code\":-1,\"data\":{\"account\":\"player@example.com\"}})", lastUnity());
		// Once it has passed the result on, the interim activity finishes itself.
		assertTrue(interim.get().isFinishing());
	}

	@Test
	public void earnUiSendsTheEarnScreensResult() throws Exception {
		connectedClient().showEarnUi("gold", "Earn", "onEarned");

		// The earn screen uses request code 32, while the resolution picker uses 31.
		ActivityController<GetjarInterimActivity> interim = startInterimActivity(32);
		Intent earn = shadowOf(interim.get()).getNextStartedActivityForResult().intent;
		assertEquals(com.beltetor.sdk.GetjarClient.ACTION_EARN, earn.getAction());
		assertEquals("gold", earn.getStringExtra(com.beltetor.sdk.GetjarClient.EXTRA_CURRENCY_KEY));

		shadowOf(interim.get()).receiveResult(earn, Activity.RESULT_CANCELED, new Intent().putExtra("earned", 0));
		// RESULT_CANCELED is 0, and the int extra "earned" stays a number in the JSON.
		assertEquals("Earn.onEarned({\"request_code\":32,\"result_code\":0,\"data\":{\"earned\":0}})", lastUnity());

		// A result Intent with no extras still reaches Unity.
		connectedClient().showEarnUi("gold", "Earn", "onEarned");
		interim = startInterimActivity(32);
		earn = shadowOf(interim.get()).getNextStartedActivityForResult().intent;
		shadowOf(interim.get()).receiveResult(earn, Activity.RESULT_OK, new Intent());
		assertEquals("Earn.onEarned({\"request_code\":32,\"result_code\":-1,\"data\":{}})", lastUnity());
	}

	@Test
	public void redeemAnswersUnpaidUnlessTheVoucherIsPaid() throws Exception {
		GetjarClient client = connectedClient();
		client.redeemVoucher("unpaid-voucher", "payload", "Shop", "onRedeemed");
		// An unpaid voucher gives status_code 1 and no result key at all.
		assertEquals("Shop.onRedeemed({\"status_code\":1})", lastUnity());

		RedemptionEngine.addPaidVoucher("paid-voucher", new GetjarVoucherRedeemedResult(2, true, "lic-sig", "lic-data", "tx-sig", "tx-data"));
		client.redeemVoucher("paid-voucher", "payload", "Shop", "onRedeemed");
		// A paid voucher gives status_code 0, and each field of the registered result is sent
		// under its own key.
		assertEquals("Shop.onRedeemed({\"status_code\":0,\"result\":{\"key_index\":2,\"has_license\":true,\"license_signature\":\"lic-sig\","
				+ "\"signed_license_data\":\"lic-data\",\"transaction_signature\":\"tx-sig\",\"signed_transaction_data\":\"tx-data\"}})", lastUnity());
	}

	@Test
	public void outstandingWorkReportsVouchersUntilConfirmed() throws Exception {
		GetjarClient client = connectedClient();
		// A freshly connected client reports zero unconfirmed vouchers.
		assertEquals(0, outstandingWork(client).getInt("unconfirmed_voucher_count"));

		RedemptionEngine.addPaidVoucher("voucher-to-confirm", new GetjarVoucherRedeemedResult(0, false, "", "", "sig", "data"));
		client.redeemVoucher("voucher-to-confirm", "payload", "Shop", "onRedeemed");
		JSONObject work = outstandingWork(client);
		assertEquals(1, work.getInt("unconfirmed_voucher_count"));
		// With one voucher, unconfirmed_vouchers is just its token with no separator.
		assertEquals("voucher-to-confirm", work.getString("unconfirmed_vouchers"));

		// Confirming removes the voucher, so the next report counts zero.
		client.confirmVoucher("voucher-to-confirm");
		assertEquals(0, outstandingWork(client).getInt("unconfirmed_voucher_count"));
	}

	@Test
	public void callsBeforeConnectOrWithEmptyArgumentsSendNothing() {
		GetjarClient client = new GetjarClient(builder().getBuilderId());
		client.processOutstandingWork();
		// The client was never connected, so neither the work report nor the redeem reaches Unity.
		client.redeemVoucher("voucher", "payload", "Shop", "onRedeemed");
		// Here the client is connected, but the empty developer payload alone keeps the redeem
		// from sending anything.
		connectedClient().redeemVoucher("voucher", "", "Shop", "onRedeemed");
		assertTrue(unity().stream().noneMatch(message -> message.startsWith("Work.") || message.startsWith("Shop.")));

		// No failed connect yet, so there is no resolution to show.
		connectedClient().showResolutionUi("Resolution", "onResolved");
		assertNull(shadowOf(unityActivity).getNextStartedActivity());
	}

	@Test
	public void verifySignedDataAcceptsOnlyTheKeysOwnSignature() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		// A fresh 1024-bit RSA key pair, so the only valid signature is the one this test makes.
		KeyPair keys = generator.generateKeyPair();
		String publicKey = "key:" + Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
		String data = "{\"voucher\":\"abc\"}";

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
		// The signature is the SHA-1 digest of the UTF-8 data, encrypted with the private key
		// under PKCS#1 padding.
		byte[] signatureBytes = cipher.doFinal(MessageDigest.getInstance("SHA1").digest(data.getBytes("UTF-8")));
		String signature = Base64.encodeToString(signatureBytes, Base64.NO_WRAP);

		assertTrue(Utilities.verifySignedData(publicKey, data, signature));
		// One trailing space changes the digest, so the same signature must be rejected.
		assertFalse(Utilities.verifySignedData(publicKey, data + " ", signature));
		// Flipping the lowest bit of the first byte corrupts the signature while the data stays
		// unchanged.
		signatureBytes[0] ^= 1;
		assertFalse(Utilities.verifySignedData(publicKey, data, Base64.encodeToString(signatureBytes, Base64.NO_WRAP)));
	}
}

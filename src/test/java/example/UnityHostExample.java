package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beltetor.sdk.unity.GetjarClient;
import com.beltetor.sdk.unity.GetjarClientBuilder;
import com.beltetor.sdk.unity.GetjarInterimActivity;
import com.nativex.NativeXMonetizationUnity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: makes the calls a Unity script makes on the plug-in, with Robolectric as the
 * Android host, and prints every message that reached Unity. Run it with
 * mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void playUnity() {
		Activity unityActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// Set before the builder is made, since the plug-in reaches Unity's activity only through
		// this static.
		UnityPlayer.currentActivity = unityActivity;

		GetjarClientBuilder builder = new GetjarClientBuilder("example-app-token", "GetjarHandler", "onWorkFinished",
				"GetjarHandler", "onConnected", "GetjarHandler", "onConnectionFailed");
		builder.setAccountName("player@example.com", "example-provider");
		GetjarClient client = new GetjarClient(builder.getBuilderId());
		client.connect();
		// No paid voucher is added here, so this redemption reports unpaid (status 1).
		client.redeemVoucher("example-voucher", "example-payload", "GetjarHandler", "onVoucherRedeemed");
		client.showEarnUi("gold", "GetjarHandler", "onEarnFinished");

		// Android's part: start the interim activity Unity's activity asked for, then hand it the
		// earn screen's result.
		Intent interimIntent = shadowOf(unityActivity).getNextStartedActivity();
		// setup() runs create, where the interim activity starts the earn screen recorded on the
		// next line.
		GetjarInterimActivity interim = Robolectric.buildActivity(GetjarInterimActivity.class, interimIntent).setup().get();
		Intent earnScreen = shadowOf(interim).getNextStartedActivity();
		// The extras of the result reach Unity as the "data" of onEarnFinished.
		shadowOf(interim).receiveResult(earnScreen, Activity.RESULT_OK, new Intent().putExtra("currency_key", "gold"));

		NativeXMonetizationUnity nativeX = NativeXMonetizationUnity.getInstance();
		nativeX.init(unityActivity, 1234, "Example Game", "com.example.game", "Example Publisher", false);
		nativeX.evaluateInterstitial(unityActivity, "pGameLaunch", true);

		// Only messages logged under the "Unity" tag are printed; the plug-in's other logs are
		// left out.
		for (ShadowLog.LogItem message : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("Unity got " + message.msg);
		}
	}
}

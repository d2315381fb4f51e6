// Stand-in for Unity's player class, which only the Unity engine has. It holds the activity Unity
// runs in and, in place of Unity's message queue, writes each message to android.util.Log under
// the tag "Unity" as "GameObject.method(message)".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	/**
	 * Stays null until code here assigns it, whereas Unity sets it to its own activity.
	 */
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}

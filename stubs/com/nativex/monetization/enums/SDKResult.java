// Stand-in for the com.nativex SDK: how an offer wall or offer ended.
package com.nativex.monetization.enums;

public enum SDKResult {
	ACTION_COMPLETE, LEAVING_APPLICATION, ACTION_FAILED
}

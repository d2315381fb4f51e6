// Stand-in for the com.nativex SDK: receives how offer walls and offers ended.
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.SDKResult;

public interface OnSDKResult {
	void onResult(SDKResult type, Integer budget);
}

// Stand-in for the com.nativex SDK: receives interstitial events.
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.RichMediaEvent;

public interface OnRichMediaEvent {
	void onEvent(RichMediaEvent event, String reason);
}

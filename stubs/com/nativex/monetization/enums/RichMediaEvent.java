// Stand-in for the com.nativex SDK: what happens to an interstitial.
package com.nativex.monetization.enums;

public enum RichMediaEvent {
	FETCHED, NO_AD, ERROR, DISMISSED, USER_NAVIGATES_OUT_OF_APP
}

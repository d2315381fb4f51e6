// Stand-in for the com.nativex SDK's interstitial type, only a field's type here.
package com.nativex.monetization.nonreward;

public class Interstitial {
}

// Stand-in for the com.nativex SDK: receives redeemed reward currency.
package com.nativex.monetization.listeners;

import com.nativex.monetization.business.Balance;

import java.util.List;

public interface CurrencyListenerV2 {
	void onRedeem(String receiptId, List<Balance> balance);
}

// Stand-in for the com.nativex SDK: an amount of reward currency.
package com.nativex.monetization.business;

public class Balance {
	private final int amount;
	private final String displayName;
	private final String externalCurrencyId;
	private final String id;

	public Balance(int amount, String displayName, String externalCurrencyId, String id) {
		this.amount = amount;
		this.displayName = displayName;
		this.externalCurrencyId = externalCurrencyId;
		this.id = id;
	}

	public int getAmount() {
		return amount;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getExternalCurrencyId() {
		return externalCurrencyId;
	}

	public String getId() {
		return id;
	}
}

// Stand-in for the com.nativex SDK: what the upgrade dialog offers.
package com.nativex.monetization;

public class DialogInputs {
	private String currencyName;
	private int currencyAmount;

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public void setCurrencyAmount(int currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public int getCurrencyAmount() {
		return currencyAmount;
	}
}

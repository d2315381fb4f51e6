// Stand-in for the com.beltetor.sdk SDK: the licence and transaction of a paid voucher.
package com.beltetor.sdk;

public class GetjarVoucherRedeemedResult {
	private final int _keyIndex;
	private final boolean _hasLicense;
	private final String _licenseSignature;
	private final String _signedLicenseData;
	private final String _transactionSignature;
	private final String _signedTransactionData;

	public GetjarVoucherRedeemedResult(int keyIndex, boolean hasLicense, String licenseSignature, String signedLicenseData, String transactionSignature, String signedTransactionData) {
		this._keyIndex = keyIndex;
		this._hasLicense = hasLicense;
		this._licenseSignature = licenseSignature;
		this._signedLicenseData = signedLicenseData;
		this._transactionSignature = transactionSignature;
		this._signedTransactionData = signedTransactionData;
	}

	public int getKeyIndex() {
		return this._keyIndex;
	}

	public boolean hasLicense() {
		return this._hasLicense;
	}

	public String getLicenseSignature() {
		return this._licenseSignature;
	}

	public String getSignedLicenseData() {
		return this._signedLicenseData;
	}

	public String getTransactionSignature() {
		return this._transactionSignature;
	}

	public String getSignedTransactionData() {
		return this._signedTransactionData;
	}
}

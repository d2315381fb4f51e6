// Stand-in for the com.beltetor.sdk SDK: receives the outcome of a voucher redemption.
package com.beltetor.sdk;

public interface OnGetjarVoucherRedeemedListener {
	void onVoucherRedeemed(int statusCode, GetjarVoucherRedeemedResult result);
}

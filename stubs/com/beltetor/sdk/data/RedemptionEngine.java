// Stand-in for the com.beltetor.sdk SDK's billing (voucher) service, which can't be had. It
// answers unpaid: only a test's own call to addPaidVoucher() marks a voucher paid. A paid voucher
// that is redeemed stays outstanding in its context until it is confirmed.
package com.beltetor.sdk.data;

import com.beltetor.sdk.GetjarVoucherRedeemedResult;
import com.beltetor.sdk.OnGetjarVoucherRedeemedListener;
import com.beltetor.sdk.comm.CommContext;

import java.util.concurrent.ConcurrentHashMap;

public final class RedemptionEngine {
	private static final int STATUS_OK = 0;
	private static final int STATUS_NOT_PAID = 1;

	private static final ConcurrentHashMap<String, GetjarVoucherRedeemedResult> _PaidVouchers = new ConcurrentHashMap<String, GetjarVoucherRedeemedResult>();

	public static void addPaidVoucher(String voucherToken, GetjarVoucherRedeemedResult result) {
		_PaidVouchers.put(voucherToken, result);
	}

	public static void redeemVoucher(CommContext context, String voucherToken, String developerPayload, OnGetjarVoucherRedeemedListener listener) {
		GetjarVoucherRedeemedResult result = _PaidVouchers.get(voucherToken);
		if (result == null) {
			listener.onVoucherRedeemed(STATUS_NOT_PAID, null);
			return;
		}
		context.getUnconfirmedVouchers().add(voucherToken);
		listener.onVoucherRedeemed(STATUS_OK, result);
	}

	public static void confirmVoucher(CommContext context, String voucherToken) {
		context.getUnconfirmedVouchers().remove(voucherToken);
	}
}

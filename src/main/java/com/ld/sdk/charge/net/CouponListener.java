/*
 * Callbacks for a coupon change, an item click by position, and a pay click with its type and
 * ldBit flag.
 */
package com.ld.sdk.charge.net;

import com.ld.sdk.charge.entry.ChargeInfo;

public interface CouponListener {
	
	void onCouponsChange(ChargeInfo.Coupons coupons);
	
	void onItemClick(int position);
	
	void onPayClick(int payType, boolean ldBit);
}

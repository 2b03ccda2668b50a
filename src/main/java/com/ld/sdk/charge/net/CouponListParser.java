/*
 * Builds the coupon list from tag callbacks that ChargeApi.parseOrder forwards while it walks an
 * order reply. A couponlist start tag creates the list, and a coupon start tag makes a fresh
 * current coupon that the field tags after it fill. The coupon end tag appends that coupon, so
 * coupons ending before any couponlist tag are not kept. parseOrder makes a new parser for each
 * reply.
 */
package com.ld.sdk.charge.net;

import com.ld.sdk.charge.entry.ChargeInfo;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

class CouponListParser {
	private ChargeInfo.Coupons currentCoupon;
	private List coupons;
	final ChargeApi api;
	
	
	CouponListParser(ChargeApi api) {
		this.api = api;
		this.coupons = null;
		this.currentCoupon = null;
	}
	
	/**
	 * Any exception from one field, such as a non-numeric number or a field before any coupon tag,
	 * is caught and printed here. Only that field is lost, and the walk in parseOrder goes on.
	 */
	final void onStartTag(String tag, XmlPullParser parser) {
		try {
			if (tag != null && "couponlist".trim().equals(tag)) {
				this.coupons = new ArrayList<ChargeInfo.Coupons>();
			} else if (tag != null && "coupon".trim().equals(tag)) {
				this.currentCoupon = new ChargeInfo.Coupons();
			} else if (tag != null
					&& "coupon_id".trim().equals(tag)) {
				currentCoupon.number = parser.nextText();
			} else if (tag != null
					&& "coupon_desc".trim().equals(tag)) {
				currentCoupon.desc = parser.nextText();
			} else if (tag != null
					&& "coupon_type".trim().equals(tag)) {
				// The type must arrive before coupon_right, because coupon_right reads it to
				// choose how to split its value.
				currentCoupon.type = Integer.parseInt(parser.nextText());
			} else if (tag != null
					&& "coupon_right".trim().equals(tag)) {
				String couponRight = parser.nextText();
				currentCoupon.couponRight = couponRight;
				if (currentCoupon != null) {
					// For type 1 the value is a fraction scaled by 10, e.g. "0.8" becomes 8.0. It
					// is formatted into name and the coupon gets no condition.
					if (currentCoupon.type == 1) {
						Double pubCouPer = Double.valueOf(couponRight) * 10;
						currentCoupon.name = String.format("", pubCouPer);
						currentCoupon.condition = null;
						return;
					}
				}
				// Other types expect "condition,name", e.g. "100,10" gives condition 100 and name
				// 10. Any other number of parts leaves both unset.
				String[] coupon_info = couponRight.split(",");
				if (coupon_info != null && coupon_info.length == 2) {
					currentCoupon.condition = coupon_info[0];
					currentCoupon.name = coupon_info[1];
				}
			} else if ((tag != null && "game_code".trim().equals(tag))
					|| (tag != null && "game_name".trim().equals(tag))) {
				// game_code and game_name are not stored
			} else if ((tag != null && "is_date".trim().equals(tag))) {
				// hasDeadline is true exactly when is_date is 0.
				currentCoupon.hasDeadline = Integer.parseInt(parser.nextText()) == 0;
			} else if ((tag != null && "min_date".trim().equals(tag))) {
				currentCoupon.deadline = parser.nextText();
			} else if ((tag != null && "real_amount".trim().equals(tag))) {
				currentCoupon.realAmount = parser.nextText();
			} else if ((tag != null && "is_available".trim().equals(tag))) {
				// isAvailable is true only for the value 1.
				currentCoupon.isAvailable = Integer.parseInt(parser.nextText()) == 1;
			} else if ((tag != null && "remaining_amount".trim().equals(tag))) {
				currentCoupon.remainingAmount = Integer.parseInt(parser.nextText());
			} else if ((tag != null && "coupon_log_id".trim().equals(tag))) {
				currentCoupon.couponLogId = parser.nextText();
			} else if ((tag != null && "max_limit".trim().equals(tag))) {
				currentCoupon.maxLimit = Integer.parseInt(parser.nextText());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The couponlist end tag needs no action; only a coupon end tag commits the current coupon,
	 * and only if the list exists.
	 */
	final void onEndTag(String tag, XmlPullParser parser) {
		if (tag != null && "couponlist".trim().equals(tag)) {
		} else if (tag != null && "coupon".trim().equals(tag)) {
			if (this.coupons != null) {
				coupons.add(currentCoupon);
			}
		}
	}
	
	/**
	 * Null when no couponlist tag was seen.
	 */
	public List getCoupons() {
		return coupons;
	}

}

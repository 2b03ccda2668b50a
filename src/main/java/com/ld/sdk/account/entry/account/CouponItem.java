/*
 * Coupon as sent by the server. checkCondition rejects only coupons whose isexired equals 1, so 0
 * or any other value passes.
 */
package com.ld.sdk.account.entry.account;

public class CouponItem {
    public String num;
    public String name;
    public String couponDesc;
    public String couponRight;
    public String couponCondition;
    /** 1 discount, 2 money-off, 4 cash. */
    public int couponType;
    /** 0 = never expires. */
    public int isDate;
    public int isexired;
    public double maxLimit;
    public double remainingAmount;
    /** Seconds. */
    public long minDate;

    public boolean checkCondition() {
        return isexired != 1;
    }
}

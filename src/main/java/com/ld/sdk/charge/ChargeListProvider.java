/*
 * Fills itself with four fixed pay-type codes, kept in the order they are added.
 */
package com.ld.sdk.charge;

import java.util.ArrayList;

/**
 * 测试模式下的支付方式列表
 */
class ChargeListProvider extends ArrayList<Integer> {

    ChargeListProvider(ChargeActivity activity) {
        add(1);
        add(3);
        add(5);
        add(7);
    }
}

package com.ld.sdk;

import java.util.Map;

public class LdPayInfo {
    public String orderId;
    public String amount;
    public String productId;
    public String productDesc;
    public String productName;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public Map<String, String> reserved;

    /**
     * True when the order cannot be charged: no order id, no product id, or an amount that is not
     * a positive number.
     */
    public boolean checkError() {
        if (isEmpty(orderId) || isEmpty(productId) || isEmpty(amount)) {
            return true;
        }
        try {
            // Any positive double passes, such as "0.01". "0", "-5" and "abc" all fail.
            return Double.parseDouble(amount) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private static boolean isEmpty(String s) {
        // Whitespace-only counts as empty, so "  " fails checkError.
        return s == null || s.trim().length() == 0;
    }
}

/*
 * Formats amounts as text with at most two decimals, rounding half up.
 */
package com.ld.sdk.common.util;

import java.math.BigDecimal;

public class MoneyUtil {

    /** Two decimals at most, without trailing zeros: 10.0 gives "10", 9.50 gives "9.5". */
    public static String formatMoney(double money) {
        // String.valueOf gives the double's short decimal form, so 0.1 stays 0.1 rather than
        // becoming its long binary expansion.
        return strip(new BigDecimal(String.valueOf(money)));
    }

    public static String formatNumber(String number) {
        if (number == null) {
            return "";
        }
        try {
            return strip(new BigDecimal(number.trim()));
        } catch (NumberFormatException e) {
            // Text that isn't a number comes back as given.
            return number;
        }
    }

    private static String strip(BigDecimal value) {
        BigDecimal scaled = value.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // stripTrailingZeros turns 100.00 into 1E+2 with scale -2. Resetting the scale to 0 makes
        // toPlainString print 100.
        if (scaled.scale() < 0) {
            scaled = scaled.setScale(0);
        }
        return scaled.toPlainString();
    }
}

/*
 * Turns an amount in cents into yuan text for display: formatYuan builds a two-decimal string, and
 * makeSpannablePrice trims or styles that string.
 */
package com.ld.sdk.charge.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

public class PriceFormatter {
    // Whole amounts drop the ".00"; otherwise the two decimals are drawn at half size.
    public static SpannableString makeSpannablePrice(String orignStr) {
        String yuan = formatYuan(orignStr);
        try {
            if (!yuan.equals("")) {
                // "1500" becomes "15.00", which has a dot, is longer than 3 and ends in "00", so
                // the last three characters are cut and "15" is shown. The length check keeps at
                // least one digit before the dot.
                if (yuan.contains(".") && yuan.length() > 3 && yuan.substring(yuan.length() - 2, yuan.length()).contains("00")) {
                    return new SpannableString("" + Integer.parseInt(yuan.substring(0, yuan.length() - 3)));
                }
                if (yuan.contains(".")) {
                    SpannableString price = new SpannableString(yuan);
                    // "1550" becomes "15.50", and the span covers only "50".
                    price.setSpan(new RelativeSizeSpan(0.5f), yuan.length() - 2, yuan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return price;
                }
                return new SpannableString(yuan);
            }
            return new SpannableString(yuan);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure falls back to the unstyled two-decimal text, which is "" when the input
            // was not a number.
            return new SpannableString(yuan);
        }
    }

    public static String centsToYuan(int cents) {
        try {
            // Integer division truncates, so 199 cents gives "1" and any amount under 100 gives
            // "0".
            return "" + (cents / 100);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Converts an amount in cents to a yuan string with two decimals; "" if it is not a number.
    public static String formatYuan(String fenStr) {
        try {
            int cents = Integer.valueOf(fenStr).intValue();
            return String.format("%.2f", Float.valueOf(cents / 100.0f));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String keepText(String text) {
        return text;
    }
}

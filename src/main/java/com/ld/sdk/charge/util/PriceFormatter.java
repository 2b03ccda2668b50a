package com.ld.sdk.charge.util;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

public class PriceFormatter {
    // Whole amounts drop the ".00"; otherwise the two decimals are drawn at half size.
    public static SpannableString makeSpannablePrice(String orignStr) {
        String str = formatYuan(orignStr);
        try {
            if (!str.equals("")) {
                if (str.contains(".") && str.length() > 3 && str.substring(str.length() - 2, str.length()).contains("00")) {
                    return new SpannableString("" + Integer.parseInt(str.substring(0, str.length() - 3)));
                }
                if (str.contains(".")) {
                    SpannableString price = new SpannableString(str);
                    price.setSpan(new RelativeSizeSpan(0.5f), str.length() - 2, str.length(), 33);
                    return price;
                }
                return new SpannableString(str);
            }
            return new SpannableString(str);
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableString(str);
        }
    }

    public static String centsToYuan(int c) {
        try {
            return "" + (c / 100);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Converts an amount in cents to a yuan string with two decimals; "" if it is not a number.
    public static String formatYuan(String fenStr) {
        try {
            int yuanInt = Integer.valueOf(fenStr).intValue();
            return String.format("%.2f", Float.valueOf(yuanInt / 100.0f));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String keepText(String str) {
        return str;
    }
}

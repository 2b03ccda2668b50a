package com.ld.sdk.account.utils;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class Utils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9_@.!#$%^&*+\\-]{6,20}$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    /**
     * The weighted sum of the first 17 digits mod 11 indexes ID_CHECK to give the expected 18th
     * character.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static long lastClickTime;

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean phoneValidation(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** 6-20 letters, digits or common symbols (also used for account names). */
    public static boolean passwordValidation(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * Checks an 18-digit (or old 15-digit) mainland ID card: digits, birth date and, for 18
     * digits, the check character. Returns the card number itself when valid, else the reason.
     */
    public static String IDCardValidate(String card) {
        if (card == null || (card.length() != 15 && card.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        // The 18th character may be X, so only the first 17 must be digits.
        String body = card.length() == 18 ? card.substring(0, 17) : card;
        if (!body.matches("\\d+")) {
            return "身份证号码除最后一位外都应为数字";
        }
        // 15-digit cards hold a 2-digit year, read as 19xx; for example, "850315" gives 19850315.
        String birth = card.length() == 18 ? card.substring(6, 14) : "19" + card.substring(6, 12);
        if (!isDate(birth)) {
            return "身份证生日无效";
        }
        if (card.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (card.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            char expected = ID_CHECK[sum % 11];
            // A lower-case x is accepted.
            if (Character.toUpperCase(card.charAt(17)) != expected) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        // Success returns the unchanged input, so a valid result equals the argument.
        return card;
    }

    /**
     * Hong Kong, Macao and Taiwan card numbers ("A123456(7)", "1234567(8)", "A123456789").
     * [0] region, [1] gender or "N", [2] the card number when valid, else the reason.
     */
    public static String[] validateIdCard10(String card) {
        String[] info = new String[3];
        if (card == null) {
            // Null input returns null rather than an array.
            return null;
        }
        // ASCII and full-width brackets are removed before matching, but [2] returns the card as
        // typed.
        String c = card.replaceAll("[()（）]", "");
        if (c.matches("^[A-Z][0-9]{9}$")) {
            info[0] = "台湾";
            char g = c.charAt(1);
            // The second character is the gender digit; anything other than 1 or 2 makes the card
            // invalid.
            info[1] = g == '1' ? "M" : (g == '2' ? "F" : "N");
            info[2] = g == '1' || g == '2' ? card : "身份证无效";
        } else if (c.matches("^[157][0-9]{7}$")) {
            info[0] = "澳门";
            info[1] = "N";
            info[2] = card;
        } else if (c.matches("^[A-Z]{1,2}[0-9]{6}[0-9A]$")) {
            info[0] = "香港";
            info[1] = "N";
            info[2] = card;
        } else {
            // An unmatched card leaves [0] and [1] null.
            info[2] = "身份证号码格式错误";
        }
        return info;
    }

    private static boolean isDate(String yyyyMMdd) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // Strict parsing rejects dates such as 19990230 instead of rolling them over.
            format.setLenient(false);
            Date date = format.parse(yyyyMMdd);
            // Birth dates in the future or before 1900 are rejected. The string compare works
            // because both sides are 8 digits.
            return date.getTime() <= System.currentTimeMillis() && yyyyMMdd.compareTo("19000101") >= 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** A system property, "" when absent or unreadable. */
    public static String getProperty(Context context, String key) {
        try {
            // SystemProperties is hidden API and is reached by reflection; any failure gives "".
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The size in bytes, 0 when the file cannot be read. */
    public static long getFileSizeByPath(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /** The file suffix with its dot, lower case, e.g. ".mp4"; "" when there is none. */
    public static String splitVideoName(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // A dot in a directory name or a trailing dot gives ""; for example, "/a.b/c" and "x.".
        if (dot <= slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot).toLowerCase(Locale.US);
    }

    public static String getDateTimeFromMillisecond() {
        // 17 digits including milliseconds, in the local time zone.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    public static boolean isChinese(String text) {
        // True if any single character is in the basic CJK range, not only when all are.
        return text != null && CHINESE.matcher(text).find();
    }

    /** True for a second click within half a second. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // One timestamp is shared by all callers, so clicks on different buttons count too. The
        // very first click is never fast, and every call becomes the new reference.
        boolean fast = now - lastClickTime < 500 && lastClickTime != 0;
        lastClickTime = now;
        return fast;
    }
}

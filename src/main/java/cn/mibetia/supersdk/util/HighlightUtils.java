/*
 * Small string helpers. They cover null-tolerant emptiness checks, whitespace stripping, UUID
 * normalising, random lowercase alphanumeric strings, colouring every occurrence of a substring,
 * and storing a string through PrefsHelper.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.security.SecureRandom;

/**
 * 字符串工具
 */
public class HighlightUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private HighlightUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        // Unlike isEmpty, a string made only of whitespace counts as blank.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Returns true as soon as one argument is null or empty; with no arguments it returns false.
     */
    public static boolean isAnyEmpty(String... texts) {
        for (String text : texts) {
            if (isEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    /** 去掉空白字符, null 返回 "" */
    public static String format(String text) {
        // \s matches spaces, tabs and line breaks anywhere in the string, not just at the ends.
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    /** 把 source 中出现的每一处 target 标为 color 色 */
    public static Spannable highlight(String source, String target, int color) {
        SpannableString spannable = new SpannableString(source);
        // The SpannableString is built first, so an empty source or target still returns a
        // Spannable, just without spans.
        if (isEmpty(source) || isEmpty(target)) {
            return spannable;
        }
        int index = source.indexOf(target);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + target.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of the match, so matches never overlap: "aaa" with
            // target "aa" gets one span, from 0 to 2.
            index = source.indexOf(target, index + target.length());
        }
        return spannable;
    }

    /** 统一UUID格式: 去掉空白与连字符, 转小写 */
    public static String encodeUuid(String uuid) {
        // Example: " AB-cd-12 " becomes "abcd12".
        return uuid == null ? "" : uuid.trim().replace("-", "").toLowerCase();
    }

    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 36 in CHARS; a length of 0 yields the
            // empty string.
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    public static void saveValue(Context context, String key, String value) {
        PrefsHelper.getPrefs(context).putString(key, value);
    }
}

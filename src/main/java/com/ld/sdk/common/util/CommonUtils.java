/*
 * Helpers for the account UI: app version and APK install, id-card birthdays, expiry checks on
 * server time strings, local day numbers, link opening, unit conversion and random strings. One
 * group of methods keeps a per-key set of ids in UserPreference to record which AccountMsgInfo,
 * CouponItem or ReceivedlistBean entries have been shown. storedIds reads a fresh copy of that set
 * and itemId maps each entity type to its id. saveShownIds and saveDailyShown write to the set,
 * and countNew compares against it.
 */
package com.ld.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.net.Uri;

import com.google.gson.Gson;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.tools.pref.UserPreference;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

public class CommonUtils {
    /** Link types: 1 opens the SDK's own web page, 2 the browser. */
    public static final String SDK_PAGE_LINK_TYPE = "1";
    public static final String BROWSER_LINK_TYPE = "2";
    /** Links that leave the dialog: it closes when one is opened. */
    public static final String DISMISSING_LINK_TYPE = SDK_PAGE_LINK_TYPE;
    public static final String OTHER_DISMISSING_LINK_TYPE = BROWSER_LINK_TYPE;
    /** Links after which the message list is loaded again. */
    public static final String REFRESH_TYPE_1 = SDK_PAGE_LINK_TYPE;
    public static final String REFRESH_TYPE_2 = BROWSER_LINK_TYPE;

    private static final int INSTALL_REQUEST_CODE = 8888;
    /**
     * 86,400,000 milliseconds, the length of one day for toDayNumber.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final Random RANDOM = new Random();

    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns -1 when no such package is installed.
            return -1;
        }
    }

    /** Digits 7-14 of an 18-digit id card as yyyy-MM-dd; "" for any other id. */
    public static String getBirthdayFromIdCard(String idCard) {
        // Anything but exactly 18 characters, null included, gives the empty result.
        if (idCard == null || idCard.length() != 18) {
            return "";
        }
        // Zero-based indexes 6 to 13 are the 7th to 14th characters. The code only checks that
        // they are digits, so a month such as 13 still passes through.
        String digits = idCard.substring(6, 14);
        if (!digits.matches("\\d{8}")) {
            return "";
        }
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    public static File getDownloadDir(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable; the app's
        // internal files directory is used instead.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "ld");
        // mkdirs does nothing when the directory already exists; the File is returned either way.
        dir.mkdirs();
        return dir;
    }

    /**
     * Opens the installer for the APK; from an activity it waits for the installer's return
     * (request 8888), after which the login page retries.
     */
    public static void installApk(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        File apk = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri(context, apk), "application/vnd.android.package-archive");
        // Lets the installer read the content URI that apkUri builds.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A wrapped context is unwrapped to its activity, so the installer's result can come back
        // to it.
        Activity activity = findActivity(context);
        if (activity != null) {
            activity.startActivityForResult(intent, INSTALL_REQUEST_CODE);
        } else {
            // Starting an activity from a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static Uri apkUri(Context context, File apk) {
        String authority = null;
        try {
            // Searches the app's own declared providers for the class com.ld.sdk.ApkFileProvider
            // and takes its authority. The loop doesn't stop at a match, so with several matches
            // the last one wins.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    if ("com.ld.sdk.ApkFileProvider".equals(provider.name)) {
                        authority = provider.authority;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (authority == null) {
            // Without that provider the APK is passed as a plain file URI.
            return Uri.fromFile(apk);
        }
        return new Uri.Builder().scheme("content").authority(authority).appendPath("apk").appendPath(apk.getName()).build();
    }

    private static Activity findActivity(Context context) {
        // Walks the chain of base contexts and returns an Activity as soon as it meets one. The
        // loop ends with null at the first context that wraps nothing, such as the one beneath an
        // Application.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * An end time is either seconds or milliseconds since the epoch, or a local
     * "yyyy-MM-dd[ HH:mm[:ss]]" date; text that is none of these never expires.
     */
    public static boolean isExpired(String endTime) {
        if (endTime == null || endTime.trim().length() == 0) {
            return false;
        }
        String value = endTime.trim();
        long millis;
        if (value.matches("\\d+")) {
            millis = Long.parseLong(value);
            // Up to 10 digits counts as seconds and is multiplied by 1000; a 13-digit value is
            // taken as milliseconds already.
            if (value.length() <= 10) {
                millis *= 1000;
            }
        } else {
            Date date = parseDate(value);
            if (date == null) {
                return false;
            }
            millis = date.getTime();
        }
        // Expired only when strictly before the device clock's current time.
        return millis < System.currentTimeMillis();
    }

    private static Date parseDate(String value) {
        // Trying the longest pattern first matters: parse accepts trailing text, so trying
        // yyyy-MM-dd first would match a full date-time and drop its time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Non-lenient, so out-of-range fields such as month 13 fail instead of rolling
                // over into the next year.
                format.setLenient(false);
                return format.parse(value);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /** Days since the epoch in local time. */
    public static int toDayNumber(long millis) {
        // Adding the zone offset first puts day boundaries at local midnight. With UTC+8 (offset
        // 28,800,000), 23:00 UTC on epoch day 9 is 860,400,000; adding the offset gives
        // 889,200,000, which divides down to day 10.
        return (int) ((millis + TimeZone.getDefault().getOffset(millis)) / DAY_MILLIS);
    }

    /** Adds the items' ids to the stored set under key. */
    public static void saveShownIds(Context context, List<?> items, String key) {
        Set<String> ids = storedIds(context, key);
        for (Object item : items) {
            ids.add(itemId(item));
        }
        // The merged set replaces what was stored. Nothing is ever removed, so the set only grows.
        UserPreference.getUserPreference().setPrefStringSet(context, key, ids);
    }

    /** Like saveShownIds, and also stores today's day number, the day these items were shown. */
    public static void saveDailyShown(Context context, List<?> items, String key) {
        Set<String> ids = storedIds(context, key);
        for (Object item : items) {
            ids.add(itemId(item));
        }
        // The day number goes into the same set as the ids, and earlier days' numbers stay there
        // too.
        ids.add(String.valueOf(toDayNumber(System.currentTimeMillis())));
        UserPreference.getUserPreference().setPrefStringSet(context, key, ids);
    }

    /** How many items have an id not yet in the stored set under key. */
    public static int countNew(Context context, List<?> items, String key) {
        if (items == null) {
            return 0;
        }
        Set<String> ids = storedIds(context, key);
        int count = 0;
        for (Object item : items) {
            // Each list entry counts on its own, so the same unseen id appearing twice counts as
            // 2.
            if (!ids.contains(itemId(item))) {
                count++;
            }
        }
        return count;
    }

    private static Set<String> storedIds(Context context, String key) {
        // A fresh HashSet, so callers can add to it without touching the object the preference
        // returned. A missing key yields an empty set.
        Set<String> ids = new HashSet<String>();
        Set stored = UserPreference.getUserPreference().getPrefStringSet(context, key);
        if (stored != null) {
            for (Object id : stored) {
                // String.valueOf turns every stored element into text, so later contains checks
                // always compare strings.
                ids.add(String.valueOf(id));
            }
        }
        return ids;
    }

    /**
     * CouponItem is identified by num, and AccountMsgInfo and ReceivedlistBean by id. Any other
     * object is identified by its toString, and null by "null".
     */
    private static String itemId(Object item) {
        if (item instanceof AccountMsgInfo) {
            return String.valueOf(((AccountMsgInfo) item).id);
        }
        if (item instanceof CouponItem) {
            return String.valueOf(((CouponItem) item).num);
        }
        if (item instanceof PackageResultInfo.DataBean.ReceivedlistBean) {
            return String.valueOf(((PackageResultInfo.DataBean.ReceivedlistBean) item).id);
        }
        return String.valueOf(item);
    }

    /** The user center shows the open page beside its grids, and so the selected tile, only in landscape. */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds a positive result to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, and adding 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Type 1 opens the SDK's own web page; any other type opens the browser. */
    public static void openLink(Context context, String type, String url) {
        if (context == null || url == null || url.trim().length() == 0) {
            return;
        }
        Intent intent;
        if (SDK_PAGE_LINK_TYPE.equals(type)) {
            intent = new Intent();
            // An explicit intent to the SDK's LoginActivity, carrying the page id and the trimmed
            // URL as extras.
            intent.setClassName(context, "com.ld.sdk.LoginActivity");
            intent.putExtra("pageId", 33);
            intent.putExtra("url", url.trim());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        }
        // Outside an activity, a new task is required to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // No app handles the intent, so the user sees a toast instead of an uncaught
            // exception.
            LdToastUitl.ToastMessage(context, "无法打开链接");
        }
    }

    /** Milliseconds since the epoch as a local yyyy-MM-dd date. */
    public static String formatDate(String millis) {
        try {
            // Formatted in the device's time zone. Null, blank or non-numeric input throws inside
            // the try and gives an empty string.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(millis.trim())));
        } catch (Exception e) {
            return "";
        }
    }

    /** Eight lower-case letters and digits, starting with a letter, so never all digits. */
    public static String randomString() {
        // 24 letters, leaving out l and o, plus the digits 2 to 9: 32 characters in all.
        String letters = "abcdefghijkmnpqrstuvwxyz";
        String chars = letters + "23456789";
        StringBuilder builder = new StringBuilder();
        // The first character is drawn from the letters only, and the other seven from all 32.
        builder.append(letters.charAt(RANDOM.nextInt(letters.length())));
        for (int i = 1; i < 8; i++) {
            builder.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return builder.toString();
    }

    public static CouponItem copyCoupon(CouponItem item) {
        // A deep copy made by serializing to JSON and back. Fields Gson skips, such as transient
        // ones, come back at their defaults.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(item), CouponItem.class);
    }
}

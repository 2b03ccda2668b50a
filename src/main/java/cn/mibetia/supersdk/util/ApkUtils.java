/*
 * Static helpers for the host app's own package data (version name and code, label, launcher
 * activity), its foreground state, and system hand-offs: opening a URL, installing a downloaded
 * APK and exiting the process. Package lookups fall back to "", 0 or null rather than throwing.
 */
package cn.mibetia.supersdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.util.List;

/**
 * 应用信息与系统跳转
 */
public class ApkUtils {

    private ApkUtils() {
    }

    public static boolean isMainThread() {
        // True only on the thread running the main looper; a thread without a looper gets null
        // from myLooper and so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Flags 0 asks for no extra data; NameNotFoundException for the own package becomes null,
     * which the two getters below turn into "" or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static boolean isAppOnForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer platforms this may list only the caller's own processes, which is enough since
        // only the own package name is looked for; null means no list came back.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The first process named exactly like the package decides, and only
            // IMPORTANCE_FOREGROUND counts, so a visible but not foreground app gives false.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // Reached when no process carries the exact package name; a process named like pkg:remote
        // does not match.
        return false;
    }

    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
        // added for services or the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, url);
        }
    }

    public static void openBrowser(Activity activity, String url) {
        // Alias of openInBrowser.
        openInBrowser(activity, url);
    }

    /** 启动页的类名, 没有时返回 null */
    public static String getLauncherActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return null;
        }
        ComponentName component = intent.getComponent();
        return component == null ? null : component.getClassName();
    }

    /**
     * 安装APK, 7.0 以上通过 FileProvider(授权名 包名.supersdk.fileprovider) 提供文件
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = new Uri.Builder().scheme("content")
                    .authority(context.getPackageName() + ".supersdk.fileprovider")
                    .appendPath("download").appendPath(apk.getName()).build();
            // Grants the installer temporary read access to that content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Not wrapped in a try, so a missing installer activity throws ActivityNotFoundException
        // to the caller.
        context.startActivity(intent);
    }

    public static void exitApp(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getAppTasks lists this app's own tasks; finishing and removing each one clears it from
        // recents before the process kills itself.
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks != null) {
            for (ActivityManager.AppTask task : tasks) {
                task.finishAndRemoveTask();
            }
        }
        // Killing the own pid ends the process at once, so nothing after this call runs.
        Process.killProcess(Process.myPid());
    }
}

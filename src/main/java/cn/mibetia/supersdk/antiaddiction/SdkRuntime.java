/*
 * Static helpers shared across the SDK. It holds an application context stored by initContext and
 * a lazily created main-looper Handler, and uses them to run work and start activities on the UI
 * thread. Other methods read configuration from asset files or a cache, keep small values in
 * preferences through PrefsHelper, open URLs in an in-SDK web page or an external browser, and
 * build a device UUID that persists across calls. initContext must be called before any method
 * that relies on getContext(), because several methods use the stored context instead of, or in
 * place of, a context argument.
 */
package cn.mibetia.supersdk.antiaddiction;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.mibetia.supersdk.activity.CommonWebActivity;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.core.config.PathConfig;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.ui.view.SDKDialog;
import cn.mibetia.supersdk.util.NetworkUtils;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.PrefsHelper;
import cn.mibetia.supersdk.util.HighlightUtils;
import cn.mibetia.supersdk.util.ToastUtils;
import cn.mibetia.supersdk.util.CacheUtils;
import cn.mibetia.supersdk.util.PhoneUtils;
import cn.mibetia.supersdk.util.ApkUtils;
import cn.mibetia.supersdk.util.DeviceInfo;
import cn.mibetia.supersdk.util.FileSizeUtils;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.HashUtil;
import cn.mibetia.supersdk.util.permission.PermissionHelper;

import java.io.File;
import java.util.List;

public class SdkRuntime {

    private static final String TAG = LogUtil.makeLogTag(SdkRuntime.class.getName());
    /**
     * Created on the first call to getMainHandler and reused after that; it is bound to the main
     * looper, so anything posted to it runs on the UI thread.
     */
    private static Handler mainHandler;
    private static Context appContext;    /* 应用上下文 */

    private SdkRuntime() {
    }

    /**
     * Stores the application context rather than the passed one, so an Activity passed here is not
     * kept alive by this static field.
     */
    public static void initContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * On the main thread the action runs inline and finishes before this method returns; from any
     * other thread it is queued and runs later. A null action is ignored.
     */
    public static void runOnUiThread(Runnable action) {
        if (action == null) {
            return;
        }
        if (ApkUtils.isMainThread()) {
            action.run();
        } else {
            getMainHandler().post(action);
        }
    }

    /**
     * Unlike the single-argument overload, this always posts, even from the main thread, so the
     * action never runs before this method returns.
     */
    public static void runOnUiThread(Runnable action, long delayMillis) {
        if (action == null) {
            return;
        }
        getMainHandler().postDelayed(action, delayMillis);
    }

    /**
     * Scans every running service the ActivityManager reports, with the limit set to
     * Integer.MAX_VALUE, and compares class names exactly; an empty list gives false.
     */
    private static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = manager.getRunningServices(Integer.MAX_VALUE);
        if (runningServiceInfos.size() <= 0) {
            return false;
        }
        boolean isRunning = false;
        for (int i = 0; i < runningServiceInfos.size(); i++) {
            if (runningServiceInfos.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Calls the callback once for each service that resolves the implicit intent, each time with a
     * fresh copy of the intent pinned to that service's component; if nothing resolves, the
     * callback is never called.
     */
    private static void resolveExplicitIntents(Context context, Intent implicitIntent, SimpleCallback<Intent> callback) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentServices(implicitIntent, 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String packageName = resolveInfo.serviceInfo.packageName;
            String className = resolveInfo.serviceInfo.name;
            ComponentName componentName = new ComponentName(packageName, className);
            Intent explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(componentName);
            if (callback != null) {
                callback.callback(explicitIntent);
            }
        }
    }

    /**
     * Dials only when DeviceInfo reports a SIM; otherwise it shows the super_no_sim string as a
     * toast.
     */
    public static void dialPhone(Context context, String phoneNumber) {
        if (DeviceInfo.hasSim(context.getApplicationContext())) {
            PhoneUtils.dial(context.getApplicationContext(), phoneNumber);
        } else {
            String noSim = ResourceUtil.getString(context, "super_no_sim");
            ToastUtils.show(context.getApplicationContext(), noSim);
        }
    }

    /**
     * An empty label is stored as an empty string under ewlabel and overwrites any earlier label;
     * the toast is skipped when message is empty.
     */
    public static void saveLabelAndToast(Context context, String ewLabel, String message) {
        //保存label
        HighlightUtils.saveValue(context.getApplicationContext(), "ewlabel", HighlightUtils.isEmpty(ewLabel) ? "" : ewLabel);
        if (!HighlightUtils.isEmpty(message)) {
            ToastUtils.show(context.getApplicationContext(), message);
        }
    }

    /**
     * On a mobile network the browser opens only after the user confirms the dialog, and cancel
     * just dismisses it. On any other network the URL opens directly. A null or finishing activity
     * does nothing.
     */
    public static void downloadWithNetworkPrompt(final Activity activity, final String url) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (NetworkUtils.isMobileNetwork(activity)) {
            String message = ResourceUtil.getString(activity, "super_download_by_mobile_network");
            String sureText = ResourceUtil.getString(activity, "super_sure");
            String cancelText = ResourceUtil.getString(activity, "super_cancel");
            SDKDialog.showConfirmDialog(activity, message, sureText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ApkUtils.openInBrowser(activity, url);
                    dialog.dismiss();
                }
            }, cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return;
        }
        ApkUtils.openInBrowser(activity, url);
    }

    public static void openUrl(Context context, String url, boolean onSdkWeb) {
        openWebOrBrowser(context, null, url, onSdkWeb);
    }

    /**
     * A null context falls back to the stored application context, and an empty URL returns
     * without opening anything. onSdkWeb picks CommonWebActivity over an external browser.
     */
    public static void openWebOrBrowser(Context context, String title, String url, boolean onSdkWeb) {
        if (context == null) {
            context = getContext();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (onSdkWeb) {
            CommonWebActivity.start(context, title, url);
        } else {
            ApkUtils.openInBrowser(context, url);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added when asked for or when the context is not an Activity,
     * because Android requires it to start an activity from a non-Activity context. Off the main
     * thread the start is posted to the main handler.
     */
    public static void startActivity(Context context, Class<?> activityCls, boolean newTask) {
        final Context threadCtx = context;
        final Intent activityIntent = new Intent(context, activityCls);
        if (newTask || !(context instanceof Activity)) {
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (ApkUtils.isMainThread()) {
            threadCtx.startActivity(activityIntent);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    threadCtx.startActivity(activityIntent);
                }
            });
        }
    }

    public static void startActivity(Context context, Class<?> activityCls) {
        SdkRuntime.startActivity(context, activityCls, false);
    }

    public static void startActivity(Context context, Intent intent) {
        SdkRuntime.startActivity(context, intent, false);
    }

    /**
     * The flag is added to the caller's own intent object, so a reused intent keeps
     * FLAG_ACTIVITY_NEW_TASK. The threading rule is the same as in the Class overload.
     */
    public static void startActivity(Context context, final Intent intent, boolean newTask) {
        final Context threadCtx = context;
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (ApkUtils.isMainThread()) {
            threadCtx.startActivity(intent);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    threadCtx.startActivity(intent);
                }
            });
        }
    }

    /**
     * The result comes back through the activity's onActivityResult. When this is called off the
     * main thread the request is posted, so the activity starts after this method returns.
     */
    public static void startActivityForResult(final Activity activity, final Intent intent, final int requestCode) {
        if (ApkUtils.isMainThread()) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    activity.startActivityForResult(intent, requestCode);
                }
            });
        }
    }

    /**
     * Same threading rule as startActivityForResult, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void startFragmentActivityForResult(final Fragment fragment, final Intent intent, final int requestCode) {
        if (ApkUtils.isMainThread()) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    fragment.startActivityForResult(intent, requestCode);
                }
            });
        }
    }

    public static boolean isPortrait(Context context) {
        // Compares the orientation held in GlobalData with 2, the value getScreenOrientation
        // returns for a portrait configuration.
        return AppController.getInstance().getGlobalData(context).getOrientation() == 2;
    }

    public static int getScreenOrientation(Context context) {
        // Example: a config of "sensorPortrait" lowercases to a string containing "portrait" and
        // gives 2; "landscape" or an empty value gives 1.
        String orientation = ConfigManager.getInstance(context).getOrientationConfig();
        if (HighlightUtils.isEmpty(orientation)) {
            return 1;
        }
        if (orientation.toLowerCase().contains("portrait")) {
            return 2;
        }
        return 1;
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older devices only the null
        // and finishing checks apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    public static String getAppSignHash(Context context) {
        GlobalData globalData = AppController.getInstance().getGlobalData(context);
        // Hashes the app id and sign key joined by a pipe; for example, app id 100 and key abc
        // give the input "100|abc".
        return HashUtil.hashString(String.format("%s|%s", globalData.getAppId(), globalData.getSignKey()));
    }

    /**
     * 获取 AppId
     */
    public static String getAppIdOrDefault(Context context, String defValue) {
        // The asset value is used whenever it is non-empty; defValue is returned only when the
        // file yields an empty string.
        String assetsAppId = readConfigFile(context, "ewansupersdk/ewan_appid.txt");
        return !TextUtils.isEmpty(assetsAppId) ? assetsAppId : defValue;
    }

    /**
     * 获取 SignKey
     */
    public static String getSignKeyOrDefault(Context context, String defValue) {
        String assetsSignKey = readConfigFile(context, "ewansupersdk/ewan_signkey.txt");
        return !TextUtils.isEmpty(assetsSignKey) ? assetsSignKey : defValue;
    }

    private static String getCachedPacketId(Context context) {
        return CacheUtils.readCachedValue(context, "cwpd");
    }

    /**
     * 获取渠道号
     */
    public static String getPacketIdOrDefault(Context context, String defaultValue) {
        //从缓存中读取渠道号
        String packetId = getCachedPacketId(SdkRuntime.getContext());
        // The context argument is never used here; both the cache lookup and the asset lookup go
        // through getContext().
        if (TextUtils.isEmpty(packetId)) {
            //如果缓存中没有再从配置文件中读取
            packetId = readConfigFile(SdkRuntime.getContext(), "cw_packetid.txt");
        }
        return !TextUtils.isEmpty(packetId) ? packetId : defaultValue;
    }

    public static boolean isDebugMode(Context context, int logLevel) {
        String debugModel = readConfigFile(context, "ewansupersdk/ewan_debugmodel.txt");
        // With no debug asset, debug mode follows logLevel, and 0 means debug. When the asset has
        // content, only the exact text "0" means debug: "0" with logLevel 3 gives true, and "1"
        // with logLevel 0 gives false.
        return TextUtils.isEmpty(debugModel) ? logLevel == 0 : "0".equals(debugModel);
    }

    public static String readConfigFile(Context context, String configFile) {
        return FileSizeUtils.readAsset(context, configFile);
    }

    /**
     * Always returns true after showing the toast. With flag "pay" the text starts with "pay: ",
     * and an empty flag adds no prefix.
     */
    public static boolean showTestModeToast(String flag) {
        String toast = (TextUtils.isEmpty(flag) ? "" : flag + ": ") + "数据测试模式,切记关掉!";
        ToastUtils.show(getContext(), toast);
        return true;
    }

    public static String getOAID(Context context) {
        return PrefsHelper.getPrefs(context).getString("OAID");
    }

    public static void setOAID(Context context, String oaId) {
        PrefsHelper.getPrefs(context).putString("OAID", oaId);
    }

    /**
     * Any non-empty value stored under SuperSdkActivation counts as activated; the contents are
     * not checked.
     */
    public static boolean isActivated(Context context) {
        String activation = PrefsHelper.getPrefs(context).getString("SuperSdkActivation", "");
        return !TextUtils.isEmpty(activation);
    }

    public static void setRestoreTempData(Context context, String value) {
        PrefsHelper.getPrefs(context).putString("restore_temp_data", value);
    }

    /**
     * Records the fully qualified class name; getMainActivityName uses it only when no
     * main-activity config is set.
     */
    public static void saveMainActivityName(Activity activity) {
        if (activity == null) {
            return;
        }
        PrefsHelper.getPrefs(activity).putString("MainActivityName", activity.getClass().getName());
    }

    public static String getMainActivityName(Context context) {
        String config = ConfigManager.getInstance(context).getMainActivityConfig();
        if (!TextUtils.isEmpty(config)) {
            return config;
        }
        return PrefsHelper.getPrefs(context).getString("MainActivityName");
    }

    /**
     * Matches on the fully qualified class name, so a subclass of the main activity does not
     * count.
     */
    public static boolean isMainActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        return TextUtils.equals(getMainActivityName(activity), activity.getClass().getName());
    }

    /**
     * Every call writes the resulting UUID back to preferences, and also to the .spuuid file when
     * storage permission is held, so the file follows the preference value.
     */
    static String getSdkUUID() {
        //优先从SharePreferences读取;SharePreferences读取失败再从文件读取;都失败了才重新生成
        String uuid = PrefsHelper.getPrefs(getContext()).getString("SDK_UUID");
        boolean hasSdRWPermission = PermissionHelper.hasStorageRWPermission(getContext());

        // The file is read only when preferences have no value and storage permission is granted.
        // Its content passes through encodeUuid before use, while a preference value is used as
        // stored.
        if (hasSdRWPermission && TextUtils.isEmpty(uuid)) {
            StringBuilder uuidContent = FileSizeUtils.readFileContent(new File(PathConfig.sdkDirPath + ".spuuid").getAbsolutePath(), "UTF-8");
            if (uuidContent != null) {
                uuid = HighlightUtils.encodeUuid(uuidContent.toString());
            }
        }

        if (TextUtils.isEmpty(uuid)) {
            // A new UUID hashes the device id, the current time in milliseconds and four random
            // characters, so two generations on the same device differ.
            uuid = HighlightUtils.encodeUuid(HashUtil.hashString(DeviceInfo.getDeviceId(getContext()) + System.currentTimeMillis() + HighlightUtils.randomString(4)));
        }

        PrefsHelper.getPrefs(getContext()).putString("SDK_UUID", uuid);

        if (hasSdRWPermission) {
            // Writing the file lets a later call recover the same UUID from the file when the
            // preference value is missing.
            FileSizeUtils.writeFileContent(new File(PathConfig.sdkDirPath + ".spuuid").getAbsolutePath(), uuid, false);
        }

        return uuid;
    }

}

/*
 * Requests runtime permissions through PermissionHelper, both at startup and on demand. Storage
 * and phone-state permissions are asked for only when ConfigManager requires them and they are not
 * yet granted. Each result reaches its SimpleCallback through SdkRuntime.runOnUiThread, and a null
 * callback is simply skipped.
 */
package cn.mibetia.supersdk.antiaddiction;

import android.Manifest;
import android.content.Context;

import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.permission.IMultiplePermissionsRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionHelper;
import cn.mibetia.supersdk.util.permission.PermissionOps;
import cn.mibetia.supersdk.util.permission.PermissionResult;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    static void requestStartupPermissions(final Context ctx, final SimpleCallback<List<PermissionResult>> callback) {
        // A permission is needed only when configuration requires it and it is not already
        // granted.
        boolean needsStorage = ConfigManager.getInstance(ctx).isStorageRequired() &&
                !PermissionHelper.hasStorageRWPermission(ctx);
        boolean needsPhoneState = ConfigManager.getInstance(ctx).isPhoneStateRequired() &&
                !PermissionHelper.hasReadPhoneStatePermission(ctx);

        // 无需申请权限
        if (!needsStorage && !needsPhoneState) {
            // When nothing needs asking, the callback receives null rather than a list of results.
            callOnUiThread(callback, null);
            return;
        }

        // Builds one op for each needed permission and requests them all at once; the results are
        // passed through unchanged.
        List<PermissionOps> ops = buildPermissionOps(ctx, ConfigManager.getInstance(ctx).isPermissionTipsEnabled(),
                needsStorage, needsPhoneState);
        PermissionHelper.getInstance().requestPermissions(ctx, ops, new IMultiplePermissionsRequestCallback() {

            @Override
            public void onFinished(List<PermissionResult> results) {
                callOnUiThread(callback, results);
            }
        });
    }

    private static List<PermissionOps> buildPermissionOps(Context ctx,
                                                          boolean needTips,
                                                          boolean storage,
                                                          boolean phoneState) {
        String tips = "";
        // All needed tips are joined into one text. Example: storage and phone state both needed
        // gives the init text, then the storage text, then the phone-state text.
        if (needTips && (storage || phoneState)) {
            tips = ResourceUtil.getString(ctx, "super_permission_tips_init") +
                    (storage ? ResourceUtil.getString(ctx, "super_permission_tips_before_external_storage") : "") +
                    (phoneState ? ResourceUtil.getString(ctx, "super_permission_tips_before_read_phone_state") : "");
        }
        List<PermissionOps> ops = new ArrayList<>();
        if (storage) {
            // Neither startup op is marked required or cancelable, and neither has a rationale or
            // a missing-permission text.
            ops.add(new PermissionOps(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    tips, null, null, false, false));
        }
        if (phoneState) {
            ops.add(new PermissionOps(Manifest.permission.READ_PHONE_STATE,
                    (storage ? null : tips), null, null, false, false));
        }
        return ops;
    }

    public static void requestStoragePermission(Context ctx,
                                                boolean required,
                                                boolean cancelable,
                                                final SimpleCallback<Boolean> callback) {
        // Same as the tips variant, with no tips and no rationale shown.
        requestStoragePermissionWithTips(ctx, required, cancelable, false, false, callback);
    }

    public static void requestStoragePermissionWithTips(Context ctx,
                                                        boolean required,
                                                        boolean cancelable,
                                                        boolean needTips,
                                                        boolean needRational,
                                                        final SimpleCallback<Boolean> callback) {
        ArrayList<PermissionOps> list = new ArrayList<>();
        // Tips and rationale are optional, but the missing-permission text is always supplied.
        PermissionOps ops = new PermissionOps(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                needTips ? ResourceUtil.getString(ctx, "super_permission_tips_before_external_storage") : null,
                needRational ? ResourceUtil.getString(ctx, "super_permission_tips_rational_external_storage") : null,
                ResourceUtil.getString(ctx, "super_permission_tips_missing_external_storage"), required, cancelable);
        list.add(ops);
        PermissionHelper.getInstance().requestPermissions(ctx, list, new IMultiplePermissionsRequestCallback() {
            @Override
            public void onFinished(List<PermissionResult> results) {
                // Only the first result counts; a null or empty list is reported as not granted.
                if (results != null && !results.isEmpty() && results.get(0).isGranted()) {
                    callOnUiThread(callback, true);
                } else {
                    callOnUiThread(callback, false);
                }
            }
        });
    }

    private static <T> void callOnUiThread(final SimpleCallback<T> callback, final T t) {
        // A null callback is skipped, so nothing is posted to the UI thread.
        if (callback != null) {
            SdkRuntime.runOnUiThread(new Runnable() {
                public void run() {
                    callback.callback(t);
                }
            });
        }
    }
}

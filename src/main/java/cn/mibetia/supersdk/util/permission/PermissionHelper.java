/*
 * Requests runtime permissions for an activity. It finds which ops are missing, may show a tip
 * dialog first, and then adds a headless PermissionFragment whose result callback leads to
 * onAnswered. If a required permission is still denied, onAnswered offers a retry dialog that
 * restarts requestPermissions from the top. Otherwise finish builds one PermissionResult per op
 * from the current grant state and calls the callback. Dialogs and the fragment are created inside
 * the runnable posted through SdkRuntime.runOnUiThread.
 */
package cn.mibetia.supersdk.util.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import cn.mibetia.supersdk.antiaddiction.ChannelManager;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions through a headless fragment of the host activity. The callback gets
 * one result per op, in the order given.
 */
public class PermissionHelper {

    private static final String TAG = LogUtil.makeLogTag("PermissionHelper");
    private static final String FRAGMENT_TAG = "super_permission_fragment";
    /**
     * Request code that PermissionFragment matches, so that unrelated results are ignored.
     */
    private static final int REQUEST_CODE = 0x5e;

    private static PermissionHelper instance;

    private PermissionHelper() {
    }

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public static boolean hasPermission(Context ctx, String permission) {
        // Before Android 6.0, permissions are granted at install, so every check returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ctx.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStorageRWPermission(Context ctx) {
        return hasPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasReadPhoneStatePermission(Context ctx) {
        return hasPermission(ctx, Manifest.permission.READ_PHONE_STATE);
    }

    public void requestPermissions(final Context ctx, final List<PermissionOps> ops,
                                   final IMultiplePermissionsRequestCallback callback) {
        // A non-activity context falls back to the activity held by ChannelManager, because the
        // fragment and the dialogs need an activity.
        final Activity activity = ctx instanceof Activity ? (Activity) ctx : ChannelManager.getInstance().getMainActivity();
        final List<PermissionOps> missing = new ArrayList<>();
        for (PermissionOps op : ops) {
            if (!hasPermission(ctx, op.getPermission())) {
                missing.add(op);
            }
        }
        // When nothing is missing or there is no live activity, the callback gets the current
        // state right away, on the calling thread, without asking the user.
        if (missing.isEmpty() || !SdkRuntime.isActivityAlive(activity)) {
            finish(ctx, ops, callback);
            return;
        }
        SdkRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tips = null;
                // The first missing op with non-empty text wins. Its rationale is used when the
                // system says to explain the permission and the rationale is not empty; otherwise
                // its plain tips are used.
                for (PermissionOps op : missing) {
                    String text = activity.shouldShowRequestPermissionRationale(op.getPermission())
                            && !TextUtils.isEmpty(op.getRationale()) ? op.getRationale() : op.getTips();
                    if (!TextUtils.isEmpty(text)) {
                        tips = text;
                        break;
                    }
                }
                // With no text to show, the system prompt appears directly.
                if (TextUtils.isEmpty(tips)) {
                    request(activity, ops, missing, callback);
                    return;
                }
                // The dialog cannot be cancelled, so its only way out is the confirm button, which
                // goes on to the request.
                new AlertDialog.Builder(activity)
                        .setMessage(tips)
                        .setCancelable(false)
                        .setPositiveButton(ResourceUtil.getString(activity, "super_sure"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                request(activity, ops, missing, callback);
                            }
                        })
                        .show();
            }
        });
    }

    private void request(final Activity activity, final List<PermissionOps> ops, final List<PermissionOps> missing,
                         final IMultiplePermissionsRequestCallback callback) {
        // Only missing permissions are passed to the system; ops that are already granted are
        // still reported by finish.
        String[] names = new String[missing.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = missing.get(i).getPermission();
        }
        FragmentManager fm = activity.getFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        fragment.setListener(new Runnable() {
            @Override
            public void run() {
                onAnswered(activity, ops, missing, callback);
            }
        });
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        // Attaches the fragment at once, because requestPermissions on a fragment that is not yet
        // attached to the activity throws.
        fm.executePendingTransactions();
        fragment.requestPermissions(names, REQUEST_CODE);
    }

    /**
     * A required permission that is still missing shows its tip with a retry; the result is
     * delivered once nothing more is asked.
     */
    private void onAnswered(final Activity activity, final List<PermissionOps> ops, final List<PermissionOps> missing,
                            final IMultiplePermissionsRequestCallback callback) {
        // Only ops from this round's missing list are checked, in order; the first one that is
        // required, still denied and has a missing tip stops the loop and shows its dialog.
        for (final PermissionOps op : missing) {
            if (op.isRequired() && !hasPermission(activity, op.getPermission()) && !TextUtils.isEmpty(op.getMissingTip())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setMessage(op.getMissingTip())
                        .setCancelable(false)
                        .setPositiveButton(ResourceUtil.getString(activity, "super_retry"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Retry calls requestPermissions with the full op list, so the
                                // missing ops are worked out again and the tip dialog may show
                                // again.
                                requestPermissions(activity, ops, callback);
                            }
                        });
                // Without a negative button, the user can leave this dialog only by retrying.
                if (op.isCancelable()) {
                    builder.setNegativeButton(ResourceUtil.getString(activity, "super_cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancel reports the results as they stand, with the required
                            // permission marked as not granted.
                            finish(activity, ops, callback);
                        }
                    });
                }
                builder.show();
                return;
            }
        }
        // Optional ops, and required ops without a missing tip, fall through to here with their
        // denied state.
        finish(activity, ops, callback);
    }

    private void finish(Context ctx, List<PermissionOps> ops, IMultiplePermissionsRequestCallback callback) {
        List<PermissionResult> results = new ArrayList<>();
        for (PermissionOps op : ops) {
            // The grant state is read fresh for every op, in input order, so permissions held from
            // before are reported alongside those just granted.
            results.add(new PermissionResult(op.getPermission(), hasPermission(ctx, op.getPermission())));
        }
        LogUtil.d(TAG, "permission results: " + results);
        // A null callback is allowed; the results are then only logged.
        if (callback != null) {
            callback.onFinished(results);
        }
    }

    /**
     * Headless fragment that only receives the system's answer to the permission request. It
     * removes itself and then runs the listener set by request.
     */
    public static class PermissionFragment extends Fragment {

        private Runnable listener;

        void setListener(Runnable listener) {
            this.listener = listener;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // getFragmentManager is null once the fragment is detached; removal is skipped in that
            // case.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            // The listener ignores the grant arrays, because onAnswered and finish check each
            // permission again themselves.
            if (listener != null) {
                listener.run();
            }
        }
    }
}

/*
 * Prompts the user to install or update a helper app needed for a third-party login, then
 * downloads and installs its APK. show must be called with the activity, login type, URL and
 * update flag; it stores them, builds the view, registers a package add/replace receiver and
 * displays the dialog. The first install press starts the download, and ApkDownloadListener feeds
 * progress into progressBar and progressText and then calls installApk. installApk tags the button
 * so a later press reinstalls from apkPath instead of downloading again. dismiss cancels the task
 * and unregisters the receiver.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ld.sdk.common.SdkInitializer;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.EventLogger;
import com.ld.sdk.common.util.ResourceUtil;

public class ApkInstallDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    ProgressBar progressBar;
    private LinearLayout progressLayout;
    private PackageChangeReceiver packageReceiver;
    TextView progressText;
    private Button installButton;

    private com.ld.sdk.okdownload.c downloadTask;
    private String apkUrl;
    String apkPath;
    /**
     * Created with the dialog and attached to each task startDownload builds; it writes
     * progressBar, progressText and apkPath directly, so those fields cannot be private.
     */
    private com.ld.sdk.okdownload.a.i.b downloadListener = new ApkDownloadListener(this);

    public ApkInstallDialog(Context context) {
        super(context, ResourceUtil.getResId(context, "style", "kkk_gift_dialog"));
    }

    public void show(Activity activity, String loginType, String apkUrl, boolean isUpdate) {
        this.activity = activity;
        this.apkUrl = apkUrl;
        SdkInitializer.init(activity);
        EventLogger.logEvent(80012, "display");
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_dialog_install_apk_layout"), null);
        View backBtn = ResourceUtil.findView(activity, "ld_dialog_back_icon", view);
        backBtn.setOnClickListener(this);
        installButton = (Button) ResourceUtil.findView(activity, "install_apk_btn", view);
        installButton.setOnClickListener(this);
        TextView handText = (TextView) ResourceUtil.findView(activity, "install_apk_desc", view);

        progressBar = (ProgressBar) ResourceUtil.findView(activity, "download_apk_progress", view);
        progressLayout = (LinearLayout) ResourceUtil.findView(activity, "download_apk_progress_layout", view);
        progressText = (TextView) ResourceUtil.findView(activity, "download_apk_progress_tv", view);
        String updateOrInstall = isUpdate ? "更新" : "安装";

        // loginType must be non-null; "qq" and "wx" get their own message, and any other value
        // gets a generic third-party one.
        if (loginType.equals("qq")) {
            handText.setText("需要"+ updateOrInstall +"星云助手APP才可以登录QQ账号");
        } else if (loginType.equals("wx")) {
            handText.setText("需要"+ updateOrInstall +"星云助手APP才可以登录微信账号");
        } else {
            handText.setText("需要"+ updateOrInstall +"星云助手APP才可以登录第三方账号");
        }

        registerPackageReceiver();
        setContentView(view);
        show();
    }

    private void registerPackageReceiver() {
        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        activity.registerReceiver(packageReceiver, intentFilter);
    }

    @Override
    public void dismiss() {
        cancelDownload();
        // The receiver is registered on the activity in show; the null check and reset make a
        // second dismiss, or one before show, skip unregistering.
        if(activity!=null && packageReceiver!=null) {
            activity.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResId(activity, "id", "ld_dialog_back_icon")) {
            this.dismiss();
        } else if (v.getId() == ResourceUtil.getResId(activity, "id", "install_apk_btn")) {
            // The "download_complete" tag set by installApk switches this button from downloading
            // to reinstalling the saved apkPath.
            if (installButton.getTag() != null && installButton.getTag().equals("download_complete")) {
                installApk(apkPath);
                EventLogger.logEvent(80020, "click");
            } else {
                startDownload();
            }
        }
    }

    private void startDownload() {
        installButton.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        // The file goes to CommonUtils.getDownloadDir, and the task is kept in downloadTask so
        // dismiss can reach it through cancelDownload.
        com.ld.sdk.okdownload.d downloadTaskBuilder = new com.ld.sdk.okdownload.d(apkUrl, CommonUtils.getDownloadDir(getContext()));
        downloadTask = downloadTaskBuilder
                .a(true)
                .a(Boolean.TRUE)
                .b(true)
                .a(Boolean.TRUE)
                .b(500)
                .c(false)
                .c(true)
                .c(10)
                .a(1)
                .a(); //创建下载任务

        downloadTask.a(apkUrl);
        downloadTask.a(downloadListener);
    }

    private void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.x();
        }
    }

    final void installApk(String path) {
        installButton.setVisibility(View.VISIBLE);
        // Called from the listener and from a reinstall press; the button comes back tagged so a
        // later press retries the install without downloading.
        installButton.setTag("download_complete");
        progressLayout.setVisibility(View.INVISIBLE);
        CommonUtils.installApk(getContext(), path);
    }

}

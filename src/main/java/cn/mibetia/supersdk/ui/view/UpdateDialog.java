/*
 * Runs an app update from a dialog: it prompts, downloads the package through DownloadManager,
 * shows progress, and then installs the package or exits. A single state field picks which of six
 * screens setState shows, and both button handlers switch on that same state, so each button's
 * action changes with the screen. The DownloadCallback methods feed progress, completion, cancel
 * and interruption back into the views and the state, and each stage sends an event code through
 * reportStat. showUpdateDialog builds the dialog on the UI thread and calls the setters before
 * show, because onCreate reads their values. onSaveInstanceState writes those values to a bundle
 * that restoreState reads back.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.antiaddiction.PermissionRequester;
import cn.mibetia.supersdk.antiaddiction.StatisticsManager;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.antiaddiction.ExitManager;
import cn.mibetia.supersdk.antiaddiction.ChannelManager;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.NetworkUtils;
import cn.mibetia.supersdk.util.download.DownloadCallback;
import cn.mibetia.supersdk.util.download.DownloadInfo;
import cn.mibetia.supersdk.util.download.DownloadManager;
import cn.mibetia.supersdk.util.download.DownloadTask;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.HighlightUtils;
import cn.mibetia.supersdk.util.DeviceUtil;
import cn.mibetia.supersdk.util.ApkUtils;
import cn.mibetia.supersdk.util.ClickUtil;
import cn.mibetia.supersdk.util.FileSizeUtils;
import cn.mibetia.supersdk.report.ReportManager;
import cn.mibetia.supersdk.config.constant.PathConfig;

import java.io.File;

public class UpdateDialog extends BaseDialog implements View.OnClickListener, DownloadCallback {

    /**
     * Bundle keys for the fields that onSaveInstanceState writes and restoreState reads.
     */
    private static final String KEY_STATE = "state";
    private static final String KEY_COMPLETE = "complete";
    private static final String KEY_SIZE = "mSize";
    private static final String KEY_FILE_PATH = "file_path";
    private static final String KEY_PROGRESS = "progress";
    private static final String KEY_URL = "url";
    private static final String KEY_FORCE_UPDATE = "force_update";
    //更新提示
    private static final int STATE_PROMPT = 0x00;
    //下载中
    private static final int STATE_DOWNLOADING = 0x01;
    //取消
    private static final int STATE_CANCELLED = 0x02;
    //下载失败
    private static final int STATE_FAILED = 0x03;
    // 下载完成
    private static final int STATE_COMPLETE = 0x04;
    //下载中止
    private static final int STATE_PAUSED = 0x05;

    private TextView contentView;
    private TextView contentTitleView;
    private TextView downloadSizeView;
    private TextView progressView;
    private ProgressBar progressBar;
    private TextView tipView;
    private TextView leftButton;
    private TextView rightButton;
    private LinearLayout progressLayout;
    private LinearLayout downloadSizeLayout;
    private LinearLayout contentLayout;

    private String downloadUrl;
    /**
     * Formatted package size. refreshState shows the unknown-size string instead when this reads
     * 0.0kb in any letter case.
     */
    private String sizeText;
    /**
     * Percentage in String.valueOf(float) form, e.g. 42.5. It is both inserted into the progress
     * message and used as the text to highlight.
     */
    private String progressText;
    private String filePath;
    /**
     * One of the STATE_ constants. Only setState and restoreState write it, and the button
     * handlers switch on it.
     */
    private int state;
    private boolean forceUpdate;
    /**
     * True when the package at filePath is already downloaded. It turns the prompt's right button
     * into install and lets onInstallOrDownload skip the download.
     */
    private boolean complete;
    /**
     * Makes sure the first-progress report (code 3) is sent once; restoreState resets it each time
     * the dialog is created.
     */
    private boolean progressStarted;
    /**
     * Bytes downloaded as of the last progress callback. Every report sends it, so it is 0 until
     * progress arrives.
     */
    private long downloadedSize;

    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    protected UpdateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static void showUpdateDialog(final Activity activity, final String url, final long size,
                                        final String filePath, final boolean forceUpdate,
                                        final boolean complete, final OnDismissListener onDismissListener) {
        // Creating and showing a dialog must happen on the UI thread, so the whole setup is posted
        // there.
        SdkRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //需设置dialog style
                final UpdateDialog updateDialog = new UpdateDialog(activity, ResourceUtil.getStyleId(SdkRuntime.getContext(),
                        "super_style_dialog"));
                updateDialog.setUrl(url);
                updateDialog.setSize(FileSizeUtils.formatSize(size));
                updateDialog.setFilePath(filePath);
                updateDialog.setForceUpdate(forceUpdate);
                updateDialog.setComplete(complete);
                // Neither outside touches nor the back key can cancel the dialog, so only its
                // buttons lead out.
                updateDialog.setCanceledOnTouchOutside(false);
                updateDialog.setCancelable(false);
                updateDialog.setOwnerActivity(activity);
                if (onDismissListener != null) {
                    updateDialog.setOnDismissListener(onDismissListener);
                }
                updateDialog.show();
            }
        });
    }

    public void setUrl(String url) {
        downloadUrl = url;
    }

    public void setSize(String size) {
        sizeText = size;
    }

    public void setFilePath(String path) {
        filePath = path;
    }

    public void setForceUpdate(boolean isForceUpdate) {
        forceUpdate = isForceUpdate;
    }

    public void setComplete(boolean isComplete) {
        complete = isComplete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("super_dialog_update"));
        // Order matters: restoreState fills the fields, initViews finds the views, and
        // refreshState needs both.
        restoreState(savedInstanceState);
        initViews();
        refreshState();
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores from the bundle with defaults for missing keys. Without a bundle the dialog
            // starts at the prompt with 0.0 progress and keeps the values the setters stored.
            state = savedInstanceState.getInt(KEY_STATE, STATE_PROMPT);
            complete = savedInstanceState.getBoolean(KEY_COMPLETE, false);
            sizeText = savedInstanceState.getString(KEY_SIZE, "0");
            filePath = savedInstanceState.getString(KEY_FILE_PATH, "");
            progressText = savedInstanceState.getString(KEY_PROGRESS, "0.0");
            downloadUrl = savedInstanceState.getString(KEY_URL);
            forceUpdate = savedInstanceState.getBoolean(KEY_FORCE_UPDATE);
        } else {
            state = STATE_PROMPT;
            progressText = "0.0";
        }
        // Cleared in both branches, so the next progress callback reports again.
        progressStarted = false;
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        bundle.putInt(KEY_STATE, state);
        bundle.putBoolean(KEY_COMPLETE, complete);
        bundle.putString(KEY_SIZE, sizeText);
        bundle.putString(KEY_FILE_PATH, filePath);
        bundle.putString(KEY_PROGRESS, progressText);
        bundle.putString(KEY_URL, downloadUrl);
        bundle.putBoolean(KEY_FORCE_UPDATE, forceUpdate);
        return bundle;
    }

    private void initViews() {
        downloadSizeLayout = (LinearLayout) findView("super_download_size_bg");
        progressLayout = (LinearLayout) findView("super_progress_bg");
        tipView = (TextView) findView("super_tip_bg");
        // The tip stays visible on every screen, and tapping it opens the download URL as a manual
        // route.
        tipView.setText(buildInstallFailTip());
        tipView.setOnClickListener(this);
        showView(tipView);

        downloadSizeView = (TextView) findView("super_download_size_tv");
        contentLayout = (LinearLayout) findView("super_content_bg");
        contentTitleView = (TextView) findView("super_content_title_tv");

        contentView = (TextView) findView("super_content_tv");
        // Lets long update notes scroll inside the text view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        progressView = (TextView) findView("super_progress_tv");
        progressBar = (ProgressBar) findView("super_progress_bar");

        leftButton = (TextView) findView("super_left_btn");
        leftButton.setOnClickListener(this);
        rightButton = (TextView) findView("super_right_btn");
        rightButton.setOnClickListener(this);
    }

    private void refreshState() {
        downloadSizeView.setText(sizeText.equalsIgnoreCase("0.0kb") ? getString("super_unknown") : sizeText);
        setState(state);
    }

    /**
     * 设置更新组件各view状态
     *
     * @param state state of updating
     */
    private void setState(int state) {
        // The state is stored before the screen changes, so the button handlers dispatch on the
        // new value. An unknown value changes the state but leaves the views as they are.
        this.state = state;
        switch (state) {
            case STATE_PROMPT:
                //显示提示
                showUpdatePrompt();
                break;
            case STATE_DOWNLOADING:
                //下载中
                showDownloading();
                break;
            case STATE_CANCELLED:
                //下载已取消
                showCancelled();
                break;
            case STATE_FAILED:
                //下载的失败
                showFailed();
                break;
            case STATE_COMPLETE:
                //下载的完成
                showComplete();
                break;
            case STATE_PAUSED:
                //下载中止
                showPaused();
                break;
            default:
                break;
        }
    }

    private void showUpdatePrompt() {
        // 显示更新提示
        contentView.setTextColor(getColor("super_black_48464c"));
        // The update notes come as HTML from the app config. Any exception while reading or
        // parsing them falls back to the generic new-version text.
        try {
            contentView.setText(Html.fromHtml(AppController.getInstance().getConfig(getContext()).getUpdateContent()));
        } catch (Exception e) {
            contentView.setText(getString("super_new_version_found"));
        }
        // On a forced update the left button exits the game; otherwise it postpones. The right
        // button installs when the package is complete; otherwise it downloads.
        leftButton.setText(getString(forceUpdate ? "super_exit_game" : "super_update_later"));
        rightButton.setText(getString(complete ? "super_install_right_now" : "super_update_right_now"));
        hideView(progressLayout, true);
        showView(downloadSizeLayout);
        showView(contentLayout);
        showView(contentTitleView);
        showView(contentView);
        showView(leftButton);
        showView(rightButton);
    }

    private void showDownloading() {
        //正在下载
        leftButton.setText(getString("super_cancel"));
        rightButton.setText(getString("super_pause"));
        progressView.setTextColor(getColor("super_black_48464c"));
        // The percentage is inserted into the localized message and then coloured where it
        // appears.
        progressView.setText(highlightText(formatString("super_downloading", new Object[]{progressText}), progressText));
        hideView(contentLayout, true);
        showView(leftButton);
        showView(rightButton);
        showView(progressLayout);
        showView(tipView);
        showView(downloadSizeLayout);
    }

    private void showPaused() {
        //下载中止
        leftButton.setText(getString("super_cancel"));
        rightButton.setText(getString("super_continue_download"));
        progressView.setTextColor(getColor("super_black_48464c"));
        progressView.setText(highlightText(formatString("super_download_pause", new Object[]{progressText}), progressText));
        hideView(contentLayout, true);
        showView(leftButton);
        showView(rightButton);
        showView(progressLayout);
        showView(tipView);
        showView(downloadSizeLayout);
    }

    private void showCancelled() {
        //取消下载
        contentView.setTextColor(getColor("super_red_ff3049"));
        contentView.setText(getString(forceUpdate ? "super_download_cancel_tip" : "super_download_cancel_and_enter_game"));
        //内容滚回起始位置
        contentView.scrollTo(0, 0);
        leftButton.setText(getString(forceUpdate ? "super_exit_game" : "super_enter_game"));
        rightButton.setText(getString("super_continue_download"));
        hideView(downloadSizeLayout, true);
        hideView(contentTitleView, true);
        hideView(progressLayout, true);
        showView(contentLayout);
        showView(contentView);
        showView(tipView);
        showView(leftButton);
        showView(rightButton);
    }

    private void showFailed() {
        //下载失败
        leftButton.setText(getString("super_cancel"));
        rightButton.setText(getString("super_retry"));
        progressView.setText(getString("super_download_interrupt_tip"));
        progressView.setTextColor(getColor("super_red_ff3049"));
        hideView(contentLayout, true);
        showView(downloadSizeLayout);
        showView(progressLayout);
        showView(tipView);
        showView(leftButton);
        showView(rightButton);
    }

    /**
     * Only the right button stays visible, and onRightButtonClick makes it exit the app in this
     * state.
     */
    private void showComplete() {
        //下载完成
        contentView.setTextColor(getColor("super_red_ff3049"));
        contentView.setText(getString("super_download_complete_tip"));
        rightButton.setText(getString("super_sure"));
        hideView(downloadSizeLayout, true);
        hideView(contentTitleView, true);
        hideView(progressLayout, true);
        hideView(leftButton, true);
        showView(contentLayout);
        showView(contentView);
        showView(tipView);
        showView(rightButton);
    }

    @Override
    public void onBackPressed() {
        // 禁止使用返回键
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops this URL's download whenever the dialog stops, which includes being dismissed.
        DownloadManager.getInstance().stopDownload(downloadUrl);
    }

    @Override
    public void onClick(View v) {
        // Drops a second tap that comes too soon, so one press cannot trigger two state changes.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (v.equals(leftButton)) {
            //左边按钮点击
            onLeftButtonClick();
        } else if (v.equals(rightButton)) {
            onRightButtonClick();
        } else if (v.equals(tipView)) {
            StatisticsManager.getInstance().reportEvent(104);
            // Opens the download URL from the owner activity, or from the main activity when no
            // owner was set.
            SdkRuntime
                    .openUrl(
                            getOwnerActivity() == null ? ChannelManager
                                    .getInstance().getMainActivity() : getOwnerActivity(),
                            downloadUrl, false);
        }
    }

    /**
     * 左边按钮点击
     */
    private void onLeftButtonClick() {
        // STATE_COMPLETE has no case because showComplete hides the left button.
        switch (state) {
            case STATE_PROMPT:
                //稍后更新
                exitUpdate();
                break;
            case STATE_PAUSED:
            case STATE_FAILED:
            case STATE_DOWNLOADING:
                //取消
                DownloadManager.getInstance().stopDownload(downloadUrl);
                setState(STATE_CANCELLED);
                break;
            case STATE_CANCELLED:
                //强制更新退出游戏
                if (forceUpdate) {
                    exitGame();
                } else {
                    exitUpdate();
                }
                break;
        }
    }

    private void onRightButtonClick() {
        switch (state) {
            case STATE_PROMPT:
                //提示  立即更新
                StatisticsManager.getInstance().reportEvent(106);
                reportStat(2);
                onInstallOrDownload();
                break;
            case STATE_DOWNLOADING:
                //下载  暂停
                DownloadManager.getInstance().stopDownload(downloadUrl);
                setState(STATE_PAUSED);
                break;
            case STATE_CANCELLED:
            case STATE_FAILED:
            case STATE_PAUSED:
                //取消、暂停、失败 继续下载、重试
                startDownloadWithPermission();
                break;
            // After a completed download, the confirm button closes the app.
            case STATE_COMPLETE:
                //完成 确定
                exitGame();
        }
    }

    /**
     * 下载、安装apk前，检查权限
     */
    private void startDownloadWithPermission() {
        // When the storage permission must be requested, the state changes only in the callback
        // after it is granted. A refusal leaves the dialog on its current screen.
        if (DeviceUtil.needRequestPermission(SdkRuntime.getContext())) {
            PermissionRequester.requestStoragePermission(SdkRuntime.getContext(), false, true, new SimpleCallback() {
                @Override
                public void callback(Object result) {
                    handleResult((Boolean) result);
                }

                public void handleResult(Boolean result) {
                    if (!result) {
                        return;
                    }
                    // The state switches to downloading right after this call, even while the
                    // mobile-network confirmation is still open. Choosing "later" there then sets
                    // paused.
                    checkNetworkAndDownload();
                    setState(STATE_DOWNLOADING);
                }
            });
        } else {
            checkNetworkAndDownload();
            setState(STATE_DOWNLOADING);
        }
    }

    private void onInstallOrDownload() {
        if (DeviceUtil.needRequestPermission(SdkRuntime.getContext())) {
            PermissionRequester.requestStoragePermission(SdkRuntime.getContext(), false, true, new SimpleCallback() {
                @Override
                public void callback(Object result) {
                    handleResult((Boolean) result);
                }

                public void handleResult(Boolean result) {
                    if (!result) {
                        return;
                    }
                    // A downloaded package still present on disk is installed directly. If
                    // complete is set but the file is gone, it is downloaded again.
                    File apkFile = new File(filePath);
                    if (complete && apkFile.exists()) {
                        installApk(apkFile);
                    } else {
                        checkNetworkAndDownload();
                        setState(STATE_DOWNLOADING);
                    }
                }
            });
        } else {
            File apkFile = new File(filePath);
            if (complete && apkFile.exists()) {
                installApk(apkFile);
            } else {
                checkNetworkAndDownload();
                setState(STATE_DOWNLOADING);
            }
        }
    }

    private void checkNetworkAndDownload() {
        // On a mobile network the user confirms first. The negative choice exits on a forced
        // update, or pauses and leaves otherwise; the positive choice starts the download. Other
        // networks start at once.
        if (NetworkUtils.isMobileNetwork(SdkRuntime.getContext())) {
            // 网络状态为移动网络
            SDKDialog
                    .showConfirmDialog(getContext(),
                            getString("super_download_by_mobile_network"),
                            getString(forceUpdate ? "super_exit_game"
                                    : "super_update_later"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (forceUpdate) {
                                        exitGame();
                                    } else {
                                        setState(STATE_PAUSED);
                                        exitUpdate();
                                    }
                                    dialog.dismiss();
                                }
                            },
                            getString("super_continue_download"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    startDownload();
                                    dialog.dismiss();
                                }
                            });
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        File downloadDir = new File(PathConfig.DOWNLOAD_DIR);
        // The dialog itself is the task's callback, so progress and results come back to the
        // DownloadCallback methods below. The file is saved under the configured download
        // directory.
        DownloadTask task = new DownloadTask(downloadUrl, downloadDir, this);
        DownloadManager.getInstance().addTask(task);
    }

    private void installApk(File apk) {
        if (apk != null && apk.exists()) {
            ApkUtils.installApk(SdkRuntime.getContext(), apk);
        }
    }

    private void exitUpdate() {
        // A forced update cannot be postponed, so leaving it quits the app instead.
        if (forceUpdate) {
            exitGame();
        } else {
            StatisticsManager.getInstance().reportEvent(105);
            ExitManager.getInstance().onFinish();
            closeDialog();
        }
    }

    private void exitGame() {
        // Stops the download before quitting the app, and closeDialog then dismisses this dialog.
        DownloadManager.getInstance().stopDownload(downloadUrl);
        ApkUtils.exitApp(SdkRuntime.getContext());
        closeDialog();
    }

    @Override
    public void onDownloading(DownloadInfo downloadInfo) {
        // Sends report code 3 on the first progress callback only.
        if (!progressStarted) {
            progressStarted = true;
            reportStat(3);
        }

        float progress = downloadInfo.getProgress();
        // Clamps to 0..100, and shows 0 when the total size is unknown or not positive. E.g. 104.2
        // becomes 100.0 and the bar gets 100.
        if (progress < 0 || downloadInfo.getTotalSize() <= 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }

        downloadedSize = downloadInfo.getCurrentSize();
        progressText = String.valueOf(progress);
        // The bar takes only the integer part: 42.7 sets 42 while the text shows 42.7.
        progressBar.setProgress((int) progress);
        progressView.setText(highlightText(formatString("super_downloading",
                new Object[]{progressText}), progressText));
    }

    @Override
    public void onComplete(DownloadInfo downloadInfo) {
        reportStat(5);

        progressText = "100.0";
        progressBar.setProgress(100);
        progressView.setText(
                highlightText(formatString("super_downloading", new Object[]{progressText}),
                        progressText));
        // Marks the package done and returns to the prompt, whose right button now reads install.
        // The install also starts at once, and that button lets the user start it again.
        complete = true;
        setState(STATE_PROMPT);
        // filePath is rebuilt from where the file was actually saved, so later install attempts
        // find it.
        filePath = downloadInfo.getDirectoryPath() + File.separator
                + downloadInfo.getFileName();
        installApk(new File(filePath));
    }

    @Override
    public void onCancel(DownloadInfo downloadInfo, String message) {
        // Uses the same clamping as onDownloading and shows the paused message, but leaves the
        // state alone because the button handlers set it themselves.
        float progress = downloadInfo.getProgress();
        if (progress < 0 || downloadInfo.getTotalSize() <= 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        progressText = String.valueOf(progress);
        progressBar.setProgress((int) progress);
        progressView.setText(
                highlightText(formatString("super_download_pause", new Object[]{progressText}),
                        progressText));

        reportStat(4);
    }

    private Spannable highlightText(String source, String target) {
        // The highlighted percentage uses the main colour resource.
        return HighlightUtils.highlight(source, target, getColor("super_color_main"));
    }

    @Override
    public void onInterrupt(DownloadInfo downloadInfo, String message) {
        // Any interruption switches to the failed screen, whose right button retries the download.
        setState(STATE_FAILED);

        reportStat(7);
    }

    /**
     * 上报下载状态
     *
     * @param eventCode 事件代码
     */
    private void reportStat(int eventCode) {
        // Each report carries the bytes downloaded so far along with the event code.
        ReportManager.report(SdkRuntime.getContext(), eventCode,
                downloadedSize);
    }

    /**
     * build tip for install failure
     *
     * @return tip text of Spannable
     */
    private Spannable buildInstallFailTip() {
        // Underlines the whole tip in the configured colour. The span only changes how the text is
        // drawn; the tip view's own click listener handles taps.
        final String tip = getString("super_install_fail_tip");
        Spannable ssb = new SpannableString(tip);
        UnderlineSpan clickSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setAntiAlias(true);
                ds.setColor(getColor("super_orange_ff6600"));
            }
        };
        ssb.setSpan(clickSpan, 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}

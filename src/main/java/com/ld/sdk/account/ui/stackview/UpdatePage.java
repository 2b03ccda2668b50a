/*
 * Builds the SDK update prompt from the update info in the init result. It shows the update text,
 * a fixed title and one button, and keeps package-visible references to the progress, loading and
 * bottom views. UpdateButtonClickListener starts the download on click. The single
 * UpdateDownloadCallback2 created with the page then updates those views and the error count as
 * the download proceeds.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.SdkInitializer;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 升级更新提示页面
 */
public class UpdatePage extends BaseAccountView2
{
    /**
     * One listener is created per page and passed to every download started from it, so errorCount
     * adds up across retries.
     */
    UpdateDownloadListener downloadListener = new UpdateDownloadCallback2(this);

    int newVersionCode;
    /**
     * Counts failed downloads for this page; it starts at zero and nothing in this page resets it.
     */
    int errorCount;
    ProgressBar progressBar;
    TextView progressText;
    Button downloadButton;
    View progressLayout;
    View loadingLayout;
    View bottomLayout;
    Activity activity;

    public UpdatePage(Activity activity, View.OnClickListener clickListener)
    {
        super(activity, "ld_sdk_update_layout");
        setupViews(activity, clickListener);
    }

    private void setupViews(Activity activity, View.OnClickListener clickListener)
    {
        this.activity = activity;
        // getInitResult() and its sdkUpdateInfo are dereferenced without a null check, so both
        // must exist when this page is built.
        SdkInitializer.init(this.activity);
        InitResult.SdkUpdateInfo updateInfo = AccountApiImpl.getInstance().getInitResult().sdkUpdateInfo;
        // Kept so that a completed download can save this version code together with the plugin
        // path.
        newVersionCode = updateInfo.versionCode;
        TextView messageText = (TextView) ResourceUtil.findView(this.activity, "update_desc_text", rootView);
        TextView titleText = (TextView) ResourceUtil.findView(this.activity, "sdk_update_title", rootView);
        downloadButton = (Button) ResourceUtil.findView(this.activity, "download_btn", rootView);
        progressLayout = ResourceUtil.findView(this.activity, "progress_layout", rootView);
        progressBar = (ProgressBar) ResourceUtil.findView(this.activity, "progressbar", rootView);
        progressText = (TextView) ResourceUtil.findView(this.activity, "progress_text", rootView);
        loadingLayout = ResourceUtil.findView(this.activity, "loading_layout", rootView);
        bottomLayout = ResourceUtil.findView(this.activity, "bottom_layout", rootView);
        messageText.setText(updateInfo.updateContent);
        titleText.setText("星辰服务更新");
        // The description view is handed to the listener so a click can hide it while the progress
        // bar shows.
        downloadButton.setOnClickListener(new UpdateButtonClickListener(this, activity, updateInfo, messageText));
    }
}

/*
 * Builds the update page, which shows the update text from the init result and gives the download
 * button to UpdateButtonListener. That listener picks an action from the button's current label:
 * start the download, install, or open the support page. Download events come back through
 * UpdateDownloadCallback, which writes into this panel's package-private views and fields
 * (progress bar and text, button label, apkPath, retryCount). The panel and its two helpers
 * therefore share that state.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.SdkInitializer;
import com.ld.sdk.common.util.ResourceUtil;

public class AppUpdatePanel extends BaseAccountView2 {
   /**
    * Created once per panel, so every download started from the button reports back into this same
    * panel.
    */
   UpdateDownloadListener downloadListener = new UpdateDownloadCallback(this);
   TextView progressText;
   ProgressBar progressBar;
   View progressLayout;
   Button downloadButton;
   Context context;
   String apkPath;
   /**
    * Counts download errors across retries and is never reset here, so the label chosen after a
    * failure depends on the running total.
    */
   int retryCount;

   public AppUpdatePanel(Activity activity, View.OnClickListener clickListener){
      super(activity, "ld_app_update_layout");
      initViews(activity, clickListener);
   }

   private void initViews(Activity activity, View.OnClickListener clickListener) {
      this.context = activity;
      SdkInitializer.init(this.context);
      InitResult initResult = AccountApiImpl.getInstance().getInitResult();
      // 显示版本更新的描述文字
      TextView descTextView = (TextView)ResourceUtil.findViewByName(this.context, "update_desc_text", rootView);
      // Falls back to a fixed message when the init result carries no update text.
      descTextView.setText(initResult.appupdatecontent == null ? "发现重大版本更新，请进行更新" : initResult.appupdatecontent);
      // 点击更新按钮
      downloadButton = (Button)ResourceUtil.findViewByName(this.context, "download_btn", rootView);
      // 下载进度条
      progressLayout = ResourceUtil.findViewByName(this.context, "progress_layout", rootView);
      progressBar = (ProgressBar)ResourceUtil.findViewByName(this.context, "progressbar", rootView);
      progressText = (TextView)ResourceUtil.findViewByName(this.context, "progress_text", rootView);
      // 点击事件
      downloadButton.setOnClickListener(new UpdateButtonListener(this, activity, initResult, descTextView));
   }
}

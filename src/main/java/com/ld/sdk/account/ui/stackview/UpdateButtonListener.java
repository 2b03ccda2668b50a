/*
 * Picks the update button's action from its current label, which UpdateDownloadCallback rewrites
 * as downloads finish or fail. An install label installs from the stored apkPath, an update label
 * starts a download, and a contact-support label opens a feedback page.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.UpdateDownloader;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.util.CommonUtils;

class UpdateButtonListener implements View.OnClickListener {
   
   final AppUpdatePanel owner;
   final Activity activity;
   final InitResult initResult;
   final TextView descView;
   
   UpdateButtonListener(AppUpdatePanel owner, Activity activity, InitResult initResult, TextView descView) {
      this.owner = owner;
      this.activity = activity;
      this.initResult = initResult;
      this.descView = descView;
   }
   
   @Override
   public void onClick(View view) {
      String buttonText = owner.downloadButton.getText().toString();
      // The exact install label is checked first. The other labels match by substring, so the
      // retry label, which contains the update word, also starts a new download.
      if(buttonText.equals("安装")) {
         // 进行安装
         CommonUtils.installApk(owner.context, owner.apkPath);
      } else if(buttonText.contains("更新")) {
         // 进行更新
         owner.downloadButton.setText("更新");
         // Starting a download hides the description and the button and shows the progress area;
         // the button reappears only through the download callback.
         UpdateDownloader.getInstance().startDownload(this.activity, this.initResult.appdownloadurl, owner.downloadListener);
         descView.setVisibility(View.GONE);
         owner.downloadButton.setVisibility(View.INVISIBLE);
         owner.progressLayout.setVisibility(View.VISIBLE);
      } else if(buttonText.contains("联系客服")) {
         InitResult currentInitResult = AccountApiImpl.getInstance().getInitResult();
         // Uses the feedback link from the current init result when it has one, else a fixed
         // fallback page.
         if(currentInitResult != null && currentInitResult.feedbackUrl != null) {
            CommonUtils.openLink(owner.context, "2", currentInitResult.feedbackUrl);
         } else {
            CommonUtils.openLink(owner.context, "2", "https://www.vendor.example/");
         }
      }
   }
}

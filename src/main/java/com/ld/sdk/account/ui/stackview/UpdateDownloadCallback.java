/*
 * Feeds download events back into the update panel. Progress updates the bar and a percent label,
 * and completion stores the file path and starts the install. Errors bring the button back with a
 * label chosen from the running error count.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.LdToastUitl;

class UpdateDownloadCallback implements UpdateDownloadListener {
   
   final AppUpdatePanel owner;
   
   UpdateDownloadCallback(AppUpdatePanel owner) {
      this.owner = owner;
   }
   
   @Override
   public void progress(int progress) {
      owner.progressBar.setProgress(progress);
      // The value is shown as given, so 42 shows as "42%".
      owner.progressText.setText(progress + "%");
   }
   
   @Override
   public void complete(String apkPath) {
      owner.downloadButton.setVisibility(View.VISIBLE);
      owner.downloadButton.setText("安装");
      if(apkPath != null) {
         owner.apkPath = apkPath;
         CommonUtils.installApk(owner.context, owner.apkPath);
      } else {
         LdToastUitl.ToastMessage(owner.context, "安装出错");
      }
   }
   
   @Override
   public void error() {
      ++owner.retryCount;
      owner.downloadButton.setVisibility(View.VISIBLE);
      // The first four errors give the contact-support label; from the fifth on (retryCount 5) the
      // button shows the retry label, which UpdateButtonListener treats as a new download.
      if(owner.retryCount > 4) {
         owner.progressText.setText("下载出错");
         owner.downloadButton.setText("重新更新");
      } else {
         owner.progressText.setText("更新失败，请联系客服");
         owner.downloadButton.setText("联系客服");
      }
   }
}

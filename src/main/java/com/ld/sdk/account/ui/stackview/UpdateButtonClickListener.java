/*
 * Acts on the update page's single button according to its current label. A label containing the
 * update word starts the download through the page's shared download listener, then hides the
 * description and button and shows the progress layout. A label containing the contact-support
 * text opens a feedback link instead. UpdateDownloadCallback2 rewrites the label on each error,
 * and that is how a failed download changes what the next click does.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.UpdateDownloader;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.util.CommonUtils;

class UpdateButtonClickListener implements View.OnClickListener
{
    final UpdatePage owner;
    final Activity activity;
    final InitResult.SdkUpdateInfo updateInfo;
    final TextView descText;

    UpdateButtonClickListener(UpdatePage owner, Activity activity, InitResult.SdkUpdateInfo updateInfo, TextView descText)
    {
        this.owner = owner;
        this.activity = activity;
        this.updateInfo = updateInfo;
        this.descText = descText;
    }

    @Override
    public void onClick(View v)
    {
        String title = owner.downloadButton.getText().toString();

        // The retry label, which is set once more than four errors have occurred, also contains
        // this word, so it restarts the download as well.
        if (title.contains("更新"))
        {
            owner.downloadButton.setText("更新");
            UpdateDownloader.getInstance().startDownload(activity, updateInfo.downloadUrl, owner.downloadListener);
            descText.setVisibility(View.GONE);
            owner.downloadButton.setVisibility(View.INVISIBLE);
            owner.progressLayout.setVisibility(View.VISIBLE);
        }
        else if (title.contains("联系客服"))
        {
            InitResult info = AccountApiImpl.getInstance().getInitResult();

            // The feedback URL from the init result is used when both the result and the URL
            // exist; otherwise a fixed fallback link opens.
            if ((info != null) && (info.feedbackUrl != null))
            {
                CommonUtils.openLink(owner.activity, "2", info.feedbackUrl);
            }
            else
            {
                CommonUtils.openLink(owner.activity, "2", "https://www.vendor.example/");
            }
        }
    }
}

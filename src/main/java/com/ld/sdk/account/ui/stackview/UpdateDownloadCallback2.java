/*
 * Feeds download progress, completion and errors back into an UpdatePage's views. On completion it
 * records the new plugin version and path, starts the loading animation and, 3.5 seconds later,
 * hands off to ShowLoginRunnable. Each error increments the page's error count and shows the
 * button again with a new label.
 */
package com.ld.sdk.account.ui.stackview;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ld.sdk.PluginManager;
import com.ld.sdk.account.api.UpdateDownloadListener;
import com.ld.sdk.common.util.ResourceUtil;

class UpdateDownloadCallback2 implements UpdateDownloadListener
{
    final UpdatePage owner;

    UpdateDownloadCallback2(UpdatePage owner)
    {
        this.owner = owner;
    }

    @Override
    public void progress(int progress)
    {
        owner.progressBar.setProgress(progress);
        // The progress value is shown unchanged as a percentage; for example, 42 becomes "42%".
        owner.progressText.setText(progress + "%");
    }

    @Override
    public void complete(String downloadPath)
    {
        PluginManager.getInstance().savePluginVersion(owner.activity, owner.newVersionCode);
        PluginManager.getInstance().savePluginPath(owner.activity, downloadPath);
        owner.loadingLayout.setVisibility(View.VISIBLE);
        owner.bottomLayout.setVisibility(View.GONE);
        ImageView loadingImage;
        loadingImage = (ImageView) ResourceUtil.findView(owner.activity, "loading_img", owner.rootView);

        AnimationDrawable loadingImageDrawable = (AnimationDrawable) loadingImage.getDrawable();
        loadingImageDrawable.start();
        // The delayed runnable is posted on the animated image, so the loading animation plays for
        // 3500 ms before the activity is finished.
        loadingImage.postDelayed(new ShowLoginRunnable(this), 3500);
    }

    @Override
    public void error()
    {
        owner.errorCount++;
        owner.downloadButton.setVisibility(View.VISIBLE);

        // The first four errors offer contact support. From the fifth on, errorCount > 4 (for
        // example 5), so the label becomes the retry text, which the click listener treats as
        // another update.
        if (owner.errorCount > 4)
        {
            owner.progressText.setText("下载出错");
            owner.downloadButton.setText("重新更新");
        }
        else
        {
            owner.progressText.setText("更新失败，请联系客服");
            owner.downloadButton.setText("联系客服");
        }
    }
}

/*
 * Shows a dialog on construction that asks the user to update an app before logging in again.
 * Which app is named depends on a content provider probe, and the probe's result is kept in
 * needUpdateStore for OpenStoreClickListener.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

public class UpdateStoreDialog extends Dialog {

    //是否需要更新"游戏中心"
    boolean needUpdateStore = false;

    public UpdateStoreDialog(Context context) {
        super(context,ResourceUtil.getResId(context,"style","package_code_dialog_shadow"));

        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context,"layout","ld_update_store_dialog_layout"), null);
        TextView descTv = (TextView) ResourceUtil.findView(context,"desc_tv",rootView);

        // A successful probe selects the first message and makes the update button use the first
        // package.
        if (hasStoreProvider(context)){//检查是否存在"游戏中心"provider
            descTv.setText("请更新星云游戏中心后重新登录");
            needUpdateStore = true;
        } else {
            descTv.setText("请更新星云助手后重新登录");
        }

        View updateBtn = ResourceUtil.findView(context,"update_btn",rootView);
        updateBtn.setOnClickListener(new OpenStoreClickListener(this,context));

        this.setContentView(rootView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.show();

    }

    private boolean hasStoreProvider(Context context) {
        // Calls the provider method "eindex" with this app's package name. A non-null Bundle means
        // the provider is present, and any exception, such as an unknown authority, counts as
        // absent.
        try {
            Uri uri = Uri.parse("content://com.android.flysilkworm.app.shared");
            Bundle eindex = context.getContentResolver().call(uri, "eindex", context.getPackageName(), null);
            return eindex != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}

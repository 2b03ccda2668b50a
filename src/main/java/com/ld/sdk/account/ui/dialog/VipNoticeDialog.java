/*
 * Joins the level-up lines into one text block, wires the privilege and close buttons, and shows
 * itself from the constructor. Every click dismisses first; only the privilege button then opens
 * the VIP page. Every close passes through onDismiss, which fires the callback.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * The VIP level-up notice: one line per level-up the server reports; "查看特权" opens the VIP page
 * of the user center. Closing it reports status(true) when a callback was given.
 */
public class VipNoticeDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private final StatusCallback callback;
    private final View seePrivilege;

    public VipNoticeDialog(Activity activity, VipInfo vipInfo, StatusCallback callback) {
        super(activity, ResourceUtil.getResId(activity, "style", "package_code_dialog_shadow"));
        this.callback = callback;
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_dialog_sdk_vipnotice_layout"), null);
        StringBuilder text = new StringBuilder();
        // vipup must not be null. Example: the lines "A" and "B" become "A\nB", and an empty list
        // leaves the text empty.
        for (String line : vipInfo.vipup) {
            // A newline goes before every line except the first, so no trailing break is added.
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(line);
        }
        ((TextView) ResourceUtil.findView(activity, "vip_desc", view)).setText(text.toString());
        seePrivilege = ResourceUtil.findView(activity, "see_privilege", view);
        seePrivilege.setOnClickListener(this);
        ResourceUtil.findView(activity, "dialog_close", view).setOnClickListener(this);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // This is an identity check against the saved button; the close button only dismisses.
        if (v == seePrivilege) {
            AccountManager.getInstance().showUserCenter(UserCenterPopupWindow.OPERATE_JUMP_VIP_PAGE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.status(true);
        }
    }
}

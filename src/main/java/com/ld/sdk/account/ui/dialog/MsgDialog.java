/*
 * Shows a list of account messages in a ViewPager inside a plain Dialog, with previous and next
 * buttons in a bottom bar that appears only when there are two or more messages. The constructor
 * builds and shows the dialog. The page listeners update leftButton and nextButton,
 * MsgPagerCallback clears confirmed and closes, and MsgDismissListener reports confirmed to the
 * StatusCallback on dismissal. In forceRead mode the title stays on the first message, and back,
 * outside touches and the close icon cannot close the dialog.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.adapter.MsgPagerAdapter;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.LayoutUtils;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

public class MsgDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    Button leftButton;
    Button nextButton;

    /**
     * Starts true and is set false only by MsgPagerCallback, so an ordinary close reports true.
     */
    boolean confirmed = true;

    public MsgDialog(Activity context, List<AccountMsgInfo> list, boolean
            forceRead, final StatusCallback callback) {
        this.context = context;

        // With no list, or with a missing or finishing activity, nothing is built and dialog stays
        // null, which makes close a no-op.
        if (list == null || context == null || context.isFinishing())
            return;

        View msgDialog = LayoutInflater.from(this.context)
                .inflate(ResourceUtil.getResId(this.context, "layout", "ld_dialog_msg_layout"), null);

        // One message or none needs no paging, so the bottom bar holding the switch buttons is
        // hidden.
        if (list.size() <= 1) {
            LinearLayout rlMsgBottom = (LinearLayout) ResourceUtil.findView(this.context, "bottom_layout", msgDialog);
            rlMsgBottom.setVisibility(View.GONE);
        }

        leftButton = (Button) ResourceUtil.findView(this.context, "left_switch_btn", msgDialog);
        // The pager opens on page 0, so the previous button starts disabled.
        leftButton.setEnabled(false);
        leftButton.setTextColor(Color.parseColor(""));
        nextButton = (Button) ResourceUtil.findView(this.context, "next_switch_btn", msgDialog);
        TextView title = (TextView) ResourceUtil.findView(this.context, "title_name", msgDialog);

        if (!forceRead && list.size() > 0)
            title.setText(list.get(0).msgTitle == null ? "" : list.get(0).msgTitle);

        final ViewPager viewPager = (ViewPager) ResourceUtil.findView(this.context, "view_pager",
                msgDialog);

        // forceRead is passed as titleFixed, so in that mode paging leaves the title alone.
        viewPager.setOnPageChangeListener(new MsgPageChangeListener(this, list, forceRead, title));

        viewPager.setAdapter(new MsgPagerAdapter(list, this.context, forceRead, new MsgPagerCallback(this)));
        leftButton.setOnClickListener(new PrevPageListener(this, viewPager));
        nextButton.setOnClickListener(new NextPageListener(this, viewPager, list));

        LinearLayout dialogLayout = (LinearLayout) ResourceUtil.findView(context, "dialog_content_layout",
                msgDialog);

        LayoutUtils.adjustLayout(context, dialogLayout);

        dialog = new Dialog(this.context, ResourceUtil.getResId(this.context, "style",
                "package_code_dialog_shadow"));

        ImageView close = (ImageView) ResourceUtil.findView(this.context, "dialog_close", msgDialog);
        if (forceRead) {
            title.setText(list.get(0).msgTitle == null ? "" : list.get(0).msgTitle);
            close.setVisibility(View.GONE);

            // Both calls are needed: setCancelable(false) blocks the back key, and
            // setCanceledOnTouchOutside(false) blocks outside touches.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            close.setOnClickListener(this);
        }

        dialog.setContentView(msgDialog, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The dismiss listener runs on any dismissal, so the callback learns the confirmed value
        // whichever way the dialog closes.
        dialog.setOnDismissListener(new MsgDismissListener(this, callback));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is routed here, matched against its id resolved by name.
        if (v.getId() == ResourceUtil.getResId(context, "", "dialog_close")) {
            close();
        }
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}

/*
 * Shows a message as a clickable image loaded with Picasso. show builds the view, routes image
 * taps to handleItemClick through ImageClickListener and sends the close icon to dismiss. It also
 * installs a DismissListener that hands resultOk to the caller's StatusCallback when the dialog
 * goes away.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.common.util.EventLogger;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;
import com.squareup.picasso.Picasso;

public class ImageMsgDialog extends Dialog {
    private Context context;

    /**
     * Starts true and is the value DismissListener reports, whatever closed the dialog.
     */
    boolean resultOk = true;

    public ImageMsgDialog(Context context) {
        super(context, ResourceUtil.getResId(context, "style", "package_code_dialog_shadow"));
        this.context = context;
    }


    public void show(final AccountMsgInfo info, final StatusCallback listener) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context, "layout", "ld_dialog_img_msg_layout"), null);
        FrameLayout layout_view = (FrameLayout) ResourceUtil.findView(context, "layout_view", view);
        ImageView iv = (ImageView) ResourceUtil.findView(context, "img_view", view);
        ImageView close = (ImageView) ResourceUtil.findView(context, "close_view", view);
        Picasso.with(context).load(info.msgImgUrl).into(iv);
        iv.setOnClickListener(new ImageClickListener(this, info));
        close.setOnClickListener(new DialogCloseListener(this));
        setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnDismissListener(new DismissListener(this, listener));
        show();
    }

    /**
     * Logs the click and reports it with the game id before opening the link. linkType is compared
     * as a string, and only the two dismissing types from CommonUtils close the dialog, so other
     * links leave it on screen.
     */
    void handleItemClick(int linkType, String url) {
        EventLogger.logEvent(80024, "click");
        StatManager.getInstance().reportMsgClick(context, AccountApiImpl.getInstance().getGameId());
        String type = linkType + "";
        CommonUtils.openLink(context, type, url);
        if (type.equals(CommonUtils.DISMISSING_LINK_TYPE) || type.equals(CommonUtils.OTHER_DISMISSING_LINK_TYPE)) {
            dismiss();
        }
    }



}

/*
 * Shows a pushed notice with a title, a description and an image that opens the message link when
 * tapped. showNotice inflates a fresh layout, fills it from the event's message body, attaches
 * NoticeClickListener and NoticeCloseListener, and shows the dialog. The constructor only applies
 * the style and keeps the context that the listeners use.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changzhi.net.service.event.PushMsgEvent;
import com.ld.sdk.common.util.ResourceUtil;
import com.squareup.picasso.Picasso;

public class NoticeDialog extends Dialog {

    /**
     * NoticeClickListener reads this context to open the link.
     */
    Context context;

    public NoticeDialog(Context context) {
        super(context, ResourceUtil.getResId(context, "style", "package_code_dialog_shadow"));
        this.context = context;
    }

    public void showNotice(PushMsgEvent event) {

        View dview = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context,
                "layout",
                "ld_notice_dialog_layout"),
                null);

        TextView titleTv = (TextView) ResourceUtil.findView(context, "notice_title", dview);
        TextView descTV = (TextView) ResourceUtil.findView(context, "notice_desc", dview);
        ImageView imageView = (ImageView) ResourceUtil.findView(context, "notice_img", dview);

        titleTv.setText(event.getMsgbody().getTitle());
        descTV.setText(event.getMsgbody().getContent());

        // Picasso loads the image asynchronously, so the dialog can appear before the image does.
        Picasso.with(context).load(event.getMsgbody().getImgurl()).into(imageView);
        imageView.setOnClickListener(new NoticeClickListener(this, event));
        View close = ResourceUtil.findView(context, "dialog_close", dview);
        close.setOnClickListener(new NoticeCloseListener(this));

        setContentView(dview, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        show();
    }
}

/*
 * Opens the link carried by a push message when the notice image is clicked.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

import com.changzhi.net.service.event.PushMsgEvent;
import com.ld.sdk.common.util.CommonUtils;

class NoticeClickListener implements View.OnClickListener {
    final NoticeDialog noticeDialog;
    final PushMsgEvent event;

    NoticeClickListener(NoticeDialog noticeDialog, PushMsgEvent pushMsgEvent) {
        this.noticeDialog = noticeDialog;
        this.event = pushMsgEvent;
    }

    @Override
    public void onClick(View view) {
        // The message type is turned into a string by concatenation and passed, with the link URL
        // and the dialog's context, to CommonUtils.openLink.
        String type = event.getMsgbody().getType() + "";
        CommonUtils.openLink(noticeDialog.context, type, event.getMsgbody().getLinkurl());
    }
}

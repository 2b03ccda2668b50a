package com.ld.sdk;

import com.changzhi.net.service.event.PushMsgEvent;
import com.ld.sdk.account.ui.dialog.NoticeDialog;

/**
 * Shows one pushed message in a new NoticeDialog on the SDK's current activity.
 */
class PushMsgRunnable implements Runnable {
    final PushMsgListener parent;
    final PushMsgEvent event;

    PushMsgRunnable(PushMsgListener parent, PushMsgEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void run() {
        // The activity is read when the runnable runs, not when it was posted, and each message
        // gets its own dialog.
        NoticeDialog dialog = new NoticeDialog(this.parent.sdk.currentActivity);
        dialog.showNotice(this.event);
    }
}

package com.ld.sdk;

import com.changzhi.net.service.event.OnlineEvent;
import com.changzhi.net.service.event.OnlineEventListener;

/**
 * Reacts to connection-state events. Disconnects post an OnlineRunnable to AccountManager's
 * handler so the dialog runs on that handler's looper; connects only print a message.
 */
class OnlineStateListener implements OnlineEventListener {
    final SdkApiImpl sdk;

    OnlineStateListener(SdkApiImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void outlineEvent(OnlineEvent event) {
        // Posting, rather than calling directly, moves the dialog call onto the handler's looper.
        AccountManager.getInstance().getHandler().post(new OnlineRunnable(this));
    }

    @Override
    public void onlineEvent(OnlineEvent event) {
        System.out.print("连接成功");
    }
}

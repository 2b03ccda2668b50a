package com.ld.sdk;

import com.changzhi.net.service.event.PushMsgEvent;
import com.changzhi.net.service.event.PushMsgEventListener;

/**
 * Receives pushed messages and hands each one with a body to PushMsgRunnable on AccountManager's
 * handler.
 */
class PushMsgListener implements PushMsgEventListener {
    final SdkApiImpl sdk;

    PushMsgListener(SdkApiImpl sdk) {
        this.sdk = sdk;
    }

    @Override
    public void pushmsgEvent(PushMsgEvent event) {
        // Events that are null or have no body, or that arrive while the SDK's activity isn't
        // valid, are dropped; the activity is checked again before the body check.
        if (event == null || !this.sdk.isActivityValid()) {
            return;
        }
        if (event.getMsgbody() == null || !this.sdk.isActivityValid()) {
            return;
        }
        AccountManager.getInstance().getHandler().post(new PushMsgRunnable(this, event));
    }
}

/*
 * Close callback that reports code 1 with a continue-playing message to the exit callback; the
 * controller reference is stored but not used.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.ui.dialog.CloseCallback;

class ContinueGameListener implements CloseCallback {
    final SdkApiImpl controller;
    final ExitCallBack exitCallback;

    ContinueGameListener(SdkApiImpl controller, ExitCallBack exitCallBack) {
        this.controller = controller;
        this.exitCallback = exitCallBack;
    }

    @Override
    public void onClose() {
        this.exitCallback.onFinish(1, "继续游戏");
    }
}

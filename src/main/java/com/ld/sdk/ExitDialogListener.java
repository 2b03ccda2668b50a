/*
 * Turns the exit dialog's logout action into onFinish with code 0 on the game's ExitCallBack, the
 * same result showExitView gives when no dialog can be shown.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.ui.dialog.LogoutCallback;

class ExitDialogListener implements LogoutCallback {
    final ExitCallBack callback;
    final SdkApiImpl outer;

    ExitDialogListener(SdkApiImpl outer, ExitCallBack callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onLogout() {
        callback.onFinish(0, "退出游戏");
    }
}

/*
 * Finishes a charge that had to wait for a real-name check. State 1 calls SdkApiImpl.startCharge
 * with the SDK's saved app secret and with the game, channel and sub-channel ids as AccountApiImpl
 * reports them at that moment. State 2 shows a toast asking to retry later. Any other state fails
 * the pay callback with code 1005 and the session id.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.LdToastUitl;

class ChargeVerifyListener implements VerifyIdCardListener {
    final LdPayInfo payInfo;
    final PayCallback callback;
    final Activity activity;
    final Session session;
    final SdkApiImpl outer;

    ChargeVerifyListener(SdkApiImpl outer, Activity activity, Session session, LdPayInfo payInfo, PayCallback callback) {
        this.outer = outer;
        this.activity = activity;
        this.session = session;
        this.payInfo = payInfo;
        this.callback = callback;
    }

    @Override
    public void callback(int state, String msg, boolean isAdult) {
        if (state == 1) {
            // User name and uid come from the session captured when showChargeView ran, not from
            // whatever session is current now.
            SdkApiImpl.startCharge(activity, AccountApiImpl.getInstance().getGameId(),
                    AccountApiImpl.getInstance().getChannelId(), AccountApiImpl.getInstance().getSunChannelId(),
                    outer.appSecret, session.userName, session.sessionId, payInfo, callback);
        } else if (state == 2) {
            LdToastUitl.ToastMessage(activity, "实名信息验证中，请稍后再试!");
        } else {
            callback.callback(1005, session.sessionId, "", "", "用户未实名认证");
        }
    }
}

/*
 * Continues after a -4 pay result. State 1 reruns startCharge with the values the
 * PayResultListener saved. State 2 shows a retry-later toast and other states a not-passed toast,
 * and in those two cases the pay callback is not called.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.common.util.LdToastUitl;

class PayVerifyListener implements VerifyIdCardListener {
    final PayResultListener outer;

    PayVerifyListener(PayResultListener outer) {
        this.outer = outer;
    }

    @Override
    public void callback(int state, String msg, boolean isAdult) {
        if (state == 1) {
            SdkApiImpl.startCharge(outer.activity, outer.gameId, outer.channel, outer.sunChannel,
                    outer.appSecret, outer.username, outer.uid, outer.payInfo, outer.callback);
        } else if (state == 2) {
            LdToastUitl.ToastMessage(outer.activity, "实名信息验证中，请稍后再试!");
        } else {
            LdToastUitl.ToastMessage(outer.activity, "验证未通过!");
        }
    }
}

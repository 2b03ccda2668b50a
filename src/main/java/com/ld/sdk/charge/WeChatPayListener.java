/*
 * Answers the dialog shown after returning from WeChat. false means the user gave up, so it
 * reports code 2 and quits. true sets isWeChatReturn, closes the dialog and stores a loading
 * dialog in queryDialog while the ChargeWatcher started by startWXPay keeps polling.
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.ui.WeChatDialogCallback;
import com.ld.sdk.charge.util.DialogUtil;

class WeChatPayListener implements WeChatDialogCallback {
    final ChargeActivity activity;

    WeChatPayListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWeChatResult(boolean result) {
        if (!result) {
            PayApiImpl.callBack(2, activity.chargeInfo.uid, activity.chargeInfo.order == null ? "" : activity.chargeInfo.order.billNo, "", "", "");
            activity.quitAll();
        } else {
            activity.isWeChatReturn = true;
            activity.weChatH5PayDialog.dismiss();
            activity.queryDialog = DialogUtil
                    .showLoading(activity, "正在查询订单状态...", true);
        }
    }

}

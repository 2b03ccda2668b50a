/*
 * After a successful payment, shows a VipNoticeDialog when the fetched info has a non-empty vipup
 * list. It prefers the paying activity and falls back to AccountManager's activity when the first
 * is null, finishing or destroyed. If neither activity is usable, nothing is shown.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.listener.VipInfoListener;
import com.ld.sdk.account.ui.dialog.VipNoticeDialog;

class VipInfoCallback implements VipInfoListener {
    final Activity activity;

    VipInfoCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(VipInfo vipInfo) {
        Activity regActivity = activity;
        if (regActivity == null || regActivity.isFinishing() || regActivity.isDestroyed()) {
            regActivity = AccountManager.getInstance().getActivity();
        }
        if (vipInfo == null || vipInfo.vipup == null || vipInfo.vipup.size() <= 0
                || regActivity == null || regActivity.isFinishing() || regActivity.isDestroyed()) {
            return;
        }
        new VipNoticeDialog(regActivity, vipInfo, null);
    }
}

/*
 * Handles VIP info by marking it loaded on the controller, then showing a VIP notice dialog when
 * the info has a non-empty vipup list and the activity is valid; otherwise it resumes the
 * controller's fetchUserInfoSteps chain.
 */
package com.ld.sdk;

import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.listener.VipInfoListener;
import com.ld.sdk.account.ui.dialog.VipNoticeDialog;

class VipInfoHandler implements VipInfoListener {
    final SdkApiImpl controller;

    VipInfoHandler(SdkApiImpl controller) {
        this.controller = controller;
    }

    @Override
    public void callback(VipInfo vipInfo) {
        this.controller.vipInfoLoaded = true;
        if (vipInfo == null || vipInfo.vipup == null || vipInfo.vipup.size() <= 0 || !this.controller.isActivityValid()) {
            this.controller.fetchUserInfoSteps();
            return;
        }
        new VipNoticeDialog(this.controller.currentActivity, vipInfo, this.controller.statusCallback);
    }
}

/*
 * Applies a toggle of the ldbit switch to the host ChargeView. It records the new state and
 * restores the default coupons when the switch is turned off. It then re-applies the selected
 * amount and the ldbit coin use, in that order.
 */
package com.ld.sdk.charge.ui;

import com.ld.sdk.charge.entry.ChargeInfo;

// 开关切换监听器
class SwitchChangeListener implements SwitchListener {
    final ChargeView host;
    final ChargeInfo chargeInfo;

    SwitchChangeListener(ChargeView host, ChargeInfo info) {
        this.host = host;
        this.chargeInfo = info;
    }

    @Override
    public void onSwitchChanged(SwitchButton btn, boolean on) {
        host.ldbitUsed = on;
        if (!on) {
            host.selectedCoupons = host.defaultCoupons;
        }
        ChargeView.callApplyChargeAmount(host, host.selectedAmount, false);
        ChargeView.callApplyLdbitCoins(host, on, chargeInfo);
    }
}

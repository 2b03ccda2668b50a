/*
 * Click listener that sends the charge page back one view by calling goBackView on the activity it
 * holds.
 */
package com.ld.sdk.charge;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ChargeActivity activity;

    BackClickListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBackView();
    }
}

/*
 * Update button of the store dialog. It starts one of two app packages through its launch intent,
 * then always dismisses the dialog.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class OpenStoreClickListener implements View.OnClickListener {
    final UpdateStoreDialog owner;
    final Context context;

    OpenStoreClickListener(UpdateStoreDialog updateStoreDialog, Context context) {
        this.owner = updateStoreDialog;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage("com.android.flysilkworm");
        // The first package is kept only when the owner's provider probe succeeded; otherwise the
        // second package is used. If the chosen package has no launch intent, nothing is started.
        if (!this.owner.needUpdateStore) {
            launchIntent = this.context.getPackageManager().getLaunchIntentForPackage("com.ld.phonestore");
        }
        if (launchIntent != null) {
            this.context.startActivity(launchIntent);
        }
        this.owner.dismiss();
    }
}

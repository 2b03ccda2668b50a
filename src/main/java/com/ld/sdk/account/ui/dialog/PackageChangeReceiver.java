/*
 * Closes the APK install dialog when a package-change broadcast names one of two specific package
 * names. Broadcasts without data, or naming any other package, are ignored.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {
    final ApkInstallDialog dialog;

    PackageChangeReceiver(ApkInstallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        // The scheme-specific part of a package: data URI is the bare package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        if ("com.android.flysilkworm".equals(packageName) || "com.ld.phonestore".equals(packageName)) {
            dialog.dismiss();
        }
    }
}

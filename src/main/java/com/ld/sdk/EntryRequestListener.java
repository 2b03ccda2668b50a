/*
 * Forwards an entry request's error code and message unchanged to the caller's EntryCallback and
 * does nothing when no callback was given; the controller reference is stored but not used.
 */
package com.ld.sdk;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.listener.RequestListener;

class EntryRequestListener implements RequestListener {
    final SdkApiImpl controller;
    final EntryCallback entryCallback;

    EntryRequestListener(SdkApiImpl controller, EntryCallback entryCallback) {
        this.controller = controller;
        this.entryCallback = entryCallback;
    }

    @Override
    public void callback(int errorCode, String message) {
        if (this.entryCallback != null) {
            this.entryCallback.callback(errorCode, message);
        }
    }
}

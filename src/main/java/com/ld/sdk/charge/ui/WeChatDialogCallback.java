/*
 * Gets true when the user says the WeChat payment completed, and false otherwise.
 */
package com.ld.sdk.charge.ui;

public interface WeChatDialogCallback {

    void onWeChatResult(boolean paid);
}

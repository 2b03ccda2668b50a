/*
 * Link span placed on each agreement keyword. A tap opens the page for that keyword through the
 * SDK manager, passing the dialog's context and the source string.
 */
package com.ld.sdk.account.ui.dialog;

import android.text.style.ClickableSpan;
import android.view.View;

import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.utils.Utils;

class AgreementLinkSpan extends ClickableSpan {
    final AgreementDialog dialog;
    final String linkType;
    final String source;

    AgreementLinkSpan(AgreementDialog agreementDialog, String linkType, String source) {
        this.dialog = agreementDialog;
        this.linkType = linkType;
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        // A tap is ignored when isFastDoubleClick reports it as too soon after the previous one.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // Each known keyword maps to its own page code, and any other keyword does nothing.
        if (this.linkType.equals("【用户协议】")) {
            LdSdkManger.getInstance().jumpPage(this.dialog.context, this.source, 33);
        } else if (this.linkType.equals("【隐私协议】")) {
            LdSdkManger.getInstance().jumpPage(this.dialog.context, this.source, 35);
        } else if (this.linkType.equals("【第三方信息共享清单】")) {
            LdSdkManger.getInstance().jumpPage(this.dialog.context, this.source, 36);
        }
    }
}

/*
 * Handles the dialog's button with id cancel_btn in two steps. The first click turns the agreement
 * dialog into a warning page, and the second click dismisses it and reports refusal. The warning
 * step rebuilds the dialog's shared text and spannable fields before highlighting again, because
 * highlightLink reads offsets from text and writes spans into spannableText.
 */
package com.ld.sdk.account.ui.dialog;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.common.util.CommonUtils;

class AgreeClickListener implements View.OnClickListener {
    final AgreementDialog dialog;
    final TextView titleView;
    final TextView contentView;
    final TextView hintView;
    final View permissionDescView;
    final View buttonLayoutView;
    final String source;

    AgreeClickListener(AgreementDialog agreementDialog, TextView titleView, TextView contentView, TextView hintView, View permissionDescView, View buttonLayoutView, String source) {
        this.dialog = agreementDialog;
        this.titleView = titleView;
        this.contentView = contentView;
        this.hintView = hintView;
        this.permissionDescView = permissionDescView;
        this.buttonLayoutView = buttonLayoutView;
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        // This flag is set by the first click below, so only a second click reaches this branch
        // and reports false to the callback.
        if (this.dialog.agreed) {
            this.dialog.dismiss();
            this.dialog.callback.callback(false);
            return;
        }
        this.dialog.agreed = true;
        this.titleView.setText("温馨提示");
        this.contentView.setText("需同意【用户协议】和【隐私协议】后我们才能继续为您提供服务。如您不同意向游戏提供必要授权，很遗憾，您将无法继续进行游戏，请确认是否取消授权并退出游戏。");
        this.hintView.setVisibility(View.GONE);
        this.permissionDescView.setVisibility(View.GONE);
        this.buttonLayoutView.setPadding(0, CommonUtils.dp2px(this.dialog.context, 10.0f), 0, CommonUtils.dp2px(this.dialog.context, 5.0f));
        // Both fields must be replaced before highlightLink runs. Otherwise it would find keyword
        // offsets in the old text and set spans on the old spannable.
        this.dialog.text = this.contentView.getText().toString();
        this.dialog.spannableText = new SpannableString(this.dialog.text);
        this.dialog.highlightLink("【用户协议】", 5, this.source);
        this.dialog.highlightLink("【隐私协议】", 5, this.source);
        this.contentView.setText(this.dialog.spannableText);
    }
}

/*
 * Builds the agreement-acceptance page from its layout and sends every tap on its four controls to
 * one caller-supplied listener. The listener tells the controls apart by the Integer tag set on
 * each view: 33 for the agreement link, 35 for the privacy link, 111 for confirm and 112 for
 * cancel.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Agreement / privacy policy acceptance view.
 *
 * Inflates "ld_agreement_agree_layout" and binds the "show_agreement" /
 * "privacy_policy" text views plus the "confirm_btn" and "cancel_btn" buttons.
 */
public class AgreementView extends BaseAccountView2 {

    public AgreementView(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_agreement_agree_layout");
        bindViews(activity, listener);
    }

    /**
     * This runs after super has inflated rootView, because every lookup searches that tree.
     * Anti-aliasing on the link paints smooths the edges of their drawn text.
     */
    private void bindViews(Activity activity, View.OnClickListener listener) {
        // Agreement text link
        TextView agreementLink = (TextView) ResourceUtil.findViewByName(activity, "show_agreement", rootView);
        agreementLink.setTag(Integer.valueOf(33));
        agreementLink.setOnClickListener(listener);
        agreementLink.getPaint().setAntiAlias(true);

        // Privacy policy link
        TextView privacyLink = (TextView) ResourceUtil.findViewByName(activity, "privacy_policy", rootView);
        privacyLink.setTag(Integer.valueOf(35));
        privacyLink.setOnClickListener(listener);
        privacyLink.getPaint().setAntiAlias(true);

        // Confirm / Cancel buttons
        Button confirmBtn = (Button) ResourceUtil.findViewByName(activity, "confirm_btn", rootView);
        Button cancelBtn = (Button) ResourceUtil.findViewByName(activity, "cancel_btn", rootView);
        cancelBtn.setOnClickListener(listener);
        cancelBtn.setTag(Integer.valueOf(112));
        confirmBtn.setOnClickListener(listener);
        confirmBtn.setTag(Integer.valueOf(111));
    }
}

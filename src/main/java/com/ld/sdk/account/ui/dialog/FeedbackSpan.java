/*
 * Clickable span for the timeout dialog that opens the feedback address taken from the SDK's init
 * result.
 */
package com.ld.sdk.account.ui.dialog;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.util.CommonUtils;

class FeedbackSpan extends ClickableSpan {
    final TimeOutDialog owner;
    final Context context;

    FeedbackSpan(final TimeOutDialog dialog, final Context context) {
        super();
        this.owner = dialog;
        this.context = context;
    }

    @Override
    public void onClick(final View view) {
        final InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        // Nothing happens until initialization has produced a result with a feedback URL. The "2"
        // argument is passed to openLink as given.
        if (initResult != null && initResult.feedbackUrl != null) {
            CommonUtils.openLink(this.context, "2", initResult.feedbackUrl);
        }
    }
}

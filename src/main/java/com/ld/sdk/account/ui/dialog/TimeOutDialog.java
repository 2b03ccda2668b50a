/*
 * Shows a notice either that today's play time has run out or, in feedback mode, that the account
 * password was changed, with a clickable FeedbackSpan in the text. The constructor builds and
 * shows the dialog at once. Outside touches do not close it, and the close view dismisses it.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.ResourceUtil;

public class TimeOutDialog extends Dialog {
    public TimeOutDialog(Context context, boolean forFeedback) {
        super(context, ResourceUtil.getResId(context, "style", "package_code_dialog_shadow"));

        initView(context, forFeedback);
    }

    private void initView(Context context, boolean forFeedback) {
        View dialogView = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context,
                "layout", "ld_time_out_dialog_layout"), null);

        TextView titleTv = (TextView) ResourceUtil.findView(context, "title_tv", dialogView);
        TextView descTv = (TextView) ResourceUtil.findView(context, "desc_tv", dialogView);

        // The password-changed text is the default. The play-time branch overwrites it, while the
        // feedback branch keeps it and adds spans.
        descTv.setText("您的账号密码已修改，请重新登录。如非本人操作，请联系客服冻结账号并修改密码");
        if (!forFeedback) {

            Session session = AccountApiImpl.getInstance().getCurSession();
            // Without a session, or when realName is set, only the play-time notice is shown;
            // otherwise the text also asks the user to log in again to finish real-name
            // verification.
            descTv.setText((session == null || session.realName != null) ? "今日已超过游玩时间" : "今日已超过游玩时间，请重新登录完成实名认证");
        } else {
            titleTv.setText("");

            linkifyText(context, descTv);
        }

        View close = ResourceUtil.findView(context, "dialog_close", dialogView);

        close.setOnClickListener(new TimeOutCloseListener(this));

        setCanceledOnTouchOutside(false);
        setContentView(dialogView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        show();
    }

    private void linkifyText(Context context, TextView tv) {
        // LinkMovementMethod lets clickable spans in the text receive taps, and the transparent
        // highlight removes the colored box that would otherwise show on press.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT);

        String orig = tv.getText().toString();
        int index = orig.indexOf("");
        // If the target text is not found, the description stays plain.
        if (index < 0) {
            return;
        }

        SpannableString ss = new SpannableString(orig);
        // Both spans cover the four characters starting at index, which turns them black and makes
        // them clickable.
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new FeedbackSpan(this, context), index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(ss);
    }
}

/*
 * Shows a non-cancelable agreement dialog as soon as it is constructed, with the agreement
 * keywords in its text turned into tappable links. Construction inflates the layout, builds text
 * and spannableText, and wires two buttons. The button with id confirm_btn reports true, and
 * cancel_btn goes through the two-step refusal in AgreeClickListener. The package-private fields
 * are shared with those listeners and with the link spans, which read context, callback, agreed
 * and the text fields.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgreementDialog extends Dialog {
    Context context;
    /**
     * This stays false until the first click on cancel_btn. The second click then dismisses the
     * dialog with a false result.
     */
    boolean agreed = false;
    UserEmpowerCallback callback;
    SpannableString spannableText;
    String text;


    public AgreementDialog(Context context, String downloadUrl, UserEmpowerCallback callback) {
        super(context, ResourceUtil.getResId(context,"style","package_code_dialog_shadow"));

        this.context = context;
        this.callback = callback;

        setupContent(downloadUrl);
    }

    public void setupContent(String downloadUrl) {
        View contentView = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context,"layout","ld_agreement_empower_layout"),null);
        View permissionDesc  = ResourceUtil.findView(context,"permission_desc_view",contentView);
        TextView hintTv = (TextView) ResourceUtil.findView(context,"hint_view",contentView);
        TextView titleTv = (TextView) ResourceUtil.findView(context,"title_view",contentView);
        View btnView = ResourceUtil.findView(context,"button_layout_view",contentView);


        TextView agreementView = (TextView) ResourceUtil.findView(context,"content_view",contentView);
        agreementView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        // text holds the plain layout string. highlightLink searches it, so it must match
        // spannableText character for character.
        text = agreementView.getText().toString();

        //如果游戏服没下发第三方信息共享清单链接,去掉拼接的字符串
        if (downloadUrl == null || downloadUrl.equals("")){
            text = text.replace("【第三方信息共享清单】","");
        }

        spannableText = new SpannableString(text);

        //高亮显示
        highlightLink("【用户协议】",5, downloadUrl);
        highlightLink("【隐私协议】",5, downloadUrl);
        // This check runs after the removal above, so with a null or empty downloadUrl this
        // keyword is never highlighted.
        if (text.contains("【第三方信息共享清单】")) {
            highlightLink("【第三方信息共享清单】", 10, downloadUrl);
        }

        //点击跳转链接
        agreementView.setText(spannableText);
        // LinkMovementMethod is what lets taps on the clickable spans reach
        // AgreementLinkSpan.onClick.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());


        //设置弹窗标题，提示文本，按钮状态
        Button agreeBtn = (Button) ResourceUtil.findView(context,"cancel_btn",contentView);
        Button disAgreeBtn = (Button) ResourceUtil.findView(context,"confirm_btn",contentView);

        agreeBtn.setOnClickListener(new AgreeClickListener(this, titleTv, agreementView, hintTv, permissionDesc, btnView, downloadUrl));

        disAgreeBtn.setOnClickListener(new ConfirmAgreeListener(this));

        this.setContentView(contentView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // Neither the back key nor an outside touch closes the dialog, so closing is left to the
        // two buttons.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.show();
    }


    //高亮，添加点击事件
    final void highlightLink(String keyword, int length, String source) {
        // Colors length characters starting at the first occurrence only, then marks every
        // occurrence as a link. For example, if 【用户协议】 starts at index 3, the color span covers 3
        // to 8 and the link span covers 3 to 9. A keyword that is absent from text adds nothing.
        // The keyword is compiled as a regular expression, but the bracket characters used here
        // are not metacharacters, so they match literally.
        int index = this.text.indexOf(keyword);
        if (index >= 0) {
            this.spannableText.setSpan(new ForegroundColorSpan(Color.BLACK), index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Matcher matcher = Pattern.compile(keyword).matcher(this.text);
            while (matcher.find()) {
                this.spannableText.setSpan(new AgreementLinkSpan(this, keyword, source), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.spannableText.setSpan(new UnderlineRemovingSpan(), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }


}

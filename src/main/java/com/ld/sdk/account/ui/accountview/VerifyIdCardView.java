/*
 * Shows the current account's real-name check. When the session already has a real name, the name
 * and ID are shown masked, greyed and read-only, with no submit button. Otherwise the screen
 * offers a form whose button sends both fields through verifyIdCard. A null session only raises a
 * toast. replaceSymbol does the masking and locks each field.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.LdToastUitl;

import java.net.URLDecoder;

public class VerifyIdCardView extends BaseAccountView{

    View.OnClickListener clickListener;
    EditText verify_name;
    EditText verify_id_card;

    public VerifyIdCardView(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_account_verify_id_card", "layout", context.getPackageName()), this);
        verify_name = (EditText) view.findViewById(getResources().getIdentifier("verify_name", "id", context.getPackageName()));
        verify_id_card = (EditText) view.findViewById(getResources().getIdentifier("verify_id_card", "id", context.getPackageName()));
        Button submit_verify_btn = (Button) view.findViewById(getResources().getIdentifier("submit_verify_btn", "id", context.getPackageName()));
        Session session = AccountManager.getInstance().getCurSession();
        if (session != null && session.realName != null && !session.realName.equals("")) {
            String realName = session.realName;
            // The stored name is URL-decoded before masking. Masking from index 1 keeps only the
            // first character, so a three-character name shows its first character followed by two
            // stars.
            realName = URLDecoder.decode(realName);
            replaceSymbol(verify_name, realName,1,realName.length());
            // The first 3 and last 4 characters stay visible. For an 18-character ID that gives 3
            // visible, then 11 stars, then 4 visible. A null cardId leaves the field untouched.
            if (session.cardId != null) {
                replaceSymbol(verify_id_card, session.cardId,3,session.cardId.length()-4);
            }
            // The button is hidden because the account already has a real name, and no click
            // handler is attached in this branch.
            submit_verify_btn.setVisibility(GONE);
        } else if (session != null) {
            // 显示提交按钮
            submit_verify_btn.setVisibility(VISIBLE);
            submit_verify_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitIdCard(submit_verify_btn);
                }
            });
        } else {
            LdToastUitl.ToastMessage(context, "登录信息异常");
        }
    }

    final void submitIdCard(final Button button) {
        AccountInfo info = new AccountInfo();
        info.realName = verify_name.getText().toString();
        info.card = verify_id_card.getText().toString();
        AccountApiImpl.getInstance().verifyIdCard(info, new RequestListener() {
            @Override
            public void callback(int code, String msg) {
                // Code 1 shows a fixed success message; any other code shows the server's message.
                LdToastUitl.ToastMessage(getContext(), code == 1 ? "实名认证成功" : msg);
                // Codes 1 and 2 both lock the form and hide the button, so it cannot be submitted
                // again. Other codes leave the form editable for another try.
                if (code == 1 || code == 2) {
                    button.setVisibility(GONE);
                    verify_name.setEnabled(false);
                    verify_id_card.setEnabled(false);
                }
            }
        });
    }

    /**
     * Replaces the characters from start up to end (exclusive) with one star each, then greys the
     * field and makes it unfocusable. If the range is invalid, for example an ID under seven
     * characters so that end falls below start, substring throws. The catch then sets the plain
     * text, with no greying or locking.
     */
    private void replaceSymbol(EditText editText, String text, int start, int end) {
        try {
            StringBuilder mask= new StringBuilder();
            for (int i = start; i <end; i++) mask.append("*");
            editText.setText(text.replace(text.substring(start, end), mask.toString()));
            editText.setTextColor(Color.parseColor("#a2a2a2"));
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);


        } catch (Exception e) {
            editText.setText(text);
        }
    }

    @Override
    public String getTitle() {
        return "实名认证";
    }

    @Override
    public void resetView() {

    }
}

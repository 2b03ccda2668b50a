/*
 * Second-step phone verification page: it shows the current session's mobile number, sends a
 * verification code to it and logs in with the entered code. Clicks on the get-code text and the
 * back control go to onClick, which matches the view id. The verify button goes through
 * VerifyButtonClickListener to submitVerify. SendCodeCallback and VerifyLoginCallback report back
 * through the package-visible activity, getCodeText, verifyButton and clickListener fields. The
 * back control is forwarded to the caller's listener with a tag that updateBackButton can change.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 二次手机号认证
 */
public class VerifyPhonePage extends BaseAccountView2 implements View.OnClickListener
{
    Activity activity;
    View.OnClickListener clickListener;
    private TextView phoneText;
    private EditText codeInput;
    Button verifyButton;
    TextView getCodeText;
    private LinearLayout backLayout;
    private boolean phoneMode;
    private TextView.OnEditorActionListener editorActionListener = new VerifyEditorActionListener(this);
    /**
     * Read once when the page is created. bindViews dereferences it for the mobile number, so a
     * current session is needed to build the page.
     */
    private Session session = AccountManager.getInstance().getCurSession();

    public VerifyPhonePage(Activity activity, View.OnClickListener clickListener)
    {
        super(activity, "ld_verify_phone");
        this.activity = activity;
        this.clickListener = clickListener;
        bindViews();
    }

    private void bindViews()
    {
        phoneText = (TextView) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "verify_phone_number"));
        codeInput = (EditText) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "verify_phone_code"));
        verifyButton = (Button) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "account_verify_phone"));
        getCodeText = (TextView) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "verify_phone_get_code"));
        getCodeText.setTag(Integer.valueOf(12));
        getCodeText.setOnClickListener(this);
        verifyButton.setOnClickListener(new VerifyButtonClickListener(this));
        backLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "account_back"));
        // The back view itself is passed on to the caller's listener, so this tag (31 by default,
        // 40 in phone mode) is what that listener receives.
        backLayout.setTag(Integer.valueOf(31));
        backLayout.setOnClickListener(this);
        phoneText.setText(session.mobile);
        codeInput.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Visibility and tag are set independently: hiding makes the back control invisible but keeps
     * its layout space and its tag.
     */
    public void updateBackButton(boolean phoneMode, boolean hidden)
    {
        this.phoneMode = phoneMode;

        if (hidden)
        {
            backLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            backLayout.setVisibility(View.VISIBLE);
        }

        if (this.phoneMode)
        {
            backLayout.setTag(Integer.valueOf(40));
        }
        else
        {
            backLayout.setTag(Integer.valueOf(31));
        }
    }

    private void requestVerifyCode()
    {
        // Without a session, no dialog is shown and no code is requested.
        if (session != null)
        {
            Dialog dialog = LdDialogHelper.showProgress(activity, "", false);
            AccountManager.getInstance().waitVerifyCode(session.mobile, VerifyCodeType.TYPE_USER_GET_VERIFY_SMS_PHONE, new SendCodeCallback(this, dialog));
        }
    }

    final void submitVerify()
    {
        // The in-progress label also guards against double submission; VerifyLoginCallback resets
        // it to the plain label when the result arrives.
        if (verifyButton.getText().toString().contains("验证中"))
        {
            return;
        }

        LoginInfo loginInfo = new LoginInfo();
        // The number sent is the one displayed, which came from the session's mobile number.
        loginInfo.phone = phoneText.getText().toString();
        loginInfo.auth = codeInput.getText().toString();
        loginInfo.loginmode = "phone";
        verifyButton.setText("验证中...");
        AccountManager.getInstance().login(activity, loginInfo, new VerifyLoginCallback(this));
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == ResourceUtil.getResourceId(activity, "id", "verify_phone_get_code"))
        {
            requestVerifyCode();
            return;
        }

        // The back view is forwarded unchanged, so the caller's listener sees the tag set by
        // bindViews or updateBackButton.
        if (view.getId() == ResourceUtil.getResourceId(activity, "id", "account_back"))
        {
            clickListener.onClick(view);
            return;
        }

        if (view.getId() == ResourceUtil.getResourceId(activity, "id", "account_verify_phone"))
        {
            submitVerify();
            return;
        }
    }
}

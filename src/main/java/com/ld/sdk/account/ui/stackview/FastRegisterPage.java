/*
 * Shows a quick-registration form prefilled with a random username and password, and sends the
 * field contents as an account registration request. The constructor inflates the layout through
 * the base view, then binds the fields and buttons. The register and back controls both send
 * clicks to the caller's listener, each with its own tag. register is called separately: it reads
 * the current field text, shows a progress dialog, opens a stat request and passes everything to
 * FastRegisterCallback for the outcome.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;

/**
 * 快速注册页面
 */
public class FastRegisterPage extends BaseAccountView2
{
    private View.OnClickListener clickListener;
    private EditText usernameInput;
    private EditText passwordInput;

    public FastRegisterPage(Activity activity, View.OnClickListener clickListener)
    {
        super(activity, "ld_fast_register_account");
        this.clickListener = clickListener;
        bindViews(activity);
    }

    private void bindViews(Context context)
    {
        usernameInput = (EditText) rootView.findViewById(ResourceUtil.getResourceId(context, "id", "register_account_username"));
        passwordInput = (EditText) rootView.findViewById(ResourceUtil.getResourceId(context, "id", "register_account_password"));
        // Both fields start with random strings but stay editable; register reads whatever text
        // they hold at the time of the call.
        String username = CommonUtils.randomString();
        usernameInput.setText(username);
        String password = CommonUtils.randomString();
        passwordInput.setText(password);
        TextView agreementText = (TextView) rootView.findViewById(ResourceUtil.getResourceId(context, "id", "register_account_agreement"));

        Button registerButton = (Button) rootView.findViewById(ResourceUtil.getResourceId(context, "id", "register_account_register"));
        // Register and back share the caller's listener, so the tag (25 here, 11 for back) is what
        // tells the two clicks apart.
        registerButton.setTag(Integer.valueOf(25));
        registerButton.setOnClickListener(clickListener);
        LinearLayout backButton = (LinearLayout) rootView.findViewById(ResourceUtil.getResourceId(context, "id", "account_back"));
        backButton.setTag(Integer.valueOf(11));
        backButton.setOnClickListener(clickListener);
    }

    /**
     * Registers the shown account; the password is its own confirmation.
     */
    public void register(Activity activity)
    {
        AccountInfo info = new AccountInfo();
        info.userName = usernameInput.getText().toString();
        info.password = passwordInput.getText().toString();
        // The confirmation is copied from the password itself, so the user is never asked to type
        // it twice.
        info.confirmNewPwd = info.password;
        Dialog dialog = LdDialogHelper.showProgress(activity, "账号注册中", false);
        int requestId = StatManager.getInstance().startRequest("account_reg", "快速注册");
        // The dialog, the stat request id, the submitted info and the listener all go to
        // FastRegisterCallback, which handles the result; nothing after this call waits for it.
        AccountApiImpl.getInstance().accountReg(info, new FastRegisterCallback(this, dialog, activity, requestId, info, clickListener));
    }


}

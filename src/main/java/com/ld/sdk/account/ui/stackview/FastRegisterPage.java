package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;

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
        String username = CommonUtils.randomString();
        usernameInput.setText(username);
        String password = CommonUtils.randomString();
        passwordInput.setText(password);
        TextView agreementText = (TextView) rootView.findViewById(ResourceUtil.getResourceId(context, "id", "register_account_agreement"));

        Button registerButton = (Button) rootView.findViewById(ResourceUtil.getResourceId(context, "id", "register_account_register"));
        registerButton.setTag(Integer.valueOf(25));
        registerButton.setOnClickListener(clickListener);
        LinearLayout backButton = (LinearLayout) rootView.findViewById(ResourceUtil.getResourceId(context, "id", "account_back"));
        backButton.setTag(Integer.valueOf(11));
        backButton.setOnClickListener(clickListener);
    }


}

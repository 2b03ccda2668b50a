/*
 * Shows the phone-binding page, where the get-code control and the back area report taps to the
 * caller's listener by tag. applyMode stores the origin, the force flag and the pending code, and
 * BindPhoneRequestCallback reads these after a successful bind to choose the next step. The
 * verify-code and bind requests each open a progress dialog that their callback dismisses.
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
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * Phone binding view. The pending code passed to applyMode decides
 * where the flow goes after binding completes.
 */
public class BindPhoneView extends BaseAccountView2 {

    /**
     * Package-visible so BindPhoneCodeCallback can start its countdown on this control after a
     * code request succeeds.
     */
    TextView getCodeButton;
    Activity activity;
    /**
     * After a successful bind, codes 1, 50 and 106 lead to a tag-80 click and 43 leads to a tag-60
     * click. Any other non-zero value is replayed as the tag itself, unless the flow came from
     * login or the bind was forced.
     */
    int pendingCode;
    boolean fromLogin;
    boolean forceBind;
    View.OnClickListener clickListener;

    private EditText phoneInput;
    private EditText codeInput;
    private Session session;
    private LinearLayout backContainer;
    private TextView descriptionView;

    private TextView.OnEditorActionListener editorActionListener = new BindPhoneEditorActionListener(this);

    public BindPhoneView(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_bind_phone");
        clickListener = listener;
        bindViews(activity, listener);
    }

    private void bindViews(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        session = AccountManager.getInstance().getCurSession();

        phoneInput = (EditText) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "bind_phone_number"));
        codeInput = (EditText) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "bind_phone_code"));

        Button bindBtn = (Button) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "account_bind_phone"));
        getCodeButton = (TextView) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "bind_phone_get_code"));
        getCodeButton.setTag(Integer.valueOf(12));
        getCodeButton.setOnClickListener(listener);

        descriptionView = (TextView) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "bind_phone_desc"));

        // The bind button uses its own listener rather than the shared one, so submission stays in
        // this class.
        bindBtn.setOnClickListener(new BindPhoneClickListener(this));

        backContainer = (LinearLayout) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "account_back"));
        backContainer.setTag(Integer.valueOf(5));
        backContainer.setOnClickListener(listener);

        phoneInput.setOnEditorActionListener(editorActionListener);
        codeInput.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Configure the view for the current flow.
     */
    public void applyMode(boolean isFromLogin, boolean mustBind, int pendingAction) {
        fromLogin = isFromLogin;
        forceBind = mustBind;
        pendingCode = pendingAction;

        // A forced bind hides the back area with INVISIBLE, which keeps its layout space but stops
        // it from taking taps.
        if (mustBind) {
            backContainer.setVisibility(View.INVISIBLE);
            descriptionView.setText("为了保护您的账号安全，请绑定手机");
        } else {
            backContainer.setVisibility(View.VISIBLE);
            descriptionView.setText("绑定手机可以通过手机号登录及找回密码，账号安全性更高。");
        }

        // Back button tag depends on the pending code and the origin
        if (pendingAction == 106) {
            // The back tag is chosen in order: pending code 106 gives 80, otherwise a login origin
            // gives 40, otherwise 5. For example, applyMode(true, false, 106) still sets 80.
            backContainer.setTag(Integer.valueOf(80));
        } else if (fromLogin) {
            backContainer.setTag(Integer.valueOf(40));
        } else {
            backContainer.setTag(Integer.valueOf(5));
        }

        // Check the secondary verification flag
        if (session != null && session.isVerifyPhone) {
            // A pending verify-phone flag overrides that choice with tag 70. The flag is then
            // cleared, so it affects only this one call.
            backContainer.setTag(Integer.valueOf(70));
            session.isVerifyPhone = false;
        }
    }

    /** Request a verification code for the entered phone number. */
    public void requestVerifyCode(Activity activity) {
        Dialog progress = LdDialogHelper.showProgress(activity, "", false);
        AccountManager.getInstance().waitVerifyCode(phoneInput.getText().toString(),
                VerifyCodeType.TYPE_BANG_PHONE_CODE, new BindPhoneCodeCallback(this, progress, activity));
    }

    /** Submit phone + code to the server. */
    public void submitBindPhone() {
        AccountInfo info = new AccountInfo();
        info.phone = phoneInput.getText().toString();
        info.verifyCode = codeInput.getText().toString();

        // The fields are read as typed at submit time. BindPhoneRequestCallback dismisses this
        // dialog and always shows the server message.
        Dialog dialog = LdDialogHelper.showProgress(activity, "绑定手机中", false);
        AccountApiImpl.getInstance().bindPhone(info, new BindPhoneRequestCallback(this, dialog));
    }
}

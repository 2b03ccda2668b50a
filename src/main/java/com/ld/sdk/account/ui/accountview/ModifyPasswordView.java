/*
 * Collects the old, new and confirmed passwords and changes the password through
 * AccountApiImpl.modifyPwdByOldPwd. submit checks the three values with
 * VerifyDesc.passwordValidation before any request is made. A progress dialog covers the request
 * and is dismissed in the reply. resetView clears all three fields, including after a successful
 * change.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.VerifyDesc;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 修改密码 with the old password; "phone_modify_pwd" (tag 12001) switches to the SMS variant.
 */
public class ModifyPasswordView extends BaseAccountView {
    final Activity activity;
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;

    public ModifyPasswordView(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_account_modify_password_layout"), this);
        oldPasswordEdit = (EditText) ResourceUtil.findView(activity, "old_password_et", view);
        newPasswordEdit = (EditText) ResourceUtil.findView(activity, "new_password_et", view);
        confirmPasswordEdit = (EditText) ResourceUtil.findView(activity, "confirm_new_password_et", view);
        View phoneModify = ResourceUtil.findView(activity, "phone_modify_pwd", view);
        phoneModify.setTag(UserCenterPopupWindow.OPERATE_JUMP_PHONE_MODIFY_PASSWORD);
        phoneModify.setOnClickListener(listener);
        Button submit = (Button) ResourceUtil.findView(activity, "submit_verify_btn", view);
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public String getTitle() {
        return "修改密码";
    }

    @Override
    public void resetView() {
        oldPasswordEdit.setText("");
        newPasswordEdit.setText("");
        confirmPasswordEdit.setText("");
    }

    final void submit() {
        AccountInfo info = new AccountInfo();
        info.oldPassword = oldPasswordEdit.getText().toString();
        info.password = newPasswordEdit.getText().toString();
        info.confirmNewPwd = confirmPasswordEdit.getText().toString();
        // When validation fails nothing is sent, and this method shows no message itself on that
        // path.
        if (!VerifyDesc.passwordValidation(activity, info.oldPassword, info.password, info.confirmNewPwd)) {
            return;
        }
        final Dialog dialog = LdDialogHelper.showProgress(activity, "正在修改密码...", false);
        AccountApiImpl.getInstance().modifyPwdByOldPwd(info, new RequestListener() {
            @Override
            public void callback(int code, String msg) {
                // The dialog is dismissed first, whichever code comes back.
                dialog.dismiss();
                // Code 1000 is success, and the fields are then cleared so no password stays on
                // screen. Any other code shows the server message and keeps the entered text so it
                // can be corrected.
                if (code == 1000) {
                    LoginUiHelper.showToast(activity, "密码修改成功");
                    resetView();
                } else {
                    LoginUiHelper.showToast(activity, msg);
                }
            }
        });
    }
}

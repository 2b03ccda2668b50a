/*
 * Drives a two-step phone screen. When the session has no number, the user binds a first one; when
 * one is bound, the user verifies the old number and then swaps in a new one. The isUnBandPhone
 * flag decides which request both buttons send, and setEditText redraws the form for the current
 * step. Step one sends a code to the stored mobile and calls unbindPhone. On success the form is
 * redrawn for step two and the flag is cleared, so the next clicks run bindWaitCode and bingPhone.
 * Each request shows a blocking progress dialog that its callback dismisses.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 换绑手机号
 */
public class UnbindPhoneView extends BaseAccountView {
    private EditText phoneNumber;
    private EditText code;
    TextView getCode;
    Button bindPhone;
    private Session session;
    /**
     * True while the screen is on its first step, verifying the already bound number. It is set
     * once in initView and cleared only after unbindPhone succeeds.
     */
    boolean isUnBandPhone = false;
    private TextView stepDesc;

    public UnbindPhoneView(Activity context, View.OnClickListener listener) {
        super(context);
        initView(context, listener);
    }

    @Override
    public String getTitle() {
        // Re-reads the session on every call, so the title follows whichever account is current.
        // Any non-null mobile, even an empty one, gives the change-phone title.
        session = AccountManager.getInstance().getCurSession();
        if (session != null && session.mobile != null) {
            return "换绑手机";
        } else {
            return "绑定手机";
        }
    }

    private void initView(final Activity activity, OnClickListener listener) {
        session = AccountManager.getInstance().getCurSession();
        View view = LayoutInflater.from(activity).inflate(getResources().getIdentifier("ld_unbind_phone", "layout", activity.getPackageName()), this);
        phoneNumber = view.findViewById(ResourceUtil.getResourceId(activity, "id", "bind_phone_number"));
        code = view.findViewById(ResourceUtil.getResourceId(activity, "id", "bind_phone_code"));
        bindPhone = (Button) view.findViewById(ResourceUtil.getResourceId(activity, "id", "account_bind_phone"));
        stepDesc = view.findViewById(ResourceUtil.getResourceId(activity, "id", "step_desc"));
        bindPhone.setText("下一步");
        bindPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes by step: while the flag is set, unbindPhone verifies the old number;
                // otherwise bingPhone binds or changes it.
                if (isUnBandPhone == false) {
                    bingPhone(activity, listener);
                } else {
                    unbindPhone(activity, listener);
                }
            }
        });

        getCode = (TextView)view.findViewById(ResourceUtil.getResourceId(activity, "id", "bind_phone_get_code"));
        getCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnBandPhone){
                    unBindWaitCode(activity);
                } else {
                    bindWaitCode(activity);
                }
            }
        });

        // Only a non-null, non-empty mobile counts as bound. This must be set before
        // setEditText(true), which reads it to choose the step-one layout.
        isUnBandPhone = (session != null && session.mobile != null && !session.mobile.equals(""));
        setEditText(true);
    }

    /**
     * 解绑手机
     */
    public void unbindPhone(Activity activity, View.OnClickListener listener) {
        AccountInfo info = new AccountInfo();
        // In step one the phone field holds the locked current mobile, so the request carries the
        // old number and the code sent to it.
        info.phone = phoneNumber.getText().toString();
        info.verifyCode = code.getText().toString();
        final Dialog dialog = LdDialogHelper.showProgress(activity, "正在解绑手机号...", false);
        AccountApiImpl.getInstance().unBindPhone(info, new RequestListener() {
            @Override
            public void callback(int resCode, String msg) {
                dialog.dismiss();
                if (LoginUiHelper.checkResultWithClick(activity, resCode, msg, listener)) {
                    // setEditText(false) runs while the flag is still true, so the step text stays
                    // visible and the hint asks for a new number. Clearing the flag afterwards
                    // switches both buttons to the bind handlers.
                    setEditText(false);
                    isUnBandPhone = false;
                }
            }
        });
    }

    /**
     * 绑定手机
     */
    public void bingPhone(final Activity activity, final OnClickListener listener) {
        // Chooses between a first bind and a change by the session's stored mobile. After a
        // successful unbindPhone step that mobile still holds the old number, so step two goes to
        // modifyPhone with the old number as phone and the typed one as newPhone.
        AccountInfo info = new AccountInfo();
        // The current mobile is used as the old number when a session exists.
        info.phone = session != null ? session.mobile : null;
        info.newPhone = phoneNumber.getText().toString();
        info.verifyCode = code.getText().toString();
        final Dialog dialog = LdDialogHelper.showProgress(activity, "绑定手机中...", false);
        // Only a live session without a mobile takes the first-bind path; a null session falls to
        // modifyPhone with a null old number.
        if (session != null && (session.mobile == null || session.mobile.equals(""))) {
            // A first bind has no old number, so the typed number is sent as phone as well as
            // newPhone.
            info.phone = phoneNumber.getText().toString();
            AccountApiImpl.getInstance().bindPhone(info, new RequestListener() {
                @Override
                public void callback(int resCode, String msg) {
                    // The raw code is mapped by getErrorCode before the 1000 success check, and
                    // checkResultWithClick sees the mapped value.
                    resCode = LdDialogHelper.getErrorCode(resCode);
                    dialog.dismiss();
                    if (resCode == 1000 && session != null) {
                        // Storing the new number in the shared session lets getTitle and later
                        // screens see the phone as bound without a reload.
                        session.mobile = phoneNumber.getText().toString();
                    }
                    if (LoginUiHelper.checkResultWithClick(activity, resCode, msg, listener)) {
                        // Leaves the screen once checkResultWithClick accepts the result.
                        activity.onBackPressed();
                    }
                }
            });
        } else {
            // 更换手机号
            AccountApiImpl.getInstance().modifyPhone(info, new RequestListener() {
                @Override
                public void callback(int resCode, String msg) {
                    resCode = LdDialogHelper.getErrorCode(resCode);
                    dialog.dismiss();
                    if (resCode == 1000 && session != null) {
                        session.mobile = phoneNumber.getText().toString();
                    }
                    if (LoginUiHelper.checkResultWithClick(activity, resCode, msg, listener)) {
                        activity.onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * 解绑手机 - 获取短信验证码
     */
    public void unBindWaitCode(final Activity activity) {
        final Dialog dialog = LdDialogHelper.showProgress(activity, "正在获取验证码", false);
        // Requests the code for whatever the phone field shows; in step one that is the locked
        // stored mobile.
        AccountManager.getInstance().waitVerifyCode(phoneNumber.getText().toString(), VerifyCodeType.TYPE_UNBIND_PHONE_CODE, new RequestListener() {
            @Override
            public void callback(int resCode, String msg) {
                dialog.dismiss();
                if (resCode == 1000) {
                    // 等待验证码
                    LoginUiHelper.showToastAndStartCountdown(activity, msg, getCode);
                } else {
                    // 未触发验证码
                    LdToastUitl.ToastMessage(activity, msg);
                }
            }
        });
    }

    /**
     * 绑定手机 - 获取短信验证码(根据是否已绑定手机选择绑定或换绑的验证码类型)
     */
    public void bindWaitCode(final Activity activity) {
        final Dialog dialog = LdDialogHelper.showProgress(activity, "正在获取验证码", false);
        // The change type is the default, so a null session, or any stored mobile including the
        // old number still held after unbindPhone, requests a change code. Only a session with no
        // mobile asks for a bind code.
        VerifyCodeType codeType = VerifyCodeType.TYPE_UNBIND_PHONE_CODE; // 换绑
        if (session != null && (session.mobile == null || session.mobile.equals(""))) {
            codeType = VerifyCodeType.TYPE_BANG_PHONE_CODE;//绑定
        }
        AccountManager.getInstance().waitVerifyCode(phoneNumber.getText().toString(), codeType, new RequestListener() {
            @Override
            public void callback(int resCode, String msg) {
                dialog.dismiss();
                if (resCode == 1000) {
                    // 等待验证码
                    LoginUiHelper.showToastAndStartCountdown(activity, msg, getCode);
                } else {
                    // 未触发验证码
                    LdToastUitl.ToastMessage(activity, msg);
                }
            }
        });
    }

    /**
     * Redraws the form for a step: true with the flag set gives step one, and anything else gives
     * the editable step-two form. Every call clears the code, restores the get-code label and
     * colour, and resets the countdown. Nothing is reset when the layout has no step_desc view.
     */
    final void setEditText(boolean isShowText1) {
        if (stepDesc == null) return;
        stepDesc.setVisibility(isUnBandPhone ? View.VISIBLE : View.GONE);

        code.setText("");
        getCode.setText("获取验证码");
        getCode.setTextColor(Color.parseColor("#FFB31A"));
        LoginUiHelper.resetCountdown();

        // Focus is switched off first so step one leaves the field read-only; the else branch
        // turns it back on.
        phoneNumber.setCursorVisible(false);
        phoneNumber.setFocusable(false);
        phoneNumber.setFocusableInTouchMode(false);

        if (isUnBandPhone && isShowText1) {
            phoneNumber.setEnabled(false);
            // session.mobile is non-null here, because the flag is only true with a session
            // holding a non-empty mobile.
            phoneNumber.setText(session.mobile);
            bindPhone.setText("下一步");
            stepDesc.setText("第一步: 验证手机");
        } else {
            phoneNumber.setEnabled(true);
            //启用控件焦点
            phoneNumber.setFocusable(true);
            phoneNumber.setCursorVisible(true);
            phoneNumber.setFocusableInTouchMode(true);
            phoneNumber.requestFocus();
            bindPhone.setText("完成");
            // Clears the old number so the user types the new one into the focused field.
            phoneNumber.setText("");
            phoneNumber.setHint(isUnBandPhone ? "请输入新手机号" : "请输入手机号");
            stepDesc.setText("第二步: 绑定新手机");
        }
    }
    @Override
    public void resetView() {
    }
}

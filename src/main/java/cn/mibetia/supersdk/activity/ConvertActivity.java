/*
 * Lets the logged-in user bind a phone number through a code request and then a bind request, and
 * reports the outcome to a SuperRewardListener that start keeps in a static field. sendCode and
 * bindPhone both check the number locally, disable their button while the request runs and enable
 * it again on error. A sent code starts a 60-second countdown on the code button. The close
 * button, the back key and a successful bind all go through finishWithResult, which gives the
 * listener at most one result and then clears it.
 */
package cn.mibetia.supersdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.api.Callback3;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.AccountInfoData;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.open.SuperRewardListener;
import cn.mibetia.supersdk.util.ClickUtil;
import cn.mibetia.supersdk.util.ToastUtils;

/**
 * 绑定手机: 获取验证码 (303006 type 2), 提交绑定 (303005), 结果交给游戏的奖励回调
 */
public class ConvertActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Countdown length in milliseconds, 60 000, ticking once a second.
     */
    private static final long CODE_INTERVAL = 60 * 1000L;

    /**
     * Static so start can hand the listener to the new activity without an intent; it stays set
     * until finishWithResult takes it.
     */
    private static SuperRewardListener rewardListener;

    private EditText phoneEditText;
    private EditText codeEditText;
    private Button getCodeButton;
    private Button submitButton;
    private View closeButton;
    /**
     * Kept so onDestroy can cancel a running countdown, whose ticks would otherwise update the
     * button of a destroyed screen.
     */
    private CountDownTimer codeTimer;

    public static void start(Context context, SuperRewardListener listener) {
        rewardListener = listener;
        SdkRuntime.startActivity(context, new Intent(context, ConvertActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("super_activity_convert"));
        phoneEditText = findView("super_phone_et");
        codeEditText = findView("super_code_et");
        getCodeButton = findView("super_get_code_btn");
        getCodeButton.setOnClickListener(this);
        submitButton = findView("super_submit_btn");
        submitButton.setOnClickListener(this);
        closeButton = findView("super_close_btn");
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops a click that ClickUtil judges too close to the previous one, so a double tap does
        // not send two requests.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.equals(getCodeButton)) {
            sendCode();
        } else if (v.equals(submitButton)) {
            bindPhone();
        } else if (v.equals(closeButton)) {
            finishWithResult(null);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(null);
    }

    @Override
    protected void onDestroy() {
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    private void sendCode() {
        String phone = phoneEditText.getText().toString().trim();
        // Requires exactly 11 digits starting with 1 after trimming: a 1 followed by ten digits
        // passes, while 10 digits or a leading 2 are rejected.
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.show(this, getString("super_convert_phone_error"));
            return;
        }
        // Disabled before the request so it cannot be repeated. After success it stays disabled
        // until the countdown ends; after an error it is enabled again.
        getCodeButton.setEnabled(false);
        UserData user = AppController.getInstance().getUserData(this);
        // The user fields come from getUserData, which yields an empty UserData when no one is
        // logged in.
        SdkApi.queryAccountInfo(getApplicationContext(), user.getOpenId(), user.getUsername(), phone, 2,
                new Callback3<AccountInfoData>() {
                    @Override
                    public void onSuccess(AccountInfoData data) {
                        ToastUtils.show(ConvertActivity.this, getString("super_convert_code_sent"));
                        startCountdown();
                    }

                    @Override
                    public void onError(ExError error) {
                        getCodeButton.setEnabled(true);
                        ToastUtils.show(ConvertActivity.this, error.getMsg());
                    }
                });
    }

    private void startCountdown() {
        codeTimer = new CountDownTimer(CODE_INTERVAL, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, with the fraction dropped: 59 400 ms becomes 59.
                getCodeButton.setText(getFormatString("super_convert_code_countdown", (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Restores the label and lets the user ask for a new code.
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getString("super_convert_get_code"));
            }
        }.start();
    }

    private void bindPhone() {
        final String phone = phoneEditText.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.show(this, getString("super_convert_phone_error"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, getString("super_convert_code_empty"));
            return;
        }
        // After success the screen finishes, so only an error enables the button again.
        submitButton.setEnabled(false);
        UserData user = AppController.getInstance().getUserData(this);
        SdkApi.bindPhone(getApplicationContext(), user.getOpenId(), user.getUsername(), phone, code,
                new Callback3<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        // Masks the middle four digits: 12345678901 becomes 123****8901.
                        // substring(7) keeps the last four; the pattern check above fixed the
                        // length at 11.
                        finishWithResult(phone.substring(0, 3) + "****" + phone.substring(7));
                    }

                    @Override
                    public void onError(ExError error) {
                        submitButton.setEnabled(true);
                        ToastUtils.show(ConvertActivity.this, error.getMsg());
                    }
                });
    }

    /**
     * boundPhone null: closed without binding.
     */
    private void finishWithResult(String boundPhone) {
        // The listener is taken and cleared before it is called, so a second finish reports
        // nothing and the static field no longer refers to it.
        SuperRewardListener listener = rewardListener;
        rewardListener = null;
        if (listener != null) {
            if (boundPhone != null) {
                listener.onCompleted("1", boundPhone);
            } else {
                listener.onFail(getString("super_convert_cancel"));
            }
        }
        finishSelf();
    }
}

/*
 * Real-name verification dialog. showOnUiThread builds a non-cancelable instance on the UI thread,
 * and onCreate inflates the layout, binds the views and checks the user's state. A user who is
 * already verified finishes at once with true. Otherwise the tip text is shown, and the submit
 * button stays disabled until both fields are filled and the ID passes a format and checksum test.
 * Submitting sends the name and ID through SdkApi.verifyRealName; success or the close button
 * reports true or false to the SimpleCallback and dismisses the dialog, while a failure shows an
 * alert and leaves the dialog open.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.api.Callback3;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.bean.RealNameData;
import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.antiaddiction.StatisticsManager;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.HighlightUtils;
import cn.mibetia.supersdk.util.ClickUtil;

/**
 * 实名认证弹窗对话框
 */
public class AuthDialog extends BaseDialog implements TextWatcher, View.OnClickListener {

    /**
     * Read in onCreate, so it must be set before show() to have any effect on the close button.
     */
    private boolean showCloseButton;
    /**
     * Called from finishWithResult with true after verification or false after close; when it is
     * null the result is dropped.
     */
    private SimpleCallback<Boolean> authCallback;

    private TextView tipTextView;
    private EditText nameEditText;
    private EditText idEditText;
    private ImageView closeButton;
    private Button submitButton;

    public static void show(Activity activity, SimpleCallback<Boolean> callback) {
        showOnUiThread(activity, false, callback);
    }

    /**
     * The setters run before show() because onCreate reads showCloseButton. With
     * setCancelable(false) and setCanceledOnTouchOutside(false), the dialog stays open until
     * finishWithResult dismisses it.
     */
    public static void showOnUiThread(final Activity activity, final boolean showClose, final SimpleCallback<Boolean> callback) {
        SdkRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int resStyle = ResourceUtil.getStyle(SdkRuntime.getContext(), "super_style_dialog");
                AuthDialog dialog = new AuthDialog(activity, resStyle);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setOwnerActivity(activity);
                dialog.setAuthCallback(callback);
                dialog.setShowCloseButton(showClose);
                dialog.show();
            }
        });
    }

    public AuthDialog(Context context) {
        super(context);
    }

    public AuthDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AuthDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getLayoutRes("super_dialog_auth"));
        initData(savedInstanceState);
        bindViews();
        initAuthState();
    }

    private void initData(Bundle bundle) {
    }

    private void bindViews() {
        tipTextView = (TextView) findView("super_tip_tv");
        tipTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        nameEditText = (EditText) findView("super_name_et");
        nameEditText.addTextChangedListener(this);
        idEditText = (EditText) findView("super_id_et");
        idEditText.addTextChangedListener(this);
        closeButton = (ImageView) findView("super_close_btn");
        closeButton.setOnClickListener(this);
        submitButton = (Button) findView("super_submit_btn");
        submitButton.setOnClickListener(this);
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    public void setAuthCallback(SimpleCallback<Boolean> callback) {
        this.authCallback = callback;
    }

    /**
     * If UserData already marks the user as verified, the dialog reports true and dismisses before
     * showing anything, and the tip text and the shown-statistics point are skipped.
     */
    private void initAuthState() {
        UserData userData = AppController.getInstance().getUserData(SdkRuntime.getContext());
        if (userData.isAuth()) {
            finishWithResult(true);
            return;
        }
        tipTextView.setText(userData.getTipMessage());
        if (showCloseButton) {
            showView(closeButton);
        } else {
            setViewEnabled(closeButton, true);
        }
        // Sets the starting enabled state of submit, because the text watcher fires only on later
        // edits.
        updateSubmitState();
        StatisticsManager.getInstance().trackPoint(113);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtil judges too quick after a previous one are dropped, so a double tap
        // does not send two verification requests.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.equals(submitButton)) {
            submitAuth();
        } else if (v.equals(closeButton)) {
            finishWithResult(false);
        }
    }

    private void submitAuth() {
        // Passing true makes an empty field show a toast; an ID that fails the format or checksum
        // returns false without a message.
        if (!checkInput(true)) {
            return;
        }
        showLoading();
        StatisticsManager.getInstance().trackPoint(114);
        SdkApi.verifyRealName(nameEditText.getText().toString(), idEditText.getText().toString(), new Callback3<RealNameData>() {
            @Override
            public void onSuccess(RealNameData result) {
                hideLoading();
                finishWithResult(true);
            }

            @Override
            public void onError(ExError error) {
                hideLoading();
                restoreView(submitButton);
                final String msg = error.getMsg();
                // The failure point carries "code:message"; for example, code 1001 and message
                // "bad id" give "1001:bad id".
                StatisticsManager.getInstance().trackPoint(116, error.getCode() + ":" + error.getMsg());
                showAlert(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit to either field re-runs the validity check without toasts.
        updateSubmitState();
    }

    private void updateSubmitState() {
        setViewEnabled(submitButton, checkInput(false));
    }

    private boolean checkInput(boolean checkInputMsg) {
        // Both the name and the ID must be non-empty before the ID format is checked.
        if (HighlightUtils.isAnyEmpty(nameEditText.getText().toString(), idEditText.getText().toString())) {
            if (checkInputMsg) {
                showToast(getString("super_error_auth_param_empty"));
            }
            return false;
        }
        return !isIdInvalid();
    }

    /**
     * 15 digits, or 17 digits and a check character that matches the weighted sum.
     */
    private boolean isIdInvalid() {
        // The text is trimmed first, so spaces around an otherwise valid ID do not make it fail.
        String id = idEditText.getText().toString().trim();
        if (id.matches("\\d{15}")) {
            return false;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return true;
        }
        // Example: for 12345678901234567 the weighted sum is 368, and 368 % 11 is 5. Index 5 of
        // the check table is '7', so 123456789012345677 passes and any other last character fails.
        // A lowercase x is compared as X.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) != "10X98765432".charAt(sum % 11);
    }

    /**
     * The success point is recorded only for true. The callback runs before dismissDialog, so it
     * runs while the dialog is still showing.
     */
    private void finishWithResult(boolean result) {
        if (result) {
            StatisticsManager.getInstance().trackPoint(115);
        }
        if (this.authCallback != null) {
            this.authCallback.callback(result);
        }
        dismissDialog();
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }

}

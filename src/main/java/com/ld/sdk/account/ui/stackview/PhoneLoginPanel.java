/*
 * Builds the phone-number and SMS-code login page and runs its login. doLogin checks a busy flag,
 * the agreement box and both fields, then shows a progress dialog, opens a stat request and calls
 * AccountManager.login. The reply returns through LoginResultCallback2 into onLoginResult, which
 * clears the busy flag, closes the stat request and passes the session to handleSessionResult.
 * Small listener classes reach into the package-private fields (activity, progressDialog,
 * passwordInput, getCodeButton, agreementCheck) to drive code requests, focus and the agreement
 * state.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.common.util.EventLogger;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;

public class PhoneLoginPanel extends BaseAccountView2 implements View.OnClickListener {
   /**
    * Set by each doLogin that reaches the request; LoginResultCallback2 hands it to onLoginResult
    * for dismissal.
    */
   Dialog progressDialog;
   TextView getCodeButton;
   Activity activity;
   EditText passwordInput;
   /**
    * Kept in step with AccountManager's agreement flag by the two agreement listeners; doLogin
    * sends nothing while it is unchecked.
    */
   CheckBox agreementCheck;
   private Button loginButton;
   /**
    * Blocks a second login while one is in flight. It is set just before the request, stays true
    * until the reply arrives, and is cleared first in onLoginResult.
    */
   private boolean loggingIn;
   private EditText usernameInput;
   /**
    * True only between opening and closing a stat request, so endRequest runs at most once per
    * request started.
    */
   private boolean eventPending;
   private int loginEventId;
   private TextView.OnEditorActionListener editorListener = new EditorActionListener(this);
   private View.OnClickListener clickListener;
   private LoginListener loginCallback = new LoginResultCallback2(this);
   private TextWatcher textWatcher = new PhoneTextWatcher(this);
   private View.OnFocusChangeListener focusListener = new UsernameFocusListener(this);

   public PhoneLoginPanel(Activity activity, View.OnClickListener clickListener){
      super(activity, "ld_login_phone");
      this.clickListener = clickListener;
      initViews(activity, clickListener);
   }

   @Override
   public void onReset() {
      super.onReset();
      // Ticks the agreement box and tries to log in at once with whatever the fields hold; doLogin
      // still rejects empty fields.
      this.agreementCheck.setChecked(true);
      this.doLogin(this.activity);
   }

   private void initViews(Activity activity, View.OnClickListener clickListener) {
      EventLogger.logEvent(80022, "display");
      this.activity = activity;
      passwordInput = (EditText)rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "login_account_password"));
      usernameInput = (EditText)rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "login_account_username"));
      usernameInput.setOnFocusChangeListener(this.focusListener);
      this.getCodeButton = (TextView)rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "login_get_code"));
      // The get-code button goes to this panel's own onClick rather than the host listener, and
      // onClick matches it by resource id.
      this.getCodeButton.setOnClickListener(this);
      this.getCodeButton.setClickable(true);
      this.loginButton = (Button)rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "login_account_login"));
      TextView switchLoginView = (TextView)rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "switch_login"));
      // Tag 11 is handled by the host listener; this view's label is set to the account-login text
      // below.
      switchLoginView.setTag(11);
      switchLoginView.setOnClickListener(clickListener);
      switchLoginView.setText("账号登录");
      // 登录按钮
      this.loginButton.setOnClickListener(new LoginButtonListener(this, activity));
      // Both fields send editor actions to EditorActionListener, so Enter in either field tries a
      // login.
      this.passwordInput.setOnEditorActionListener(this.editorListener);
      this.usernameInput.setOnEditorActionListener(this.editorListener);
      this.usernameInput.addTextChangedListener(this.textWatcher);
      // 服务协议
      View agreementView = ResourceUtil.findViewByName(activity, "agreement_layout", rootView);
      this.agreementCheck = (CheckBox)ResourceUtil.findViewByName(activity, "register_accept_agreement", rootView);
      // Starts from the agreement state saved by AccountManager rather than a fixed default.
      this.agreementCheck.setChecked(AccountManager.getInstance().isServiceAgreementSaved(activity));
      // The listener is attached after setChecked, so setting the initial state does not call it.
      this.agreementCheck.setOnCheckedChangeListener(new AgreementCheckListener(this));
      agreementView.setOnClickListener(new AgreementToggleListener(this));
      // 用户协议
      TextView agreementText = (TextView)ResourceUtil.findViewByName(activity, "show_agreement", rootView);
      agreementText.setTag(33);
      agreementText.setOnClickListener(clickListener);
      agreementText.getPaint().setAntiAlias(true);
      // 隐私政策
      TextView policyText = (TextView)ResourceUtil.findViewByName(activity, "privacy_policy", rootView);
      policyText.setTag(35);
      policyText.setOnClickListener(clickListener);
      policyText.getPaint().setAntiAlias(true);
   }

   public void doLogin(Activity activity) {
      if(!this.loggingIn) {
         if(!this.agreementCheck.isChecked()) {
            // let the host listener handle the unaccepted agreement (tag 110)
            View agreementPrompt = new View(this.activity);
            agreementPrompt.setOnClickListener(this.clickListener);
            agreementPrompt.setTag(110);
            agreementPrompt.performClick();
         } else {
            LoginInfo loginInfo = new LoginInfo();
            // Only the phone is trimmed; a code made of spaces passes the empty check and is sent
            // as typed.
            String phone = this.usernameInput.getText().toString().trim();
            String code = passwordInput.getText().toString();
            if(phone.equals("")) {
               LdToastUitl.ToastMessage(activity, "手机号不能为空");
            } else if(code.equals("")) {
               LdToastUitl.ToastMessage(activity, "验证码不能为空");
            } else {
               // The busy flag is set before the dialog and the request, so extra clicks or Enter
               // presses during the call do nothing.
               this.loggingIn = true;
               this.progressDialog = LdDialogHelper.showProgress(activity, "账号登录中", false);
               loginInfo.phone = phone;
               loginInfo.auth = code;
               loginInfo.loginmode = "phone";
               this.eventPending = true;
               this.loginEventId = StatManager.getInstance().startRequest("phone_login", "手机登录");
               AccountManager.getInstance().login(activity, loginInfo, this.loginCallback);
            }
         }
      }
   }

   /**
    * Runs for every login reply, with the dialog that LoginResultCallback2 read from
    * progressDialog.
    */
   final void onLoginResult(Dialog progressDialog, int resultCode, String message, Session session) {
      this.loggingIn = false;
      if(progressDialog != null) {
         progressDialog.dismiss();
      }
      if(this.eventPending) {
         // Only codes other than 1000 and 3002 record the message as the stat outcome; those two
         // close the request with null.
         StatManager.getInstance().endRequest(this.activity, this.loginEventId, resultCode != 1000 && resultCode != 3002?message:null);
      }

      this.eventPending = false;
      // Page type 3 is used when a session arrives without a phone; otherwise it is 0, including
      // when session is null.
      int pageType = session != null && !session.hasPhone?3:0;
      this.handleSessionResult(this.activity, pageType, resultCode, message, session, this.clickListener);
      // When the result is not 1000 and neither input holds focus, focus moves to the login
      // button, made focusable first so requestFocus can take it.
      if(resultCode != 1000 && this.passwordInput != null && this.usernameInput != null && !this.passwordInput.hasFocus() && !this.usernameInput.hasFocus()) {
         this.loginButton.setFocusable(true);
         this.loginButton.setFocusableInTouchMode(true);
         this.loginButton.requestFocus();
      }

   }

   @Override
   public void onClick(View view) {
      // Matches by resource id; getCodeButton is the only view given this panel as its click
      // listener.
      if(view.getId() == ResourceUtil.getIdentifier(activity, "id", "login_get_code")) {
         this.sendVerifyCode();
      }
   }

   final void moveCursorToEnd() {
      try {
         // Only texts longer than one character move the cursor to the end; with one or none the
         // selection is left as it is.
         if(this.usernameInput.getText().toString().length() > 1) {
            this.usernameInput.setSelection(this.usernameInput.getText().length());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void sendVerifyCode() {
      Dialog dialog = LdDialogHelper.showProgress(this.activity, "正在获取验证码...", false);
      // The phone is sent as typed, untrimmed, unlike in doLogin.
      String phone = this.usernameInput.getText().toString();
      AccountManager.getInstance().waitVerifyCode(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS, new PhoneCodeCallback(this, dialog));
   }

}

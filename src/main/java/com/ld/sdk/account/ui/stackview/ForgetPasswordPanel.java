/*
 * Builds the forgot-password page and sends its two requests, one for a reset code and one for the
 * reset itself. Its get-code, submit and back controls carry integer tags and feed the host's
 * click listener, which tells them apart by tag. setMode moves both back controls between two tags
 * depending on whether the page was opened from settings, and it prefills the phone. The result
 * listeners read getCodeButton, backView and fromSettings back from this panel.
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
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtil;

public class ForgetPasswordPanel extends BaseAccountView2 {
   /**
    * Package-private so ForgetCodeListener can start its countdown on it.
    */
   TextView getCodeButton;
   /**
    * Never added to the layout; it lets code fire the back action with performClick, as
    * ForgetSubmitListener does after a reset.
    */
   View backView;
   /**
    * Set by setMode and read by ForgetSubmitListener to decide whether to finish the activity with
    * the result.
    */
   boolean fromSettings;
   private EditText phoneInput;
   private EditText passwordInput;
   private EditText codeInput;
   private LinearLayout backLayout;
   private View.OnClickListener clickListener;
   public ForgetPasswordPanel(Activity activity, View.OnClickListener clickListener){
      super(activity, "ld_forget_password");
      this.clickListener = clickListener;
      initViews(activity, clickListener);
   }

   private void initViews(Activity activity, View.OnClickListener clickListener) {
      phoneInput = (EditText)rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "register_phone_number"));
      passwordInput = (EditText)rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "register_account_password"));
      codeInput = (EditText)rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "register_phone_code"));
      getCodeButton = (TextView)rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "find_account_password_get_code"));
      Button submitButton = (Button)rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "forget_phone_password"));
      getCodeButton.setTag(12);
      getCodeButton.setOnClickListener(clickListener);
      submitButton.setTag(30);
      submitButton.setOnClickListener(clickListener);
      backLayout = (LinearLayout)rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "account_back"));
      backLayout.setTag(11);
      backLayout.setOnClickListener(clickListener);
      backView = new View(activity);
      // The visible back layout and this hidden view share one tag, so a tapped back and a
      // programmatic back take the same route in the host listener.
      backView.setTag(11);
      backView.setOnClickListener(clickListener);
   }

   public void setMode(Activity activity, boolean fromSettings) {
      this.fromSettings = fromSettings;
      // Both back controls are retagged together, keeping them on the same route in either mode.
      if(this.fromSettings){
         backLayout.setTag(40);
         backView.setTag(40);
      }else{
         backLayout.setTag(11);
         backView.setTag(11);
      }
      // Prefills the phone only when a session exists and has a mobile number; otherwise the field
      // keeps its current text.
      if(AccountManager.getInstance().getCurSession() != null && AccountManager.getInstance().getCurSession().mobile != null){
         this.phoneInput.setText(AccountManager.getInstance().getCurSession().mobile);
      }
   }

   public void sendVerifyCode(Activity activity){
      // The non-cancelable dialog stays up until ForgetCodeListener dismisses it.
      Dialog progressDialog = LdDialogHelper.showProgress(activity, "", false);
      AccountManager.getInstance().waitVerifyCode(phoneInput.getText().toString(), VerifyCodeType.TYPE_FIND_PASSWORD_CODE, new ForgetCodeListener(this, progressDialog, activity));
   }

   public void submitReset(Activity activity) {
      // The raw field text is sent without checks here, so an empty phone, password or code
      // reaches findPassword as an empty string.
      AccountInfo info = new AccountInfo();
      info.phone = phoneInput.getText().toString();
      info.password = passwordInput.getText().toString();
      info.verifyCode = codeInput.getText().toString();
      Dialog progressDialog = LdDialogHelper.showProgress(activity, "", false);
      AccountApiImpl.getInstance().findPassword(info, new ForgetSubmitListener(this, progressDialog, activity));
   }

}

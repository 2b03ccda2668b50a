/*
 * Lets a signed-in user set a new password by confirming an SMS code sent to the phone number of
 * the current session. initView inflates the layout, shows the session number masked while keeping
 * the full number in the field's tag, and wires three controls: the get-code link, the link to the
 * old-password screen and the submit button. The get-code link leads to waitCode, and the submit
 * button leads to forgetPassword after local checks. Both methods read the phone number from that
 * tag, so initView must run first, which the constructor does.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.ResourceUtil;

public class PhoneModifyPwdView extends BaseAccountView {
   Activity mContext;
   EditText verify_code_et;
   /**
    * Kept as a field because waitCode hands it to the countdown helper once a code has been sent.
    */
   TextView phone_modify_pwd_get_code;
   private EditText new_password_et;
   private EditText bind_phone_number_et;
   /**
    * Supplied by the host and attached to the old-password link, which carries a tag so the
    * listener can tell which action was clicked.
    */
   View.OnClickListener listener ;

   public PhoneModifyPwdView(Activity context, View.OnClickListener listener) {
      super(context);
      this.mContext = context;
      this.listener = listener;
      initView(mContext);
   }

   @Override
   public String getTitle() {
      return "修改密码";
   }

   @Override
   public void resetView() {
      // Returns early if the fields were never found, so it is harmless before initView; the
      // masked phone field is never cleared.
      if (new_password_et == null || verify_code_et == null) {
         return;
      }
      new_password_et.setText("");
      verify_code_et.setText("");
   }

   public void initView(final Context context) {
      View viewContent = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(
            context, "layout", "ld_phone_modify_password_layout"), this);
      bind_phone_number_et = viewContent.findViewById(getResources().getIdentifier("bind_phone_number_et", "id",
            context.getPackageName()));
      new_password_et = viewContent.findViewById(getResources().getIdentifier("new_password_et", "id",
            context.getPackageName()));
      verify_code_et = viewContent.findViewById(getResources().getIdentifier("verify_code_et", "id",
            context.getPackageName()));
      Button modify_commit_btn = viewContent.findViewById(getResources().getIdentifier("submit_verify_btn", "id",
            context.getPackageName()));
      TextView old_pwd_modify = (TextView) ResourceUtil.findView(context,"old_pwd_modify_pwd",viewContent);

      Session session = AccountApiImpl.getInstance().getCurSession();
      // Needs a current session whose mobile has at least 7 characters, or the replace below
      // throws; for example 12345678901 is shown as 123****8901.
      StringBuffer sb = new StringBuffer(session.mobile);
      //显示打码后的手机号
      bind_phone_number_et.setText(sb.replace(3, 7, "****"));
      // The tag keeps the unmasked number, and both waitCode and forgetPassword send this value
      // rather than the displayed text.
      bind_phone_number_et.setTag(session.mobile);
      //设置手机号不可修改
      bind_phone_number_et.setCursorVisible(false);//设置输入框中的光标不可见
      bind_phone_number_et.setFocusable(false);//无焦点
      bind_phone_number_et.setFocusableInTouchMode(false);//触摸时也得不到焦点

      phone_modify_pwd_get_code = (TextView) ResourceUtil.findView(context, "phone_modify_pwd_get_code", viewContent);
      phone_modify_pwd_get_code.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {

            // Reads the session again at click time instead of reusing the one captured when the
            // view was built.
            Session session = AccountApiImpl.getInstance().getCurSession();

            if (null == session || TextUtils.isEmpty(session.mobile)) {
               LoginUiHelper.showToast(context, "没有找到手机号码，无法获取验证码");
               return ;
            }
            waitCode();
         }
      });

      old_pwd_modify.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
      old_pwd_modify.getPaint().setAntiAlias(true); //抗锯齿
      old_pwd_modify.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD);
      old_pwd_modify.setOnClickListener(listener);


      modify_commit_btn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            String newPwd = new_password_et.getText().toString();
            // Checks the password before the code, so only one toast appears per click; the bounds
            // are inclusive, so 5 characters are rejected and 6 or 20 are accepted.
            if (newPwd.length() < 6 || newPwd.length() > 20) {
               LoginUiHelper.showToast(context, "请输入密码长度为6-20位之间的密码");
               return ;
            }
            String verifyCode = verify_code_et.getText().toString();
            if (TextUtils.isEmpty(verifyCode)){
               LoginUiHelper.showToast(context, "请输入短信验证码");
               return;
            }

            //短信验证
            forgetPassword();
         }
      });
   }

   /**
    * 获取验证码
    */
   public void waitCode() {
      // The progress dialog is dismissed in the callback whatever the result.
      final Dialog dialog = LdDialogHelper.showProgress(mContext, "正在获取验证码", false);
      AccountManager.getInstance().waitVerifyCode((String) bind_phone_number_et.getTag(), VerifyCodeType.TYPE_FIND_PASSWORD_CODE, new RequestListener() {
         @Override
         public void callback(int code, String message) {
            dialog.dismiss();
            // Only code 1000 starts the countdown on the get-code view; any other code just shows
            // the returned message.
            if (code == 1000) {
               LoginUiHelper.showToastAndStartCountdown(mContext, message, phone_modify_pwd_get_code);
            } else {

               LoginUiHelper.showToast(mContext, message);
            }
         }
      });
   }

   /**
    * 修改密码
    */
   public void forgetPassword() {
      // Sends the password exactly as typed, untrimmed, together with the code and the unmasked
      // number from the tag.
      AccountInfo accountInfo = new AccountInfo();
      //获取手机号码
      accountInfo.phone = (String) bind_phone_number_et.getTag();
      accountInfo.password = new_password_et.getText().toString();
      accountInfo.verifyCode = verify_code_et.getText().toString();
      final Dialog dialog = LdDialogHelper.showProgress(mContext, "", false);
      AccountApiImpl.getInstance().findPassword(accountInfo, new RequestListener() {
         @Override
         public void callback(int code, String message) {
            dialog.dismiss();
            if (code == 1000) {
               // The success dialog's only button has no listener, and it cannot be cancelled by
               // back or an outside touch, so tapping that button is the only way to close it.
               AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                     .setTitle("")
                     .setMessage("密码修改成功\n点击返回重新登录")
                     .setNegativeButton("返回", null)
                     .create();
               alertDialog.setCanceledOnTouchOutside(false);
               alertDialog.setCancelable(false);
               alertDialog.show();

            } else {
               LoginUiHelper.showToast(mContext, message);
            }
         }
      });
   }
}

/*
 * Builds the account registration screen from the "ld_register_account" layout and sends the
 * registration request. initViews finds the three edit boxes and the agreement box, tags the links
 * for the shared clickListener, and hooks the button and the Enter key to register. register
 * checks the agreement and packs the typed values into an AccountInfo. It then shows a progress
 * dialog and hands the data to AccountApiImpl.accountReg, whose RegisterResultCallback2 reports
 * the outcome. The agreement state is kept in AccountManager's login-window flag, which
 * RegisterCheckListener writes and restoreAgreement reads.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.common.util.EventLogger;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;

/**
 * 账号注册页面
 */
public class AccountRegisterView extends BaseAccountView2 {
	EditText usernameEdit;
	EditText passwordEdit;
	EditText confirmPasswordEdit;
	CheckBox agreementCheckBox;

	/** 上下文activity */
	Activity activity;
	/**
	 * True while a registration request is outstanding. It is reset by the agreement check in
	 * register and by RegisterResultCallback2.
	 */
	boolean registering;
	View.OnClickListener clickListener;
	private TextView.OnEditorActionListener editorActionListener = 
			new RegisterEditorListener(this);
	
	
	public AccountRegisterView(Activity activity, View.OnClickListener clickListener) {
		super(activity, "ld_register_account");
		this.clickListener = clickListener;
		initViews(activity);
	}
	
	@Override
	public void onReset() {
		super.onReset();
		// If the state changes, setChecked fires RegisterCheckListener, which stores the flag and
		// may focus the confirm box.
		agreementCheckBox.setChecked(true);
	}

	
	private void initViews(Activity activity) {
		this.activity = activity;
		//从布局中获取注册的账号，密码，密码确认框
		usernameEdit = (EditText)rootView.findViewById(
						ResourceUtil.getResId(activity, "id", "register_account_username"));
		passwordEdit = (EditText)rootView.findViewById(
						ResourceUtil.getResId(activity, "id", "register_account_password"));
		confirmPasswordEdit = (EditText)rootView.findViewById(
				ResourceUtil.getResId(activity, "id", "register_confirm_account_password"));
		
		restoreAgreement();
		//从布局中获取选择协议的复选框
		View agreementLayout = ResourceUtil.findViewByName(activity, "agreement_layout", rootView);
		agreementCheckBox = 
				(CheckBox)ResourceUtil.findViewByName(activity, "register_accept_agreement", rootView);
		agreementLayout.setOnClickListener(new RegisterToggleListener(this));
		//检索协议
		TextView agreementTextView = 
				(TextView)ResourceUtil.findViewByName(activity, "show_agreement", rootView);
		agreementTextView.setTag(33);
		agreementTextView.setOnClickListener(clickListener);
		agreementTextView.getPaint().setAntiAlias(true);
		//检索政策
		TextView policyTextView = 
				(TextView)ResourceUtil.findViewByName(activity, "privacy_policy", rootView);
		policyTextView.setTag(35);
		policyTextView.setOnClickListener(clickListener);
		policyTextView.getPaint().setAntiAlias(true);
		//设置协议监听事件
		agreementCheckBox.setOnCheckedChangeListener(new RegisterCheckListener(this));
		//切换到手机号码注册
		TextView usernameRegisterTextView = 
				(TextView)rootView.findViewById(ResourceUtil.getResId(activity, "id", "switch_login"));
		usernameRegisterTextView.setText("手机号码注册");
		usernameRegisterTextView.setTag(8);
		usernameRegisterTextView.setOnClickListener(clickListener);
		//账号手机同时注册是否显示
		usernameRegisterTextView.setVisibility(View.GONE);
		
		Button registerButton = 
				(Button)rootView.findViewById(ResourceUtil.getResId(activity, "id", "register_account_register"));
		registerButton.setOnClickListener(new RegisterButtonListener(this));

		//返回登录界面
		TextView login = (TextView)rootView.findViewById(
				ResourceUtil.getResId(activity, "id", "back_login"));
		login.setTag(11);
		login.setOnClickListener(clickListener);
		
		usernameEdit.setOnEditorActionListener(editorActionListener);
		passwordEdit.setOnEditorActionListener(editorActionListener);
		confirmPasswordEdit.setOnEditorActionListener(editorActionListener);
	}

	/**
	 * 注册流程
	 * @param activity
	 */
	public void register(Activity activity) {
		// registering is set before the agreement check and restored on that early return, so only
		// a request that is actually sent keeps it true.
		if (registering) return;//注册执行限制
		registering = true;
		
    	if (!agreementCheckBox.isChecked()) {
    		registering = false;
			LdToastUitl.ToastMessage(this.activity, "请勾选以上协议");
    		return;
    	}
		
    	EventLogger.logEvent(80019, "click");
		//选择填写的账号密码，然后拼加到注册模型里
		AccountInfo info = new AccountInfo();
		info.userName = usernameEdit.getText().toString();
		info.password = passwordEdit.getText().toString();
		info.confirmNewPwd = confirmPasswordEdit.getText().toString();
		Dialog dialog = LdDialogHelper.showProgress(activity, "账号注册中", false);
		// The stat request id and the submitted info go into the callback, which ends the request
		// and stores the info on success.
		int requestId = StatManager.getInstance().startRequest("account_reg", "账号注册");
		AccountApiImpl.getInstance().accountReg(info, new RegisterResultCallback2(this, dialog, activity, requestId, info));
	}
	
	 /**
	  * Sets the box from AccountManager.isLoginWindowShown, the flag that RegisterCheckListener
	  * writes, so the agreement state carries over between screens. Does nothing while
	  * agreementCheckBox is still null.
	  */
	 public void restoreAgreement() {
		if(agreementCheckBox != null) {
			 if (AccountManager.getInstance().isLoginWindowShown()) {
				   agreementCheckBox.setChecked(true);
		     } else {
				   agreementCheckBox.setChecked(false);
		      }
		  }
	 }
}

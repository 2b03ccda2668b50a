/*
 * Builds the account-and-password login screen from the "ld_login_account" layout, wires its
 * controls and sends the login request. initViews finds each view and gives most clickable views
 * an integer tag, so the one shared clickListener can tell them apart. It then clears the fields
 * and refills them from the last saved session. login checks the agreement box and the inputs,
 * shows a progress dialog and passes a LoginInfo to AccountManager with loginListener. That
 * listener sends each result to onLoginResult, which closes the dialog, ends the stat request and
 * passes the session to handleSessionResult. The helper listener classes share state with this
 * view through package fields such as agreementCheckBox, pendingMode, activity and progressDialog.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.common.util.EventLogger;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;

/**
 * 账号登录界面
 */
public class AccountLoginView extends BaseAccountView2 implements View.OnClickListener {
	
	private EditText usernameEdit;  //用户名输入框口
	EditText passwordEdit;  //密码输入框
	private TextView forgetPasswordView ;  //忘记密码
	private Button loginButton;  //登录按钮
	private LinearLayout registerLayout;  //创建账号
	private RelativeLayout selectChickLayout;
	private LinearLayout accountSelectLayout;
	private View agreementLayout;
	private TextView getCodeView;  //获取验证码
	CheckBox agreementCheckBox;
	
	Activity activity;
	private View.OnClickListener clickListener;
	/**
	 * Tag of a third-party login click held back because the agreement box was unchecked: 100 from
	 * WxLoginListener, 102 from QqLoginListener, 0 for none. onReset replays and clears it, and
	 * LoginButtonListener2 clears it.
	 */
	int pendingMode;
	/**
	 * True when the fields hold a saved session rather than typed credentials, so login sends the
	 * tags of the two edit boxes instead of their text. Set in initViews and cleared by
	 * refreshAccounts when it is given a non-empty name.
	 */
	boolean autoLogin;
	
	private TextView.OnEditorActionListener editorActionListener = new LoginEditorListener(this);
	/**
	 * refreshAccounts also registers this with AccountManager as the extra login listener, so
	 * results of logins not started by this view's login method reach onLoginResult too.
	 */
	private LoginListener loginListener = new LoginResultCallback3(this);
	

	private TextWatcher usernameWatcher = new UsernameTextWatcher(this);
	private TextWatcher passwordWatcher = new PasswordTextWatcher(this);
	private String savedUsername = "";  
	private String savedPassword = "";  
	/**
	 * Dialog shown by login. LoginResultCallback3 passes it to onLoginResult, which dismisses it.
	 */
	Dialog progressDialog;
	/**
	 * Id of the stat request opened in login. loginPending marks it as still open, so
	 * onLoginResult ends it only once.
	 */
	private int loginRequestId;
	private boolean loginPending;
	private View.OnFocusChangeListener focusListener = new UsernameFocusListener2(this);
	/**
	 * Set when a request is sent and cleared in onLoginResult, so repeated taps or Enter presses
	 * send at most one request at a time.
	 */
	private boolean loggingIn;
	
	public AccountLoginView(Activity activity, View.OnClickListener clickListener) {
		super(activity, "ld_login_account");
		this.clickListener = clickListener;
		initViews(activity, clickListener);
		
	}
	@Override
	public void onReset() {
		super.onReset();
		// If the check state changes, setChecked fires AgreementCheckListener2, which records
		// acceptance in AccountManager.
		agreementCheckBox.setChecked(true);
		// A non-zero pendingMode means a WxLoginListener or QqLoginListener click was held back
		// for the agreement. That click is replayed instead of an account login, and pendingMode
		// is cleared so it fires only once.
		if (pendingMode!=0) {
			//如果是协议未勾选, 自动执行触发登录,则执行触发
			simulateTaggedClick(activity, clickListener, pendingMode);
			pendingMode=0;
		} else {
			// Without a pending click, a reset runs an account login with whatever the fields
			// hold. login itself returns early on empty fields or an unchecked box.
			login(activity);
		}
	}

	private void initViews(Activity activity, View.OnClickListener clickListener) {
		EventLogger.logEvent(80010, "display");
		this.activity = activity;
		
		//登录的密码输入框
		passwordEdit = (EditText)rootView.findViewById(ResourceUtil.getResId(activity, "id", "login_account_password"));
		//登录的账号名输入框
		usernameEdit = (EditText)rootView.findViewById(ResourceUtil.getResId(activity, "id", "login_account_username"));
		usernameEdit.setOnFocusChangeListener(focusListener);
		//忘记密码
		forgetPasswordView  = (TextView)rootView.findViewById(ResourceUtil.getResId(activity, "id", "login_account_forget_password"));
		// These integer tags are read by the shared clickListener to tell its views apart.
		forgetPasswordView.setTag(4);
		forgetPasswordView.setOnClickListener(clickListener);
		
		//获取验证码
		getCodeView = (TextView)rootView.findViewById(ResourceUtil.getResId(activity, "id", "login_get_code"));
		getCodeView.setOnClickListener(this);
		getCodeView.setClickable(true);
		
		loginButton = (Button)rootView.findViewById(ResourceUtil.getResId(activity, "id", "login_account_login"));
		registerLayout = (LinearLayout)rootView.findViewById(ResourceUtil.getResId(activity, "id", "login_account_register_layout"));
		selectChickLayout = (RelativeLayout)rootView.findViewById(ResourceUtil.getResId(activity, "id", "login_account_select_chick"));
		
		//隐藏扫码 和切换登录
		View switchLoginLayout = ResourceUtil.findViewByName(activity, "switch_login_layout", rootView);
		switchLoginLayout.setVisibility(View.GONE);
		View scanIcon = ResourceUtil.findViewByName(activity, "scan_icon", rootView);
		scanIcon.setVisibility(View.GONE);
				
		
		//选择账号
		accountSelectLayout = (LinearLayout)ResourceUtil.findViewByName(activity, "account_select_layout", rootView);
		accountSelectLayout.setTag(107);
		accountSelectLayout.setOnClickListener(clickListener);
		
		//协议
		agreementLayout = ResourceUtil.findViewByName(activity, "agreement_layout", rootView);
		agreementCheckBox = 
				(CheckBox)ResourceUtil.findViewByName(activity, "register_accept_agreement", rootView);
		agreementCheckBox.setChecked(AccountManager.getInstance().isServiceAgreementSaved(activity));
		agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckListener2(this));
		agreementLayout.setOnClickListener(new AgreementToggleListener2(this));
		TextView agreementTextView = 
				(TextView)ResourceUtil.findViewByName(activity, "show_agreement", rootView);
		agreementTextView.setTag(33);
		agreementTextView.setOnClickListener(clickListener);
		agreementTextView.getPaint().setAntiAlias(true);
		TextView policyTextView = 
				(TextView)ResourceUtil.findViewByName(activity, "privacy_policy", rootView);
		policyTextView.setTag(35);
		policyTextView.setOnClickListener(clickListener);
		policyTextView.getPaint().setAntiAlias(true);

		
		//三方登录
		ImageView wxLoginImage = 
				(ImageView)rootView.findViewById(ResourceUtil.getResId(activity, "id", "wx_login"));
		wxLoginImage.setOnClickListener(new WxLoginListener(this, clickListener));
		ImageView qqImage = 
				(ImageView)rootView.findViewById(ResourceUtil.getResId(activity, "id", "qq_login"));
		qqImage.setOnClickListener(new QqLoginListener(this, clickListener));

		//扫码
		ImageView qrcode = (ImageView)rootView.findViewById(ResourceUtil.getResId(
				activity, "id", "qrcode_login"));
		// The QR entry is shown, tagged and made clickable only when an init result exists and its
		// isqrcode is 1. Otherwise it is hidden and gets no click handler.
		InitResult initResult = AccountApiImpl.getInstance().getInitResult();
		if (initResult != null && initResult.isqrcode == 1) {
			qrcode.setVisibility(View.VISIBLE);
			qrcode.setTag(108);
			qrcode.setOnClickListener(clickListener);
		} else {
			qrcode.setVisibility(View.GONE);
		}


		//手机号登录
		ImageView phoneImage = (ImageView)rootView.findViewById(ResourceUtil.getResId(
				activity, "id", "phone_login"));
		phoneImage.setTag(109);
		phoneImage.setOnClickListener(clickListener);
		
		// LoginButtonListener2 clears pendingMode before calling login.
		loginButton.setOnClickListener(new LoginButtonListener2(this, activity));
		//注册账号
		registerLayout.setTag(105);
		registerLayout.setOnClickListener(clickListener);
		selectChickLayout.setOnClickListener(clickListener);
		
		
		refreshAccounts("");
		passwordEdit.setOnEditorActionListener(editorActionListener);
		usernameEdit.setOnEditorActionListener(editorActionListener);
		
	    //清空密码
		resetLoginFields();
		  
		//自动加载上次登录的账号
		Session info = AccountFileSystem.getInstance().autoLoadUser(activity);
		if (info != null) {
			  // With autoLogin 1, the password box shows a six-star placeholder and the real
			  // credentials go in the tags: sessionId on the name box and loginInfo on the
			  // password box. login reads them back as strings. Otherwise only the name is filled
			  // in and the password must be typed.
			  if (info.autoLogin==1) {
				  autoLogin = true;
				  //设置自动填写
				  usernameEdit.setText(info.userName);
			      passwordEdit.setText("******");
			      
			      //账号以及密码
			      usernameEdit.setTag(info.sessionId);
			      passwordEdit.setTag(info.loginInfo);
			  } else {
				  usernameEdit.setText(info.userName);
				  passwordEdit.setText("");			      
			  }
			  String usernameStr = usernameEdit.getText().toString(); 			  
			  //如果账号不为空,光标移动到最末
			  if (usernameStr.length() > 0) {
				  usernameEdit.setSelection(usernameEdit.length());
			  }
		}
		// The watchers are attached only after the reset and the auto-fill, so neither of those
		// text changes reaches them.
		usernameEdit.addTextChangedListener(usernameWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
		
		initServiceLink(activity);
	}
	
	
	private void initServiceLink(Context act){
		//联系客服
		TextView contactCustomerTextView = 
				(TextView)rootView.findViewById(ResourceUtil.getResId(act, "id",
						"ld_login_account_version_tv"));
		contactCustomerTextView.setText("联系客服");
		contactCustomerTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		contactCustomerTextView.getPaint().setAntiAlias(true);
		contactCustomerTextView.setOnClickListener(new FeedbackListener(this));
	}
	
	/**
	 * 登录   
	 */
	public void login(Activity activity) {
		if (loggingIn)return;
    	// With the box unchecked, a throwaway View tagged 110 is clicked through clickListener so
    	// the shared handler can react. No request is sent and loggingIn stays false.
    	if (!agreementCheckBox.isChecked()) {
    		View agreementPrompt = new View(this.activity);
    		agreementPrompt.setOnClickListener(clickListener);
    		agreementPrompt.setTag(110);
    		agreementPrompt.performClick();
    		return;
    	}
    	
    	
		LoginInfo info = new LoginInfo();
		// The name is trimmed but the password is not, so a password made only of spaces passes
		// the empty check.
		String username = usernameEdit.getText().toString().trim();
		String pwd = passwordEdit.getText().toString();
		
		
		if (username.equals("")) {
			LdToastUitl.ToastMessage(activity, "用户名不能为空");
			return;
		}
		
		if (pwd.equals("")) {
			LdToastUitl.ToastMessage(activity, "密码不能为空");
			return;
		}
	
		loggingIn = true;
    	// 登录
    	progressDialog = LdDialogHelper.showProgress(activity, "账号登录中", false);
		EventLogger.logEvent(80013, "click");
		// Auto mode sends the stored uid and auth from the tags. Username mode sends the typed
		// name and password.
		if (autoLogin) {
			//用户ID
			info.uid = (String) usernameEdit.getTag();
			//密码
			info.auth = (String) passwordEdit.getTag();
			info.loginmode="auto";
		} else {
			info.username = username;
			info.password = pwd;
			info.loginmode="username";
		}

		// 账号登录统计
		loginPending=true;
		loginRequestId = StatManager.getInstance().startRequest("account_login", "账号登录");
		AccountManager.getInstance().login(activity, info, loginListener);  
    	 
	}
	final void onLoginResult(Dialog dialog, int code, String msg, Session sessionInfo) {
		loggingIn = false;

		if (dialog!=null) {
			dialog.dismiss();
		}
		
		// 登录统计
		if (loginPending) {
			// Codes 1000 and 3002 end the stat request with no error text; any other code, such as
			// 1001, records msg.
			StatManager.getInstance().endRequest(activity, loginRequestId,
					code==1000 || code==3002? null : msg);			
		}
		// Cleared even when no request was open, so a result from an outside login ends nothing.
		loginPending = false;

		// type is 3 only when a session came back with hasPhone false. A null session, or one with
		// a phone, gives 0.
		int type = sessionInfo!=null&&!sessionInfo.hasPhone ? 3 : 0; 
		handleSessionResult(activity, type, code, msg, sessionInfo, clickListener);
		// After any result other than 1000, focus moves to the login button if neither edit box
		// holds it.
		if (code != 1000) {
			if (passwordEdit != null && usernameEdit != null && 
					!passwordEdit.hasFocus() && !usernameEdit.hasFocus()) {
				loginButton.setFocusable(true);
				loginButton.setFocusableInTouchMode(true);
				loginButton.requestFocus();
			}
		}
	}
	
	//刷新账号选择入口, 用户名不为空时填入用户名
	public void refreshAccounts(String username){
		// With at least one saved account, the selector is shown and the register entry is aligned
		// right; otherwise the selector is hidden and the entry is centred. -1 is
		// RelativeLayout.TRUE.
		if (AccountFileSystem.getInstance().getUserAccountList(activity).size() > 0) {
			accountSelectLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) registerLayout.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			registerLayout.setLayoutParams(params);
		} else {
			accountSelectLayout.setVisibility(View.GONE);
	        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) registerLayout.getLayoutParams();
	        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
	        registerLayout.setLayoutParams(params);
		}
		// A non-empty name turns autoLogin off and fills that name with an empty password, so the
		// next login sends typed credentials. A null or empty name leaves the fields and autoLogin
		// unchanged.
		if(username != null && !username.equals("")){
			autoLogin = false;
			usernameEdit.setText(username);
        	passwordEdit.setText("");
		}
		//账号管理设置登录监听
		AccountManager.getInstance().setExtraLoginListener(loginListener);
	}
	
	
	
	//重置输入框
	private void resetLoginFields() {
		savedUsername = usernameEdit.getText().toString();  //用户名    
		savedPassword = passwordEdit.getText().toString();  //密码
		
		usernameEdit.setText("");
    	 
        passwordEdit.setText("");
    	  
        EventLogger.logEvent(80014, "click");
        
        //忘记密码可见
        forgetPasswordView.setVisibility(View.VISIBLE);
        //获取验证码不可见
        getCodeView.setVisibility(View.GONE);
        
        // The name box takes only ASCII letters, digits and underscore through the key listener.
        // The password box is a masked text field.
        usernameEdit.setHint("输入手机号码或用户名");
		usernameEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_"));
    	usernameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        passwordEdit.setHint("输入密码");
        selectChickLayout.setVisibility(View.GONE);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// setFilters replaces any earlier filters, which caps passwords at 20 characters.
		passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		
		refreshAccounts("");
		
		// Requesting focus fires UsernameFocusListener2, which moves the cursor. If the box
		// already has focus no focus change will happen, so the cursor is moved here directly.
		if (!usernameEdit.isFocused()) {
			//默认选中第一个编辑框
			usernameEdit.setFocusable(true);
			usernameEdit.setFocusableInTouchMode(true);
			usernameEdit.requestFocus();
		} else {
			moveCursorToEnd();	
		}
    }

 
	/**
	 * The cursor moves only when the text has more than one character; empty or one-character text
	 * keeps its selection. Exceptions are caught and printed, so the caller carries on.
	 */
	final void moveCursorToEnd() {
		try {
			if (usernameEdit.getText().toString().length() > 1) {
				usernameEdit.setSelection(usernameEdit.getText().length());          		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only getCodeView sends its clicks here, and the click is not acted on.
	 */
	@Override
	public void onClick(View v) {
		
	}

}

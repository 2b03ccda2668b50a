/*
 * Reacts to the register screen's agreement box and stores each change through
 * setLoginWindowShown, which restoreAgreement reads back.
 */
package com.ld.sdk.account.ui.stackview;

import android.widget.CompoundButton;

import com.ld.sdk.AccountManager;

class RegisterCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AccountRegisterView owner;


	/**
	 * 创建实例
	 * @param owner
	 */

	RegisterCheckListener(AccountRegisterView owner) {
		this.owner = owner;
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//勾选协议后, 若没有输入框获得焦点, 则聚焦确认密码框
		if (isChecked && 
				!owner.usernameEdit.isFocused() && 
				!owner.passwordEdit.isFocused() && 
				!owner.confirmPasswordEdit.isFocused()) {
			owner.confirmPasswordEdit.setFocusable(true);
			owner.confirmPasswordEdit.setFocusableInTouchMode(true);
			owner.confirmPasswordEdit.requestFocus();
    	}
		AccountManager.getInstance().setLoginWindowShown(isChecked);
		
		
	}
}

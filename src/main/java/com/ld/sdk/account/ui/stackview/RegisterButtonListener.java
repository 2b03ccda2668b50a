/*
 * Starts registration when the register button is tapped. register ignores taps while a request is
 * outstanding.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class RegisterButtonListener implements View.OnClickListener {
	final AccountRegisterView owner;


	/**
	 * 创建实例
	 * @param owner
	 */

	RegisterButtonListener(AccountRegisterView owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		owner.register(owner.activity);
		
	}
}

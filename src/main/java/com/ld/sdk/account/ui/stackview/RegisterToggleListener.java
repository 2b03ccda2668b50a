/*
 * Flips the register screen's agreement box when its row is tapped. RegisterCheckListener then
 * records the change.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class RegisterToggleListener implements View.OnClickListener {
	final AccountRegisterView owner;


	/**
	 * 创建实例
	 * @param owner
	 */

	RegisterToggleListener(AccountRegisterView owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		owner.agreementCheckBox.setChecked(!owner.agreementCheckBox.isChecked());
	}
}

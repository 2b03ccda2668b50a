/*
 * Copies each change of the login screen's agreement box into AccountManager through
 * setServiceAgreementChecked, so the accepted state is recorded outside the view.
 */
package com.ld.sdk.account.ui.stackview;

import android.widget.CompoundButton;

import com.ld.sdk.AccountManager;

class AgreementCheckListener2 implements CompoundButton.OnCheckedChangeListener {
	final AccountLoginView owner;


	/**
	 * 创建实例
	 * @param owner
	 */

	AgreementCheckListener2(AccountLoginView owner) {
		this.owner = owner;
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AccountManager.getInstance().setServiceAgreementChecked(isChecked);
	}


}

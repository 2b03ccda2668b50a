/*
 * Lets a tap anywhere on the login screen's agreement row flip its check box, then records the new
 * state through setServiceAgreementChecked.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

import com.ld.sdk.AccountManager;

class AgreementToggleListener2 implements View.OnClickListener {
	final AccountLoginView owner;


	/**
	 * 创建实例
	 * @param owner
	 */

	AgreementToggleListener2(AccountLoginView owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		// When the state changes, setChecked also fires AgreementCheckListener2.
		owner.agreementCheckBox.setChecked(
				!owner.agreementCheckBox.isChecked());
		AccountManager.getInstance().setServiceAgreementChecked(
				owner.agreementCheckBox.isChecked());
	}
}

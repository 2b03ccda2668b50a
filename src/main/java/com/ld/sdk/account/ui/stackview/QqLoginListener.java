/*
 * Handles the qq_login icon. With the agreement accepted, it passes tag 102 to the shared listener
 * at once. Otherwise it stores 102 in pendingMode and raises the agreement prompt with tag 110,
 * and onReset later replays the stored tag.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class QqLoginListener implements View.OnClickListener {
	final AccountLoginView owner;
	final View.OnClickListener listener;


	/**
	 * 创建实例
	 * @param owner
	 * @param listener
	 */

	QqLoginListener(AccountLoginView owner, View.OnClickListener listener) {
		this.owner = owner;
		this.listener = listener;
	}


	@Override
	public void onClick(View v) {
		if (owner.agreementCheckBox.isChecked()) {
			owner.simulateTaggedClick(owner.activity, listener, 102);
		} else {
			//先弹出协议确认框,再自动执行点击
			owner.pendingMode = 102; 
			owner.simulateTaggedClick(owner.activity, listener, 110);
		}
	}
}

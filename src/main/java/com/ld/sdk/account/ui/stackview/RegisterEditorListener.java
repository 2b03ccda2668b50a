/*
 * Starts registration when Enter is pressed in any of the three register edit boxes.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.KeyEvent;
import android.widget.TextView;

class RegisterEditorListener implements TextView.OnEditorActionListener {
	final AccountRegisterView owner;


	/**
	 * 创建实例
	 * @param owner
	 */

	RegisterEditorListener(AccountRegisterView owner) {
		this.owner = owner;
	}


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
		// Only actions that carry a KeyEvent count. Of the Enter events, only ACTION_DOWN calls
		// register, so one press sends one request. A missing or finishing activity stops it, and
		// returning false leaves the key to default handling.
		if (null != keyEvent) {
			if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				if (owner.activity == null || owner.activity.isFinishing()) {return false;}
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					owner.register(owner.activity);
				}
			}
		}
		return false;
	}
}

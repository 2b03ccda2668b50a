/*
 * Moves the cursor to the end of the login name box whenever it gains focus. Losing focus does
 * nothing.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class UsernameFocusListener2 implements View.OnFocusChangeListener{
	final AccountLoginView owner;


	/**
	 * 创建实例
	 * @param owner
	 */

	UsernameFocusListener2(AccountLoginView owner) {
		this.owner = owner;
	}


	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			owner.moveCursorToEnd();
		}
	}
}

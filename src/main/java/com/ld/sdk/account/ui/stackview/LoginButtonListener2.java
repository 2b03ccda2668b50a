/*
 * Starts an account login when the login button is tapped.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

class LoginButtonListener2 implements View.OnClickListener {
	final AccountLoginView owner;
	final Activity activity;


	/**
	 * 创建实例
	 * @param owner
	 * @param activity
	 */

	LoginButtonListener2(AccountLoginView owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		// Clearing pendingMode first means a third-party click held back earlier is not replayed
		// by a later onReset.
		owner.pendingMode = 0;
		owner.login(activity);
		
	}


}

/*
 * Forwards each login result to onLoginResult, along with the owner's progress dialog as it stands
 * at call time, so that dialog can be dismissed.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;

class LoginResultCallback3 implements LoginListener {
	final AccountLoginView owner;


	/**
	 * 创建实例
	 * @param owner
	 */

	LoginResultCallback3(AccountLoginView owner) {
		this.owner = owner;
	}


	@Override
	public void callback(int code, String msg, Session sessionInfo) {
		owner.onLoginResult(owner.progressDialog, code, msg, sessionInfo);
	}
}

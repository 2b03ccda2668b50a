/*
 * Finishes one registration request using the dialog, stat request id and submitted AccountInfo
 * captured by register. On the result it closes the dialog, ends the stat request and passes the
 * code to handleLoginResult.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.stat.StatManager;

class RegisterResultCallback2 implements RequestListener {
	final AccountRegisterView owner;
	final Dialog dialog;
	final Activity activity;
	final int requestId;
	final AccountInfo info;


	/**
	 * 创建实例
	 * @param owner
	 * @param dialog
	 * @param activity
	 * @param requestId
	 * @param info
	 */

	RegisterResultCallback2(AccountRegisterView owner, Dialog dialog, Activity activity, int requestId, AccountInfo info) {
		this.owner = owner;
		this.dialog = dialog;
		this.activity = activity;
		this.requestId = requestId;
		this.info = info;
	}


	@Override
	public void callback(int code, String msg) {
		// Cleared first, so the user can register again after any result.
		owner.registering = false;
		dialog.dismiss();

		// 注册统计
		StatManager.getInstance().endRequest(activity, requestId,
				code == 1000 ? null : msg);

		// success
		if (owner.handleLoginResult(activity, 1, code, msg, owner.clickListener)) {
			AccountManager.getInstance().setAccountInfo(info);
			// 清空属性
			owner.usernameEdit.setText("");
			owner.passwordEdit.setText("");
			owner.confirmPasswordEdit.setText("");
		}
	}


}

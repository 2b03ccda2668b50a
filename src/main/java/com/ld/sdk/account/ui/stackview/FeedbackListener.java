package com.ld.sdk.account.ui.stackview;

import android.view.View;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.util.CommonUtils;

class FeedbackListener implements View.OnClickListener {
	final AccountLoginView owner;


	/**
	 * 创建实例
	 * @param owner
	 */

	FeedbackListener(AccountLoginView owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		String type="2";
		InitResult initResult= AccountApiImpl.getInstance().getInitResult();
		// Nothing happens without an init result or a feedback URL. The "2" passed in is handed to
		// openLink unchanged.
		if (initResult!=null&&initResult.feedbackUrl!=null) {
			CommonUtils.openLink(owner.activity,type,initResult.feedbackUrl);
		}
	    
	}


}

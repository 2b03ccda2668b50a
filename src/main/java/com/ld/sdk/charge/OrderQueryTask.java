/*
 * Creates the server order for the activity's chargeInfo on a background thread while a
 * non-cancelable loading dialog shows. Back on the UI thread it stores the parsed order on
 * chargeInfo. It then either pushes the charge list view when the order state is 0, or reports the
 * failure through the activity's payFail.
 */
package com.ld.sdk.charge;

import android.app.Dialog;
import android.os.AsyncTask;

import com.ld.sdk.charge.net.ChargeApi;
import com.ld.sdk.charge.util.DialogUtil;

class OrderQueryTask extends AsyncTask {
	
	final ChargeActivity activity;
	Dialog progressDialog;
	
	OrderQueryTask(ChargeActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The pms argument is ignored. A missing chargeInfo yields null, which handleResult reports as
	 * failure -5.
	 */
	protected String queryOrder(Integer... pms) {
		if (activity.chargeInfo == null) return null;
		return ChargeApi.getInstance(this.activity).createOrder(activity.chargeInfo);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return queryOrder();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = DialogUtil.showLoadingDialog(activity, "", false);
		super.onPreExecute();
	}
	
	protected void handleResult(String result) {
		// Skips the dismiss once the activity is finishing.
		if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
			progressDialog.dismiss();
		}
		// Code -5 means the request gave no body: network failure, a non-200 status, an exception
		// or a missing chargeInfo.
		if (result == null || "".equals(result)){
			activity.payFail(-5, "");
			return;
		}
		activity.chargeInfo.order = ChargeApi.getInstance(activity).parseOrder(result);
		if (activity.chargeInfo.order != null && activity.chargeInfo.order.state == 0) {
			activity.pushView2Stack(activity.initChargeListView());
		} else {
			// Code -2 means the body did not parse into an order. Otherwise the server's nonzero
			// state is passed through as the failure code.
			activity.payFail(activity.chargeInfo.order == null ? -2 : activity.chargeInfo.order.state, "");
		}
	}

}

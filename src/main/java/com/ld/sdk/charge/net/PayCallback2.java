/*
 * PayThread keeps its activity as this callback when the activity implements this interface.
 */
package com.ld.sdk.charge.net;

public interface PayCallback2 {
	
	void paySuccess();
	void paySuccess(String message);
	void payFail();
	void showWebView(String url, String referer);
	void paySCanStart(String scanUrl, int payType, boolean ldBitPay);
	void payAlert(String msg);
}

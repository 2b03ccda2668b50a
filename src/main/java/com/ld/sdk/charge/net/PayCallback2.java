package com.ld.sdk.charge.net;

public interface PayCallback2 {
	
	void paySuccess();
	void paySuccess(String billno);
	void payFail();
	void showWebView(String title, String url);
	void paySCanStart(String title, int interval, boolean activated);
	void payAlert(String msg);
}

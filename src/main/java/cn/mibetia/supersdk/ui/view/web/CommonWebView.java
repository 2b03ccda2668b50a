/*
 * A WebView that applies fixed settings in every constructor and then, through setup() or
 * bindClients(), attaches a page client and a chrome client. The page client is also exposed to
 * page scripts under the name SdkItemClickListener, so its JavascriptInterface methods can be
 * called from JavaScript. destroy() detaches the view before tearing it down, and
 * handleActivityResult passes activity results to the chrome client.
 */
package cn.mibetia.supersdk.ui.view.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.mibetia.supersdk.util.LogUtil;

@SuppressLint({"SetJavaScriptEnabled"})
public class CommonWebView
	extends WebView {
	// Set in configureSettings() from getContext(), so it is filled whichever constructor ran.
	private Context context;
	private CommonWebViewClient webViewClient;
	private CommonWebChromeClient webChromeClient;

	public CommonWebView(Context context) {
		super(context);
		configureSettings();
	}

	public CommonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureSettings();
	}

	public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configureSettings();
	}

	public void setup(ProgressListener progressListener) {
		// The context is cast to Activity, so this view must be created with an Activity context;
		// bridge flags are 0.
		bindClients(new CommonWebViewClient(context, new WebJsBridge(), progressListener, 0),
			new CommonWebChromeClient((Activity) context));
	}

	public void bindClients(CommonWebViewClient webViewClient, CommonWebChromeClient webChromeClient) {
		// The fields are overwritten even with null, and a null client is not installed. A null
		// chrome client therefore makes handleActivityResult do nothing.
		this.webViewClient = webViewClient;
		this.webChromeClient = webChromeClient;

		if (this.webViewClient != null) {
			setWebViewClient(this.webViewClient);
			addJavascriptInterface(this.webViewClient, "SdkItemClickListener");
		}
		if (this.webChromeClient != null) {
			setWebChromeClient(this.webChromeClient);
		}
	}

	/**
	 * 配置WebView的相关属性
	 */
	@SuppressLint({"SetJavaScriptEnabled"})
	private void configureSettings() {
		// Captured here because this method runs in every constructor right after super().
		context = getContext();
		setHorizontalScrollBarEnabled(true);
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		getSettings().setBuiltInZoomControls(true);
		getSettings().setDisplayZoomControls(false);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setSaveFormData(true);
		getSettings().setSavePassword(false);
		// 不使用缓存
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		getSettings().setPluginState(WebSettings.PluginState.ON);
		getSettings().setAllowFileAccess(false);
		getSettings().setAppCacheEnabled(false);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setUseWideViewPort(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// From KitKat up, remote debugging of web content is turned on only in debug logging mode.
		// It is a static, process-wide switch that affects every WebView in the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
			&& shouldEnableDebug()) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
	}

	private boolean shouldEnableDebug() {
		return LogUtil.isDebug();
	}

	@Override
	public void destroy() {
		// The view is detached from its parent before super.destroy(), so a destroyed WebView is
		// not left in the hierarchy.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}

		setFocusable(true);
		removeAllViews();
		clearHistory();
		super.destroy();
	}

	/**
	 * 转发WebChromeClient中处理过的结果返回数据
	 * */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Does nothing when no chrome client is bound.
		if (webChromeClient != null) {
			webChromeClient.onActivityResult(requestCode, resultCode, data);
		}
	}

}

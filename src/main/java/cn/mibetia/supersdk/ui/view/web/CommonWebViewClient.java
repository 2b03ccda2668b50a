/*
 * Drives a page-loading indicator through a ProgressListener and forwards page JavaScript calls to
 * a WebJsBridge. With progress enabled, page start plays a fake-progress animation and page finish
 * plays a real-progress animation. This class listens to both animations: it shows the indicator
 * when either starts and hides it only when the real one ends. SSL errors cancel the load, and
 * other load errors are only logged.
 */
package cn.mibetia.supersdk.ui.view.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mibetia.supersdk.util.AnimationLoader;
import cn.mibetia.supersdk.util.LogUtil;

@SuppressWarnings("ALL")
public class CommonWebViewClient
	extends WebViewClient
	implements Animation.AnimationListener {

	private final static String TAG = LogUtil.makeLogTag(CommonWebViewClient.class.getSimpleName());

	/**
	 * Must be an Activity whenever JS2And runs, since it is cast there.
	 */
	private Context mContext;
	private WebJsBridge jsBridge;
	private ProgressListener progressListener;
	private Animation fakeProgressAnimation;
	private Animation realProgressAnimation;
	/**
	 * Passed unchanged to the bridge on every JavaScript call.
	 */
	private int bridgeFlags;
	private boolean progressEnabled;

	public CommonWebViewClient(Context mContext, WebJsBridge jsBridge, ProgressListener progressListener, int bridgeFlags) {
		this(mContext, jsBridge, progressListener, bridgeFlags, true);
	}

	/**
	 * With progressEnabled false the animations are never loaded and stay null. Every progress
	 * hook below checks the same flag, so those nulls are never handed to the listener.
	 */
	public CommonWebViewClient(Context mContext, WebJsBridge jsBridge, ProgressListener progressListener, int bridgeFlags, boolean progressEnabled) {
		this.mContext = mContext;
		this.jsBridge = jsBridge;
		this.progressListener = progressListener;
		this.bridgeFlags = bridgeFlags;
		this.progressEnabled = progressEnabled;

		init();
	}

	/**
	 * 设置进度条动画
	 */
	private void init() {
		if (progressEnabled) {
			loadProgressAnimations();
		}
	}

	private void loadProgressAnimations() {
		fakeProgressAnimation = AnimationLoader.loadAnimation(mContext, "super_anim_fake_progress");
		fakeProgressAnimation.setAnimationListener(this);
		realProgressAnimation = AnimationLoader.loadAnimation(mContext, "super_anim_real_progress");
		realProgressAnimation.setAnimationListener(this);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returns the default result, leaving navigation to the WebView.
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (progressEnabled) {
			if (progressListener != null) {
				progressListener.startProgressAnimation(fakeProgressAnimation);
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (progressEnabled) {
			if (progressListener != null) {
				progressListener.startProgressAnimation(realProgressAnimation);
			}
		}
	}

	@Override
	public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
		LogUtil.w(TAG, "onReceivedSslError: error: %s", error);
		// Cancelling the handler stops the page load on any certificate error.
		handler.cancel();
	}

	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
		super.onReceivedError(webview, errorCode, description, failingUrl);
		LogUtil.w(TAG, "onReceivedError: errorCode=%d, description=%s, failingUrl=%s", errorCode, description, failingUrl);
	}

	/*
	 * js2and
	 */
	@JavascriptInterface
	public String JS2And(String overlayPage, String data) {
		if (jsBridge != null) {
			return jsBridge.handleJsCall((Activity) mContext, overlayPage, data,
				bridgeFlags);
		}
		return null;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Both animations call showProgress when they start, so the indicator is shown on page
		// start and again on page finish.
		if (progressEnabled) {
			if (progressListener != null) {
				progressListener.showProgress();
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (progressEnabled) {
			// Only the end of the real-progress animation hides the indicator. The fake one ending
			// leaves it visible until the page finishes.
			if (progressListener != null && animation == realProgressAnimation) {
				progressListener.hideProgress();
			}
		}
	}
}

/*
 * Loads one URL in CommonWebView inside a screen whose title bar can be hidden; every option comes
 * from the intent that start builds. The activity is also the web client's progress listener, so
 * page loading drives the progress view through startProgressAnimation, showProgress and
 * hideProgress. The title bar's back click goes to onBackPressed, which walks the page history
 * before closing. Activity results are forwarded to the web view, and the web view is destroyed
 * with the activity.
 */
package cn.mibetia.supersdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.ui.view.LightTitleBar;
import cn.mibetia.supersdk.ui.view.web.CommonWebChromeClient;
import cn.mibetia.supersdk.ui.view.web.CommonWebView;
import cn.mibetia.supersdk.ui.view.web.CommonWebViewClient;
import cn.mibetia.supersdk.ui.view.web.ProgressListener;
import cn.mibetia.supersdk.ui.view.web.WebJsBridge;

/**
 * SDK web page: optional title bar with back, progress bar, the page.
 */
public class CommonWebActivity extends BaseActivity implements ProgressListener,
        LightTitleBar.OnTitleBarClickListener {

    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";
    private static final String KEY_SHOW_TITLE = "show_title";
    private static final String KEY_BRIDGE_FLAGS = "bridge_flags";

    private CommonWebView webView;
    private TextView progressBar;

    /**
     * Short form: title bar shown and bridge flags 0.
     */
    public static void start(Context context, String title, String url) {
        start(context, title, url, true, 0);
    }

    /**
     * bridgeFlags go to the page's JS bridge calls.
     */
    public static void start(Context context, String title, String url, boolean showTitle, int bridgeFlags) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_SHOW_TITLE, showTitle);
        intent.putExtra(KEY_BRIDGE_FLAGS, bridgeFlags);
        SdkRuntime.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("super_activity_common_web"));
        Intent intent = getIntent();
        LightTitleBar titleBar = findView("super_title_bar");
        // The title bar is shown when the extra is absent.
        if (intent.getBooleanExtra(KEY_SHOW_TITLE, true)) {
            titleBar.setup(this, this);
            // The left side shows only a text label, with no icon. The right views are hidden,
            // which is why onRightClick does nothing.
            titleBar.setLeftIconVisible(false);
            titleBar.setLeftText(getString("super_back"));
            // A null or empty title becomes an empty string, so the bar shows no text.
            titleBar.setCenterText(TextUtils.isEmpty(intent.getStringExtra(KEY_TITLE)) ? "" : intent.getStringExtra(KEY_TITLE));
            titleBar.hideRightViews();
        } else {
            hideView(titleBar, true);
        }
        progressBar = findView("super_progress_bar");
        webView = findView("super_web_view");
        // The bridge flags (0 when absent) go to CommonWebViewClient together with a new
        // WebJsBridge and this activity as progress listener.
        webView.bindClients(new CommonWebViewClient(this, new WebJsBridge(), this,
                intent.getIntExtra(KEY_BRIDGE_FLAGS, 0)), new CommonWebChromeClient(this));
        webView.loadUrl(intent.getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; only on the first page does it close the
        // screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishSelf();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the web view, which checks the request code itself.
        webView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets destroy run even when onCreate never reached the web view lookup.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void startProgressAnimation(Animation animation) {
        progressBar.startAnimation(animation);
    }

    @Override
    public void showProgress() {
        showView(progressBar);
    }

    @Override
    public void hideProgress() {
        hideView(progressBar, true);
    }
}

/*
 * Shows a customer-service page in one of two forms, chosen once from the orientation and display
 * metrics when the view is built. init measures the screen, shows one of two sub-layouts and hides
 * the other, then fills only the one it shows. loadQiDian sets up a WebView on QQ_URL with a back
 * arrow tied to its history. loadQRCode fills a text panel whose button reads the init result from
 * AccountApiImpl. resetView does nothing, so the page keeps its state between visits.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.charge.util.ScreenFitUtils;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;

public class QQGroupPageView extends BaseAccountView {

    private static final String QQ_URL_CONTENT = "https://webpage.qidian.qq.com/2/chat-customer/h5/index.html?";
    private static final String QQ_URL = "https://wpa1.qq.com/LywVurnS" + "?_type=wpa&qidian=true";

    /**
     * Set in init and read again by loadQiDian to decide whether the back arrow shows before any
     * page finishes loading.
     */
    private boolean isLandscape;

    public QQGroupPageView(Activity context) {
        super(context);
        init(context);
    }

    private void init(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(getResources().getIdentifier(
                "ld_qq_group_page", "layout", activity.getPackageName()), this);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        View qidianView = ResourceUtil.findView(activity, "qidian_layout", view);
        View qrCodeView = ResourceUtil.findView(activity, "qr_code_layout", view);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Example: landscape at 1920 px wide gives the panel, portrait 1080x1920 at 240 dpi gives
        // the panel, and portrait 1080x2340 at 440 dpi gives the web page.
        boolean isUseQR = (isLandscape && displayMetrics.widthPixels >= 1600) ||
                (displayMetrics.densityDpi <= 280 && displayMetrics.widthPixels < displayMetrics.heightPixels);

        if (isUseQR) {
            qrCodeView.setVisibility(VISIBLE);
            qidianView.setVisibility(GONE);

            loadQRCode(activity, view);

        } else {
            qrCodeView.setVisibility(GONE);
            qidianView.setVisibility(VISIBLE);

            loadQiDian(activity, view);
        }

    }

    private void loadQiDian(Context context, View view) {

        final WebView webView = (WebView) ResourceUtil.findView(context, "web_view", view);
        final ImageView backView = (ImageView) ResourceUtil.findView(context, "back_img", view);
        // In portrait the arrow is shown at once; in landscape it keeps its layout visibility
        // until onPageFinished sets it.
        if (!isLandscape) {
            backView.setVisibility(VISIBLE);
        }

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    // 返回前进页面 两次
                    webView.goBack();
                    webView.goBack();
                }
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        settings.setAllowFileAccess(true);//设置可以访问文件
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);//设置false，不出现放大缩小按钮，需要可设置为true
        settings.setUseWideViewPort(false);
        settings.setSupportMultipleWindows(false);
        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        final String htmlUrl = QQ_URL;
        webView.loadUrl(htmlUrl);
        webView.setWebViewClient(new WebViewClient() {

            /**
             * 当网页中有些像超链接点击时，不需要重新加载到系统的默认浏览器中 而还是在本webView中加载，需要加上下面这句话
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every link inside this WebView
                // and adds it to the history the back arrow uses.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load, so the arrow appears only when there is history;
                // INVISIBLE keeps its layout space.
                backView.setVisibility(webView.canGoBack() ? VISIBLE : INVISIBLE);
            }

        });
    }

    /**
     * 显示客服联系方式
     */
    private void loadQRCode(Activity activity,View view) {

        //客服群号
        TextView qqNumber = (TextView) ResourceUtil.findView(activity, "qq_group_text", view);

        TextView textView = (TextView) ResourceUtil.findView(activity, "desc_text", view);
        Button copyGroupNumberTextView = (Button) ResourceUtil.findView(activity, "copy_group_number", view);


        textView.setText("如遇到账号问题，充值异常或其他游戏问题，请点击下方联系星云官方客服咨询。");
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        // Falls back to the fixed value when the init result or its qq field is null or empty.
        final String qqGroup = (initResult != null && initResult.qq != null &&
                !initResult.qq.equals("")) ? initResult.qq : "800000000";

        // The number text is hidden and the button is relabelled, so the panel shows only the
        // description and one button.
        qqNumber.setVisibility(GONE);
        copyGroupNumberTextView.setText("联系客服");

        copyGroupNumberTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the init result again at click time; if qqurl is empty it copies the group
                // value, otherwise it opens feedbackUrl with the mode "2".
                InitResult initResult = AccountApiImpl.getInstance().getInitResult();
                if (initResult == null || initResult.qqurl == null || initResult.qqurl.equals("")) {
                    //一键复制客服QQ
                    ScreenFitUtils.copyQQGroup(activity, qqGroup);
                } else {
                    CommonUtils.openLink(activity, "2", initResult.feedbackUrl);
                }
            }
        });

    }

    @Override
    public String getTitle() {
        return "客服";
    }

    /**
     * Nothing to clear: the chosen layout and WebView state stay as they are.
     */
    @Override
    public void resetView() {

    }

}

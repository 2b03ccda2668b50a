/*
 * Shows one legal document in a WebView. The constructor finds the views once, and setup picks the
 * title, content and back target each time the page is reused.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Document page for the user agreement (33), the privacy policy (35) and the third-party sharing
 * list (36). The back row carries the tag of the page to return to; 0 closes the activity.
 */
public class ResultPage extends BaseAccountView2 {
    private View backView;
    private TextView titleView;
    private WebView webView;

    public ResultPage(Activity activity, View.OnClickListener clickListener) {
        super(activity, "ld_account_agreement");
        backView = ResourceUtil.findView(activity, "account_back", rootView);
        titleView = (TextView) ResourceUtil.findView(activity, "title_tv", rootView);
        webView = (WebView) ResourceUtil.findView(activity, "account_content_agreement", rootView);
        // With a WebViewClient set, links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        backView.setOnClickListener(clickListener);
    }

    /**
     * Call before showing; the page keeps whatever the last setup loaded.
     */
    public void setup(Activity activity, View.OnClickListener clickListener, int backTag, int docCode, String url) {
        backView.setTag(backTag);
        backView.setOnClickListener(clickListener);
        String docName;
        if (docCode == 35) {
            titleView.setText("隐私政策");
            docName = "ldlogin_privacy_policy";
        } else if (docCode == 36) {
            titleView.setText("第三方信息共享清单");
            docName = "ldlogin_third_party_list";
        } else {
            titleView.setText("用户协议");
            docName = "ld_agreement";
        }
        // Only the third-party list may load from the network, and only with an http or https URL;
        // otherwise the bundled text is shown.
        if (docCode == 36 && !TextUtils.isEmpty(url) && url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            String text = activity.getString(ResourceUtil.getResId(activity, "string", docName));
            // The text is HTML-escaped so characters such as < or & show literally, and newlines
            // become <br/> to keep the paragraphs.
            String html = "<html><body style=\"padding:12px;color:#333333\">"
                    + TextUtils.htmlEncode(text).replace("\n", "<br/>") + "</body></html>";
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }
}

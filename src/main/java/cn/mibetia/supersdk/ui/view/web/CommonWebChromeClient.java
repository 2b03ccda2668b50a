/*
 * Bridges a WebView file input to the system content picker. onShowFileChooser stores the page's
 * callback and starts a chooser for any openable file. The host activity has to forward its
 * onActivityResult here so the picked Uri, or null, reaches the page. Only one callback is pending
 * at a time.
 */
package cn.mibetia.supersdk.ui.view.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client that answers a page's file input through the system picker.
 */
public class CommonWebChromeClient extends WebChromeClient {

    /**
     * Request code that ties results to this client's picker; onActivityResult ignores every other
     * code.
     */
    private static final int REQUEST_FILE = 0x3a1;

    private final Activity activity;
    private ValueCallback<Uri[]> filePathCallback;

    public CommonWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // A still-pending earlier request is answered with null first, because the WebView expects
        // each callback to receive a value exactly once.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE);
        // Returning true tells the WebView this client handles the request and will call the
        // callback later.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE || filePathCallback == null) {
            return;
        }
        Uri[] result = null;
        // Single picks only: a cancel, a missing intent or an intent without a data Uri all give
        // null.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            result = new Uri[]{data.getData()};
        }
        filePathCallback.onReceiveValue(result);
        // Cleared so a later result with the same request code is ignored.
        filePathCallback = null;
    }
}

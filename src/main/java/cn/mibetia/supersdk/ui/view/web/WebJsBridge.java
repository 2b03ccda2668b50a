/*
 * Dispatches a page call by its overlayPage name to a native action. It returns "1" when a known
 * action was dispatched and "0" for a missing activity, an empty name or an unknown name. flags is
 * only logged.
 */
package cn.mibetia.supersdk.ui.view.web;

import android.app.Activity;
import android.text.TextUtils;

import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.util.ApkUtils;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ToastUtils;

/**
 * Page calls through SdkItemClickListener.JS2And(page, data): "close" closes the screen,
 * "browser" opens data in the browser, "dial" dials data, "toast" shows data.
 */
public class WebJsBridge {

    private static final String TAG = LogUtil.makeLogTag("WebJsBridge");

    public String handleJsCall(final Activity activity, final String overlayPage, final String data, int flags) {
        LogUtil.d(TAG, "handleJsCall: " + overlayPage + ", " + data + ", " + flags);
        // Returning "0" before any action lets the page tell a rejected call from a handled one.
        if (activity == null || TextUtils.isEmpty(overlayPage)) {
            return "0";
        }
        if ("close".equals(overlayPage)) {
            // finish() is posted to the UI thread because this method may be called off it.
            SdkRuntime.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        } else if ("browser".equals(overlayPage)) {
            // data is used as the URL as given; openInBrowser shows it as a toast when no app can
            // open it.
            ApkUtils.openInBrowser(activity, data);
        } else if ("dial".equals(overlayPage)) {
            SdkRuntime.dialPhone(activity, data);
        } else if ("toast".equals(overlayPage)) {
            ToastUtils.show(activity, data);
        } else {
            return "0";
        }
        // "1" means the action was dispatched, not that it finished or succeeded.
        return "1";
    }
}

/*
 * Robolectric tests of the in-SDK web screen. The first test asks SdkRuntime to open a URL and
 * checks that the resulting intent targets CommonWebActivity. It then checks that the activity
 * shows the given title, loads the URL and finishes when the left title-bar view is clicked. The
 * second test builds the activity from a bare "url" extra and calls its WebViewClient directly to
 * check the progress bar's visibility.
 */
package cn.mibetia.supersdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qmsy.ld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.ui.view.web.CommonWebView;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    @Test
    public void sdkUrlOpensInTheWebScreenWithTitleAndBack() {
        Application app = RuntimeEnvironment.getApplication();
        // The runtime receives the application context before the open call is made.
        SdkRuntime.initContext(app);
        SdkRuntime.openWebOrBrowser(app, "用户协议", "http://127.0.0.1:1/agreement.html", true);
        // Robolectric records started activities instead of launching them, so the test builds the
        // activity itself from this captured intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());

        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.super_title_bar_center_tv)).getText().toString());
        CommonWebView webView = activity.findViewById(R.id.super_web_view);
        // The shadow WebView records the last URL passed to it without fetching anything.
        assertEquals("http://127.0.0.1:1/agreement.html", shadowOf(webView).getLastLoadedUrl());
        activity.findViewById(R.id.super_title_bar_left_tv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theProgressBarShowsWhileAPageLoadsAndGoesWhenItHasLoaded() {
        String url = "http://127.0.0.1:1/agreement.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class).putExtra("url", url);
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        CommonWebView webView = activity.findViewById(R.id.super_web_view);
        View bar = activity.findViewById(R.id.super_progress_bar);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        // Advancing the main looper 500 ms runs any delayed tasks posted by onPageStarted before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, bar.getVisibility());
        client.onPageFinished(webView, url);
        // One further second lets any delayed hide posted by onPageFinished run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bar.getVisibility());
    }
}

/*
 * Runs the app from launch through the privacy screen to the demo's login button against a local
 * StandInServer. It checks that the server sees a 120031 request before the agreement is accepted
 * and a 120030 request only after it. setUp starts the server and publishes its URL in the
 * supersdk.server property before anything launches, and tearDown stops it and clears the
 * property.
 */
package cn.mibetia.supersdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.qmsy.ld.R;
import com.qmsy.ld.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.mibetia.supersdk.demo.MainActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StandInServer server;
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        // Set before the launch, because the test expects the privacy screen to follow the splash.
        server.aggregator.privacyVersion = 1;
        System.setProperty("supersdk.server", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("supersdk.server");
    }

    @Test
    public void startGoesThroughPrivacyToTheDemoLogin() {
        assertEquals("SuperSDK Demo", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertTrue(screens.launchApp() instanceof SplashActivity);

        // Polls for up to 20 seconds until the top activity is the privacy screen.
        screens.await("the privacy screen", 20000, new Screens.Check() {
            @Override
            public boolean ok() {
                return screens.top() instanceof PrivacyActivity;
            }
        });
        assertNotNull(server.aggregator.last(120031));
        assertNull("activation waits for the agreement", server.aggregator.last(120030));

        // Accepts the agreement. After this the app must reach MainActivity with a visible login
        // button and the init toast.
        screens.top().findViewById(R.id.super_right_btn).performClick();
        screens.await("the login button", 10000, new Screens.Check() {
            @Override
            public boolean ok() {
                Activity top = screens.top();
                return top instanceof MainActivity
                        && top.findViewById(R.id.loginButton).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Demo:初始化成功"));
        assertNotNull(server.aggregator.last(120030));
    }
}

/*
 * Tests AuthDialog on its own, with no demo activity. setUp initialises SdkRuntime with the test
 * application, gives GlobalData the aggregator's demo app id and sign key, and clears user and
 * init data. It then logs a channel account in through SdkApi.login and shows the dialog on a bare
 * activity, with a callback that stores its Boolean result in verified. The login wait calls idle
 * in a loop until onSuccess or onError fills answer, failing after 10 s of wall time.
 */
package cn.mibetia.supersdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.qmsy.ld.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.api.Callback3;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperLogin;
import standin.AggregatorPart;
import cn.mibetia.supersdk.util.ClickUtil;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuthDialogTest {

    private static StandInServer server;
    /**
     * Stays null until the dialog's callback reports a result.
     */
    private final AtomicReference<Boolean> verified = new AtomicReference<Boolean>();
    private AuthDialog dialog;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start();
        System.setProperty("supersdk.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("supersdk.server");
    }

    @Before
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setUp() {
        server.reset();
        // clicks of earlier tests must not count as a fast double click
        ClickUtil.isFastClick();
        // Moving the looper clock one second past the click just recorded puts the guard's window
        // behind it, so the test's first press counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Application app = RuntimeEnvironment.getApplication();
        SdkRuntime.initContext(app);
        GlobalData global = AppController.getInstance().getGlobalData(app);
        global.setAppId(AggregatorPart.DEMO_APP_ID);
        global.setSignKey(AggregatorPart.DEMO_SIGN_KEY);
        // User, init URL and init data are cleared so the login starts from an empty state each
        // time.
        global.setUser(null);
        global.setInitUrl(null);
        global.setInitData(null);
        SuperLogin login = new SuperLogin();
        login.setOpenId("ch_uid_auth");
        login.setToken("channel-token");
        login.setTimestamp("1700000000");
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        // Either the data or the ExError ends the wait loop below; which one arrived is not
        // checked.
        SdkApi.login(app, login, new Callback3() {
            @Override
            public void onSuccess(Object data) {
                answer.set(data);
            }

            @Override
            public void onError(ExError error) {
                answer.set(error);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null) {
            idle(end);
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthDialog.show(activity, new SimpleCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                verified.set(result);
            }
        });
        // Reading the latest dialog straight after show relies on show displaying it
        // synchronously.
        dialog = (AuthDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void invalidIdCardIsRefusedAndMandatoryDialogHasNoClose() {
        View submit = dialog.findViewById(R.id.super_submit_btn);
        // A mandatory form hides its close button, so the only way out is a valid submission.
        assertEquals(View.GONE, dialog.findViewById(R.id.super_close_btn).getVisibility());
        ((EditText) dialog.findViewById(R.id.super_name_et)).setText("张三");
        ((EditText) dialog.findViewById(R.id.super_id_et)).setText("110105194912310021");
        // For this name and ID the submit button stays disabled, so no request is recorded and the
        // dialog stays open.
        assertFalse(submit.isEnabled());
        assertNull(server.aggregator.last(230002));
        assertTrue(dialog.isShowing());
    }

    /**
     * One wait step: it runs pending main-looper work, fails once wall time passes end, then
     * sleeps 20 ms so background threads can answer. Callers repeat it until their own condition
     * holds.
     */
    private static void idle(long end) {
        shadowOf(Looper.getMainLooper()).idle();
        if (System.currentTimeMillis() > end) {
            fail("timed out");
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}

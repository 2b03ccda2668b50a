/*
 * Exercises FcmManager's login check and heartbeat against a StandInServer. A user without a real
 * name is sent to a blocking screen and released after verifying. A play limit shorter than one
 * heartbeat shows a marquee and then a kick screen, a longer limit keeps heartbeats going, and a
 * refused check offers a retry. setUp prepares SdkRuntime and GlobalData, marks the process
 * foreground and awaits SdkApi.init. Each test then logs in through SdkApi.login before calling
 * checkLogin.
 */
package cn.mibetia.supersdk.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.qmsy.ld.R;

import org.junit.After;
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
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import cn.mibetia.supersdk.activity.AntiAddictionActivity;
import cn.mibetia.supersdk.api.Callback3;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.ui.view.AuthDialog;
import cn.mibetia.supersdk.ui.view.MarqueeView;
import standin.AggregatorPart;
import cn.mibetia.supersdk.util.ClickUtil;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FcmManagerTest {

    /**
     * Shared by all tests, and reset in each setUp.
     */
    private static StandInServer server;
    private Application app;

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
    public void setUp() {
        server.reset();
        // clicks of earlier tests must not count as a fast double click
        ClickUtil.isFastClick();
        // Advancing a second after that call puts the next real click outside the fast-click
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app = RuntimeEnvironment.getApplication();
        SdkRuntime.initContext(app);
        GlobalData global = AppController.getInstance().getGlobalData(app);
        global.setAppId(AggregatorPart.DEMO_APP_ID);
        global.setSignKey(AggregatorPart.DEMO_SIGN_KEY);
        global.setUser(null);
        // Zeroed here. The heartbeat test sets heartbeatSeconds on the server side instead.
        global.getTimerConfig().setHeartbeat(0);
        // Clears the shown flag an earlier test may have left, since several tests assert on it.
        FcmManager.getInstance().setAntiAddictionShown(false);
        // Registers the app's own process as the only running process, at foreground importance.
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        // Init must succeed before any test runs, and await fails the setup on an ExError.
        await(new Callback3Result() {
            @Override
            void send() {
                SdkApi.init(app, this);
            }
        });
    }

    @After
    public void tearDown() {
        // Stops what the test's checkLogin started before the next test resets the server.
        AppController.getInstance().stopFcm();
    }

    @Test
    public void unverifiedUserIsBlockedUntilRealNameThenCheckedAgain() {
        // An unauthenticated login with no birthday.
        login(false, "");
        FcmManager.getInstance().checkLogin(app);
        Intent intent = awaitStartedActivity();
        assertEquals(AntiAddictionActivity.class.getName(), intent.getComponent().getClassName());

        AntiAddictionActivity screen = Robolectric.buildActivity(AntiAddictionActivity.class, intent).setup().get();
        assertEquals("根据国家规定，游戏用户需要进行实名认证",
                ((TextView) screen.findViewById(R.id.super_content_tv)).getText().toString());
        TextView verify = screen.findViewById(R.id.super_right_btn);
        assertEquals("实名认证", verify.getText().toString());
        verify.performClick();
        // The verify button opens an AuthDialog, which is the newest dialog.
        AuthDialog dialog = (AuthDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.super_name_et)).setText("张三");
        ((EditText) dialog.findViewById(R.id.super_id_et)).setText("11010519491231002X");
        dialog.findViewById(R.id.super_submit_btn).performClick();
        // Submitting the real name must make the blocking screen finish itself within 5 seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!screen.isFinishing()) {
            idle(end);
        }

        // Clears the recorded requests so only the check that follows verification counts.
        server.aggregator.received.clear();
        // Two simulated seconds let delayed main-thread work run before the polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        end = System.currentTimeMillis() + 5000;
        // Waits both for a fresh 191209 request and for the check to finish, because neither alone
        // is enough.
        while (server.aggregator.last(191209) == null || FcmManager.getInstance().isLoginChecking()) {
            idle(end);
        }
        // A verified user must not be marked as blocked and must get no new screen.
        assertFalse(FcmManager.getInstance().isAntiAddictionShown());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void limitWithinOneHeartbeatStopsHeartbeatAndKicksAtCountdown() {
        // A 3 second play limit, so the 4 seconds advanced below pass it.
        server.aggregator.minorPlaySeconds = 3;
        // Gives ChannelManager a built Activity as its main activity before the check runs.
        ChannelManager.getInstance().setMainActivity(Robolectric.buildActivity(Activity.class).setup().get());
        login(true, "20150101");
        FcmManager.getInstance().checkLogin(app);
        long end = System.currentTimeMillis() + 5000;
        // Waits until the check is done and its 191209 request has reached the server.
        while (FcmManager.getInstance().isLoginChecking() || server.aggregator.last(191209) == null) {
            idle(end);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        boolean marquee = false;
        // Scans every window root for a MarqueeView in the content slot.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            marquee |= root.findViewById(R.id.super_content_tv) instanceof MarqueeView;
        }
        assertTrue("marquee popup shown", marquee);

        // Four simulated seconds exceed the 3 second limit. The kick screen must then start with
        // the used-up message, and no 191210 request may have gone out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent intent = awaitStartedActivity();
        assertEquals("您今日的游戏时间已用完,请注意休息", intent.getStringExtra("msg"));
        assertNull(server.aggregator.last(191210));
    }

    @Test
    public void limitBeyondOneHeartbeatKeepsBeatingAtTheInterval() throws Exception {
        // Heartbeats every second. This test runs on real time and sleeps 2.5 seconds below.
        server.aggregator.heartbeatSeconds = 1;
        login(true, "20150101");
        FcmManager.getInstance().checkLogin(app);
        long end = System.currentTimeMillis() + 5000;
        while (FcmManager.getInstance().isLoginChecking() || server.aggregator.last(191209) == null) {
            idle(end);
        }
        Thread.sleep(2500);
        FcmManager.getInstance().stop();
        int beats = 0;
        // Holds the list's monitor while iterating over the recorded requests.
        synchronized (server.aggregator.received) {
            for (java.util.Map<String, String> p : server.aggregator.received) {
                if ("191210".equals(p.get("protocol"))) {
                    beats++;
                }
            }
        }
        // A 1 second interval over 2.5 seconds gives about 2 beats, and the range of 2 to 4 allows
        // for timing.
        assertTrue("heartbeats: " + beats, beats >= 2 && beats <= 4);
    }

    @Test
    public void aFailedCheckBlocksWithARetryThatChecksAgain() {
        login(true, "19900101");
        // Mode 2 plus a server that refuses requests. The test expects a retry screen.
        AppController.getInstance().getGlobalData(app).setMode(2);
        server.aggregator.refuse = true;
        FcmManager.getInstance().checkLogin(app);
        AntiAddictionActivity screen = Robolectric.buildActivity(AntiAddictionActivity.class,
                awaitStartedActivity()).setup().get();
        TextView retry = screen.findViewById(R.id.super_right_btn);
        assertEquals("重试", retry.getText().toString());

        // The server answers again and the log is cleared, so the awaited 191209 request is the
        // one from the retry.
        server.aggregator.refuse = false;
        server.aggregator.received.clear();
        retry.performClick();
        long end = System.currentTimeMillis() + 5000;
        while (server.aggregator.last(191209) == null || FcmManager.getInstance().isLoginChecking()) {
            idle(end);
        }
        // A successful retry closes the blocking screen.
        assertTrue(screen.isFinishing());
        assertFalse(FcmManager.getInstance().isAntiAddictionShown());
    }

    private void login(boolean authenticated, String birthday) {
        // A fixed channel login in which only the authenticated flag and the birthday vary per
        // test.
        final SuperLogin login = new SuperLogin();
        login.setOpenId("ch_uid_fcm");
        login.setToken("channel-token");
        login.setUn("player");
        login.setTimestamp("1700000000");
        login.setAuthenticated(authenticated);
        login.setBirthday(birthday);
        await(new Callback3Result() {
            @Override
            void send() {
                SdkApi.login(app, login, this);
            }
        });
    }

    private Intent awaitStartedActivity() {
        long end = System.currentTimeMillis() + 5000;
        Intent intent;
        // Polls for up to 5 seconds, and getNextStartedActivity consumes the Intent it returns.
        while ((intent = shadowOf(app).getNextStartedActivity()) == null) {
            idle(end);
        }
        return intent;
    }

    private static void idle(long end) {
        // Runs the main-looper tasks already due, then checks the deadline, then sleeps 20 ms so
        // server answers can arrive.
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

    private static void await(Callback3Result result) {
        // Sends first, then polls for up to 10 seconds. An ExError answer fails the test with its
        // text.
        result.send();
        long end = System.currentTimeMillis() + 10000;
        while (result.value.get() == null) {
            idle(end);
        }
        if (result.value.get() instanceof ExError) {
            fail(result.value.get().toString());
        }
    }

    @SuppressWarnings("rawtypes")
    private abstract static class Callback3Result implements Callback3 {
        final AtomicReference<Object> value = new AtomicReference<Object>();

        abstract void send();

        @Override
        public void onSuccess(Object data) {
            // A null result is stored as the string "null" so the wait still sees an answer.
            value.set(data == null ? "null" : data);
        }

        @Override
        public void onError(ExError error) {
            value.set(error);
        }
    }
}

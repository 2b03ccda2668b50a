/*
 * Drives the demo MainActivity under Robolectric against a StandInServer whose URL goes into the
 * "supersdk.server" system property for the whole class. Each test builds the activity and waits
 * for the login button. Most tests then log an account in on the server through SdkApi.login,
 * press demo buttons, and check toasts, dialogs and the requests the server's aggregator recorded.
 * setUp clears server state, the stored user and the click guard's timestamp. Every helper click
 * first moves the clock on one second, so presses are never dropped as fast clicks.
 */
package cn.mibetia.supersdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.qmsy.ld.R;
import com.qmsy.ld.Screens;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.mibetia.supersdk.activity.ConvertActivity;
import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.ui.view.AuthDialog;
import cn.mibetia.supersdk.util.ClickUtil;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One server serves every test in the class: it is started in startServer, reset in setUp and
     * stopped in stopServer.
     */
    private static StandInServer server;
    private final Screens screens = new Screens();
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start();
        // The property is set before any test builds an activity, and stopServer clears it so
        // later test classes do not inherit this URL.
        System.setProperty("supersdk.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("supersdk.server");
    }

    @Before
    public void setUp() throws Exception {
        server.reset();
        // With the stored user cleared, isLoggedIn in loginOnServer can only turn true through
        // this test's own login.
        AppController.getInstance().setUser(context, null);
        // the fast-click guard keeps the time of the last click, and the clock restarts per test
        Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        // setLong with a null target works only because lastClickTime is static; if the field is
        // renamed or retyped, getDeclaredField or setLong throws and every test fails in setUp.
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    private void startDemo() {
        // setup() runs the activity through create, start and resume, but the login button may
        // become visible later, so it is polled for up to 15000 ms.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screens.await("the login button", 15000, new Screens.Check() {
            @Override
            public boolean ok() {
                return activity.findViewById(R.id.loginButton).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** The channel login is joined in the channel part; here the account logs in on the server. */
    private void loginOnServer() {
        loginOnServer(false);
    }

    /**
     * The callback passed to SdkApi.login is null, so success is seen only through
     * AppController.isLoggedIn, polled for up to 5000 ms; passing true marks the account as
     * already verified, which the verified-user test relies on.
     */
    private void loginOnServer(boolean authenticated) {
        SuperLogin login = new SuperLogin();
        login.setAuthenticated(authenticated);
        login.setOpenId("channel-1001");
        login.setToken("channel-token");
        login.setTimestamp(String.valueOf(System.currentTimeMillis()));
        login.setUn("demo1001");
        SdkApi.login(context, login, null);
        screens.await("the server login", 5000, new Screens.Check() {
            @Override
            public boolean ok() {
                return AppController.getInstance().isLoggedIn(context);
            }
        });
    }

    private void click(int id) {
        // Robolectric's clock moves on one second before every press, so ClickUtil never treats
        // two presses in a row as a fast double click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    @Test
    public void initFailureStillOffersLogin() {
        // With the aggregator refusing, init fails: the demo shows its init-failure toast and
        // keeps the main content hidden.
        server.aggregator.refuse = true;
        startDemo();
        assertEquals("Demo:初始化失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.mainContentLayout).getVisibility());
    }

    @Test
    public void payRejectsEmptyAndZeroPriceWithoutRequest() {
        startDemo();
        loginOnServer();
        EditText price = (EditText) activity.findViewById(R.id.priceEt);
        // Both an empty price and "0" must be refused: each press adds exactly one toast, and it
        // is the amount-error text.
        for (String text : new String[]{"", "0"}) {
            price.setText(text);
            int shown = ShadowToast.shownToastCount();
            click(R.id.payBtn);
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals("支付金额有误！", ShadowToast.getTextOfLatestToast());
        }
        // Since no request is expected, there is nothing to wait for, so the test lets 300 ms of
        // wall time pass (bounded by 2000 ms) to give a stray request time to arrive before the
        // absence checks.
        final long end = System.currentTimeMillis() + 300;
        screens.await("requests to settle", 2000, new Screens.Check() {
            @Override
            public boolean ok() {
                return System.currentTimeMillis() > end;
            }
        });
        // last returns null when no request with that number was recorded.
        assertNull(server.aggregator.last(191209));
        assertNull(server.aggregator.last(120033));
    }

    @Test
    public void collectDataReportsTheFourKinds() {
        startDemo();
        loginOnServer();
        click(R.id.collectGameCreateRoleDataBtn);
        click(R.id.collectGameRoleEntryDataBtn);
        click(R.id.collectGameRoleLvUpDataBtn);
        click(R.id.collectGameRoleExitDataBtn);
        // Each of the four buttons should send one role report, so the wait ends at exactly four.
        screens.await("four role reports", 5000, new Screens.Check() {
            @Override
            public boolean ok() {
                return server.aggregator.roles().size() == 4;
            }
        });
        // Keying by dataflag makes the checks independent of arrival order; a repeated flag would
        // leave another flag missing and its level check would fail.
        Map<String, String> levels = new HashMap<String, String>();
        for (Map<String, String> role : server.aggregator.roles()) {
            assertEquals("12000", role.get("roleid"));
            levels.put(role.get("dataflag"), role.get("level"));
        }
        assertEquals("0", levels.get("2"));
        assertEquals("119", levels.get("1"));
        assertEquals("120", levels.get("3"));
        assertEquals("120", levels.get("4"));
    }

    @Test
    public void authRewardRefusesEmptyNameAndAcceptsValidOne() {
        startDemo();
        loginOnServer();
        click(R.id.verify_reward_btn);
        // The dialog is read right after the click without idling, so the reward button has to
        // show it synchronously.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.super_id_et)).setText("11010519491231002X");
        // This submit is pressed directly rather than through click, so the clock is advanced by
        // hand to pass the fast-click guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        dialog.findViewById(R.id.super_submit_btn).performClick();
        // With only the ID filled, the missing-field toast appears and no request is sent, as the
        // null last(230002) shows.
        assertEquals("请填写姓名和身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(server.aggregator.last(230002));

        ((EditText) dialog.findViewById(R.id.super_name_et)).setText("张三");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        dialog.findViewById(R.id.super_submit_btn).performClick();
        // The completion toast comes only after a server round trip, so it is polled rather than
        // checked at once.
        screens.await("the reward result", 5000, new Screens.Check() {
            @Override
            public boolean ok() {
                return "认证完成: 具体结果请以服务端通知为准".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(dialog.isShowing());
        assertEquals("张三", server.aggregator.last(230002).get("realname"));
    }

    @Test
    public void authRewardOfAVerifiedUserClosesTheFormAtOnce() {
        startDemo();
        loginOnServer(true);
        int shown = ShadowToast.shownToastCount();
        click(R.id.verify_reward_btn);
        // Idling runs the work posted to the main looper; for an account logged in as verified,
        // the AuthDialog is created but already closed, and exactly one toast, the completion one,
        // was shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("认证完成: 具体结果请以服务端通知为准", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindRewardBindsPhoneWithSmsCode() {
        startDemo();
        loginOnServer();
        click(R.id.bind_reward_btn);
        // The bind reward opens ConvertActivity; Screens.top reports the activity currently on
        // top.
        screens.await("the bind phone screen", 5000, new Screens.Check() {
            @Override
            public boolean ok() {
                return screens.top() instanceof ConvertActivity;
            }
        });
        Activity convert = screens.top();
        final String phone = "13800138000";
        ((EditText) convert.findViewById(R.id.super_phone_et)).setText(phone);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        convert.findViewById(R.id.super_get_code_btn).performClick();
        // The code is read back from what the aggregator recorded for this phone, then typed into
        // the form.
        screens.await("the sms code", 5000, new Screens.Check() {
            @Override
            public boolean ok() {
                return server.aggregator.smsCode(phone) != null;
            }
        });
        ((EditText) convert.findViewById(R.id.super_code_et)).setText(server.aggregator.smsCode(phone));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        convert.findViewById(R.id.super_submit_btn).performClick();
        screens.await("the reward result", 5000, new Screens.Check() {
            @Override
            public boolean ok() {
                return "绑定完成: 具体结果请以服务端通知为准".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // isFinishing shows that the bind screen closed itself after a successful bind.
        assertTrue(convert.isFinishing());
        assertEquals(phone, server.aggregator.last(303005).get("phone"));
    }
}

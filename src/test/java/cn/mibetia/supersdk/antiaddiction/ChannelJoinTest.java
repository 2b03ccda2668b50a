/*
 * Drives the demo MainActivity with the channel SDK in place, clicking its buttons and the
 * channel's own screens and dialogs, then checks toasts, SDK state and what a shared StandInServer
 * recorded. One server serves the whole class. setUp resets the server, drops the LdSdkManger and
 * ChannelManager singletons and the current user, and builds a fresh MainActivity, then waits for
 * its login button. Channel views are looked up by resource name through ResourceUtil. Robolectric
 * does not run started activities, so helpers take the next started Intent and build the activity
 * themselves. Every wait polls against a 10 second wall-clock limit while stepping the main
 * looper.
 */
package cn.mibetia.supersdk.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ld.sdk.LdSdkManger;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.ChannelTestEnv;
import com.ld.sdk.account.ui.dialog.AgreementDialog;
import com.ld.sdk.account.ui.dialog.TipsDialog;
import com.ld.sdk.account.ui.floatview.FlyingBall;
import com.ld.sdk.charge.ChargeActivity;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.common.util.ResourceUtil;
import com.qmsy.ld.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.mibetia.supersdk.demo.MainActivity;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.util.ClickUtil;
import standin.StandInServer;

/**
 * The demo's buttons with the channel SDK joined, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJoinTest {
    private static StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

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
    public void setUp() throws Exception {
        // Wipes the accounts and recorded requests of earlier tests so nothing leaks between
        // tests.
        server.reset();
        ChannelTestEnv.pointAt(server);
        // Nulls the static singleton fields so each test starts without the instances an earlier
        // test left behind.
        clear(LdSdkManger.class, "instance");
        clear(ChannelManager.class, "instance");
        AppController.getInstance().setUser(RuntimeEnvironment.getApplication(), null);
        // Zeroes the last click time ClickUtil keeps, so the first click of this test is not
        // measured against a click from an earlier one.
        Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // setup() runs create, start and resume. The login button only turns visible later, hence
        // the wait.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        await("the login button", new Callable<Boolean>() {
            public Boolean call() {
                return shown(R.id.loginButton);
            }
        });
    }

    @Test
    public void initReachesTheChannel() {
        // The init toast embeds the OAID, so the expected text is built from the value the SDK
        // reports.
        assertTrue(ShadowToast.showedToast("Demo:初始化成功！OAID: " + SuperPlatform.getInstance().getOAID(activity)));
        assertNotNull(server.account.lastBody("user/initGame"));
        assertTrue(LdSdkManger.getInstance().isInit());
    }

    @Test
    public void aNewAccountRegisteredOnTheLoginScreenLogsIn() {
        final Activity screen = openLoginScreenFromTheDemo();
        // Switches to the register form, accepts its agreement and fills it with a matching
        // password pair.
        clickView(screen, "login_account_register_layout");
        clickView(screen, "register_accept_agreement");
        type(screen, "register_account_username", "newplayer");
        type(screen, "register_account_password", "secret123");
        type(screen, "register_confirm_account_password", "secret123");
        clickView(screen, "register_account_register");
        // Registration moves on to a phone binding page, and backing out of that page leads to the
        // real-name dialog.
        await("the bind phone page", new Callable<Boolean>() {
            public Boolean call() {
                return find(screen, "bind_phone_number") != null;
            }
        });
        clickView(screen, "account_back");
        // Dialog.class matches any dialog, so this takes the last showing dialog in the
        // shown-dialog list.
        Dialog realName = awaitDialog(Dialog.class);
        ((TextView) realName.findViewById(R.id.ld_login_account_verify_name)).setText("张三");
        ((TextView) realName.findViewById(R.id.ld_login_account_verify_id_card)).setText(idCard("19900101"));
        // The ID card carries a valid check character from idCard. The new account's uid must then
        // become the SDK's third-party uid.
        realName.findViewById(R.id.ld_login_account_verify_submit).performClick();
        awaitLoggedIn();
        assertEquals(server.account.account("newplayer").uid, SuperPlatform.getInstance().getTpUid());
    }

    @Test
    public void loginGoesThroughTheChannelLoginScreen() {
        String uid = account("player01", "19900101");
        Activity screen = login("player01");
        // After a successful login the channel login activity finishes itself.
        assertTrue(screen.isFinishing());
        assertEquals(uid, server.aggregator.last(120032).get("openid"));
        // Test accounts are created with a real name, an ID card and isadult set, and the report
        // must say isAuthenticated 1.
        assertEquals("1", server.aggregator.last(120032).get("isAuthenticated"));
        assertEquals(uid, SuperPlatform.getInstance().getTpUid());
        // the floating ball follows the game screen
        controller.pause();
        assertFalse(FlyingBall.getInstance().isShowing());
        controller.resume();
        assertTrue(FlyingBall.getInstance().isShowing());
    }

    @Test
    public void decliningTheChannelAgreementCancelsTheLogin() {
        // Opens the channel agreement without accepting it.
        click(R.id.loginButton);
        Dialog agreement = awaitDialog(AgreementDialog.class);
        // The first cancel leaves the dialog up. Only a second cancel dismisses it and reports the
        // cancelled login to the demo.
        agreement.findViewById(R.id.cancel_btn).performClick();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.cancel_btn).performClick();
        awaitToast("Demo:取消登入");
        assertFalse(agreement.isShowing());
        // No channel login screen was started, and the server never received a 120032 report.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(server.aggregator.last(120032));
    }

    @Test
    public void userCenterOpensAndItsLogoutAsksTheGameToLogInAgain() {
        account("player01", "19900101");
        login("player01");
        click(R.id.entryplatformBtn);
        // The user center is a dialog here, and its header must show the logged-in account name.
        UserCenterPopupWindow window = (UserCenterPopupWindow) awaitDialog(UserCenterPopupWindow.class);
        assertEquals("player01", ((TextView) window.findViewById(R.id.user_name)).getText().toString());

        // account manager, then 退出登录 and its confirmation
        GridView functions = (GridView) window.findViewById(R.id.function_grid);
        // Clicks grid item 4 by passing performItemClick a view the adapter builds for that
        // position, with both position and id set to 4.
        functions.performItemClick(functions.getAdapter().getView(4, null, functions), 4, 4);
        window.findViewById(R.id.quit_login).performClick();
        // The confirmation is the newest dialog, shown right after the quit click.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.quit).performClick();
        awaitToast("Demo:游戏弹出登入页面");
        // A logout through the channel brings the demo back to its login button, with the channel
        // SDK logged out.
        assertTrue(shown(R.id.loginButton));
        assertFalse(LdSdkManger.getInstance().isLogin());
    }

    @Test
    public void switchAccountLogsInTheOtherAccount() {
        account("player01", "19900101");
        String second = account("player02", "19850505");
        login("player01");
        click(R.id.switchaccountBtn);
        // Switching goes straight to the channel login screen, with no agreement dialog in
        // between.
        Activity screen = openLoginScreen();
        // the saved account logs in by itself unless the user changes it
        clickView(screen, "login_change_account");
        clickView(screen, "switch_login");
        type(screen, "login_account_username", "player02");
        type(screen, "login_account_password", "pass1234");
        clickView(screen, "login_account_login");
        // The switch toast contains a line break, and awaitToast matches the full text.
        awaitToast("切换帐号成功\n先释放旧角色，再重新加载游戏角色！");
        // The latest login report and the SDK's uid must now both belong to the second account.
        assertEquals(second, server.aggregator.last(120032).get("openid"));
        assertEquals(second, SuperPlatform.getInstance().getTpUid());
    }

    @Test
    public void payOrdersThenOpensTheChannelPayScreen() {
        account("player01", "19900101");
        login("player01");
        ((EditText) activity.findViewById(R.id.priceEt)).setText("6");
        // The price is typed in yuan. The channel pay Intent must carry 600, the amount in fen.
        click(R.id.payBtn);
        // A one-element array lets the anonymous Callable hand the Intent back out.
        final Intent[] pay = new Intent[1];
        await("the channel pay screen", new Callable<Boolean>() {
            public Boolean call() {
                pay[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return pay[0] != null;
            }
        });
        assertEquals(ChargeActivity.class.getName(), pay[0].getComponent().getClassName());
        // ChargeInfo.read takes the order from the pay Intent, and its order id then finds the
        // order the server kept.
        ChargeInfo info = ChargeInfo.read(pay[0]);
        assertEquals("600", info.amount);
        Map<String, String> order = server.aggregator.order(info.orderId);
        assertEquals("20130412191122-001-001", order.get("custominfo"));
        // the pay screen looks its views up with a blank resource type and stops there
        try {
            // create() is expected to throw. The test accepts only a RuntimeException whose stack,
            // causes included, passes through findViews.
            Robolectric.buildActivity(ChargeActivity.class, pay[0]).create();
            fail("ChargeActivity opened");
        } catch (RuntimeException e) {
            assertTrue(stackHas(e, "findViews"));
        }
    }

    @Test
    public void roleLoginIsReportedToTheChannel() {
        final String uid = account("player01", "19900101");
        login("player01");
        // The role report ends up on the server-side account as an entry in its roles list.
        click(R.id.collectGameRoleEntryDataBtn);
        await("the channel role report", new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the account's role list is no longer empty. The first entry holds
                // the demo's fixed role.
                return !server.account.account(uid).roles.isEmpty();
            }
        });
        Map<String, String> role = server.account.account(uid).roles.get(0);
        assertEquals("12000", role.get("roleid"));
        assertEquals("119", role.get("level"));
        assertEquals("益玩测试服", role.get("servername"));
    }

    @Test
    public void exitGoesThroughTheChannelExitDialog() {
        // The exit button opens the channel tips dialog, and closing that dialog must keep the
        // game running.
        click(R.id.exitBtn);
        Dialog tips = awaitDialog(TipsDialog.class);
        tips.findViewById(R.id.kkk_dialog_close).performClick();
        assertFalse(tips.isShowing());
        assertFalse(activity.isFinishing());

        // the demo's onGameExit ends the process, so the last step runs with a listener of the test
        final boolean[] exited = {false};
        // Replaces the demo's listener. onGameExit records the call and then calls
        // SuperPlatform.exit, after which LdSdkManger must report that it is not initialised.
        SuperPlatform.getInstance().logout(activity, new SuperLogoutListener() {
            @Override
            public void onGamePopExitDialog() {
            }

            @Override
            public void onGameExit() {
                exited[0] = true;
                SuperPlatform.getInstance().exit(activity);
            }
        });
        // The logout opens a second tips dialog, and its exit button triggers onGameExit.
        awaitDialog(TipsDialog.class).findViewById(R.id.exit).performClick();
        assertTrue(exited[0]);
        assertFalse(LdSdkManger.getInstance().isInit());
    }

    // ---------------------------------------------------------------- helpers

    private static String account(String name, String birth) {
        // Every account uses the password pass1234, which login() and the switch test type. The
        // account is then given a real name, an ID card and the adult flag.
        String uid = server.account.createAccount(name, "pass1234", null);
        server.account.account(uid).realname = "张三";
        server.account.account(uid).cardId = idCard(birth);
        server.account.account(uid).isadult = 1;
        return uid;
    }

    /**
     * Builds an 18-character ID: the fixed prefix 110101, the birth date, 123, then a check
     * character. Each of the 17 digits is multiplied by its weight, and the sum mod 11 indexes
     * "10X98765432". For 19900101 the weighted sum is 126, and 126 mod 11 is 5. Index 5 holds '7',
     * which gives 110101199001011237.
     */
    private static String idCard(String birth) {
        String body = "110101" + birth + "123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * w[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    /** Login button, channel agreement, channel login form, then the demo's content views. */
    private Activity login(String name) {
        // Types the shared password and returns the channel screen, so callers can check that it
        // finished.
        Activity screen = openLoginScreenFromTheDemo();
        type(screen, "login_account_username", name);
        type(screen, "login_account_password", "pass1234");
        clickView(screen, "login_account_login");
        awaitLoggedIn();
        return screen;
    }

    private Activity openLoginScreenFromTheDemo() {
        // Accepting the agreement dialog leads on to the channel login activity.
        click(R.id.loginButton);
        awaitDialog(AgreementDialog.class).findViewById(R.id.confirm_btn).performClick();
        return openLoginScreen();
    }

    private void awaitLoggedIn() {
        // The login counts as done only after both the login toast and the visible content layout
        // appear.
        awaitToast("Demo:登入成功\n加载数据角色！");
        await("the content views", new Callable<Boolean>() {
            public Boolean call() {
                return shown(R.id.mainContentLayout);
            }
        });
    }

    private Activity openLoginScreen() {
        // getNextStartedActivity removes the Intent from Robolectric's queue, so each call sees a
        // given launch only once.
        final Intent[] next = new Intent[1];
        await("the channel login screen", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Robolectric does not run started activities, so the screen is built from the captured
        // Intent and brought to the resumed state.
        return Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
    }

    private boolean shown(int id) {
        // Throws NullPointerException if the id is not in the demo's layout.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        // Advancing the simulated clock one second before each click spaces back-to-back clicks a
        // second apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    private static View find(Activity screen, String id) {
        // Resolves the channel's view names at run time and can return null. clickView asserts
        // against a null view, while type would throw NullPointerException.
        return screen.findViewById(ResourceUtil.getResId(screen, "id", id));
    }

    private static void type(Activity screen, String id, String text) {
        ((TextView) find(screen, id)).setText(text);
    }

    private static void clickView(Activity screen, String id) {
        View view = find(screen, id);
        assertNotNull(id, view);
        view.performClick();
        // Runs the tasks the click posted to the main looper before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog awaitDialog(final Class<? extends Dialog> type) {
        final Dialog[] found = new Dialog[1];
        await(type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                // Scans every dialog shown so far and keeps the last one of the type that is still
                // showing. Once found, the result is not cleared on later polls.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (type.isInstance(d) && d.isShowing()) {
                        found[0] = d;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static void awaitToast(final String text) {
        await("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                // showedToast matches any toast shown so far in the test, not only the latest one.
                return ShadowToast.showedToast(text);
            }
        });
    }

    private static void await(String what, Callable<Boolean> condition) {
        // The deadline is wall-clock. Each round moves the simulated clock 100 ms so delayed
        // main-thread tasks run, and sleeps 20 ms so background threads can answer.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what + "; toast: " + ShadowToast.getTextOfLatestToast());
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean stackHas(Throwable e, String method) {
        // Walks the cause chain, because the wanted frame may sit in a wrapped cause rather than
        // in the outer exception.
        for (Throwable t = e; t != null; t = t.getCause()) {
            for (StackTraceElement el : t.getStackTrace()) {
                if (el.getMethodName().equals(method)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void clear(Class<?> type, String field) throws Exception {
        // Works only on static fields, since Field.set with a null target throws
        // NullPointerException for an instance field.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}

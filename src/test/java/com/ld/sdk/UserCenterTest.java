/*
 * Drives the user center popup end to end against the local test server: each test logs in as the
 * account created in setUp, opens the window on one tab, and checks the views, toasts, dialogs,
 * started intents and server state that result. Background requests finish on their own threads
 * while their UI updates are posted to the main looper, so every step goes through waitFor or
 * idle, which advance the looper and poll until a condition holds. AccountManager and FlyingBall
 * are singletons, so setUp and tearDown clear userCenterWindow and destroy the ball to keep one
 * test's window from being seen by the next. The private helpers below do the logging in, opening,
 * row building and waiting.
 */
package com.ld.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.ChannelTestEnv;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.ui.floatview.FlyingBall;
import com.qmsy.ld.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private static StandInServer server;
    private Activity activity;
    private String uid;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // The reset must come before pointAt and init so that the init request and the account
        // below go to a freshly cleared server.
        server.reset();
        ChannelTestEnv.pointAt(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.getInstance().setActivity(activity);
        // Cleared so that open() waits for the window created by this test rather than finding one
        // left by an earlier test.
        AccountManager.getInstance().userCenterWindow = null;
        // 1000 is the success code the SDK returns from init and from login in these tests.
        assertEquals(1000, ChannelTestEnv.init(activity, ChannelTestEnv.APP_SECRET));
        uid = server.account.createAccount("player01", "secret1", "13800138000");
    }

    @After
    public void tearDown() {
        // The ball is a singleton; destroying it keeps a ball shown in
        // floatingBallOpensTheUserCenter from leaking into later tests.
        FlyingBall.getInstance().destroy();
        AccountManager.getInstance().userCenterWindow = null;
    }

    @Test
    public void homeTilesShowCountsFromTheServer() {
        // One unread message, so the message tile is expected to show the count "1".
        server.account.addMessage(uid, 1, "欢迎加入", "欢迎您，player01！", "", false);
        login();
        final UserCenterPopupWindow window = open(0);
        // Both grids fill in after separate server replies, so the condition waits for both tiles
        // and their texts together.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View gift = window.function_grid.getChildAt(0);
                View msg = window.msg_bill_qq_grid.getChildAt(0);
                return gift != null && msg != null
                        && "有3个可领".equals(((TextView) gift.findViewById(R.id.function_desc)).getText().toString())
                        && "1".equals(((TextView) msg.findViewById(R.id.hot_text)).getText().toString());
            }
        });
        assertEquals(View.VISIBLE, window.function_grid.getChildAt(0).findViewById(R.id.function_hot).getVisibility());
    }

    @Test
    public void messagesAreSortedIntoTabs() {
        // The type-2 message is given a link to a page on the test server; the type-1 welcome
        // message is added without one.
        String msgId = server.account.addMessage(uid, 2, "周末活动", "周末登录送好礼", "", false);
        server.account.setMessageLink(msgId, "", 2, server.url() + "/files/weekend.html");
        server.account.addMessage(uid, 1, "欢迎加入", "欢迎您，player01！", "", false);
        login();
        UserCenterPopupWindow window = open(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_MSG);
        final ListView list = (ListView) window.findViewById(R.id.msg_recyclerView);
        // The message tab first lists only the type-2 message, so the count of 1 also shows that
        // the welcome message was sorted elsewhere.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        View row = row(list, 0);
        assertEquals("周末登录送好礼", ((TextView) row.findViewById(R.id.msg_tv)).getText().toString());
        // Tapping the row should open its link through a started activity whose data is the page
        // URL.
        row.findViewById(R.id.msg_content_layout).performClick();
        assertEquals(server.url() + "/files/weekend.html", shadowOf(activity).getNextStartedActivity().getDataString());

        ViewGroup tabs = (ViewGroup) window.findViewById(R.id.top_layout);
        // The third tab lists the welcome message added above.
        tabs.getChildAt(2).performClick();
        idle();
        assertTrue(rowText(list, R.id.msg_tv).contains("欢迎您，player01"));
    }

    @Test
    public void ordersShowTheBill() {
        // One bill with the current time as its timestamp; rowText reads row 0, where this bill
        // should appear.
        server.account.addBill(uid, "充值60乐币", "+60", System.currentTimeMillis());
        login();
        UserCenterPopupWindow window = open(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ORDER);
        final ListView list = (ListView) window.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals("充值60乐币", rowText(list, R.id.titleView));
        assertEquals("+60", rowText(list, R.id.amountView));
    }

    @Test
    public void qqGroupPageShowsTheServiceNumber() {
        login();
        UserCenterPopupWindow window = open(0);
        ((android.widget.GridView) window.findViewById(R.id.msg_bill_qq_grid)).performItemClick(null, 2, 2);
        idle();
        assertEquals(View.VISIBLE, window.findViewById(R.id.qr_code_layout).getVisibility());
        window.findViewById(R.id.copy_group_number).performClick();
        // The copy button is expected to start an ACTION_VIEW intent for the feedback page rather
        // than only copy text.
        android.content.Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, sent.getAction());
        assertEquals(server.url() + "/files/feedback.html", sent.getDataString());
    }

    @Test
    public void receivingAGiftBagCopiesItsCode() {
        login();
        UserCenterPopupWindow window = open(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_GIFT_BAG);
        final ListView list = (ListView) window.findViewById(R.id.recyclerView);
        // The test server offers three gift bags to a new account, so the list is complete once it
        // holds 3 entries.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        // The id is read before claiming, because the claimed bag leaves the list and position 0
        // then holds a different one.
        final int id = ((PackageResultInfo.DataBean.ReceivedlistBean) list.getAdapter().getItem(0)).id;
        TextView button = (TextView) row(list, 0).findViewById(R.id.copyView);
        assertEquals("领取", button.getText().toString());
        button.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Claiming removes the bag from the claimable list, so the count drops from 3 to
                // 2.
                return list.getAdapter().getCount() == 2;
            }
        });
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The claimed code is read from the clipboard and must match the code shown in the toast.
        final String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("礼包码已复制：" + code, ShadowToast.getTextOfLatestToast());
        // the received list is refreshed by its own request, apart from the gift list
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return code.equals(AccountApiImpl.getInstance().querGiftCode("" + id));
            }
        });

        // Switches to the received-gifts view, which should now hold the one claimed bag, labelled
        // for copying its code instead of claiming.
        window.findViewById(R.id.subtitle_layout).performClick();
        idle();
        ListView received = (ListView) ((ViewGroup) window.findViewById(R.id.centerLayout)).findViewById(R.id.recyclerView);
        assertEquals(1, received.getAdapter().getCount());
        assertEquals("复制礼包码", ((TextView) row(received, 0).findViewById(R.id.copyView)).getText().toString());
    }

    @Test
    public void couponListOpensItsDetails() {
        // A coupon usable on orders of at least 50, with a value of 5, which is expected to be
        // described in the details text.
        server.account.addCoupon(uid, "新人满减券", "50", "5", false);
        login();
        UserCenterPopupWindow window = open(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_COUPONS);
        final ListView list = (ListView) window.findViewById(R.id.recyclerView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        list.performItemClick(row(list, 0), 0, 0);
        idle();
        TextView content = (TextView) window.findViewById(R.id.content_tv);
        assertTrue(content.getText().toString().contains("订单金额满 50 元可用"));
    }

    @Test
    public void coinWalletShowsTheBalance() {
        // Sets a balance of 88 coins and 12 points for the wallet page to show.
        server.account.setCoins(uid, "88", "12");
        login();
        final UserCenterPopupWindow window = open(UserCenterPopupWindow.OPERATE_JUMP_LDBIT_CHARGE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "88".equals(((TextView) window.findViewById(R.id.ldBit_number)).getText().toString());
            }
        });
        assertTrue(((TextView) window.findViewById(R.id.ldbit_desc_tv)).getText().toString().contains("积分：12"));
    }

    @Test
    public void vipPageShowsTheLevelAndDiscount() {
        server.account.setVipLevel(uid, 3);
        login();
        final UserCenterPopupWindow window = open(UserCenterPopupWindow.OPERATE_JUMP_VIP_PAGE);
        // The level is read from the session at login, so it is shown at once, while the discount
        // text waits for a server reply.
        assertEquals("当前等级：VIP3", ((TextView) window.findViewById(R.id.vip_level_info_tv)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Either form of the level-3 discount is accepted in the description.
                return ((TextView) window.findViewById(R.id.vip_desc)).getText().toString().contains("9.5折")
                        || ((TextView) window.findViewById(R.id.vip_desc)).getText().toString().contains("95折");
            }
        });
    }

    @Test
    public void accountManagerShowsBindingsAndOpensSafety() {
        login();
        UserCenterPopupWindow window = open(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER);
        // A new account has no wx binding, and the version label is expected to be fixed at
        // V2.4.5.
        assertEquals("未绑定", ((TextView) window.findViewById(R.id.ld_wx_bind_status_tv)).getText().toString());
        assertEquals("当前版本: V2.4.5", ((TextView) window.findViewById(R.id.version_text)).getText().toString());
        window.findViewById(R.id.account_safe).performClick();
        idle();
        assertEquals("13800138000", ((TextView) window.findViewById(R.id.phone_number_tv)).getText().toString());
        assertEquals("换绑手机", ((TextView) window.findViewById(R.id.bind_phone_tv)).getText().toString());
    }

    @Test
    public void unbindWeChatNeedsConfirmation() {
        // The account is marked bound on the server before login, so the session starts out bound.
        server.account.account(uid).isbindwxqq = 1;
        server.account.account(uid).wxOpenId = "wx-openid-1";
        login();
        UserCenterPopupWindow window = open(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER);
        final TextView status = (TextView) window.findViewById(R.id.ld_wx_bind_status_tv);
        assertEquals("已绑定", status.getText().toString());
        window.findViewById(R.id.bind_wx_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否解除微信绑定账号", ((TextView) confirm.findViewById(R.id.tips_desc)).getText().toString());
        confirm.findViewById(R.id.tips_confirm_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return status.getText().toString().equals("未绑定");
            }
        });
        // Confirms that the unbinding reached the server and did not only change the label.
        assertEquals(0, server.account.account(uid).isbindwxqq);
    }

    @Test
    public void changePasswordWithTheOldOne() {
        login();
        UserCenterPopupWindow window = open(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD);
        ((EditText) window.findViewById(R.id.old_password_et)).setText("secret1");
        ((EditText) window.findViewById(R.id.new_password_et)).setText("secret22");
        ((EditText) window.findViewById(R.id.confirm_new_password_et)).setText("secret23");
        window.findViewById(R.id.submit_verify_btn).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // After the mismatch only the user center window may still be showing, so no progress or
        // other dialog is left open by the rejected submit.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(d == window || !d.isShowing());
        }

        ((EditText) window.findViewById(R.id.confirm_new_password_et)).setText("secret22");
        window.findViewById(R.id.submit_verify_btn).performClick();
        waitForToast("密码修改成功");

        // After logout, a fresh login with the new password returns 1000, which shows the server
        // stored the change.
        AccountApiImpl.getInstance().logoutPage(2);
        idle();
        assertEquals(1000, login("secret22"));
    }

    @Test
    public void phoneChangeVerifiesTheOldPhoneThenBindsTheNewOne() {
        login();
        UserCenterPopupWindow window = open(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_CHANGE_PHONE);
        TextView button = (TextView) window.findViewById(R.id.account_bind_phone);
        EditText phone = (EditText) window.findViewById(R.id.bind_phone_number);
        EditText code = (EditText) window.findViewById(R.id.bind_phone_code);
        assertEquals("13800138000", phone.getText().toString());

        // First step: a code is sent to the current phone, and the phone field starts filled with
        // it.
        window.findViewById(R.id.bind_phone_get_code).performClick();
        waitForSms("13800138000");
        code.setText(server.account.smsCode("13800138000"));
        button.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The button is looked up again through the current window, and its "完成" label
                // marks the end of the first step.
                return ((TextView) UserCenterTest.this.findInWindow(R.id.account_bind_phone)).getText().toString().equals("完成");
            }
        });

        // Second step: the new number gets its own code, and binding it should update both the
        // session and the server record.
        phone.setText("13900139000");
        window.findViewById(R.id.bind_phone_get_code).performClick();
        waitForSms("13900139000");
        code.setText(server.account.smsCode("13900139000"));
        button.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "13900139000".equals(AccountManager.getInstance().getCurSession().mobile);
            }
        });
        assertEquals("13900139000", server.account.account(uid).phone);
    }

    @Test
    public void realNamePageSubmitsNameAndIdCard() {
        login();
        UserCenterPopupWindow window = open(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD);
        // A born-1990 ID number with a valid check digit, so it passes the format check when
        // submitted.
        String card = idCard("19900101");
        ((EditText) window.findViewById(R.id.verify_name)).setText("张三");
        ((EditText) window.findViewById(R.id.verify_id_card)).setText(card);
        window.findViewById(R.id.submit_verify_btn).performClick();
        waitForToast("实名认证成功");
        assertEquals(card, server.account.account(uid).cardId);
        // Once verified, the submit button is hidden.
        assertEquals(View.GONE, window.findViewById(R.id.submit_verify_btn).getVisibility());
    }

    @Test
    public void logoutFromTheUserCenter() {
        login();
        // Opening on the quit tab shows a logout confirmation dialog instead of a page.
        UserCenterPopupWindow window = open(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_QUIT);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否要退出登录", ((TextView) dialog.findViewById(R.id.desc_tv)).getText().toString());
        dialog.findViewById(R.id.quit).performClick();
        idle();
        assertFalse(AccountApiImpl.getInstance().isLogin());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void floatingBallOpensTheUserCenter() {
        login();
        FlyingBall ball = FlyingBall.getInstance();
        ball.init(activity);
        ball.displayFull(activity);
        assertTrue(ball.isShowing());
        // onClick is called directly with null, as it is given no view.
        ball.onClick(null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AccountManager.getInstance().userCenterWindow != null && AccountManager.getInstance().userCenterWindow.isShowing();
            }
        });
        // The header shows the logged-in user's name.
        assertEquals("player01", ((TextView) AccountManager.getInstance().userCenterWindow.findViewById(R.id.user_name)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private void login() {
        assertEquals(1000, login("secret1"));
    }

    /**
     * Logs in by username through the SDK and returns the callback code; -1 is a marker that no
     * callback has come yet, since the SDK codes seen here are 1000 and above.
     */
    private int login(String password) {
        LoginInfo info = new LoginInfo();
        info.loginmode = "username";
        info.username = "player01";
        info.password = password;
        // A one-element array lets the anonymous listener write the code that this method reads
        // after waitFor.
        final int[] result = {-1};
        AccountApiImpl.getInstance().login(info, new LoginListener() {
            @Override
            public void callback(int code, String msg, Session session) {
                result[0] = code;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != -1;
            }
        });
        return result[0];
    }

    /**
     * Opens the user center on the given tab and returns the new window once it is showing.
     */
    private UserCenterPopupWindow open(int tab) {
        AccountManager.getInstance().showUserCenter(tab);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AccountManager.getInstance().userCenterWindow != null && AccountManager.getInstance().userCenterWindow.isShowing();
            }
        });
        // Runs the main-looper tasks scheduled within the next 600 ms of looper time, so pages
        // that post their set-up have done so before the test reads views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return AccountManager.getInstance().userCenterWindow;
    }

    /**
     * Reads from whatever window AccountManager holds now, for callbacks that must not use a view
     * captured before the page changed.
     */
    View findInWindow(int id) {
        return AccountManager.getInstance().userCenterWindow.findViewById(id);
    }

    /**
     * Builds a fresh row view from the adapter, with no view to reuse; the list is measured and
     * laid out first at 1080 by 1920 so row layouts have a parent size.
     */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Always reads from row 0.
     */
    private static String rowText(ListView list, int id) {
        return ((TextView) row(list, 0).findViewById(id)).getText().toString();
    }

    /**
     * Waits until the server has issued a code for the phone, which happens only after the send
     * request arrives.
     */
    private void waitForSms(final String phone) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.account.smsCode(phone) != null;
            }
        });
    }

    private static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Runs main-looper tasks due within the next 300 ms of looper time; used after clicks whose
     * effects are posted but do not wait on the server.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Polls for up to 10 seconds of real time; each round runs 50 ms of main-looper tasks, checks
     * the condition, then sleeps 20 ms so background requests can make progress.
     */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition is rethrown as an assertion failure with the cause
            // attached.
            throw new AssertionError(e);
        }
        // The last toast is put in the failure message, since errors from the SDK are usually
        // shown as toasts.
        fail("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** An 18-digit ID number of someone born on the given yyyyMMdd, with its check digit. */
    static String idCard(String birth) {
        // Area code 110101, the birth date and sequence 123 make the first 17 digits; the check
        // digit follows the weighted mod-11 rule of the national ID standard.
        String body = "110101" + birth + "123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * w[i];
        }
        // For "19900101" the body is 11010119900101123, the weighted sum is 126, 126 mod 11 is 5,
        // and index 5 of the table is '7', giving 110101199001011237.
        return body + "10X98765432".charAt(sum % 11);
    }
}

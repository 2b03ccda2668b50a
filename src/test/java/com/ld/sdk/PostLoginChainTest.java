/*
 * Logs a username account in on a StandInServer and checks what the player sees right after. It
 * covers the birthday card, image message, VIP notice and coupon dialogs in that order, the
 * play-time notice that logs the player out, and the once-per-day rule for image messages. setUp
 * points ChannelTestEnv at the server, puts a fresh activity on AccountManager, and expects init
 * code 1000. It then creates player01, whose ID card birthday is today's month and day in 1990,
 * and logs in before each test. Waiting and idling go through UserCenterTest helpers.
 */
package com.ld.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.ChannelTestEnv;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.ui.dialog.BirthdayCardDialog;
import com.ld.sdk.account.ui.dialog.CouponDialog;
import com.ld.sdk.account.ui.dialog.ImageMsgDialog;
import com.ld.sdk.account.ui.dialog.TimeOutDialog;
import com.ld.sdk.account.ui.dialog.VipNoticeDialog;
import com.ld.sdk.common.tools.pref.UserPreference;
import com.ld.sdk.common.util.CommonUtils;
import com.qmsy.ld.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * What a player sees right after logging in, on the account's birthday.
 */
@RunWith(RobolectricTestRunner.class)
public class PostLoginChainTest {
    private static StandInServer server;
    private Activity activity;
    private String uid;
    private SdkApiImpl sdk;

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
        server.reset();
        ChannelTestEnv.pointAt(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.getInstance().setActivity(activity);
        // The user center window is cleared before each test, so nothing is left on AccountManager
        // from an earlier test.
        AccountManager.getInstance().userCenterWindow = null;
        // 1000 is the success code here, as it is for login below.
        assertEquals(1000, ChannelTestEnv.init(activity, ChannelTestEnv.APP_SECRET));
        uid = server.account.createAccount("player01", "secret1", "13800138000");
        // The ID is built from "1990" plus today's MMdd, so the account's birthday is the day the
        // test runs, which brings up the birthday card; Locale.US keeps the digits ASCII.
        server.account.account(uid).cardId = UserCenterTest.idCard("1990" + new SimpleDateFormat("MMdd", Locale.US).format(new Date()));
        login();
        sdk = new SdkApiImpl();
    }

    @Test
    public void birthdayCardThenImageMessageThenVipThenCoupon() {
        String imageMsg = server.account.addMessage(uid, 5, "新版本", "新版本上线", "", false);
        // The message gets a banner image and a link of type 2 to news.html, which the image click
        // below opens.
        server.account.setMessageLink(imageMsg, server.url() + "/files/banner.png", 2, server.url() + "/files/news.html");
        server.account.setVipLevel(uid, 2);
        server.account.addCoupon(uid, "新人满减券", "50", "5", false);

        // Refreshing the user info with the current session id starts the post-login dialog chain.
        sdk.refreshUserInfo(activity, AccountApiImpl.getInstance().getCurSession().sessionId);

        // The order is checked one dialog at a time: each one is dismissed or clicked before the
        // test waits for the next type to become the latest showing dialog.
        closeNext(BirthdayCardDialog.class);
        Dialog image = next(ImageMsgDialog.class);
        image.findViewById(R.id.img_view).performClick();
        // Clicking the image starts an activity for the linked page and closes the image dialog.
        assertEquals(server.url() + "/files/news.html", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(image.isShowing());
        Dialog vip = next(VipNoticeDialog.class);
        assertEquals("恭喜您升级为VIP2", ((TextView) vip.findViewById(R.id.vip_desc)).getText().toString());
        vip.dismiss();
        Dialog coupon = next(CouponDialog.class);
        assertEquals("新人满减券", ((TextView) coupon.findViewById(R.id.coupon_title)).getText().toString());
    }

    @Test
    public void playTimeUsedUpLogsOut() {
        sdk.currentActivity = activity;
        sdk.fetchPlayTime();

        Dialog notice = next(TimeOutDialog.class);
        assertEquals("今日已超过游玩时间，请重新登录完成实名认证", ((TextView) notice.findViewById(R.id.desc_tv)).getText().toString());
        // The logout happens after the notice appears, so it is polled rather than checked at
        // once.
        UserCenterTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !AccountApiImpl.getInstance().isLogin();
            }
        });
        assertFalse(AccountApiImpl.getInstance().isLogin());
    }

    @Test
    public void dailyImageMessageComesBackOnlyOnANewDay() {
        AccountMsgInfo daily = new AccountMsgInfo();
        daily.id = "7";
        daily.msgType = 5;
        daily.displayType = "everyday";
        daily.msgImgUrl = server.url() + "/files/banner.png";
        sdk.currentActivity = activity;
        // The stored day uses the same CommonUtils.toDayNumber scale that the handler compares
        // against.
        int today = CommonUtils.toDayNumber(System.currentTimeMillis());

        // With id 7 stored alongside today's day number N, the handler shows nothing; stored with
        // N - 1 instead, the same message shows exactly one image dialog.
        UserPreference.getUserPreference().setPrefStringSet(activity, "player01_msg1", new HashSet<>(Arrays.asList("7", "" + today)));
        new AccountMsgHandler(sdk, true).callback(new ArrayList<>(Collections.singletonList(daily)));
        UserCenterTest.idle();
        assertEquals(0, imageDialogs());

        UserPreference.getUserPreference().setPrefStringSet(activity, "player01_msg1", new HashSet<>(Arrays.asList("7", "" + (today - 1))));
        new AccountMsgHandler(sdk, true).callback(new ArrayList<>(Collections.singletonList(daily)));
        UserCenterTest.idle();
        assertEquals(1, imageDialogs());
    }

    /**
     * Counts only image dialogs that are still showing, because getShownDialogs also keeps dialogs
     * that have since closed.
     */
    private static int imageDialogs() {
        int count = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ImageMsgDialog && d.isShowing()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Waits until the latest dialog is of the given type and showing, then returns it.
     */
    private static Dialog next(final Class<? extends Dialog> type) {
        UserCenterTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return type.isInstance(d) && d.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void closeNext(Class<? extends Dialog> type) {
        Dialog d = next(type);
        assertTrue(d.isShowing());
        d.dismiss();
    }

    private void login() {
        LoginInfo info = new LoginInfo();
        info.loginmode = "username";
        info.username = "player01";
        info.password = "secret1";
        // -1 means no answer yet; the callback overwrites it with the login code, and the test
        // then requires 1000.
        final int[] result = {-1};
        AccountApiImpl.getInstance().login(info, new LoginListener() {
            @Override
            public void callback(int code, String msg, Session session) {
                result[0] = code;
            }
        });
        UserCenterTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != -1;
            }
        });
        assertEquals(1000, result[0]);
    }
}

/*
 * Tests SdkApi's init, login, pay, bill and query calls against a StandInServer. The checks cover
 * what the SDK parses and stores and what the server received: request paths, MD5 signs, amounts
 * in fen, and host switching on failure. setUp resets the server and the GlobalData fields init
 * touches, so each test starts uninitialised and logged out. Result turns a Callback3 into a
 * blocking wait that steps the main looper. login() is the first step for every call that needs a
 * current user.
 */
package cn.mibetia.supersdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.bean.BillData;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.RechargeData;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.util.DeviceInfo;
import cn.mibetia.supersdk.util.PrefsHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.AggregatorPart;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {

    private static StandInServer server;
    private Context context;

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
        context = RuntimeEnvironment.getApplication();
        SdkRuntime.initContext(context);
        GlobalData global = AppController.getInstance().getGlobalData(context);
        // Clears the init URL, the init flag, the init data and the user, so each test begins from
        // a fresh init.
        global.setAppId(AggregatorPart.DEMO_APP_ID);
        global.setSignKey(AggregatorPart.DEMO_SIGN_KEY);
        global.setInitUrl(null);
        global.setInitialized(false);
        global.setInitData(null);
        global.setUser(null);
    }

    @Test
    public void initParsesDataAndMarksInitialized() {
        Result<InitData> result = new Result<InitData>();
        SdkApi.init(context, result);
        InitData data = result.await();

        // The first request goes to the /agg/ path with the app id as the requestid.
        assertEquals("/agg/?requestid=" + AggregatorPart.DEMO_APP_ID, server.aggregator.paths.get(0));
        assertEquals("1", data.getAreaId());
        assertTrue(data.isFcm());
        assertEquals(1, data.getValidFlag());
        GlobalData global = AppController.getInstance().getGlobalData(context);
        assertTrue(global.isInitialized());
        // The stored init URL is the host that answered.
        assertEquals(server.url() + "/agg/", global.getInitUrl());
        assertEquals(data, AppController.getInstance().getInitData(context));
    }

    @Test
    public void loginReportMakesServerUserCurrent() {
        UserData user = login();

        // The server hands out its own openId starting with SS, and the channel uid is kept
        // alongside it.
        assertTrue(user.getOpenId().startsWith("SS"));
        assertEquals("ch_uid_1", user.getChannelUid());
        assertFalse(user.isLimited());
        assertEquals(user.getOpenId(), AppController.getInstance().getCurrentUser(context).getOpenId());
        assertEquals("ch_uid_1", server.aggregator.last(120032).get("openid"));
    }

    @Test
    public void payCreatesServerOrderInFen() {
        login();
        PayInfo payInfo = new PayInfo();
        // 6.5 yuan must become 650 fen, both in the answer and in the order the server stored, and
        // that order stays unpaid.
        payInfo.setPrice(6.5f);
        payInfo.setServerId("1");
        payInfo.setOrder("20130412191122-001-001");
        Result<RechargeData> result = new Result<RechargeData>();
        SdkApi.pay(context, payInfo, "", "", 0, result);
        RechargeData order = result.await();

        assertEquals(650, order.getPayBill());
        Map<String, String> kept = server.aggregator.order(order.getOrderNum());
        assertEquals("650", kept.get("paybill"));
        assertEquals("20130412191122-001-001", kept.get("custominfo"));
        assertEquals("false", kept.get("paid"));
    }

    @Test
    public void signsCoverProtocolAppDeviceAndKey() throws Exception {
        login();
        PayInfo payInfo = new PayInfo();
        payInfo.setPrice(1);
        payInfo.setServerId("7");
        payInfo.setOrder("G-1");
        Result<RechargeData> result = new Result<RechargeData>();
        SdkApi.pay(context, payInfo, "", "", 0, result);
        result.await();

        String device = DeviceInfo.getDeviceCode(context);
        // Each sign is an MD5 over pipe-joined fields that start with protocol, app id, device
        // code and sign key. Pay then appends cooperationid, openId, the game order and the server
        // id, for example ending in |G-1|7.
        String base = "120033|" + AggregatorPart.DEMO_APP_ID + "|" + device + "|" + AggregatorPart.DEMO_SIGN_KEY;
        Map<String, String> pay = server.aggregator.last(120033);
        String openId = AppController.getInstance().getCurrentUser(context).getOpenId();
        assertEquals(md5(base + "|" + pay.get("cooperationid") + "|" + openId + "|G-1|7"), pay.get("sign"));

        // Init is sent again because its sign uses only the common base with protocol 120031.
        Result<InitData> init = new Result<InitData>();
        SdkApi.init(context, init);
        init.await();
        assertEquals(md5("120031|" + AggregatorPart.DEMO_APP_ID + "|" + device + "|" + AggregatorPart.DEMO_SIGN_KEY),
                server.aggregator.last(120031).get("sign"));
    }

    @Test
    public void billsAreSentInFenRoundedHalfUp() {
        login();
        // 0.01, 6 and 19.99 yuan give 1, 600 and 1999 fen. 0.125 gives 12.5 fen, which rounds half
        // up to 13.
        float[] yuan = {0.01f, 6f, 19.99f, 0.125f};
        String[] fen = {"1", "600", "1999", "13"};
        for (int i = 0; i < yuan.length; i++) {
            Result<BillData> result = new Result<BillData>();
            SdkApi.requestRecharge(context, 2, yuan[i], result);
            result.await();
            // Reads the bill field of the latest 191209 request after each answer.
            assertEquals(fen[i], server.aggregator.last(191209).get("bill"));
        }
    }

    @Test
    public void initSwitchesHostAfterFailureAndGivesUpAfterRetries() {
        // Refuses only the next request. The /agg/ attempt fails, init moves on to /agg/2/, and
        // that host answers and becomes the init URL.
        server.aggregator.refuseNext.set(1);
        Result<InitData> result = new Result<InitData>();
        SdkApi.init(context, result);
        result.await();
        assertEquals(Arrays.asList("/agg/?requestid=10001", "/agg/2/?requestid=10001"), server.aggregator.paths);
        assertEquals(server.url() + "/agg/2/", AppController.getInstance().getGlobalData(context).getInitUrl());
        assertEquals(0, PrefsHelper.getPrefs(context).getInt("init_url_index", -1));

        server.aggregator.paths.clear();
        // With every request refused, init tries both hosts twice, four requests in all, and then
        // reports ERROR_RESPONSE.
        server.aggregator.refuse = true;
        Result<InitData> failed = new Result<InitData>();
        SdkApi.init(context, failed);
        ExError error = failed.awaitError();
        assertEquals(BaseRequest.ERROR_RESPONSE, error.getCode());
        assertEquals(Arrays.asList("/agg/?requestid=10001", "/agg/2/?requestid=10001", "/agg/?requestid=10001",
                "/agg/2/?requestid=10001"), server.aggregator.paths);
    }

    @Test
    public void executeOffMainThreadAnswersBeforeReturning() throws Exception {
        login();
        final AtomicReference<Object> seen = new AtomicReference<Object>();
        // Runs the query on a plain thread, off the main looper.
        Thread heartbeat = new Thread(new Runnable() {
            @Override
            public void run() {
                SdkApi.queryRecharge(context, new Callback3<BillData>() {
                    @Override
                    public void onSuccess(BillData data) {
                        seen.set(data);
                    }

                    @Override
                    public void onError(ExError error) {
                        seen.set(error);
                    }
                });
                // If no callback has run by the time queryRecharge returns, this marker string
                // makes the assertion below fail with that text.
                if (seen.get() == null) {
                    seen.set("returned before the answer");
                }
            }
        });
        heartbeat.start();
        // Waits at most 10 seconds. The test thread does not step the main looper here, so the
        // answer must arrive without it.
        heartbeat.join(10000);
        assertTrue(String.valueOf(seen.get()), seen.get() instanceof BillData);
        assertEquals(0, ((BillData) seen.get()).getStatus());
    }

    private UserData login() {
        // An authenticated channel login with fixed values. Later calls rely on the user it makes
        // current.
        SuperLogin login = new SuperLogin();
        login.setOpenId("ch_uid_1");
        login.setToken("channel-token");
        login.setUn("player1");
        login.setTimestamp("1700000000");
        login.setAuthenticated(true);
        login.setBirthday("19900101");
        Result<UserData> result = new Result<UserData>();
        SdkApi.login(context, login, result);
        return result.await();
    }

    private static String md5(String text) throws Exception {
        StringBuilder builder = new StringBuilder();
        // Writes each digest byte as two lowercase hex digits. Masking with 0xff keeps negative
        // bytes from printing as ffffff-prefixed values.
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    private static class Result<T> implements Callback3<T> {
        /**
         * Stays null until a callback fires. A null success result is stored as "null" so it still
         * counts as an answer.
         */
        private final AtomicReference<Object> value = new AtomicReference<Object>();

        @Override
        public void onSuccess(T data) {
            value.set(data == null ? "null" : data);
        }

        @Override
        public void onError(ExError error) {
            value.set(error);
        }

        private Object waitForAnswer() {
            // Steps the main looper so callbacks posted there get delivered, checks the 10 second
            // deadline, and sleeps 20 ms between rounds.
            long end = System.currentTimeMillis() + 10000;
            while (value.get() == null) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("no answer from the server");
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return value.get();
        }

        @SuppressWarnings("unchecked")
        T await() {
            // Fails the test on an ExError, and otherwise returns the answer as T.
            Object answer = waitForAnswer();
            if (answer instanceof ExError) {
                fail("error: " + answer);
            }
            return (T) answer;
        }

        ExError awaitError() {
            Object answer = waitForAnswer();
            // For calls that must fail: any success answer fails the test with its text.
            assertTrue(String.valueOf(answer), answer instanceof ExError);
            return (ExError) answer;
        }
    }
}

/*
 * Tests AccountApiImpl's account calls directly against the local test server: init, register,
 * password, SMS and auto login, logout, password reset, real-name verification and avatar upload.
 * Each call is given a Result, which works as both the SDK listener and the condition that
 * ChannelTestEnv.waitUntil polls, so a test reads the code, message and session only after the
 * callback has set done. setUp resets the server and points the SDK at it but does not call init,
 * so tests that need an initialized SDK call ChannelTestEnv.init first. Call and its subclasses
 * wrap the different request methods so that request() can run any of them the same way.
 */
package com.ld.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountApiImplTest {
    private static StandInServer server;
    private Context context;
    private AccountApiImpl api;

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
        context = RuntimeEnvironment.getApplication();
        // The API is a singleton shared by all tests; setUp does not call init, so
        // loginBeforeInitIsRefused sees an SDK that is not yet initialized.
        api = AccountApiImpl.getInstance();
    }

    @Test
    public void initGameLoadsTheServerSettings() {
        assertEquals(1000, ChannelTestEnv.init(context, ChannelTestEnv.APP_SECRET));

        assertTrue(api.isInit());
        assertEquals(1, api.getInitResult().isqrcode);
        // lastBody gives the form fields of the last request the server got on that path.
        Map<String, String> sent = server.account.lastBody("user/initGame");
        assertEquals(ChannelTestEnv.GAME_ID, sent.get("gameid"));
        assertEquals("1", sent.get("channelid"));
    }

    @Test
    public void loginBeforeInitIsRefused() {
        Result r = login(passwordLogin("player01", "secret1"));
        // 2002 is the code for logging in before init.
        assertEquals(2002, r.code);
    }

    @Test
    public void registerThenLoginWithPassword() {
        ChannelTestEnv.init(context, ChannelTestEnv.APP_SECRET);
        AccountInfo reg = new AccountInfo();
        reg.userName = "player01";
        reg.password = "secret1";
        reg.confirmNewPwd = "secret1";
        Result r1 = request(new Register(reg));
        assertEquals(1000, r1.code);

        Result r2 = login(passwordLogin("player01", "secret1"));

        assertEquals(1000, r2.code);
        assertTrue(api.isLogin());
        assertEquals("player01", r2.session.userName);
        assertEquals(server.account.account("player01").uid, api.getUserId());
        Session saved = AccountFileSystem.getInstance().autoLoadUser(context);
        assertEquals("player01", saved.userName);
        // A successful password login saves the session with autoLogin 1.
        assertEquals(1, saved.autoLogin);
    }

    @Test
    public void wrongPasswordOrUnknownAccountFails() {
        ChannelTestEnv.init(context, ChannelTestEnv.APP_SECRET);
        server.account.createAccount("player01", "secret1", null);

        Result wrong = login(passwordLogin("player01", "secret2"));
        Result unknown = login(passwordLogin("nobody01", "secret1"));

        assertEquals(1001, wrong.code);
        assertEquals("密码错误", wrong.msg);
        assertEquals(1001, unknown.code);
        assertEquals("账号不存在", unknown.msg);
        assertFalse(api.isLogin());
    }

    @Test
    public void smsCodeThenPhoneLogin() {
        ChannelTestEnv.init(context, ChannelTestEnv.APP_SECRET);
        Result sent = request(new SendCode("13800138000"));
        assertEquals(1000, sent.code);
        String code = server.account.smsCode("13800138000");
        assertNotNull(code);

        LoginInfo info = new LoginInfo();
        info.loginmode = "phone";
        info.phone = "13800138000";
        info.auth = code;
        Result r = login(info);

        assertEquals(1000, r.code);
        assertEquals("13800138000", r.session.mobile);
        // An unknown phone number is registered on its first SMS login, and the code is used up
        // afterwards.
        assertTrue(r.session.isRegister);
        assertNull(server.account.smsCode("13800138000"));
    }

    @Test
    public void loginAskedToVerifyBySmsGives3004() {
        ChannelTestEnv.init(context, ChannelTestEnv.APP_SECRET);
        server.account.createAccount("player01", "secret1", "13800138000");
        server.account.requireSmsVerify("player01");

        Result r = login(passwordLogin("player01", "secret1"));

        // 3004 asks for SMS verification; the session still carries the phone number so that step
        // can go on, but the user is not logged in.
        assertEquals(3004, r.code);
        assertEquals("13800138000", r.session.mobile);
        assertFalse(api.isLogin());
    }

    @Test
    public void logoutThenAutoLoginWithTheSavedToken() {
        ChannelTestEnv.init(context, ChannelTestEnv.APP_SECRET);
        server.account.createAccount("player01", "secret1", null);
        Result first = login(passwordLogin("player01", "secret1"));

        api.logoutPage(2);

        // Logging out calls the listener given at login again, so first now holds code 2 and the
        // logout message instead of the login result.
        assertEquals(2, first.code);
        assertEquals("退出登录", first.msg);
        assertFalse(api.isLogin());
        Session saved = AccountFileSystem.getInstance().autoLoadUser(context);
        // Logout clears the autoLogin flag, but the saved token stays valid for an auto login.
        assertEquals(0, saved.autoLogin);
        LoginInfo auto = new LoginInfo();
        auto.loginmode = "auto";
        // Auto login sends the saved session id as uid and the saved token as auth.
        auto.uid = saved.sessionId;
        auto.auth = saved.loginInfo;
        assertEquals(1000, login(auto).code);
        api.logoutPage(89);
        auto.auth = "stale-token";
        // After logging out with 89, the token is replaced with an unknown value, which the server
        // refuses with 1001.
        assertEquals(1001, login(auto).code);
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        ChannelTestEnv.init(context, ChannelTestEnv.APP_SECRET);
        server.account.createAccount("player01", "secret1", "13800138000");
        assertEquals(1000, request(new SendCode("13800138000", VerifyCodeType.TYPE_FIND_PASSWORD_CODE)).code);
        AccountInfo reset = new AccountInfo();
        reset.phone = "13800138000";
        reset.password = "secret2";
        // A code with an extra leading character is rejected with 1001 and leaves the password
        // unchanged.
        reset.verifyCode = "x" + server.account.smsCode("13800138000");
        assertEquals(1001, request(new FindPassword(reset)).code);

        reset.verifyCode = server.account.smsCode("13800138000");
        assertEquals(1000, request(new FindPassword(reset)).code);

        // After the reset only the new password works.
        assertEquals(1001, login(passwordLogin("player01", "secret1")).code);
        assertEquals(1000, login(passwordLogin("player01", "secret2")).code);
    }

    @Test
    public void realNameVerificationMarksTheSession() {
        ChannelTestEnv.init(context, ChannelTestEnv.APP_SECRET);
        server.account.createAccount("player01", "secret1", null);
        login(passwordLogin("player01", "secret1"));
        AccountInfo card = new AccountInfo();
        card.realName = "张三";
        // This number passes the check-digit rule used by UserCenterTest.idCard: the weighted sum
        // of its first 17 digits is 167, 167 mod 11 is 2, and index 2 is 'X'.
        card.card = "11010519491231002X";

        Result r = request(new VerifyCard(card));

        // Success is reported with code 1 here, not 1000, and the session is marked adult.
        assertEquals(1, r.code);
        assertTrue(api.getCurSession().isAdult);
        assertEquals("11010519491231002X", server.account.account("player01").cardId);
        // Changing only the check digit to '1' breaks the checksum, and the test expects code
        // 1004.
        card.card = "110105194912310021";
        assertEquals(1004, request(new VerifyCard(card)).code);
    }

    @Test
    public void avatarUploadStoresTheImageAndSetsTheUrl() throws Exception {
        ChannelTestEnv.init(context, ChannelTestEnv.APP_SECRET);
        server.account.createAccount("player01", "secret1", null);
        login(passwordLogin("player01", "secret1"));
        File image = new File(context.getCacheDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(image);
        // 2048 zero bytes; the stored object's length is compared against this below.
        out.write(new byte[2048]);
        out.close();
        final String[] result = new String[2];

        // The second argument is passed as null.
        api.onAvatarImageUpload(image.getPath(), null, new UploadImageListener() {
            @Override
            public void callBack(int code, String data) {
                result[0] = String.valueOf(code);
                result[1] = data;
            }
        });
        ChannelTestEnv.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });

        assertEquals("1000", result[0]);
        String url = api.getCurSession().avatarUrl;
        assertTrue(url.startsWith("https://store.vendor.example/appimg/avatar/"));
        assertEquals(url, server.account.account("player01").portrait);
        // The stored object is looked up under files/oss/example-bucket using the path of the
        // returned URL after the storage host.
        File stored = new File(context.getFilesDir(), "oss/example-bucket/"
                + url.substring("https://store.vendor.example/".length()));
        assertEquals(2048, stored.length());
    }

    private static LoginInfo passwordLogin(String name, String password) {
        LoginInfo info = new LoginInfo();
        info.loginmode = "username";
        info.username = name;
        info.password = password;
        return info;
    }

    /**
     * Runs one login and blocks until its listener fires; the same Result is returned even if the
     * SDK calls the listener again later.
     */
    private Result login(LoginInfo info) {
        Result r = new Result();
        api.login(info, r);
        ChannelTestEnv.waitUntil(r);
        return r;
    }

    /**
     * Runs any wrapped API call with a fresh Result and blocks until it reports.
     */
    private Result request(Call call) {
        Result r = new Result();
        call.run(api, r);
        ChannelTestEnv.waitUntil(r);
        return r;
    }

    interface Call {
        void run(AccountApiImpl api, Result result);
    }

    static class Register implements Call {
        final AccountInfo info;

        Register(AccountInfo info) {
            this.info = info;
        }

        @Override
        public void run(AccountApiImpl api, Result result) {
            api.accountReg(info, result);
        }
    }

    static class SendCode implements Call {
        final String phone;
        final VerifyCodeType type;

        SendCode(String phone) {
            // Without a type, the code is requested for phone login.
            this(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS);
        }

        SendCode(String phone, VerifyCodeType type) {
            this.phone = phone;
            this.type = type;
        }

        @Override
        public void run(AccountApiImpl api, Result result) {
            api.waitCode(phone, type, result);
        }
    }

    static class FindPassword implements Call {
        final AccountInfo info;

        FindPassword(AccountInfo info) {
            this.info = info;
        }

        @Override
        public void run(AccountApiImpl api, Result result) {
            api.findPassword(info, result);
        }
    }

    static class VerifyCard implements Call {
        final AccountInfo info;

        VerifyCard(AccountInfo info) {
            this.info = info;
        }

        @Override
        public void run(AccountApiImpl api, Result result) {
            api.verifyIdCard(info, result);
        }
    }

    /**
     * Serves as both listener kinds and as the polling condition; done is volatile and is written
     * after code and msg, so a poller that sees done also sees those values.
     */
    static class Result implements LoginListener, RequestListener, Callable<Boolean> {
        volatile boolean done;
        int code;
        String msg;
        Session session;

        @Override
        public void callback(int code, String msg, Session session) {
            // The session is stored before delegating, so it is set by the time done becomes true.
            this.session = session;
            callback(code, msg);
        }

        @Override
        public void callback(int code, String msg) {
            // A later callback overwrites the values, as the logout test relies on.
            this.code = code;
            this.msg = msg;
            done = true;
        }

        @Override
        public Boolean call() {
            return done;
        }
    }
}

/*
 * Robolectric tests that walk LoginActivity's pages by looking up views by resource name, typing
 * into them and clicking them, then waiting for the AccountManager login listener to report 1000
 * with a Session. setUp resets the server, repoints the SDK, records the last code and session,
 * and marks the agreement accepted. start inits the SDK and builds the activity. waitFor and the
 * waiters built on it advance the main looper's clock until UI or server state appears, and two
 * tests also run a local HttpServer for downloads.
 */
package com.ld.sdk.account.ui.stackview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.ChannelTestEnv;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.ui.dialog.ApkInstallDialog;
import com.ld.sdk.common.util.CryptoUtil;
import com.ld.sdk.common.util.ResourceUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServer;

/**
 * The login screens as a user goes through them: LoginActivity started the way the SDK starts it
 * (login listener set on AccountManager, plain intent), the channel SDK inited at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {
    private static StandInServer server;
    private Context context;
    private Activity activity;
    /**
     * Written by the listener; setUp and tests that start again set it to 0, so waitLogin only
     * sees a 1000 from the current attempt.
     */
    private int lastCode;
    private Session lastSession;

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
        lastCode = 0;
        lastSession = null;
        AccountManager.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void callback(int code, String msg, Session session) {
                lastCode = code;
                lastSession = session;
            }
        });
        // With the agreement accepted, no agreement step sits in the login flows;
        // agreementPagesBeforeLogin sets it back to false.
        AccountManager.getInstance().saveServiceAgreement(context, true);
        // the register page's agreement tick is kept for the process
        AccountManager.getInstance().setLoginWindowShown(false);
    }

    private void init() {
        // Asserting 1000 here makes every test stop early if the SDK cannot init against the
        // server.
        assertEquals(1000, ChannelTestEnv.init(context, ChannelTestEnv.APP_SECRET));
    }

    @Test
    public void accountLoginShowsAWrongPasswordThenLogsIn() {
        // createAccount returns the uid, which the successful login must report as the session id.
        String uid = server.account.createAccount("player01", "pass1234", "13800000001");
        start(null);
        type("login_account_username", "player01");
        type("login_account_password", "wrong999");
        click("login_account_login");
        // The wrong password must leave the activity open, so the second attempt reuses the same
        // fields.
        waitToast("密码错误");
        assertFalse(activity.isFinishing());

        type("login_account_password", "pass1234");
        click("login_account_login");
        waitLogin();
        assertEquals(uid, lastSession.sessionId);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerRefusesMismatchingPasswordsThenRegistersAndLogsIn() {
        start(null);
        click("login_account_register_layout");
        click("register_accept_agreement");
        type("register_account_username", "newplayer");
        type("register_account_password", "secret123");
        type("register_confirm_account_password", "secret124");
        click("register_account_register");
        waitToast("两次输入密码不一致");
        // The mismatch must stop the request: the server still has no account of that name.
        assertEquals(null, server.account.account("newplayer"));

        type("register_confirm_account_password", "secret123");
        click("register_account_register");
        // A successful registration moves on to the bind-phone page; leaving it with account_back
        // completes the login as the new user.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find("bind_phone_number") != null;
            }
        });
        assertNotNull(server.account.account("newplayer"));
        click("account_back");
        waitLogin();
        assertEquals("newplayer", lastSession.userName);
    }

    @Test
    public void fastRegisterCreatesTheShownAccount() {
        // With quickReg set in the init answer, the register page comes with a user name already
        // filled in, so the test reads that name instead of typing one.
        server.account.setInitField("quickReg", 1);
        start(null);
        click("login_account_register_layout");
        final String name = text("register_account_username");
        click("register_account_register");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find("bind_phone_number") != null;
            }
        });
        assertNotNull(server.account.account(name));
    }

    @Test
    public void phoneLoginWithTheSmsCode() {
        String uid = server.account.createAccount("phoneuser", "pass1234", "13800000002");
        start(null);
        click("phone_login");
        type("login_account_username", "13800000002");
        click("login_get_code");
        // waitSms polls until the server holds a code for the number, which proves the SMS request
        // was sent before the code is typed.
        String code = waitSms("13800000002");
        type("login_account_password", code);
        click("login_account_login");
        waitLogin();
        assertEquals(uid, lastSession.sessionId);
    }

    @Test
    public void forgetPasswordSetsANewPassword() {
        server.account.createAccount("forgetful", "oldpass11", "13800000003");
        start(null);
        click("login_account_forget_password");
        type("register_phone_number", "13800000003");
        click("find_account_password_get_code");
        type("register_phone_code", waitSms("13800000003"));
        type("register_account_password", "newpass22");
        click("forget_phone_password");
        // After the password is reset, the login page is detected by its login button, and the new
        // password must then log in.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find("login_account_login") != null;
            }
        });

        type("login_account_username", "forgetful");
        type("login_account_password", "newpass22");
        click("login_account_login");
        waitLogin();
    }

    @Test
    public void verifyPhoneAfterTheServerAsksForIt() {
        String uid = server.account.createAccount("guarded", "pass1234", "13800000004");
        // With this set, a correct password leads to the verify page instead of a session, and the
        // page must show the account's phone number.
        server.account.requireSmsVerify("guarded");
        start(null);
        type("login_account_username", "guarded");
        type("login_account_password", "pass1234");
        click("login_account_login");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find("verify_phone_code") != null;
            }
        });
        assertEquals("13800000004", text("verify_phone_number"));
        click("verify_phone_get_code");
        type("verify_phone_code", waitSms("13800000004"));
        click("account_verify_phone");
        waitLogin();
        assertEquals(uid, lastSession.sessionId);
    }

    @Test
    public void qrCodeLoginCompletesWhenTheChannelAppConfirms() {
        String uid = server.account.createAccount("scanner", "pass1234", "13800000005");
        start(null);
        click("qrcode_login");
        // The page object is read by reflection, because qrCodeParam, filled once the QR data
        // arrives, holds the auth value needed to confirm the scan.
        final BindPhonePage page = currentQrPage();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.qrCodeParam != null;
            }
        });
        assertNotNull(((android.widget.ImageView) find("qrcode_img")).getDrawable());
        // confirmQr marks the code as confirmed on the server for this uid; the page must then log
        // in with no further input.
        assertTrue(server.account.confirmQr(page.qrCodeParam.auth, uid));
        waitLogin();
        assertEquals(uid, lastSession.sessionId);
    }

    @Test
    public void autoLoginOfTheSavedAccountAndSwitchingAccounts() {
        String uid = server.account.createAccount("regular", "pass1234", "13800000006");
        start(null);
        type("login_account_username", "regular");
        type("login_account_password", "pass1234");
        click("login_account_login");
        waitLogin();

        // Clearing lastCode makes waitLogin wait for this start's own result.
        lastCode = 0;
        start(null);
        // The second start shows the success tip for the saved account and logs in without input.
        assertTrue(text("account_username_success_tip").startsWith("regular"));
        waitLogin();
        assertEquals(uid, lastSession.sessionId);

        lastCode = 0;
        start(null);
        click("login_change_account");
        ListView list = (ListView) find("account_listview");
        // Exactly one saved account is expected; clicking its row logs in as that user.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitLogin();
        assertEquals(uid, lastSession.sessionId);
    }

    @Test
    public void agreementPagesBeforeLogin() {
        // With the agreement not accepted, the login click stops at a page with confirm_btn;
        // show_agreement opens the terms page, and confirming afterwards finishes the login.
        AccountManager.getInstance().saveServiceAgreement(context, false);
        server.account.createAccount("reader01", "pass1234", "13800000007");
        start(null);
        type("login_account_username", "reader01");
        type("login_account_password", "pass1234");
        click("login_account_login");
        assertNotNull(find("confirm_btn"));
        click("show_agreement");
        assertEquals("用户协议", text("title_tv"));
        click("account_back");
        click("confirm_btn");
        waitLogin();
    }

    @Test
    public void agreementPageOpenedByTheSdkClosesOnBack() {
        Intent intent = new Intent(context, LoginActivity.class);
        // pageId makes the activity open directly on the page whose title is checked, and
        // account_back from that page must finish the activity.
        intent.putExtra("pageId", 35);
        start(intent);
        assertEquals("隐私政策", text("title_tv"));
        click("account_back");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helperAppLoginResultIsDecryptedAndApplied() throws Exception {
        // Registering the helper app's login activity with the shadow package manager makes the
        // SDK hand off to it instead of offering an install.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.android.flysilkworm", "com.android.accountmanager.LoginActivity"));
        start(null);
        click("wx_login");
        // The hand-off intent must name the helper package, the login type and GAME_ID.
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.flysilkworm", sent.getComponent().getPackageName());
        assertEquals("wx", sent.getStringExtra("login_type"));
        assertEquals(ChannelTestEnv.GAME_ID, sent.getStringExtra("game_id"));

        String json = "{\"code\":200,\"message\":\"登录成功\",\"data\":{\"uid\":\"20001\",\"username\":\"wx_friend\","
                + "\"token\":\"tok\",\"sign\":\"S\",\"timestamp\":\"1\",\"isbindphone\":1}}";
        Intent answer = new Intent();
        answer.putExtra("code", 0);
        answer.putExtra("isNewVersion", true);
        answer.putExtra("secretKey", "k123");
        answer.putExtra("login_type", "wx");
        // The JSON is encrypted with the secretKey sent in the same intent and the result again
        // with CryptoUtil.DEFAULT_KEY, so the activity must undo DEFAULT_KEY first and then k123.
        answer.putExtra("result", encrypt(encrypt(json, "k123"), CryptoUtil.DEFAULT_KEY));
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, answer);
        waitLogin();
        assertEquals("wx_friend", lastSession.userName);
    }

    @Test
    public void missingHelperAppIsOfferedForInstall() {
        // The helper download is served as a 32 KB file; without the helper installed, qq_login
        // must bring up ApkInstallDialog.
        server.account.setHelperApp(server.files.put("helper.apk", new byte[32 * 1024]), 5);
        start(null);
        click("qq_login");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ApkInstallDialog;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("需要安装星云助手APP才可以登录QQ账号", ((TextView) dialog.findViewById(
                ResourceUtil.getResId(activity, "id", "install_apk_desc"))).getText().toString());
        // Clicking install must download the file and start an intent with the APK MIME type, and
        // the dialog must be closed by then.
        dialog.findViewById(ResourceUtil.getResId(activity, "id", "install_apk_btn")).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivityForResult() != null;
            }
        });
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appUpdatePageDownloadsTheNewApk() throws Exception {
        HttpServer files = fileServer();
        try {
            server.account.setInitField("appupdatecontent", "新版本修复了登录问题");
            // The download URL uses the local file server's port; pageId opens the update page
            // directly with this text.
            server.account.setInitField("appdownloadurl", "http://127.0.0.1:" + files.getAddress().getPort() + "/game-2.apk");
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("pageId", 113);
            start(intent);
            assertEquals("新版本修复了登录问题", text("update_desc_text"));
            click("download_btn");
            // The button shows the install label once the download has finished, and by then
            // progress reads 100% and an install intent has been started.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return "安装".equals(text("download_btn"));
                }
            });
            assertEquals("100%", text("progress_text"));
            Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            files.stop(0);
        }
    }

    @Test
    public void sdkUpdatePageDownloadsThePlugin() throws Exception {
        HttpServer files = fileServer();
        try {
            // This map goes into the init answer as sdkUpdateInfo; after the download the loading
            // layout shows and PluginManager must report version 7.
            java.util.Map<String, Object> info = new java.util.HashMap<String, Object>();
            info.put("versionCode", 7);
            info.put("updateType", 0);
            info.put("updateContent", "服务组件更新");
            info.put("downloadUrl", "http://127.0.0.1:" + files.getAddress().getPort() + "/plugin-7.apk");
            server.account.setInitField("sdkUpdateInfo", info);
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("pageId", 114);
            start(intent);
            assertEquals("服务组件更新", text("update_desc_text"));
            click("download_btn");
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return find("loading_layout").getVisibility() == View.VISIBLE;
                }
            });
            assertEquals(7, com.ld.sdk.PluginManager.getInstance().getPluginVersion(context));
        } finally {
            files.stop(0);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static HttpServer fileServer() throws java.io.IOException {
        // The handler ignores the path and always sends the same 64 KB of zeros, so any file name
        // in the URL works.
        final byte[] apk = new byte[64 * 1024];
        // Port 0 lets the OS choose a free port, which callers read back with
        // getAddress().getPort().
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, apk.length);
                OutputStream out = exchange.getResponseBody();
                out.write(apk);
                out.close();
            }
        });
        files.start();
        return files;
    }

    private void start(Intent intent) {
        // Each start inits the SDK again, so tests that start several times also init several
        // times.
        init();
        if (intent == null) {
            intent = new Intent(context, LoginActivity.class);
        }
        // setup() takes the activity through create, start, resume and visible; idle then runs
        // what those steps posted.
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        idle();
    }

    /**
     * Makes sure the QR image is on screen, then reads LoginActivity's private bindPhonePage field
     * to get the page whose qrCodeParam the test needs.
     */
    private BindPhonePage currentQrPage() {
        View content = find("qrcode_img");
        assertNotNull(content);
        try {
            java.lang.reflect.Field f = LoginActivity.class.getDeclaredField("bindPhonePage");
            f.setAccessible(true);
            return (BindPhonePage) f.get(activity);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private View find(String id) {
        // The lookup is by resource name through ResourceUtil, so an id the current page lacks
        // gives null.
        return activity.findViewById(ResourceUtil.getResId(activity, "id", id));
    }

    private String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    private void type(String id, String value) {
        ((TextView) find(id)).setText(value);
    }

    private void click(String id) {
        View view = find(id);
        // The id is the assertion message, so a missing view is named when the page is not the
        // expected one.
        assertNotNull(id, view);
        view.performClick();
        // Idling after the click runs what the click posted to the main looper, such as a page
        // change.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitLogin() {
        // Only code 1000 ends the wait; a failure code from the listener ends in the 8 second
        // timeout instead of failing at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lastCode == 1000;
            }
        });
        assertNotNull(lastSession);
    }

    private void waitToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so a matching toast followed by another one
                // is missed.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private String waitSms(final String phone) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.account.smsCode(phone) != null;
            }
        });
        // Read after the wait, this is the code the server holds for that number.
        return server.account.smsCode(phone);
    }

    private void waitFor(Callable<Boolean> condition) {
        // Unlike ChannelTestEnv.waitUntil, each round moves the looper clock forward by 100 ms, so
        // delayed messages run too; the deadline is 8 seconds of wall time.
        long end = System.currentTimeMillis() + 8000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out waiting");
    }

    private static String encrypt(String text, String key) throws Exception {
        // The MD5 digest of the UTF-8 key gives 16 bytes, hence AES-128; with ECB, PKCS5 padding
        // and Base64 output, the text is built in the form the activity is expected to decrypt.
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
    }
}

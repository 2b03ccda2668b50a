/*
 * Robolectric tests of the channel HTTP layer against a StandInServer that is started once per
 * class and reset before each test. They check that initGame is sent with a timestamp and
 * sdkVersion but without appkey, and that a wrong app secret gives 1001 and leaves the SDK
 * uninitialised. They also check that login sends the password only in its EncryptUtils form, and
 * that after a 503 a POST is not repeated while a NetApi GET is.
 */
package com.ld.sdk.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.ChannelTestEnv;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.utils.EncryptUtils;
import com.ld.sdk.common.http.NetApi;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private static StandInServer server;
    private Context context;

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
        // pointAt runs before every test so that no SDK singleton from an earlier test survives.
        ChannelTestEnv.pointAt(server);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void requestsAreSignedWithTheAppSecret() {
        // Registering the secret for GAME_ID lets the first init return 1000; the later init with
        // a different secret is expected to get 1001.
        server.account.setGameSecret(ChannelTestEnv.GAME_ID, ChannelTestEnv.APP_SECRET);
        assertEquals(1000, ChannelTestEnv.init(context, ChannelTestEnv.APP_SECRET));
        Map<String, String> sent = server.account.lastBody("user/initGame");
        assertNotNull(sent.get("timestamp"));
        assertEquals("2440", sent.get("sdkVersion"));
        assertFalse(sent.containsKey("appkey"));

        // pointAt again drops the initialised singletons, so the second init is a fresh attempt
        // and does not reuse the first result.
        ChannelTestEnv.pointAt(server);
        assertEquals(1001, ChannelTestEnv.init(context, "other-secret"));
        assertFalse(AccountApiImpl.getInstance().isInit());
    }

    @Test
    public void passwordsTravelEncrypted() {
        ChannelTestEnv.init(context, ChannelTestEnv.APP_SECRET);
        server.account.createAccount("player01", "secret1", null);
        LoginInfo info = new LoginInfo();
        info.loginmode = "username";
        info.username = "player01";
        info.password = "secret1";
        final int[] code = {-1};
        AccountApiImpl.getInstance().login(info, new LoginListener() {
            @Override
            public void callback(int c, String msg, Session session) {
                code[0] = c;
            }
        });
        ChannelTestEnv.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code[0] != -1;
            }
        });

        assertEquals(1000, code[0]);
        String auth = server.account.lastBody("user/login").get("auth");
        // The expected value comes from the same EncryptUtils.encryptText call, so the test checks
        // the path the password takes and not a fixed ciphertext.
        assertEquals(EncryptUtils.encryptText("secret1"), auth);
        assertNotEquals("secret1", auth);
    }

    @Test
    public void aPostIsNotRepeatedAfterAServerErrorButAGetIs() throws Exception {
        // One queued 503: if the POST were retried, the retry would reach a working server and
        // init would return 1000, so 1001 shows a single attempt.
        server.account.failNext(1, 503);
        assertEquals(1001, ChannelTestEnv.init(context, ChannelTestEnv.APP_SECRET));
        assertEquals(1000, ChannelTestEnv.init(context, ChannelTestEnv.APP_SECRET));

        String url = server.url() + "/account/user/initGame";
        // With two queued failures the GET still ends at 200, so it makes at least three attempts;
        // with three failures the 503 comes through, so it makes at most three.
        server.account.failNext(2, 503);
        assertEquals(200, NetApi.getInstance().getApiService("welfare_host").http_get_data(url).execute().code());
        server.account.failNext(3, 503);
        assertEquals(503, NetApi.getInstance().getApiService("welfare_host").http_get_data(url).execute().code());
    }
}

/*
 * Test helper that sends six ApiConfig host URLs to the StandInServer's /account/ path and nulls
 * four static singleton fields by reflection, so each test builds the SDK objects afresh. init
 * drives AccountApiImpl.init and then blocks in waitUntil, which idles the Robolectric main looper
 * until the listener has written a code. Call pointAt before init in each test, because init goes
 * through AccountApiImpl.getInstance and would otherwise reuse a singleton from an earlier test.
 */
package com.ld.sdk.account;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.ApiClient;
import com.ld.sdk.account.api.ApiConfig;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.listener.RequestListener;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Points the channel SDK at the stand-in server and gives every test a fresh SDK process state.
 */
public final class ChannelTestEnv {
    public static final String GAME_ID = "1001";
    public static final String APP_SECRET = "test-secret";

    private ChannelTestEnv() {
    }

    /** Sets every channel host to the stand-in and forgets the SDK singletons of an earlier test. */
    public static void pointAt(StandInServer server) {
        String base = server.url() + "/account/";
        ApiConfig config = ApiConfig.getInstance();
        config.setHostUrl(base);
        config.setData_host_url(base);
        config.setFunnelUrl(base);
        config.setSyncUrl(base);
        config.setWelfareUrl(base);
        config.setResUrl(base);
        // Nulling these static fields makes the next getInstance build a new object; a field name
        // that does not match the SDK class makes clear throw IllegalStateException.
        clear(AccountMgr.class, "instance");
        clear(ApiClient.class, "appClient");
        clear(UserDataBase.class, "instance");
        clear(AccountApiImpl.class, "instance");
    }

    /** Inits the channel SDK for GAME_ID and returns the listener's code. */
    public static int init(Context context, String appSecret) {
        InitInfo info = new InitInfo();
        info.appSecret = appSecret;
        info.gameId = GAME_ID;
        info.channel = "1";
        info.sunChannel = "1";
        // A one-element array lets the anonymous listener hand its result out; -1 means no
        // callback yet, so a real code of -1 would end in a timeout.
        final int[] code = {-1};
        AccountApiImpl.getInstance().init(context, info, new RequestListener() {
            @Override
            public void callback(int c, String msg) {
                code[0] = c;
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code[0] != -1;
            }
        });
        return code[0];
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        // The deadline is 10 seconds of wall time; each round runs what was posted to the main
        // looper, and the 20 ms sleep leaves time for background network threads.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Any exception from the condition or the sleep becomes an AssertionError, so the test
            // fails instead of erroring.
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            // A null target works here only because these fields are static.
            f.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Checks that UserDataBase keeps one session per user name. Saving the same name again updates
 * that row, every stored field comes back through getSessionByUserName, and getAllSessions lists
 * the most recently updated name first.
 */
package com.ld.sdk.account.db;

import static org.junit.Assert.assertEquals;

import com.ld.sdk.account.entry.info.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDataBaseTest {

    @Test
    public void sessionsAreSavedPerUserNameAndReadBack() throws Exception {
        UserDataBase db = new UserDataBaseAccess().fresh();
        Session s = new Session();
        s.sessionId = "10001";
        s.userName = "player01";
        s.password = "secret1";
        s.loginInfo = "token-1";
        s.mobile = "13800138000";
        s.autoLogin = 1;
        db.update(s);
        Session other = new Session();
        other.sessionId = "10002";
        other.userName = "player02";
        db.update(other);
        s.loginInfo = "token-2";
        // The 5 ms pause gives player01's second save a later time than player02's save, which the
        // test expects to put player01 first.
        Thread.sleep(5);
        db.update(s);

        Session back = db.getSessionByUserName("player01");
        assertEquals("10001", back.sessionId);
        assertEquals("secret1", back.password);
        assertEquals("token-2", back.loginInfo);
        assertEquals("13800138000", back.mobile);
        assertEquals(1, back.autoLogin);
        Session[] all = db.getAllSessions();
        assertEquals(2, all.length);
        assertEquals("player01", all[0].userName);
    }

    static class UserDataBaseAccess {
        UserDataBase fresh() throws Exception {
            // Nulling the static instance makes getInstance open the database anew for this test.
            java.lang.reflect.Field f = UserDataBase.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
            return UserDataBase.getInstance(RuntimeEnvironment.getApplication());
        }
    }
}

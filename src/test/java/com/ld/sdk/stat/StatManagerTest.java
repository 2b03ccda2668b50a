package com.ld.sdk.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ld.sdk.account.api.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatManagerTest {

    @Test
    public void onlyAFailedRequestSendsAnErrorReportWithTheServerState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Points the API host at loopback port 9; the last assertion accepts either reachability
        // outcome, so the test passes whether or not that port answers.
        ApiConfig.getInstance().setHostUrl("http://127.0.0.1:9/");
        StatManager manager = new StatManager();
        RecordingStat stat = new RecordingStat();
        // Swapped in before init and before any request, so the events the test inspects go to the
        // recorder rather than to the real service.
        manager.baiduStat = stat;
        manager.init(context, "ld", true);

        manager.endRequest(context, manager.startRequest("init", "初始化"), null);
        manager.endRequest(context, manager.startRequest("login", "登录"), "密码错误");

        // Some events may be recorded after endRequest returns, so this polls up to 100 × 100 ms
        // (10 s) until five have arrived.
        for (int i = 0; i < 100 && stat.events.size() < 5; i++) {
            Thread.sleep(100);
        }
        assertEquals("init=初始化成功", stat.events.get(0));
        assertTrue(stat.events.get(1).startsWith("net_status=网络"));
        assertEquals("login=登录失败", stat.events.get(2));
        // The event at index 3 is not checked.
        assertEquals(5, stat.events.size());
        String report = stat.events.get(4);
        assertTrue(report, report.equals("login_error=密码错误（服务器可达）")
                || report.equals("login_error=密码错误（服务器不可达）"));
    }

    private static class RecordingStat extends StatServiceWrapper {
        /**
         * Synchronized because events may be added from another thread while the test thread reads
         * the size.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onEvent(Context context, String eventId, String value) {
            // Each event is recorded as "eventId=value", which is the form the assertions compare
            // against.
            events.add(eventId + "=" + value);
        }
    }
}

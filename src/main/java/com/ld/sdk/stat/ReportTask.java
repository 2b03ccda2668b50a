package com.ld.sdk.stat;

import android.content.Context;
import android.net.Uri;

import com.ld.sdk.account.api.ApiConfig;

/**
 * Reports a failed request as the event "<name>_error": the error, and whether the SDK's server
 * still answers a ping, which tells a network fault from a server-side one.
 */
class ReportTask implements Runnable {
    private final StatManager manager;
    private final Context context;
    private final String requestName;
    private final String error;

    ReportTask(StatManager manager, Context context, String requestName, String error) {
        this.manager = manager;
        this.context = context;
        this.requestName = requestName;
        this.error = error;
    }

    @Override
    public void run() {
        // Host is null for a URL it cannot parse; the server then counts as unreachable without a
        // ping.
        String host = Uri.parse(ApiConfig.getInstance().getHostUrl()).getHost();
        boolean reachable = host != null && StatManager.ping(host);
        // The event name is the request name plus "_error".
        this.manager.baiduStat.onEvent(this.context, this.requestName + "_error",
                this.error + (reachable ? "（服务器可达）" : "（服务器不可达）"));
    }
}

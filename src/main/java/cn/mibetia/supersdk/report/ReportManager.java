package cn.mibetia.supersdk.report;

import android.content.Context;

import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.http.HttpRequest;

/**
 * Reports the update download steps (2 start, 3 first progress, 4 paused, 5 complete, 7 failed)
 * to the server (303001), with the network type and the init data's update state.
 */
public class ReportManager {

    private ReportManager() {
    }

    /**
     * The network type and the update state are read at call time, so each report carries the
     * state at that download step. downloadedBytes is the byte count at that step.
     */
    public static void report(Context context, int eventCode, long downloadedBytes) {
        SdkApi.reportUpdate(context, eventCode, HttpRequest.getNetworkType(context),
                AppController.getInstance().getInitData(context).getUpdateState(), downloadedBytes, null);
    }
}

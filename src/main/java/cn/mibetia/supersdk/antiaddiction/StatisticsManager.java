package cn.mibetia.supersdk.antiaddiction;

import cn.mibetia.supersdk.util.LogUtil;

/**
 * Track points and events of the SDK screens. No server takes them, so they go to the log.
 */
public class StatisticsManager {

    private static final String TAG = LogUtil.makeLogTag("Statistics");
    private static StatisticsManager instance;

    private StatisticsManager() {
    }

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * Same as trackPoint(point, "").
     */
    public void trackPoint(int point) {
        trackPoint(point, "");
    }

    public void trackPoint(int point, String extra) {
        LogUtil.d(TAG, "trackPoint: " + point + " " + extra);
    }

    public void reportEvent(int event) {
        LogUtil.d(TAG, "reportEvent: " + event);
    }
}

/*
 * Static shortcut to the wxqq_channel flag in ConfigManager, which defaults to false.
 */
package cn.mibetia.supersdk.antiaddiction;

import android.content.Context;

public class WxQqChecker {

    private WxQqChecker() {
    }

    public static boolean isWxQqChannel(Context context) {
        return ConfigManager.getInstance(context).isWxQqChannel();
    }
}

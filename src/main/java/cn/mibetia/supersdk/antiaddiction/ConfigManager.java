/*
 * Reads key=value settings from the asset once per process and keeps them in one lazily built
 * instance. Each typed getter parses the raw property on every call and falls back to its own
 * default. A missing key, a blank value or an unreadable asset therefore gives the same results as
 * an empty file.
 */
package cn.mibetia.supersdk.antiaddiction;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.util.LogUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * Local SDK settings from the asset supersdk/config.properties; a missing file or key gives the
 * default.
 */
public class ConfigManager {

    private static final String TAG = LogUtil.makeLogTag("ConfigManager");
    private static final String CONFIG_ASSET = "supersdk/config.properties";

    private static ConfigManager instance;

    private final Properties props = new Properties();

    /**
     * Any failure while opening or loading only logs a warning and leaves props empty, so every
     * getter then returns its default. The stream is closed in finally whether or not loading
     * worked.
     */
    private ConfigManager(Context context) {
        InputStream in = null;
        try {
            in = context.getApplicationContext().getAssets().open(CONFIG_ASSET);
            props.load(in);
        } catch (Exception e) {
            LogUtil.w(TAG, "no " + CONFIG_ASSET + ", defaults used");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Only the first caller's Context is used to load the asset; Contexts passed to later calls
     * are ignored.
     */
    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    private boolean getBoolean(String key, boolean def) {
        String value = props.getProperty(key);
        // Only a case-insensitive "true" yields true. For example, "yes" gives false even for a
        // key whose default is true, such as ppt_open.
        return TextUtils.isEmpty(value) ? def : Boolean.parseBoolean(value.trim());
    }

    private long getLong(String key, long def) {
        String value = props.getProperty(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        // A value that is not a whole number, for example "2s", returns the default instead of
        // throwing.
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private String getString(String key) {
        String value = props.getProperty(key);
        // A missing key reads as an empty string, never null, and surrounding spaces are removed.
        return value == null ? "" : value.trim();
    }

    public int getChannelId() {
        return (int) getLong("channel_id", 0);
    }

    public boolean isWxQqChannel() {
        return getBoolean("wxqq_channel", false);
    }

    public boolean isPptOpen() {
        return getBoolean("ppt_open", true);
    }

    public String getMainActivityConfig() {
        return getString("main_activity");
    }

    public String getOrientationConfig() {
        return getString("orientation");
    }

    public long getSplashStayTime() {
        return getLong("splash_stay_time", 2000);
    }

    public long getVerifyDelay() {
        return getLong("verify_delay", 1000);
    }

    public long getVideoDelay() {
        return getLong("video_delay", 300);
    }

    public boolean isCheckPrivacyOnSplash() {
        return getBoolean("check_privacy_on_splash", false);
    }

    public boolean isDelaySplash() {
        return getBoolean("delay_splash", false);
    }

    public boolean isPayBlocked() {
        return getBoolean("pay_blocked", false);
    }

    public boolean isPermissionTipsEnabled() {
        return getBoolean("permission_tips", true);
    }

    public boolean isPhoneStateRequired() {
        return getBoolean("phone_state_required", false);
    }

    public boolean isPrivacyEnabled() {
        return getBoolean("privacy_enabled", true);
    }

    public boolean isShowChannelSplash() {
        return getBoolean("show_channel_splash", true);
    }

    public boolean isShowSuperSplash() {
        return getBoolean("show_super_splash", true);
    }

    public boolean isRewardEnabled() {
        return getBoolean("reward_enabled", false);
    }

    public boolean isStorageRequired() {
        return getBoolean("storage_required", false);
    }
}

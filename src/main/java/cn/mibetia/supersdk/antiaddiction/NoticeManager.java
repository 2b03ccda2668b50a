package cn.mibetia.supersdk.antiaddiction;

import cn.mibetia.supersdk.activity.PrivacyActivity;
import cn.mibetia.supersdk.bean.MessageInfo;
import cn.mibetia.supersdk.bean.PrivacyConfig;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.PrefsHelper;

/**
 * Init notices and the privacy agreement: the agreed privacy version is kept in prefs and sent as
 * pptversion; a newer version from init opens the privacy screen.
 */
public class NoticeManager {

    private static final String TAG = LogUtil.makeLogTag("NoticeManager");
    private static final String KEY_PPT_VERSION = "ppt_version";

    private static NoticeManager instance;

    private SimpleCallback<Boolean> privacyCallback;

    private NoticeManager() {
    }

    public static synchronized NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    /**
     * The init notice scrolls over the game screen at once.
     */
    public void saveNotice(MessageInfo notice) {
        LogUtil.d(TAG, "saveNotice: " + notice);
        AlertDialogManager.getInstance().show(ChannelManager.getInstance().getMainActivity(), notice);
    }

    /**
     * The privacy version the user agreed to, 0 for none.
     */
    public int getPptVersion() {
        return PrefsHelper.getPrefs(SdkRuntime.getContext()).getInt(KEY_PPT_VERSION, 0);
    }

    public PrivacyConfig getPrivacyConfig() {
        return AppController.getInstance().getInitData(SdkRuntime.getContext()).getPrivacyConfig();
    }

    /**
     * Calls back true at once when privacy is off or already agreed; otherwise opens the privacy
     * screen and calls back when the user agrees.
     */
    public void checkPrivacy(final SimpleCallback<Boolean> callback) {
        // Read once here and handed to the screen, so the version stored on agreement is the one
        // that was shown.
        final PrivacyConfig config = getPrivacyConfig();
        // Stored version 0 means none agreed, so any config with version 1 or more prompts;
        // version 3 stored skips a config of 3.
        if (!ConfigManager.getInstance(SdkRuntime.getContext()).isPrivacyEnabled()
                || config == null || config.getVersion() <= getPptVersion()) {
            SdkRuntime.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.callback(true);
                }
            });
            return;
        }
        // Only one pending callback is kept; a second check before agreement replaces the first,
        // which is then never called.
        privacyCallback = callback;
        SdkRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback is only ever called with true, and only from onPrivacyAgreed; if
                // the user never agrees it is not called.
                PrivacyActivity.start(SdkRuntime.getContext(), config, config.getUrl());
            }
        });
    }

    /**
     * byDefault is only logged. The callback runs on the caller's thread, not posted.
     */
    public void onPrivacyAgreed(PrivacyConfig config, boolean byDefault) {
        LogUtil.d(TAG, "onPrivacyAgreed: " + config + ", " + byDefault);
        // With a null config nothing is stored, so the next checkPrivacy prompts again.
        if (config != null) {
            PrefsHelper.getPrefs(SdkRuntime.getContext()).putInt(KEY_PPT_VERSION, config.getVersion());
        }
        // Cleared before the call so the same callback cannot run twice.
        SimpleCallback<Boolean> callback = privacyCallback;
        privacyCallback = null;
        if (callback != null) {
            callback.callback(true);
        }
    }
}

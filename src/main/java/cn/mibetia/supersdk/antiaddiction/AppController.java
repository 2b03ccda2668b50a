package cn.mibetia.supersdk.antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.open.Callback2;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.permission.PermissionResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK controller: holds the global data (app keys, init data, current user, anti-addiction
 * settings), saves it, and opens the package's anti-addiction and permission steps to the facade.
 */
public class AppController {

    private static final String TAG = LogUtil.makeLogTag("AppController");
    /**
     * Kept in the app's private files directory.
     */
    private static final String STATE_FILE = "supersdk_state";
    /**
     * Heartbeat interval in seconds when the server has sent none.
     */
    private static final long DEFAULT_HEARTBEAT = 300;

    private static AppController instance;

    private GlobalData globalData;
    /**
     * Weak references, so the list does not keep finished activities alive.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private AppController() {
    }

    public static synchronized AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    /**
     * Restored from the saved state on first use; a saved user is not restored, the game logs in
     * again.
     */
    public synchronized GlobalData getGlobalData(Context context) {
        // Read from disk once; after that the object in memory is the only copy used.
        if (globalData == null) {
            globalData = restore(context);
            if (globalData == null) {
                globalData = new GlobalData();
            }
            // Cleared even when the saved state holds a user.
            globalData.setUser(null);
        }
        return globalData;
    }

    public InitData getInitData(Context context) {
        InitData initData = getGlobalData(context).getInitData();
        // Never null; an empty object is returned instead, and changes to it are not kept.
        return initData == null ? new InitData() : initData;
    }

    public UserData getUserData(Context context) {
        UserData user = getGlobalData(context).getUser();
        // Never null; callers check the open id, as isLoggedIn does, not the object.
        return user == null ? new UserData() : user;
    }

    public UserData getCurrentUser(Context context) {
        return getUserData(context);
    }

    public String getOpenId(Context context) {
        return getUserData(context).getOpenId();
    }

    public boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getOpenId(context));
    }

    /**
     * The user the server login returned; null logs out and stops the anti-addiction watch.
     */
    public void setUser(Context context, UserData user) {
        // Logout stops the heartbeat and countdowns and drops the saved alert before the user is
        // cleared.
        if (user == null) {
            stopFcm();
            ChannelManager.getInstance().saveFcmInfo(null);
        }
        getGlobalData(context).setUser(user);
        // Saved at once, though restore drops the user again on the next start.
        saveData(context);
    }

    public Settings getSettings(Context context) {
        // A new view over the current data on each call.
        return new Settings(getGlobalData(context), getInitData(context));
    }

    public UpdateConfig getConfig(Context context) {
        return new UpdateConfig(getInitData(context));
    }

    public void saveData(Context context) {
        saveState(context);
    }

    public synchronized void saveState(Context context) {
        // Nothing is written before the data has been loaded once.
        if (context == null || globalData == null) {
            return;
        }
        ObjectOutputStream out = null;
        try {
            // Java serialization of the whole object, replacing the file each time; anything in it
            // that is not Serializable makes the write fail, and the failure is only logged.
            out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), STATE_FILE)));
            out.writeObject(globalData);
        } catch (Exception e) {
            LogUtil.w(TAG, "saveState failed: " + e);
        } finally {
            close(out);
        }
    }

    private GlobalData restore(Context context) {
        File file = new File(context.getFilesDir(), STATE_FILE);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // A file that cannot be read, for example from a changed GlobalData class, gives a
            // fresh state instead of an error.
            return (GlobalData) in.readObject();
        } catch (Exception e) {
            LogUtil.w(TAG, "restore failed: " + e);
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * The device id sent as uniid.
     */
    public String getSdkUUID() {
        return SdkRuntime.getSdkUUID();
    }

    public void requestStartupPermissions(Context context, SimpleCallback<List<PermissionResult>> callback) {
        PermissionRequester.requestStartupPermissions(context, callback);
    }

    /**
     * Anti-addiction check after a login (191209 mode 1); starts the heartbeat or opens the
     * anti-addiction screen.
     */
    public void checkFcmOnLogin(Context context) {
        FcmManager.getInstance().checkLogin(context);
    }

    /**
     * Anti-addiction check before a payment (191209 mode 2); the callback says whether the
     * payment may go on.
     */
    public void checkFcmOnPay(Context context, float price, Callback2<Void> callback) {
        FcmManager.getInstance().checkPay(context, price, callback);
    }

    /**
     * Back in the foreground: shows the alert saved in the background, or resumes the heartbeat.
     */
    public void resumeFcm() {
        FcmManager.getInstance().handleFcmInfo(ChannelManager.getInstance().getFcmInfo());
    }

    public void stopFcm() {
        // Stops the heartbeat, then cancels any running countdowns.
        FcmManager.getInstance().stop();
        FcmManager.getInstance().cancelCountdowns();
    }

    public static class Settings {
        private final GlobalData globalData;
        private final InitData initData;

        Settings(GlobalData globalData, InitData initData) {
            this.globalData = globalData;
            this.initData = initData;
        }

        public boolean isFcmEnabled() {
            return initData.isFcm();
        }

        /**
         * In seconds, like the countdowns it is compared with.
         */
        public long getHeartbeatInterval() {
            long heartbeat = globalData.getTimerConfig().getHeartbeat();
            // Zero or a negative value from the server falls back to 300.
            return heartbeat > 0 ? heartbeat : DEFAULT_HEARTBEAT;
        }
    }

    public static class UpdateConfig {
        private final InitData initData;

        UpdateConfig(InitData initData) {
            this.initData = initData;
        }

        public String getUpdateContent() {
            // Falls back to the tip text when the content is empty.
            return TextUtils.isEmpty(initData.getContent()) ? initData.getTipInfo() : initData.getContent();
        }
    }
}

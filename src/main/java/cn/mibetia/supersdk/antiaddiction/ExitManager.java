package cn.mibetia.supersdk.antiaddiction;

/**
 * Lets a flow that paused for the update prompt go on once the user chose "update later".
 */
public class ExitManager {

    private static ExitManager instance;
    private Runnable onFinishAction;

    private ExitManager() {
    }

    public static synchronized ExitManager getInstance() {
        if (instance == null) {
            instance = new ExitManager();
        }
        return instance;
    }

    /**
     * The action runs once, at the next onFinish.
     */
    public void setOnFinishAction(Runnable action) {
        onFinishAction = action;
    }

    /**
     * The action is cleared before it runs, so a second onFinish finds nothing; it is posted to
     * the UI thread.
     */
    public void onFinish() {
        Runnable action = onFinishAction;
        onFinishAction = null;
        if (action != null) {
            SdkRuntime.runOnUiThread(action);
        }
    }
}

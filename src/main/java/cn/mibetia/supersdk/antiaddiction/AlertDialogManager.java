/*
 * Keeps only the newest server message on screen as a MarqueePopup. Each show runs on the UI
 * thread and dismisses the current popup before creating the next one. The popup's listener
 * dismisses it on click and clears the held reference when it goes away.
 */
package cn.mibetia.supersdk.antiaddiction;

import android.app.Activity;

import cn.mibetia.supersdk.bean.MessageInfo;
import cn.mibetia.supersdk.ui.view.MarqueePopup;

/**
 * Shows a server message as the marquee popup of the game screen, one at a time.
 */
public class AlertDialogManager {

    private static AlertDialogManager instance;
    private MarqueePopup current;

    private AlertDialogManager() {
    }

    public static synchronized AlertDialogManager getInstance() {
        if (instance == null) {
            instance = new AlertDialogManager();
        }
        return instance;
    }

    public void show(final Activity activity, final MessageInfo info) {
        // A message for a dead activity, or a null message, is dropped without showing anything.
        if (!SdkRuntime.isActivityAlive(activity) || info == null) {
            return;
        }
        SdkRuntime.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing the previous popup first leaves only the newest message visible.
                if (current != null) {
                    current.dismiss();
                }
                current = new MarqueePopup(activity, info, new PopupListener());
                current.show();
            }
        });
    }

    private class PopupListener implements MarqueePopup.PopupListener {

        @Override
        public void onClicked(MarqueePopup popup) {
            popup.dismiss();
        }

        @Override
        public void onDismiss() {
            current = null;
        }
    }
}

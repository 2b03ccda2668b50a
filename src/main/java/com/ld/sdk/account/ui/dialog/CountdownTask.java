/*
 * Ticks the logoff confirm button's countdown once per second on the UI thread, showing the
 * remaining seconds and re-enabling the button when the count reaches zero.
 */
package com.ld.sdk.account.ui.dialog;

class CountdownTask implements Runnable {
    final VerifyCallback parent;

    CountdownTask(VerifyCallback verifyCallback) {
        parent = verifyCallback;
    }

    @Override
    public void run() {
        // The count is decremented before it is checked, so starting from 10 the button shows 9
        // down to 1 and is enabled on the ninth tick after the first run.
        parent.parent.logoffDialog.countdown--;

        if (parent.parent.logoffDialog.countdown == 0) {
            parent.parent.confirmButton.setEnabled(true);
            parent.parent.confirmButton.setText("");
        } else {
            parent.parent.confirmButton.setText(parent.parent.logoffDialog.countdown
                    + "");
            parent.parent.confirmButton.postDelayed(this, 1000);
        }
    }
}

/*
 * Click listener that passes the current session's user name to ScreenFitUtils.copyUserName, using
 * the activity it was built with.
 */
package com.ld.sdk;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.charge.util.ScreenFitUtils;

class CopyUserNameButtonListener implements View.OnClickListener {
    final UserCenterPopupWindow window;
    final Activity activity;
    CopyUserNameButtonListener(UserCenterPopupWindow window, Activity activity) {
        this.window = window;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The session is read at click time rather than at construction, so it reflects the latest
        // login; with no session the click does nothing.
        Session cur = AccountApiImpl.getInstance().getCurSession();
        if (cur != null) {
            ScreenFitUtils.copyUserName(this.activity, cur.userName);
        }

    }
}

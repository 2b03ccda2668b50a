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

class CopyUserNameListener implements View.OnClickListener {
    final UserCenterPopupWindow window;
    final Activity activity;
    CopyUserNameListener(UserCenterPopupWindow window, Activity activity) {
        this.window = window;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The session is looked up on each click; if none exists, nothing is copied and no error
        // is raised.
        Session cur = AccountApiImpl.getInstance().getCurSession();
        if (cur != null) {
            ScreenFitUtils.copyUserName(this.activity, cur.userName);
        }

    }
}

/*
 * Runs after a finished download: it closes the update page's activity and reopens the SDK login
 * view, using the login activity and callback that AccountManager holds.
 */
package com.ld.sdk.account.ui.stackview;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LdSdkManger;

class ShowLoginRunnable implements Runnable
{
    final UpdateDownloadCallback2 listener;

    ShowLoginRunnable(UpdateDownloadCallback2 listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.owner.activity.finish();
        LdSdkManger.getInstance().showLoginView(AccountManager.getInstance().getLoginActivity(), AccountManager.getInstance().getLoginCallBack());
    }
}

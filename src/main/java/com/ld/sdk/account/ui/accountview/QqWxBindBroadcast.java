/*
 * Handles one bind attempt. It unregisters itself first, then reads openid and token from the
 * intent. It calls the WeChat or QQ bind on AccountApiImpl and refreshes the owner's bind status
 * when the reply arrives.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * Receives the third-party identity the channel app sends back after the user authorised a
 * WeChat (mType 1) or QQ (mType 2) bind, and binds it to the logged-in account.
 */
class QqWxBindBroadcast extends BroadcastReceiver {
    final AccountManagerView owner;

    QqWxBindBroadcast(AccountManagerView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Unregistering happens before any check, so a failed authorisation also stops listening;
        // a new attempt must register the receiver again.
        owner.unRegisterReceiver();
        String openId = intent.getStringExtra("openid");
        String token = intent.getStringExtra("token");
        // An absent or empty openid means the authorisation failed; the sender's desc extra is
        // shown if present, otherwise a generic failure text.
        if (openId == null || openId.equals("")) {
            LdToastUitl.ToastMessage(context, intent.getStringExtra("desc") != null ? intent.getStringExtra("desc") : "绑定失败");
            return;
        }
        RequestListener listener = new RequestListener() {
            @Override
            public void callback(int code, String msg) {
                // Code 1000 counts as success. The bind status is refreshed on every reply,
                // success or not.
                LdToastUitl.ToastMessage(context, code == 1000 ? "绑定成功" : msg);
                owner.setBindStatus();
            }
        };
        // Any mType other than 1 goes to the QQ bind, which also passes the nickname extra.
        if (owner.mType == 1) {
            AccountApiImpl.getInstance().bindWX(openId, token, listener);
        } else {
            AccountApiImpl.getInstance().bindQQ(openId, token, intent.getStringExtra("nickname"), listener);
        }
    }
}

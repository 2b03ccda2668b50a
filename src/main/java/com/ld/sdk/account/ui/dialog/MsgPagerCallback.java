/*
 * Closes MsgDialog when the pager adapter signals a refresh, clearing confirmed first so the
 * dismiss listener reports false.
 */
package com.ld.sdk.account.ui.dialog;

import com.ld.sdk.account.adapter.PagerRefreshListener;

class MsgPagerCallback implements PagerRefreshListener {
    final MsgDialog msgDialog;

    MsgPagerCallback(MsgDialog msgDialog) {
        this.msgDialog = msgDialog;
    }

    @Override
    public void onRefresh() {
        msgDialog.confirmed = false;
        msgDialog.close();
    }
}

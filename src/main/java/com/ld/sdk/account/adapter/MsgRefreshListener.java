package com.ld.sdk.account.adapter;

/**
 * Called after a link of a refresh type has been opened, so the host can reload its messages.
 */
public interface MsgRefreshListener {
   void onRefresh();
}

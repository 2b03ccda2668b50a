package com.ld.sdk.account.adapter;

/**
 * Called after a link of a refresh type is opened from a page.
 */
public interface PagerRefreshListener {
   void onRefresh();
}

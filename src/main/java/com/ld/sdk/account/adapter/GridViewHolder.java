package com.ld.sdk.account.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached icon and title views for a grid row of AccountListAdapter.
 */
class GridViewHolder {
   final AccountListAdapter adapter;
   ImageView icon;
   TextView title;

   GridViewHolder(AccountListAdapter adapter) {
      this.adapter = adapter;
   }
}

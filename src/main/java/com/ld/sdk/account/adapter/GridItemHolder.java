package com.ld.sdk.account.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views for one home grid tile.
 */
class GridItemHolder {
   TextView hotText;
   ImageView icon;
   TextView title;
}

/*
 * Plain holder for one row's title, description, icon, hot marker, divider and container views,
 * with no behavior of its own.
 */
package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FunctionViewHolder {
    TextView titleView;
    TextView descView;
    ImageView iconView;
    View hotView;
    View lineView;
    LinearLayout layoutView;
}

/*
 * Feeds privilege tiles from two parallel arrays: the names, and the level each one needs. Each
 * level is compared against the account's level. getView reuses a recycled row when it gets one,
 * and it rewrites the text and opacity every time, so no styling carries over from an earlier
 * position.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Privilege tiles; those above the account's level are dimmed and name the level that opens them.
 */
class PrivilegeAdapter extends BaseAdapter {
    private final Context context;
    private final String[] names;
    private final int[] levels;
    /**
     * levels must be at least as long as names; getCount counts names only, so a shorter levels
     * array throws in getView.
     */
    private final int level;

    PrivilegeAdapter(Context context, String[] names, int[] levels, int level) {
        this.context = context;
        this.names = names;
        this.levels = levels;
        this.level = level;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context, "layout", "ld_privilege_item_layout"), parent, false);
        }
        TextView nameView = (TextView) ResourceUtil.findView(context, "privilege_name", convertView);
        // Example: with level 3, a tile that needs 3 is open and shows its plain name, while one
        // that needs 5 reads "name(VIP5)" at 40% opacity.
        boolean open = level >= levels[position];
        nameView.setText(open ? names[position] : names[position] + "(VIP" + levels[position] + ")");
        convertView.setAlpha(open ? 1f : 0.4f);
        return convertView;
    }
}

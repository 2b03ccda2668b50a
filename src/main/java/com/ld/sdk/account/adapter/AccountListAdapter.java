/*
 * Turns a list of PublicUserInfo into list rows. It inflates the ld_account_list_item layout,
 * found by name through ResourceUtil, and reuses recycled rows through a holder kept in each row's
 * tag.
 */
package com.ld.sdk.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * Rows of the account select page: the user icon and the account name.
 */
public class AccountListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<PublicUserInfo> users;

    public AccountListAdapter(Activity activity, List<PublicUserInfo> users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // Inflation and view lookups happen only for a fresh row; a recycled row already carries
        // its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    ResourceUtil.getResourceId(activity, "layout", "ld_account_list_item"), parent, false);
            holder = new GridViewHolder(this);
            holder.icon = (ImageView) ResourceUtil.findView(activity, "icon", convertView);
            holder.title = (TextView) ResourceUtil.findView(activity, "title", convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // A result of 0 leaves the icon untouched, so a recycled row keeps whatever image it
        // showed before.
        int avatar = ResourceUtil.getResourceId(activity, "drawable", "ld_default_avatar");
        if (avatar != 0) {
            holder.icon.setImageResource(avatar);
        }
        holder.title.setText(users.get(position).username);
        return convertView;
    }
}

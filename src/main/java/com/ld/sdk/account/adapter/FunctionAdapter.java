/*
 * Supplies the five fixed entries of a function grid, each built from parallel arrays of title,
 * icon resource name and default description, indexed by position. setSelectedIndex records the
 * chosen entry and redraws. getView then highlights that entry's background in landscape and hides
 * the divider lines around it. loadPackageData and loadCoupons start requests through
 * AccountApiImpl, and their callbacks receive this adapter and the grid.
 */
package com.ld.sdk.account.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;

public class FunctionAdapter extends BaseAdapter {
    Context context;
    /**
     * The three arrays are read at the same index, so they must keep the same length and order.
     */
    private String[] tabTitles = new String[] {"礼包","优惠券","雷币钱包","畅心会员","设置"};
    private String[] tabLogNames =new String[] {"ld_user_center_gift_log","ld_user_center_coupon_log","ld_user_center_ldbit_log","ld_user_center_ldvip_log","ld_user_center_setting_log"};
    String[] tabDescs=new String[]{"有0个可领","有0个可用","查看我的余额","会员尊享特权","账户安全管理"};
    /**
     * -1 means nothing is selected, so no position matches it in getView.
     */
    private int selectedIndex = -1;
    private boolean isLandscape;

    public FunctionAdapter(Context context){
        this.context = context;
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取横竖屏值
        // Orientation is read once here for the divider rule, while the background highlight calls
        // CommonUtils.isLandscape again on every bind.
        isLandscape = mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return tabTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context,"layout","ld_function_item_layout"), null);
            viewHolder = new FunctionViewHolder();
            viewHolder.titleView = (TextView) ResourceUtil.findView(context,"function_title",convertView);
            viewHolder.descView = (TextView) ResourceUtil.findView(context,"function_desc",convertView);
            viewHolder.iconView = (ImageView) ResourceUtil.findView(context,"function_icon",convertView);
            viewHolder.hotView = ResourceUtil.findView(context,"function_hot",convertView);
            viewHolder.layoutView = (LinearLayout) ResourceUtil.findView(context,"function_layout",convertView);
            viewHolder.lineView = ResourceUtil.findView(context,"function_line",convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FunctionViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(tabTitles[position]);
        // The default description is written only while the view's text is empty, so text already
        // on a recycled view is not overwritten on later binds.
        if (viewHolder.descView.getText().equals("")) {
            viewHolder.descView.setText(tabDescs[position]);
        }

        viewHolder.iconView.setImageResource(ResourceUtil.getResourceId(context,"drawable",tabLogNames[position]));
        if (selectedIndex == position && CommonUtils.isLandscape(context)) {
            viewHolder.layoutView.setBackgroundResource(ResourceUtil.getResourceId(context,"drawable","ld_port_function_item_bg"));
        } else {
            viewHolder.layoutView.setBackgroundColor(0x00000000);
        }

        // In landscape the divider is hidden on the selected row and on the row just before it;
        // for example, selectedIndex 2 hides the lines of rows 1 and 2.
        if (isLandscape && (selectedIndex == position +1 || selectedIndex == position)) {
            viewHolder.lineView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    /**
     * Passes this adapter and the grid to a PackageCountCallback, which receives the package data
     * result.
     */
    public void loadPackageData(GridView mGridView){
        AccountApiImpl.getInstance().getPackageData(new PackageCountCallback(FunctionAdapter.this,mGridView));
    }
    /**
     * Passes this adapter and the grid to a CouponCountCallback, which receives the user's coupon
     * result.
     */
    public void loadCoupons(GridView mGridView) {
        AccountApiImpl.getInstance().getMyCoupon(new CouponCountCallback(FunctionAdapter.this,mGridView));
    }
}

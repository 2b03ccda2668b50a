/*
 * List adapter that leaves all item filling to a pluggable ItemBinder. getView inflates the layout
 * named at construction only when no recycled view is passed in, and keeps a ViewHolder in the
 * view's tag. It then hands the holder, position, view type and whole list to the binder. With no
 * binder set, items show the bare inflated layout.
 */
package cn.mibetia.supersdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.ViewHolder;

import java.util.List;

/**
 * Grid adapter: each item inflates the named layout and is filled by the item binder.
 */
public class PermissionListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> dataList;
    private final String itemLayoutName;
    /**
     * Not final: it can be set or replaced after construction through setItemBinder, and null
     * leaves the views unfilled.
     */
    private ItemBinder<T> itemBinder;

    public PermissionListAdapter(Context context, List<T> dataList, String itemLayoutName) {
        this.context = context;
        this.dataList = dataList;
        this.itemLayoutName = itemLayoutName;
    }

    public void setItemBinder(ItemBinder<T> itemBinder) {
        this.itemBinder = itemBinder;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no items and getItem is never
        // reached with it.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, set in this branch, so only
        // new views are inflated and wrapped.
        if (convertView == null) {
            convertView = ResourceUtil.inflateLayout(context, itemLayoutName, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (itemBinder != null) {
            // The binder receives the whole list rather than the item and reads
            // dataList.get(position) itself; getItemViewType is BaseAdapter's default, which
            // returns 0 since this class does not override it.
            itemBinder.bind(holder, position, getItemViewType(position), dataList);
        }
        return convertView;
    }

    public interface ItemBinder<T> {
        void bind(ViewHolder holder, int position, int viewType, List<T> dataList);
    }
}

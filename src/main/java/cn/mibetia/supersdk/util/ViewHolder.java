package cn.mibetia.supersdk.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Item views of a list row, looked up by id name once and then cached.
 */
public class ViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(String idName) {
        // The id is resolved by name on every call; only findViewById is cached. A null result is
        // stored but looked up again on the next call.
        int id = itemView.getResources().getIdentifier(idName, "id", itemView.getContext().getPackageName());
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // A wrong T fails with ClassCastException at the caller.
        return (T) view;
    }
}

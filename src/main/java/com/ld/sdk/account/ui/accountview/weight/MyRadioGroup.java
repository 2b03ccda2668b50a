/*
 * Builds tabs from an array of titles, inflating one item layout per title. It keeps the tabs in
 * tabViews, so later calls can find each tab's title, selection bar and red dot by position. Each
 * tab stores its index as a tag. A click goes through TabClickListener and onTabClick, which
 * restyles the tabs before telling the listener.
 */
package com.ld.sdk.account.ui.accountview.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs with a selection bar and a red dot each. Only a tap reports to the listener;
 * the first tab is checked without a report when the titles are set.
 */
public class MyRadioGroup extends LinearLayout {
    /**
     * Kept in the same order as the children added by setTitleData; these indexes are the
     * positions passed to the listener.
     */
    private final List<View> tabViews = new ArrayList<>();
    private RadioCheckedListener listener;

    public interface RadioCheckedListener {
        void onChecked(int position);
    }

    public MyRadioGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitleData(String[] titles, RadioCheckedListener listener) {
        this.listener = listener;
        // Old tabs and the list are both cleared, so a second call replaces the tabs rather than
        // appending to them.
        removeAllViews();
        tabViews.clear();
        Context context = getContext();
        for (int i = 0; i < titles.length; i++) {
            View tab = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context, "layout", "ld_my_radio_button_layout"), this, false);
            TextView titleView = (TextView) ResourceUtil.findView(context, "my_radiogroup", tab);
            titleView.setText(titles[i]);
            // TabClickListener reads this index back to know which tab was tapped.
            tab.setTag(Integer.valueOf(i));
            tab.setOnClickListener(new TabClickListener(this));
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(tab);
        }
        // With an empty titles array the loop in setChecked runs zero times, so nothing is marked.
        setChecked(0);
    }

    /**
     * Out-of-range indexes are ignored, including any call made before setTitleData.
     */
    public void setHotStatus(int index, boolean show) {
        if (index < 0 || index >= tabViews.size()) {
            return;
        }
        View hotView = ResourceUtil.findView(getContext(), "hot_view", tabViews.get(index));
        hotView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Restyling happens before the listener call, so the new tab is already marked when the
     * listener runs. Tapping the tab that is already checked still reports it.
     */
    final void onTabClick(int index) {
        setChecked(index);
        if (listener != null) {
            listener.onChecked(index);
        }
    }

    private void setChecked(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            View tab = tabViews.get(i);
            TextView titleView = (TextView) ResourceUtil.findView(getContext(), "my_radiogroup", tab);
            // Only the tab at index turns orange with a visible bar. The others turn grey, and
            // their bar becomes INVISIBLE rather than GONE, so it keeps its space.
            titleView.setTextColor(i == index ? Color.parseColor("#F28C3A") : Color.parseColor("#666666"));
            ResourceUtil.findView(getContext(), "selected_view", tab).setVisibility(i == index ? VISIBLE : INVISIBLE);
        }
    }

    static class TabClickListener implements OnClickListener {
        final MyRadioGroup group;

        TabClickListener(MyRadioGroup group) {
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            group.onTabClick(((Integer) v.getTag()).intValue());
        }
    }
}

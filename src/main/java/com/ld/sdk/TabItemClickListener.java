package com.ld.sdk;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item clicks on the message, bill and QQ grid. Each click clears the function-grid selection,
 * selects the clicked item and opens its page.
 */
class TabItemClickListener implements AdapterView.OnItemClickListener {
    final UserCenterPopupWindow window;
    TabItemClickListener(UserCenterPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.window.mFunctionGridAdapter.setSelectedIndex(-1);
        this.window.msgBillQQGridAdapter.setSelectedIndex(position);
        // Positions 0, 1 and 2 open the message, orders and QQ-group views; any other position
        // changes the selection but opens nothing.
        if (position == 0) {
            this.window.pushView2Stack(this.window.getMsgView());
        } else if (position == 1) {
            this.window.pushView2Stack(this.window.getOrdersAccountView());
        } else if (position == 2) {
            this.window.pushView2Stack(this.window.getQqGroupPageView());
        }
    }
}

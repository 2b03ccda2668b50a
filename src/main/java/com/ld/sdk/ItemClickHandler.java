/*
 * Handles taps on the user-center popup's function grid. It marks the tapped cell selected, clears
 * the selection in the other grid, and pushes the page that matches the position onto the popup's
 * view stack.
 */
package com.ld.sdk;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler implements AdapterView.OnItemClickListener {
    final UserCenterPopupWindow popupWindow;

    ItemClickHandler(UserCenterPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        popupWindow.mFunctionGridAdapter.setSelectedIndex(position);
        // Passing -1 clears the other grid's highlight so the two grids do not both show a
        // selection.
        popupWindow.msgBillQQGridAdapter.setSelectedIndex(-1);
        // Positions outside 0–4 still update the selection but push no page.
        switch (position) {
            case 0:
                popupWindow.pushView2Stack(popupWindow.getGiftBagAccountView());
                break;
            case 1:
                popupWindow.pushView2Stack(popupWindow.getCouponsAccountView());
                break;
            case 2:
                popupWindow.pushView2Stack(popupWindow.getLDBitCharge());
                break;
            case 3:
                popupWindow.pushView2Stack(popupWindow.getVipPage());
                break;
            case 4:
                popupWindow.pushView2Stack(popupWindow.getAccountManagerView());
                break;
        }
    }
}

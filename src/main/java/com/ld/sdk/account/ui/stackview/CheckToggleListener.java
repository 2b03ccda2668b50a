/*
 * Click listener that flips the no-toast checkbox of a LoginCompleteView, so a click on any view
 * it is attached to toggles that box.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class CheckToggleListener implements View.OnClickListener
{
    final LoginCompleteView holder;

    CheckToggleListener(LoginCompleteView holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        holder.noToastCheckBox.setChecked(!holder.noToastCheckBox.isChecked());
    }
}

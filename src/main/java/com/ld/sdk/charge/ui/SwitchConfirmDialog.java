/*
 * Turns clicks in a switch confirmation dialog into a SwitchCallback answer and then closes the
 * dialog.
 */
package com.ld.sdk.charge.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ld.sdk.charge.util.ResourceUtils;

public class SwitchConfirmDialog extends Dialog implements View.OnClickListener {

    private SwitchCallback callback;
    private Context context;

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click; the cancel and close views both report false,
        // confirm reports true, and any other view is ignored and does not dismiss the dialog.
        if (v.getId() == ResourceUtils.getResId(context, "id", "cancel_switch_btn")
            || v.getId() == ResourceUtils.getResId(context, "id", "close_dialog_img")) {
            // 取消切换
            callback.onSwitchResult(false);
            this.dismiss();
        } else if (v.getId() == ResourceUtils.getResId(context, "id", "confirm_switch_btn")) {
            // 继续切换
            callback.onSwitchResult(true);
            this.dismiss();
        }
    }

    protected SwitchConfirmDialog() {
        super(null);
    }

}

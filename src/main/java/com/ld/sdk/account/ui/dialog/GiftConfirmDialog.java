/*
 * Confirmation dialog for unbinding an account of type WX or QQ. showConfirm builds and shows the
 * view. The confirm button starts the unbind request, whose result handler calls
 * notifyResult(true) on success. The cancel button calls notifyResult(false), and the close icon
 * only dismisses.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.account.api.GiftConfirmCallback;
import com.ld.sdk.common.util.ResourceUtil;

public class GiftConfirmDialog extends Dialog{

    Context context;
    /**
     * Held from showConfirm until notifyResult, which clears it so the result is delivered at most
     * once.
     */
    private GiftConfirmCallback callback;

    public GiftConfirmDialog(Context context) {
        super(context, ResourceUtil.getResId(context, "style", "kkk_gift_dialog"));
        this.context = context;
    }


    public void showConfirm(final String accountType, final GiftConfirmCallback callback) {
        this.callback = callback;

        View rootView = LayoutInflater.from(this.context).inflate(ResourceUtil.getResId(context, "layout", "ld_un_bind_qq_wx_dialog_layout"), null);
        final Button cancelBtn = (Button) ResourceUtil.findView(context,"tips_cancel_btn",rootView);
        final Button confirmBtn = (Button) ResourceUtil.findView(context,"tips_confirm_btn",rootView);
        TextView tipsDesc = (TextView) ResourceUtil.findView(context,"tips_desc",rootView);
        cancelBtn.setText("取消");
        confirmBtn.setText("确认");
        // accountType must be non-null. Any type other than WX or QQ leaves the layout's own
        // description text.
        if (accountType.equals("WX")) {
            tipsDesc.setText("是否解除微信绑定账号");
        } else if (accountType.equals("QQ")) {
            tipsDesc.setText("是否解除QQ绑定账号");
        }

        cancelBtn.setOnClickListener(new CancelClickListener(this));
        confirmBtn.setOnClickListener(new UnbindConfirmListener(this, accountType));
        View closeView = ResourceUtil.findView(context,"dialog_close",rootView);
        closeView.setOnClickListener(new DismissClickListener(this));


        this.setContentView(rootView);
        this.show();

    }

    /**
     * Always dismisses the dialog, but calls back only the first time. The -1 and empty strings
     * are passed as fixed values.
     */
    final void notifyResult(boolean success) {
        if (this.callback != null) {
            this.callback.callback(success, -1, "", "");
            this.callback = null;
        }
        dismiss();
    }

}

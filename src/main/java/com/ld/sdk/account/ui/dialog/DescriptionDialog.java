/*
 * Information dialog that builds and shows itself from the constructor and closes through
 * DescriptionCloseListener on its close image; in landscape its window is shifted right and up.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ld.sdk.common.util.ResourceUtil;

public class DescriptionDialog extends Dialog{

    public DescriptionDialog(Activity activity) {
        super(activity, ResourceUtil.getResId(activity, "style", "KKKDialogNoBg"));
        initView(activity);
    }

    private void initView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_dialog_ldbit_descrip_layout"), null);
        View close_dialog_img = ResourceUtil.findView(activity, "close_dialog_img", view);
        close_dialog_img.setOnClickListener(new DescriptionCloseListener(this));

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();

        // Only when the display is wider than tall: x is width/6 and y is -(height/8 - 20) in
        // integer steps, so 1920x1080 gives x 320 and y -115; portrait keeps the default position.
        if (w > h) {
            Window dialogWindow = DescriptionDialog.this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            int x = w / 2 / 3;
            int y = -(h / 2 /2/2 - 20) ;
            lp.x = x;
            lp.y = y;

            dialogWindow.setAttributes(lp);
        }

        setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Showing here means a caller only needs to construct the dialog.
        show();
    }


}

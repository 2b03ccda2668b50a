/*
 * Builds a reusable alert dialog whose layout, style and view ids are looked up by resource name
 * at runtime through getIdentifier, so they must exist under those names in the host app's
 * package. The constructor inflates the layout and wires the views once, and callers then fill the
 * title, content and action text through the setters. showDialog chains these steps and attaches a
 * ConfirmClickListener to the action view. It returns the dialog without showing it, so the caller
 * must call show().
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseDialog extends Dialog {
    public TextView titleView;
    public TextView contentView;
    public TextView actionView;
    private ImageView closeView;

    private LinearLayout actionLayout;
    public TextView leftView;
    public TextView rightView;

    public BaseDialog(Context context) {
        // The theme is resolved by name in the context's package; getIdentifier returns 0 when no
        // such style exists.
        super(context, context.getResources().getIdentifier("kkk_gift_dialog", "style", context.getPackageName()));
        initViews(context);
    }

    public void initViews(Context context) {
        // This must run before the findViewById calls below, since they search the content view
        // set here.
        setContentView(context.getResources().getIdentifier("ld_base_dialog", "layout", context.getPackageName()));
        titleView = (TextView) findViewById(context.getResources().getIdentifier("tv_title", "",
                getContext().getPackageName()));
        contentView = (TextView) findViewById(context.getResources().getIdentifier("tv_content", "",
                getContext().getPackageName()));
        actionView = (TextView) findViewById(context.getResources().getIdentifier("tv_action", "",
                getContext().getPackageName()));
        closeView = (ImageView) findViewById(context.getResources().getIdentifier("iv_close", "",
                getContext().getPackageName()));
        actionLayout = (LinearLayout) findViewById(context.getResources().getIdentifier("ll_action", "",
                getContext().getPackageName()));
        leftView = (TextView) findViewById(context.getResources().getIdentifier("tv_left", "",
                getContext().getPackageName()));
        rightView = (TextView) findViewById(context.getResources().getIdentifier("tv_right", "",
                getContext().getPackageName()));
        // The close icon starts hidden, so its click listener only takes effect if a caller makes
        // it visible again.
        closeView.setVisibility(View.GONE);

        // Touches outside the window do not dismiss the dialog, and key events are routed to
        // BaseDialogKeyListener.
        setCanceledOnTouchOutside(false);

        setOnKeyListener(new BaseDialogKeyListener(this));
        closeView.setOnClickListener(new BaseDialogCloseListener(this));
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setActionText(String text) {
        actionView.setText(text);
    }

    public void setActionListener(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    /**
     * Each call builds a new dialog, and the ConfirmClickListener receives both the dialog and the
     * callback.
     */
    public static BaseDialog showDialog(Activity activity, String title, String content, String actionText, ConfirmCallback2 callback) {
        BaseDialog baseDialog = new BaseDialog(activity);
        baseDialog.setTitleText(title);
        baseDialog.setContentText(content);
        baseDialog.setActionText(actionText);
        baseDialog.setActionListener(new ConfirmClickListener(baseDialog, callback));

        return baseDialog;
    }

    /**
     * Passes empty title and action text, so only the content is filled in from the caller.
     */
    public static BaseDialog showSimpleDialog(Activity activity, String content, ConfirmCallback2 callback) {
        return showDialog(activity, "", content, "", callback);
    }

}

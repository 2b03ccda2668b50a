/*
 * Base for SDK dialogs that resolves layouts, views, strings and colours by resource name at run
 * time, so subclasses pass names rather than R ids. It owns one lazily built loading overlay that
 * showLoading and hideLoading share, and dismissDialog always hides that overlay before dismissing
 * this dialog itself. Alerts show a single button labelled with the super_sure string.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.ToastUtils;

/**
 * Base of the SDK dialogs: views and resources by name, a loading overlay, alerts and toasts.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Stays null until the first showLoading and is reused afterwards; hideLoading checks for null
     * so it can be called before any overlay exists.
     */
    private Dialog loadingDialog;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected int getLayoutRes(String name) {
        // Looks the name up in the host app's package; getIdentifier returns 0 when no layout has
        // that name.
        return getContext().getResources().getIdentifier(name, "layout", getContext().getPackageName());
    }

    protected int getLayoutId(String name) {
        return getLayoutRes(name);
    }

    protected View findView(String idName) {
        // findView can return null, which is why the show, hide, enable and restore helpers below
        // all accept a null view and do nothing with it.
        return findViewById(getContext().getResources().getIdentifier(idName, "id", getContext().getPackageName()));
    }

    protected void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * gone true hides without keeping the space.
     */
    protected void hideView(View view, boolean gone) {
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.INVISIBLE);
        }
    }

    protected void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Undoes both setViewEnabled(view, false) and hideView in one call.
     */
    protected void restoreView(View view) {
        if (view != null) {
            view.setEnabled(true);
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void showLoading() {
        // Built once with the super_style_loading theme and super_loading layout and made
        // non-cancelable, so back and outside taps leave it up; only hideLoading or dismissDialog
        // in this class remove it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getContext(), ResourceUtil.getStyle(getContext(), "super_style_loading"));
            loadingDialog.setContentView(getLayoutRes("super_loading"));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // The isShowing guard means repeated showLoading calls leave the one overlay shown.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showAlert(String msg, DialogInterface.OnClickListener listener) {
        // Not cancelable, so the alert closes only through its single button, which then calls
        // listener; a null listener just closes it.
        new AlertDialog.Builder(getContext())
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString("super_sure"), listener)
                .show();
    }

    protected void showToast(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    protected String getString(String name) {
        return ResourceUtil.getString(getContext(), name);
    }

    protected int getColor(String name) {
        return ResourceUtil.getColor(getContext(), name);
    }

    protected String formatString(String name, Object[] args) {
        return ResourceUtil.getString(getContext(), name, args);
    }

    protected void dismissDialog() {
        // The loading overlay is closed first so it cannot outlive the dialog that opened it.
        hideLoading();
        if (isShowing()) {
            dismiss();
        } else {
            // Called while show() is still running (from onCreate): dismiss once it has finished.
            SdkRuntime.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 0);
        }
    }

    protected void closeDialog() {
        // Alias of dismissDialog.
        dismissDialog();
    }
}

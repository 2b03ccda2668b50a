/*
 * Runs the QR-code login screen. onShow marks the page attached and calls clearInput, which stops
 * any pending poll, blanks the image and requests a new code. handleBindResult receives that code,
 * renders it and schedules retryRunnable. onHide clears attached and removes the runnable, and
 * handleBindResult ignores replies while detached, so a reply that reaches a hidden page changes
 * nothing. qrCodeParam holds the login data for the code on screen and is null between requests.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.charge.util.QRCodeUtils;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * QR-code login: shows a login code to scan with the channel app, then polls the login until the
 * scan is confirmed, refused or the code expires.
 */
public class BindPhonePage extends BaseAccountView2 {
    /**
     * True between onShow and onHide; any late server reply checks it before touching the views.
     */
    boolean attached;
    Activity activity;
    View.OnClickListener clickListener;
    View contentView;
    View loadingView;
    View hintView;
    View stateView;
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable retryRunnable = new QrCodeLoginRunnable(this);
    LoginListener qrLoginCallback = new LoginResultHandler(this);
    LoginInfo qrCodeParam;
    private ImageView qrImage;
    private RequestListener qrCodeListener = new QrLoginCallback(this);

    public BindPhonePage(Activity activity, View.OnClickListener clickListener) {
        super(activity, "ld_qrcode_login");
        this.activity = activity;
        this.clickListener = clickListener;
        contentView = ResourceUtil.findView(activity, "contentView", rootView);
        loadingView = ResourceUtil.findView(activity, "scan_success_layout", rootView);
        hintView = ResourceUtil.findView(activity, "qrCodeBeOverdue", rootView);
        stateView = ResourceUtil.findView(activity, "timeView", rootView);
        qrImage = (ImageView) ResourceUtil.findView(activity, "qrcode_img", rootView);
        View backView = ResourceUtil.findView(activity, "account_back", rootView);
        // The shared click listener tells this row apart by its tag 11.
        backView.setTag(11);
        backView.setOnClickListener(clickListener);
        ResourceUtil.findView(activity, "refreshView", rootView).setOnClickListener(new ClearClickListener(this));
    }

    public void onShow() {
        attached = true;
        clearInput();
    }

    public void onHide() {
        attached = false;
        handler.removeCallbacks(retryRunnable);
    }

    /**
     * Drops the shown code and asks the server for a new one.
     */
    void clearInput() {
        // Removed first, so a poll scheduled for the old code cannot run after that code is
        // dropped.
        handler.removeCallbacks(retryRunnable);
        qrCodeParam = null;
        qrImage.setImageBitmap(null);
        contentView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        AccountApiImpl.getInstance().getLoginQRCode(qrCodeListener);
    }

    /**
     * Result of the code request; on 1000 the message is the code to show and poll with.
     */
    void handleBindResult(int code, String msg) {
        if (!attached || activity.isFinishing()) {
            return;
        }
        // A 1000 reply without a code counts as a failure too, since there is nothing to render.
        if (code != 1000 || msg == null) {
            hintView.setVisibility(View.VISIBLE);
            LdToastUitl.ToastMessage(activity, msg);
            return;
        }
        qrCodeParam = new LoginInfo();
        qrCodeParam.auth = msg;
        qrCodeParam.loginmode = "qrcode";
        // Rendered at 360 by 360 pixels.
        Bitmap bitmap = QRCodeUtils.createQRCode(msg, 360, 360, null);
        qrImage.setImageBitmap(bitmap);
        // retryRunnable first runs 2 s after the code appears, giving the user time to scan.
        handler.postDelayed(retryRunnable, 2000);
    }
}

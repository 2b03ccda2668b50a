/*
 * Shows a non-cancelable dialog with a QR code for an order and regenerates the code every
 * TIMEOUT_SECONDS. showQrCode stores the order data, draws the code, shows the dialog and starts a
 * RefreshCountdownTask chain. That chain ticks each second through the static countdownSeconds and
 * calls showQrCode again at zero. dismiss sets cancelled so that the next tick stops the chain.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.charge.util.CodecUtil;
import com.ld.sdk.charge.util.QRCodeUtils;
import com.ld.sdk.charge.util.ResourceUtils;

/**
 * 展示订单二维码的弹框
 */
public class QrCodeDialog extends Dialog {

    private ImageView qrImageView;
    TextView countdownView;

    String orderNo;
    /**
     * Static and not final, so the timeout and countdownSeconds are shared by every QrCodeDialog
     * but kept apart from ScanPayView's.
     */
    static int TIMEOUT_SECONDS = 2 * 60;

    static int countdownSeconds = TIMEOUT_SECONDS; // 倒计时秒数

    private Activity activity;

    boolean cancelled = false;
    public QrCodeDialog(Activity activity) {
        super(activity, ResourceUtils.getResId(activity, "style", "KKKDialog"));
        this.activity = activity;
        initViews(activity);
    }

    private void initViews(Context context) {
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(ResourceUtils.getResId(context, "layout","ld_scan_charge_dialog_layout"), null);
        this.setContentView(view);

        qrImageView = (ImageView) ResourceUtils.findView(context, "qecode_img", view);
        countdownView = (TextView) ResourceUtils.findView(context, "qecode_time", view);


        ImageView closeView = (ImageView) ResourceUtils.findView(context, "dialog_close_img", view);
        closeView.setOnClickListener(new CloseClickListener(this));

    }

    Runnable refreshTask;

    protected void startRefreshCountdown() {
        countdownSeconds = TIMEOUT_SECONDS;
        countdownView.setText(countdownSeconds + " 秒后刷新二维码，");
        refreshTask = new RefreshCountdownTask(this);
        countdownView.postDelayed(refreshTask, 1 * 1000);
    }

    String baseUrl;
    String secret;
    boolean ldBitPay;

    public void showQrCode(String orderNo, String secret, String baseUrl, boolean ldBitPay) {
        // Returns without showing anything when the owning activity is missing or finishing.
        if (activity == null || activity.isFinishing()) return;

        // Kept so RefreshCountdownTask can call showQrCode again with the same order.
        this.ldBitPay = ldBitPay;
        this.orderNo = orderNo;
        this.baseUrl = baseUrl;
        this.secret = secret;

        // Including the current epoch second gives each refresh a new token; for example, order A1
        // with secret s at second 1000 encodes A1_1000_s.
        String cod = orderNo + "_" + System.currentTimeMillis()/1000 + "_" + secret;
        String token = CodecUtil.encode(cod);
        // baseUrl is joined directly, so it must end with its own separator; ldbitpay is 1 or 0.
        String url = baseUrl + "qrcodepay?token=" + token +"&ldbitpay=" + (ldBitPay?"1":0);

        Bitmap bitmap = QRCodeUtils.createQRCode(url, 240, 240, null);
        qrImageView.setImageBitmap(bitmap);
        this.show();
        // Each call restarts the count at the full timeout with a fresh task.
        startRefreshCountdown();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is only read by the next tick, so a tick that is already queued still runs once
        // and then stops reposting.
        this.cancelled = true;
    }
}

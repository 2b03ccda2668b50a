/*
 * Hosts the scan-to-pay screen: a QR image, an instruction label, a refresh button and a close
 * countdown. showPay sets the labels, wires the refresh button to the CouponListener and starts a
 * CountdownTask chain. showQrCode draws a new code and hides the expired overlay, and
 * cancelCountdown stops the chain. The static countdownSeconds is shared by every ScanPayView and
 * is separate from QrCodeDialog's.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.charge.net.CouponListener;
import com.ld.sdk.charge.util.QRCodeUtils;
import com.ld.sdk.charge.util.ResourceUtils;

public class ScanPayView extends BaseChargeView {

    /**
     * Not final; the countdown starts from this value and CountdownTask resets to it on expiry.
     */
    static int TIMEOUT_SECONDS = 2 * 60;

    static int countdownSeconds = TIMEOUT_SECONDS; // 倒计时秒数

    private ImageView qrImageView;
    private TextView actionDesView;
    private Button refreshButton;
    TextView timeOutView;
    LinearLayout overdueLayout;
    Runnable countdownTask;
    private String payName = "扫码支付";


    public ScanPayView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with this view as the root, so the layout is attached here and the lookups
        // below search all of it.
        View view = layoutInflater.inflate(getResources().getIdentifier("ld_charge_scan", "layout", context.getPackageName()), this);

        qrImageView = (ImageView) view.findViewById(ResourceUtils.getResId(context,"id", "imageView"));
        timeOutView = (TextView) view.findViewById(ResourceUtils.getResId(context,"id", "timeOutView"));
        refreshButton = (Button) view.findViewById(ResourceUtils.getResId(context,"id", "refreshView"));
        actionDesView = (TextView) view.findViewById(ResourceUtils.getResId(context,"id", "actionDesView"));
        overdueLayout = (LinearLayout) view.findViewById(ResourceUtils.getResId(context,"id", "qrCodeBeOverdue"));

    }

    @Override
    public String getPayName() {
        return payName;
    }

    boolean cancelled = false;

    public void showPay(int payType, CouponListener listener,boolean ldBitPay) {
         // Pay type 2 selects the WeChat scan labels and 4 the Alipay ones; any other value keeps
         // the previous name and instruction text.
         if (payType == 2) {
            payName = "微信扫码支付";
            actionDesView.setText("打开微信扫一扫付款");
        } else if (payType == 4) {
            payName = "支付宝扫码支付";
            actionDesView.setText("打开支付宝扫一扫付款");
        }
        refreshButton.setOnClickListener(new PayClickListener2(this, listener,payType,ldBitPay));
        // Cleared before starting because cancelCountdown leaves the flag set after removing the
        // queued tick, which would otherwise stop the new chain on its first run.
        cancelled = false;
        startCountdown(listener);
    }

    protected void startCountdown(CouponListener listener) {
        countdownSeconds = TIMEOUT_SECONDS;
        timeOutView.setText("本次支付将于 "  + countdownSeconds + " 秒后关闭");
        countdownTask = new CountdownTask(this, listener);
        // Stored so CountdownTask can repost the same runnable and cancelCountdown can remove it.
        timeOutView.postDelayed(countdownTask, 1 * 1000);
    }
    public void showQrCode(String url,Bitmap logo) {
        // Hides the expired overlay that CountdownTask shows at timeout.
        overdueLayout.setVisibility(GONE);
        Bitmap bitmap = QRCodeUtils.createQRCode(url, 240, 240, logo);
        qrImageView.setImageBitmap(bitmap);

    }

    public void cancelCountdown() {
        try {
            timeOutView.removeCallbacks(countdownTask);
            // The flag stays set until a tick consumes it or showPay clears it.
            cancelled =true;
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

}

/*
 * Receives game info for the tips dialog and draws a download QR code from it. If that fails, it
 * switches the dialog to its exit-hint view.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.account.api.result.GameInfoResult;
import com.ld.sdk.account.listener.GameInfoListener;
import com.ld.sdk.charge.util.QRCodeUtils;

class QrCodeListener implements GameInfoListener {
    final TipsDialog dialog;
    final ImageView qrImageView;
    final TextView titleView;
    final View exitHintView;
    final View qrcodeLayoutView;

    QrCodeListener(TipsDialog dialog, ImageView qrImageView, TextView titleView, View exitHintView, View qrcodeLayoutView) {
        this.dialog = dialog;
        this.qrImageView = qrImageView;
        this.titleView = titleView;
        this.exitHintView = exitHintView;
        this.qrcodeLayoutView = qrcodeLayoutView;
    }

    @Override
    public void listener(GameInfoResult gameInfoResult) {

        try {
            // Success needs a result with a non-null gameId. The 200 by 200 code encodes a page
            // address built from gameId and downloadUrl, and the return keeps the QR layout shown.
            if (gameInfoResult !=null && gameInfoResult.gameId!=null) {
                qrImageView.setImageBitmap(QRCodeUtils.createQRCode("https://www.gamestore.example/app/" + gameInfoResult.gameId + ".html?url=" + gameInfoResult.downloadUrl + "&source=sdk", 200, 200, null));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a null result, a null gameId, or any exception while building the image.
        dialog.updateVisibility(titleView, exitHintView, qrcodeLayoutView,true);
    }
}

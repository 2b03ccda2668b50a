/*
 * Renders text as a QR code bitmap. ZXing encodes the content into a module matrix, which is
 * painted black on white pixel by pixel. When a logo is given, addLogo draws it over the centre at
 * a fifth of the code's width. Bad arguments or any encoding failure give null.
 */
package com.ld.sdk.charge.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtils {

    /**
     * 生成二维码图片，logo 不为空时画在中间；内容为空或编码失败时返回 null
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        // Non-positive sizes also end here, before any encoding is tried.
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H can recover a much larger share of damaged modules, which leaves room for
            // the logo covering the centre. Without a logo, the lighter level M needs fewer
            // modules, so each module is larger.
            hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
            // Quiet zone of one module around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: pixel (x, y) sits at y*width + x. Set modules become opaque
                    // black and all others opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                bitmap = addLogo(bitmap, logo);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int w = src.getWidth();
        int h = src.getHeight();
        int lw = logo.getWidth();
        int lh = logo.getHeight();
        // An empty logo leaves the code as it is and keeps the divisor below from being zero.
        if (lw == 0 || lh == 0) {
            return src;
        }
        // Scale that makes the logo a fifth of the code's width. A 500-pixel code and a 200-pixel
        // logo give 500/5/200 = 0.5, so the logo is drawn 100 pixels wide; its height keeps the
        // logo's aspect ratio.
        float scale = w * 1.0f / 5 / lw;
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, 0, 0, null);
        // Scaling about the centre, then drawing the logo centred in unscaled coordinates, keeps
        // the logo's centre on the code's centre after the scale.
        canvas.scale(scale, scale, w / 2f, h / 2f);
        canvas.drawBitmap(logo, (w - lw) / 2f, (h - lh) / 2f, null);
        return out;
    }
}

/*
 * Decodes a bitmap from the app's assets, turning any failure into null.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class AssetUtil {

    private AssetUtil() {
    }

    /** assets 中的图片, 不存在时返回 null */
    public static Bitmap getBitmap(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            // decodeStream also returns null when the bytes are not a decodable image, so null
            // covers both a missing file and a bad one.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on every path, including after a successful decode.
            StreamUtil.closeQuietly(in);
        }
    }
}

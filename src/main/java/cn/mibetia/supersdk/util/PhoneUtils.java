/*
 * Opens the system dialer prefilled with the number through ACTION_DIAL.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

    private PhoneUtils() {
    }

    /** 打开拨号界面, 不直接拨出 */
    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-activity context, such as the application, start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

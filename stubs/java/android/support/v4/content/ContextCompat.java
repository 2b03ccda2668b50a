// Replaces support-compat's android.support.v4.content.ContextCompat (served only as an AAR):
// the one member the tree calls.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    /**
     * Always calls Context.getDrawable, which needs API 21, unlike support-compat, which falls
     * back below that level.
     */
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}

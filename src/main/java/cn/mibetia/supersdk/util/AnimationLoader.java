/*
 * Loads an animation resource by its name rather than its R id, resolving the id through
 * ResourceUtil.getAnimId and inflating it with AnimationUtils.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationLoader {

    private AnimationLoader() {
    }

    public static Animation loadAnimation(Context context, String name) {
        return AnimationUtils.loadAnimation(context, ResourceUtil.getAnimId(context, name));
    }
}

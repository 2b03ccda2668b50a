/*
 * Base for pages in the charge content area. The title defaults to the pay name, which defaults to
 * an empty string, and subclasses override either one.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 充值页中间区域的一页
 */
public abstract class BaseChargeView extends FrameLayout {

    public BaseChargeView(Context context) {
        super(context);
    }

    public String getTitle() {
        return getPayName();
    }

    public String getPayName() {
        return "";
    }
}

package com.ld.sdk.account.adapter;

import android.util.TypedValue;
import android.view.ViewTreeObserver;

/**
 * A one-shot listener that enforces a minimum page height of 120dp.
 */
class MsgPagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final MsgPagerAdapter adapter;
   final PagerItemHolder holder;

   MsgPagerLayoutListener(MsgPagerAdapter adapter, PagerItemHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public void onGlobalLayout() {
      int height = holder.contentLayout.getHeight();
      // The 120dp value is converted to pixels, for example to 360px at a density of 3.0.
      int min = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0F, adapter.context.getResources().getDisplayMetrics());
      if (height < min) {
         holder.contentLayout.setMinimumHeight(min);
      }
      // The listener removes itself after the first layout so that setting the minimum height does
      // not run again.
      holder.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
   }
}

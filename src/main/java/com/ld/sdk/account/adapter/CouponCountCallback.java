package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * Fills the second function tile (grid child 1) with the number of coupons that are not expired.
 */
class CouponCountCallback implements CouponCallback {
   final FunctionAdapter adapter;
   final GridView gridView;

   CouponCountCallback(FunctionAdapter adapter, GridView gridView) {
      this.adapter = adapter;
      this.gridView = gridView;
   }

   @Override
   public void callback(CouponResultInfo result) {
      // A null result, a null list or an empty list leaves the tile unchanged.
      if (result != null && result.availablelist != null && result.availablelist.size() > 0) {
         List<CouponItem> coupons = result.availablelist;
         int unused = 0;
         for (CouponItem item : coupons) {
            // Only an isexired value of exactly 1 excludes a coupon, and every other value counts
            // as usable.
            if (item.isexired == 1) {
               continue;
            }
            unused++;
         }
         // Index 1 must match the coupon tile's position in the grid and the index used in
         // tabDescs below.
         View view = gridView.getChildAt(1);
         if (view != null) {
            TextView functionDescView = (TextView) ResourceUtil.findView(adapter.context, "function_desc", view);
            if (functionDescView != null) {
               if (unused > 0) {
                  functionDescView.setText("有" + unused + "张可用");
               } else {
                  functionDescView.setText(adapter.tabDescs[1]);
               }
            }
            // The dot state comes from the "couponSet" key and is independent of the usable count
            // shown above.
            int redCount = CommonUtils.countNew(adapter.context, coupons, "couponSet");
            View dotView = ResourceUtil.findView(adapter.context, "function_hot", view);
            if (dotView != null) {
               dotView.setVisibility(redCount > 0 ? View.VISIBLE : View.GONE);
            }
         }
      }
   }
}

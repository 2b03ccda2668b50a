package com.ld.sdk.account.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * Fills the first function tile (grid child 0) with the count of packages not yet received.
 */
class PackageCountCallback implements PackageCallback {
   final FunctionAdapter adapter;
   final GridView gridView;

   PackageCountCallback(FunctionAdapter adapter, GridView gridView) {
      this.adapter = adapter;
      this.gridView = gridView;
   }

   @Override
   public void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> packages) {
      // A null or empty list leaves the tile unchanged, so the previous text and dot stay in
      // place.
      if (packages != null && packages.size() > 0) {
         int unread = 0;
         for (PackageResultInfo.DataBean.ReceivedlistBean item : packages) {
            // Packages the account has already received are skipped, so only ones still claimable
            // are counted.
            if (AccountApiImpl.getInstance().isReceivePackage(item.id)) {
               continue;
            }
            unread++;
         }
         // getChildAt only covers views that are currently attached, so when the tile is not on
         // screen nothing is updated.
         View view = gridView.getChildAt(0);
         if (view != null) {
            TextView functionDescView = (TextView) ResourceUtil.findView(adapter.context, "function_desc", view);
            if (functionDescView != null) {
               if (unread > 0) {
                  functionDescView.setText("有" + unread + "个可领");
               } else {
                  // When nothing is claimable, the tile falls back to its default description at
                  // the same index, 0.
                  functionDescView.setText(adapter.tabDescs[0]);
               }
            }
            // The red dot is computed on its own under the "giftSet" key, so it can be hidden even
            // while the text shows a count.
            int redCount = CommonUtils.countNew(adapter.context, packages, "giftSet");
            View dotView = ResourceUtil.findView(adapter.context, "function_hot", view);
            if (dotView != null) {
               dotView.setVisibility(redCount > 0 ? View.VISIBLE : View.GONE);
            }
         }
      }
   }
}

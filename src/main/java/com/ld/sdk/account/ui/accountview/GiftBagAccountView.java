/*
 * Account page that lists gift packages. The constructor inflates the layout, wires the subtitle
 * and calls loadData, which hands a GiftListCallback to AccountApiImpl.getPackageData. setData
 * either shows the empty image or builds a GiftListAdapter, records the shown ids under "giftSet"
 * and sends OPERATE_JUMP_UPDATE_GIFT_NUMBER through the handler. updateMyGiftHot requests the
 * received packages with a MyGiftHotCallback.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

/**
 * 礼包: the packages of this game the account can still receive. The subtitle "存号箱" (tag 23000)
 * opens the received ones.
 */
public class GiftBagAccountView extends BaseAccountView {
    /**
     * Package-visible so that GiftListAdapter can reach the activity through its owner reference.
     */
    final Activity activity;
    final Handler mHandler;
    ImageView bkEmptyView;
    ListView recyclerView;
    GiftListAdapter giftListAdapter;

    public GiftBagAccountView(Activity activity, Handler handler, View.OnClickListener listener) {
        super(activity);
        this.activity = activity;
        this.mHandler = handler;
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_account_giftbag"), this);
        recyclerView = (ListView) ResourceUtil.findView(activity, "recyclerView", view);
        bkEmptyView = (ImageView) ResourceUtil.findView(activity, "bkEmptyView", view);
        setSubtitleText("存号箱", UserCenterPopupWindow.OPERATE_JUMP_MY_GIFT, listener);
        // Loading starts in the constructor, so the list request goes out as soon as the view is
        // created.
        loadData();
    }

    @Override
    public String getTitle() {
        return "礼包";
    }

    @Override
    public void resetView() {
        // This only redraws rows of the current list, so each button label is recomputed from
        // isReceivePackage; before setData builds an adapter it does nothing.
        if (giftListAdapter != null) {
            giftListAdapter.notifyDataSetChanged();
        }
    }

    final void loadData() {
        AccountApiImpl.getInstance().getPackageData(new GiftListCallback(this));
    }

    final void setData(List<PackageResultInfo.DataBean.ReceivedlistBean> list) {
        // Null and empty lists both show the empty image. The existing adapter is kept, and the id
        // saving and handler message are skipped.
        if (list == null || list.size() == 0) {
            recyclerView.setVisibility(GONE);
            bkEmptyView.setVisibility(VISIBLE);
            return;
        }
        // Ids are saved only for a non-empty list, before the rows are shown.
        CommonUtils.saveShownIds(activity, list, "giftSet");
        giftListAdapter = new GiftListAdapter(this, list);
        recyclerView.setAdapter(giftListAdapter);
        recyclerView.setVisibility(VISIBLE);
        bkEmptyView.setVisibility(GONE);
        // The handler is optional; without one, the count update message is not sent.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(UserCenterPopupWindow.OPERATE_JUMP_UPDATE_GIFT_NUMBER);
        }
    }

    /**
     * Shows the subtitle's red dot while the received list holds packages not yet seen in 存号箱.
     */
    public void updateMyGiftHot(UserCenterPopupWindow window) {
        AccountApiImpl.getInstance().getMyPackage(new MyGiftHotCallback(this));
    }
}

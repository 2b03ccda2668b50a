package com.ld.sdk.account.ui.accountview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * "复制礼包码" copies the code kept for a received package; "领取" asks the server for a code,
 * records the package as received and copies the new code.
 */
class MyGiftBagView$GiftBagAdapter$1 implements View.OnClickListener, ReceiveGiftCallback {
    final MyGiftBagView$GiftBagAdapter adapter;
    final PackageResultInfo.DataBean.ReceivedlistBean item;

    MyGiftBagView$GiftBagAdapter$1(MyGiftBagView$GiftBagAdapter adapter, PackageResultInfo.DataBean.ReceivedlistBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String label = ((Button) v).getText().toString();
        if (label.equals("复制礼包码")) {
            copyCode(AccountApiImpl.getInstance().querGiftCode("" + item.id));
        } else {
            v.setEnabled(false);
            AccountApiImpl.getInstance().receiveGift("" + item.id, "" + item.gameid, "", this);
        }
    }

    @Override
    public void callback(int code, String msg, String packageCode) {
        if (packageCode != null && !packageCode.equals("")) {
            item.packageCode = packageCode;
            AccountApiImpl.getInstance().addReceivePackage(item.id, item.gameName, packageCode, item.packageDesc);
            copyCode(packageCode);
            if (adapter.giftBagView.mHandler != null) {
                adapter.giftBagView.mHandler.sendEmptyMessage(UserCenterPopupWindow.OPERATE_JUMP_UPDATE_GIFT_NUMBER);
            }
        } else {
            LdToastUitl.ToastMessage(adapter.giftBagView.mContext, msg);
        }
        adapter.notifyDataSetChanged();
    }

    private void copyCode(String code) {
        Context context = adapter.giftBagView.mContext;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("gift_code", code));
        LdToastUitl.ToastMessage(context, "礼包码已复制：" + code);
    }
}

/*
 * Wallet summary. On construction and on each resetView it asks AccountApiImpl for the coin
 * balance. When the reply carries code 1000, it writes coins and points into one text line, e.g.
 * 雷币：100    积分：20. A tap on the balance row goes to the caller's listener with the charge tag.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 钱包: coin balance and points; the balance row opens the coin charge page (tag 20000).
 */
public class MoneyBagView extends BaseAccountView {
    TextView moneyView;

    public MoneyBagView(Activity activity, View.OnClickListener listener) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_money_bag_layout"), this);
        moneyView = (TextView) ResourceUtil.findView(activity, "money_tx", view);
        View layout = ResourceUtil.findView(activity, "money_bag_layout", view);
        layout.setTag(UserCenterPopupWindow.OPERATE_JUMP_LDBIT_CHARGE);
        layout.setOnClickListener(listener);
        // moneyView must be bound before this call, since the reply writes into it.
        resetView();
    }

    @Override
    public String getTitle() {
        return "钱包";
    }

    @Override
    public void resetView() {
        AccountApiImpl.getInstance().getLdBitNum(new LdBitListener() {
            @Override
            public void ldBit(int code, String msg, String ldbitnum, String ldscore, String orderStatus, int vipdiscount, String ldbitcharge) {
                // Any other code leaves the previous text in place and shows no message.
                if (code == 1000) {
                    moneyView.setText("雷币：" + ldbitnum + "    积分：" + ldscore);
                }
            }
        });
    }
}

/*
 * Keeps the coin page in step with the server balance. loadBalance asks AccountApiImpl for the
 * balance with a LdBitNumCallback, which calls showBalance. It runs on construction, on resetView
 * and after a payment that LdBitPayCallback reports as successful. charge reads the entered amount
 * and hands a LdPayInfo to the SDK charge view.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.ui.dialog.DescriptionDialog;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.HashMap;

/**
 * Coin wallet: the coin balance and points from the server, the VIP discount on coin charges, a
 * charge of an entered amount through the pay screen, and the coin details (tag 22000).
 */
public class LDBitChargeView extends BaseAccountView {
    final Activity activity;
    final String vipLevel;
    TextView ldBitNumber;
    TextView descView;
    EditText amountEdit;

    public LDBitChargeView(Activity activity, String vipLevel, View.OnClickListener listener) {
        super(activity);
        this.activity = activity;
        this.vipLevel = vipLevel;
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_ldbit_layout"), this);
        ldBitNumber = (TextView) ResourceUtil.findView(activity, "ldBit_number", view);
        descView = (TextView) ResourceUtil.findView(activity, "ldbit_desc_tv", view);
        amountEdit = (EditText) ResourceUtil.findView(activity, "customize_et", view);
        View details = ResourceUtil.findView(activity, "ldbit_details", view);
        details.setTag(UserCenterPopupWindow.OPERATE_JUMP_LDBIT_DETAILS);
        details.setOnClickListener(listener);
        ResourceUtil.findView(activity, "ld_ldbit_deskripsi_icon", view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new DescriptionDialog(LDBitChargeView.this.activity);
            }
        });
        Button chargeButton = (Button) ResourceUtil.findView(activity, "ldbit_charge_btn", view);
        chargeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                charge();
            }
        });
        // The balance is requested only after the text views are bound, because the reply writes
        // into them through showBalance.
        loadBalance();
    }

    @Override
    public String getTitle() {
        return "雷币";
    }

    @Override
    public void resetView() {
        loadBalance();
    }

    final void loadBalance() {
        AccountApiImpl.getInstance().getLdBitNum(new LdBitNumCallback(this));
    }

    final void showBalance(String ldbitnum, String ldscore, int vipdiscount) {
        ldBitNumber.setText(ldbitnum);
        String desc = "积分：" + ldscore;
        // Only a discount strictly between 0 and 100 is shown. A whole tenth is written as one
        // digit, so 90 gives 9折 while 85 stays 85折; 0 or 100 adds nothing to the points line.
        if (vipdiscount > 0 && vipdiscount < 100) {
            desc += "    VIP" + vipLevel + " 充值享" + (vipdiscount % 10 == 0 ? vipdiscount / 10 : vipdiscount) + "折";
        }
        descView.setText(desc);
    }

    final void charge() {
        String amount = amountEdit.getText().toString().trim();
        int value;
        try {
            // Empty text, text that is not an integer and values too large for int all become 0,
            // and they fall into the prompt below together with negative input.
            value = Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            LdToastUitl.ToastMessage(activity, "请输入充值金额");
            return;
        }
        // Amount and product name both come from the parsed value, so an entry of 50 gives amount
        // "50" and name 50雷币. The reserved map holds one entry, LdCoinRecharge set to 1.
        LdPayInfo payInfo = new LdPayInfo();
        // The order id is ldbit followed by System.currentTimeMillis, so it differs for charges
        // made in different milliseconds.
        payInfo.orderId = "ldbit" + System.currentTimeMillis();
        payInfo.amount = String.valueOf(value);
        payInfo.productId = "ldbit";
        payInfo.productName = value + "雷币";
        payInfo.productDesc = "雷币充值";
        payInfo.reserved = new HashMap<>();
        payInfo.reserved.put("LdCoinRecharge", "1");
        // The callback reloads the balance only when the payment reports code 0.
        LdSdkManger.getInstance().showChargeView(activity, payInfo, new LdBitPayCallback(this));
    }
}

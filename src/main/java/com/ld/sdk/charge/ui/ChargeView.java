/*
 * Builds the checkout panel that shows an order's price and lets the user either turn on the coin
 * deduction switch or pick a coupon, then shows the resulting amount to pay. The constructor
 * inflates the layout, initViews fills the order text and attaches the click listeners, and
 * bindChargeInfo works out whether the coins cover the order, picks the cheapest available coupon
 * and sets the switch state. applyCoupon and applyLdbitCoins are the two paths that rewrite the
 * pay amount text, and each undoes the other: coins on clears the coupon display, coins off
 * restores the selected coupon. Package-visible fields and the static call helpers let the
 * listener classes in this package read this state and run the private steps. Amounts arrive as
 * strings in cents and are divided by 100 for display.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.net.CouponListener;
import com.ld.sdk.charge.util.ChargeTypeStore;
import com.ld.sdk.charge.util.PriceFormatter;
import com.ld.sdk.charge.util.ResourceUtils;
import com.ld.sdk.charge.util.ScreenFitUtils;

import java.util.List;

public class ChargeView extends BaseChargeView {

	/**
	 * Order amount converted from cents by multiplying by 0.01, so "1999" becomes 19.99.
	 */
	float amountYuan;
	/**
	 * Grows in applyChargeAmount each time it runs with update set; a value above zero shows the
	 * count in couponsText, zero shows the no-coupon text and makes the coupon row unclickable.
	 */
	int availableCouponCount = 0;
	
	/**
	 * Raw order amount in cents, used by applyCoupon as the base for the discount.
	 */
	private String amountString;
	private Button payButton;
	private TextView payAmountView;
	private TextView couponsText;
	private View couponsClickView;
	
	/**
	 * Pay text with no coupon and no coins, restored when a coupon is cleared while coins are off.
	 */
	private String payAmountString;
	/**
	 * Last amount given to applyChargeAmount, replayed when the coin switch is turned off.
	 */
	int selectedAmount;
	
	/**游币锁开关**/
	private View ldbitLayout;
	private TextView ldbitDescText;
	private TextView ldbitDeductionText;
	private ImageView ldbitDescImage;
	SwitchButton ldbitSwitch;
	/**
	 * Set before applyCoupon(null) runs in applyLdbitCoins, so clearing the coupon does not
	 * overwrite the coin-reduced pay text with the full price.
	 */
	boolean ldbitUsed;
	
	/**
	 * True when totalCoins is at least the order amount in cents.
	 */
	boolean coinsEnough;
	private TextView noLdbitPayText;
	
	/**优惠券**/
	public ChargeInfo.Coupons selectedCoupons;
	/**
	 * Grid of charge options, filled by couponsAdapter from chargeList.
	 */
	private GridView couponGridView;
	ChargeAdapter couponsAdapter;
	public ChargeInfo.Coupons defaultCoupons;//默认选择的优惠券

	private ChargeInfo chargeInfo;

	/**
	 * When true, applyChargeAmount clears the coupon instead of reapplying selectedCoupons.
	 */
	private boolean couponOverride;

	String gameId;
	/**
	 * Set by applyCoupon for a type 4 coupon whose realAmount is "0"; PayClickListener checks it
	 * before anything else.
	 */
	boolean zeroCouponPay;
	Context context;
	String productDesc;
	private String productName;
	
	private SwitchConfirmDialog confirmDialog;
	DescPopupWindow couponDialog;
	/**
	 * Parsed from order.totalCoins in bindChargeInfo; stays 0 when that value is missing or empty.
	 */
	private int totalCoins;
	
	/**
	 * Saved amount from ChargeTypeStore, or the first chargeList entry when the store returns -1.
	 */
	int defaultChargeAmount;

	/**
	 * gameId is set before initLayout so it is non-null even when chargeInfo or callback is null
	 * and nothing gets inflated.
	 */
	public ChargeView(Activity context, ChargeInfo chargeInfo, CouponListener callback) {
		super(context);
		this.gameId = "";
		this.zeroCouponPay = false;
		this.initLayout(context, chargeInfo, callback);
	}

	/**
	 * Parses realAmount of each available coupon as an int and keeps the first one with the
	 * smallest value, because the comparison is strict; for available realAmounts "800", "500",
	 * "500" it picks index 1. Entries that fail to cast or parse are logged and skipped. The
	 * winner is marked isSelect and returned; the result is null for a null list or when no coupon
	 * is available.
	 */
	private static ChargeInfo.Coupons selectCheapestCoupon(float amount, List coupons) {
		if (coupons != null) {
			int index = -1;
			int preprice = Integer.MAX_VALUE;

			for (int i = 0; i < coupons.size(); i++) {
				try {
					ChargeInfo.Coupons coupon = (ChargeInfo.Coupons)coupons.get(i);
					if (coupon != null && coupon.isAvailable) {
						Integer realAmount = Integer.valueOf(coupon.realAmount);
						if (preprice > realAmount) {
							preprice = realAmount;
							index = i;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
			if (index != -1 && index < coupons.size()) {
				ChargeInfo.Coupons cheapest = (ChargeInfo.Coupons)coupons.get(index);
				if (cheapest != null) {
					cheapest.isSelect = true;
					return cheapest;
				}
			}
		}
		return null;
	}

	/**
	 * Records the amount, then, only when update is set, adds the available coupons to
	 * availableCouponCount unless isLdCoinRecharge parses to 1. A value that fails to parse counts
	 * as not a coin recharge.
	 */
	private void applyChargeAmount(int amountCents, boolean update) {
		selectedAmount = amountCents;
		
		boolean ldcoin = false;
		if (update) {
			try {
				if (Integer.parseInt(chargeInfo.isLdCoinRecharge) == 1) {
					ldcoin = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ldcoin = false;
			}
			
			if (!ldcoin) {
				//设置优惠券数量
				if (chargeInfo.order != null && chargeInfo.order.couponsList!= null && !chargeInfo.order.couponsList.isEmpty()) {
					for (int i = 0; i < chargeInfo.order.couponsList.size(); i ++ ) {
						if (chargeInfo.order.couponsList.get(i).isAvailable) {
							availableCouponCount++;
						}
					}
				}
				
			} else {
				//游币充值，不用优惠券
				couponsClickView.setClickable(false);
			}
		}
		
		// The final clickable state of the coupon row is decided by the count check below.
		couponsClickView.setClickable(true);
		
		if (availableCouponCount > 0) {
			couponsText.setText(availableCouponCount + "");
			couponsText.setTextColor(Color.parseColor(""));
		} else {
			couponsText.setTextColor(Color.parseColor(""));
			couponsText.setText("无可用优惠券");
			couponsClickView.setClickable(false);
		}

		// The override flag takes precedence and clears the coupon; otherwise the selected coupon
		// is reapplied so the pay text matches it.
		if (couponOverride) {
			this.applyCoupon(null);
		} else if (selectedCoupons != null) {
			this.applyCoupon(selectedCoupons);
		}
	}
	
	private void initViews(Activity context, View v, ChargeInfo chargeInfo, CouponListener callback) {
		TextView orderIdText = (TextView)v.findViewById(ResourceUtils.getResourceId(context, "", "orderView"));
		couponsText = (TextView)v.findViewById(ResourceUtils.getResourceId(context, "", "couponsView"));
		payButton = (Button)v.findViewById(ResourceUtils.getResourceId(context, "", "cashcoupon_pay"));
		TextView commodityNameText = (TextView)ResourceUtils.findView(context, "commodity_name", v);
		TextView payAmountText = (TextView)ResourceUtils.findView(context, "assemble_amount", v);
		
		payAmountView =  (TextView)ResourceUtils.findView(context, "ldbit_and_charge_amount" ,v);
		couponsClickView = v.findViewById(ResourceUtils.getResourceId(context, "", "couponsClickView"));
		
		commodityNameText.setText(chargeInfo.productName);
		if (orderIdText != null && chargeInfo.order != null) {
			orderIdText.setText(chargeInfo.order.billNo);
		}
		
		//设置金额
		amountYuan = Float.parseFloat(chargeInfo.amount) * 0.01F;
		if (payButton != null) {
			payAmountString = String.format("", amountYuan);
			setPayAmountText(payAmountString);
		}
		
		payAmountText.setText(""+payAmountString);//用户支付的

		// For gameId "10086" only, an order realamount that is non-zero and below the amount
		// replaces the shown pay amount; amount "1000" with realamount "800" shows 8.0.
		if (gameId.equals("10086") && chargeInfo.order.realamount != null && !chargeInfo.order.realamount.equals("0") &&
				!chargeInfo.order.realamount.equals("") && (Integer.parseInt(chargeInfo.order.realamount) < Integer.parseInt(chargeInfo.amount))){
			setPayAmountText(String.format("", Float.valueOf(chargeInfo.order.realamount)*0.01F));
		}
		
		// No coupon-row click handler is attached for gameId "10086".
		if (couponsClickView != null && !gameId.equals("10086")) {
			couponsClickView.setOnClickListener(new ChargeViewClickListener(this, callback));
		}

		payButton.setOnClickListener(new PayClickListener(this, callback));
		couponsText.setText("无可用优惠券");
	}
	
	/**
	 * Does nothing unless both chargeInfo and callback are non-null, which leaves the view empty.
	 * The coin views must be found before initViews and bindChargeInfo, because bindChargeInfo
	 * attaches listeners to them and changes their visibility.
	 */
	private void initLayout(Activity context, ChargeInfo chargeInfo, CouponListener callback) {
		if (chargeInfo != null && callback != null) {
			this.context = context;
			this.gameId = chargeInfo.gameId;
			this.productDesc = chargeInfo.productDesc;
			this.productName = chargeInfo.productName;
			this.chargeInfo = chargeInfo;
			this.amountString = chargeInfo.amount;
			
			View v = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context, "layout", "ld_charge_list"), this);
			this.couponGridView = (GridView)v.findViewById(getResources().getIdentifier("listView", "", context.getPackageName()));
			
			ldbitLayout = ResourceUtils.findView(context, "ldbitLayoutView", v);
			ldbitDescText = (TextView) ResourceUtils.findView(context, "ldbit_desc_tv", v);
			ldbitDeductionText = (TextView) ResourceUtils.findView(context, "ldbit_deduction_tv", v);
			ldbitDescText.setText("" + chargeInfo.order.totalCoins + "");
			ldbitDescImage = (ImageView) ResourceUtils.findView(context, "ldbit_desc_img", v);
			ldbitSwitch = (SwitchButton) ResourceUtils.findView(context, "ldbit_switch", v);
			noLdbitPayText = (TextView) ResourceUtils.findView(context, "no_ldbit_pay_tv", v);
			
			//设置开关开与关
			this.initViews(context, v, chargeInfo, callback);
			this.bindChargeInfo(chargeInfo);
		}
	}

	/**
	 * Stores the coupon, then rewrites couponsText and the pay amount. For a coupon, the discount
	 * is amount minus realAmount when amount is larger, otherwise realAmount itself, divided by
	 * 100: amount "1000" and realAmount "700" give 3.0. The pay text shows realAmount through
	 * PriceFormatter.formatYuan, or the raw "0".
	 */
	private void applyCoupon(ChargeInfo.Coupons coupons) {
		this.selectedCoupons = coupons;
		couponsText.setTextColor(Color.parseColor(""));
		
		if (coupons != null) {
			couponsText.setText(coupons.desc);
			couponsText.setTextColor(Color.parseColor(""));
			TextView ldb;
			String amount;
			
			if (coupons.type == 1) {
				ldb = couponsText; 
				amount = coupons.name+"";			
			} else if (coupons.type == 4){
				ldb = couponsText; 
				amount = "";
				
			} else {
				ldb = couponsText;
				amount = ""+ coupons.condition+"";
			}
			ldb.setText(amount);
			
			String couponAmount = coupons.realAmount;
			if (!coupons.realAmount.equals("0")) {
				couponAmount = PriceFormatter.formatYuan(coupons.realAmount);
			}
			
			float payAmount = Float.parseFloat(coupons.realAmount);
			float allAmount = Float.parseFloat(amountString);
			float discountAmount = allAmount>payAmount?(allAmount-payAmount):payAmount;
			discountAmount /= 100.0F;
			couponsText.setText(""+String.format("", new Object[]{Float.valueOf(discountAmount)}));
			
			setPayAmountText(couponAmount);
			
			if (coupons.type == 4 && coupons.realAmount != null && coupons.realAmount.equals("0")) {
				this.zeroCouponPay = true;//使用抵用券时，实付金额为0元
			} else {
				this.zeroCouponPay = false;
			}
			
		} else {
			// With no coupon, the full price comes back only while coins are off, and couponsText
			// falls back to the available count.
			this.zeroCouponPay = false;//不使用抵用券
			if (!ldbitUsed)
				setPayAmountText(payAmountString);

			if (availableCouponCount > 0) {
				couponsText.setText(availableCouponCount + "");
				couponsText.setTextColor(Color.parseColor(""));
			} else {
				couponsText.setTextColor(Color.parseColor(""));
				couponsText.setText("无可用优惠券");
			}
		}
		
		if (couponsAdapter != null)
			couponsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * A parse failure leaves realAmount at 0, so coinsEnough becomes true whenever totalCoins is
	 * not negative.
	 */
	private void bindChargeInfo(final ChargeInfo chargeInfo) {
		totalCoins = 0;
		int realAmount = 0;
		
		try {
			if (chargeInfo.order.totalCoins != null && !chargeInfo.order.totalCoins.equals("")) {
				totalCoins = Integer.valueOf(chargeInfo.order.totalCoins);
			}
			
			if (chargeInfo.amount != null && !chargeInfo.amount.equals("")) {
				realAmount = Integer.valueOf(PriceFormatter.keepText(chargeInfo.amount));
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			realAmount = 0;
		} 
		
		//游币数量是否够支付订单
		coinsEnough = (this.totalCoins >= realAmount);
		
		// Removes only the first entry equal to 5 from chargeList, because of the break, so that
		// option is not offered in the grid.
		for (int i = 0; i < chargeInfo.chargeList.size(); i ++) {
			//不显示支付方式5
			if (chargeInfo.chargeList.get(i) == 5) {
				chargeInfo.chargeList.remove(i);
				break;
			}
		}
		
		//添加事件
		ldbitSwitch.setOnTouchListener(new SwitchTouchListener(this));
		ldbitSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, chargeInfo));
		ldbitDescImage.setOnClickListener(new DescClickListener(this));
		
		ldbitLayout.setVisibility(View.VISIBLE);
		noLdbitPayText.setVisibility(View.VISIBLE);

		// Other games get the best coupon picked here; gameId "10086" hides the coin row.
		if(!gameId.equals("10086")){
			//计算最优优惠券
			applyBestCoupon();
		}else{
			noLdbitPayText.setVisibility(View.INVISIBLE);
			ldbitLayout.setVisibility(View.GONE);
		}

		// An isldpay of 0 hides the coin row whatever the game.
		if (chargeInfo.order.isldpay == 0) {
			noLdbitPayText.setVisibility(View.INVISIBLE);
			ldbitLayout.setVisibility(View.GONE);
		}
		
		ldbitSwitch.setEnabled(canUseLdbit(chargeInfo.order.isldpay, this.chargeInfo.order.ldbit_realamount));

		// A coupon wins when its realAmount is below the coin-reduced amount, for example 700
		// against 900. Otherwise the switch is checked and the coins are applied, provided the
		// switch is enabled and either the coins cover the order or ldbit_realamount is non-zero.
		if (this.selectedCoupons != null && 
				Integer.parseInt(this.selectedCoupons.realAmount) < this.chargeInfo.order.ldbit_realamount){
			this.chargeInfo.couponsId = this.selectedCoupons.number+"_"+this.selectedCoupons.couponLogId;
			applyCoupon(selectedCoupons);
		} else {
			if (ldbitSwitch.isEnabled() && (this.coinsEnough || this.chargeInfo.order.ldbit_realamount != 0)) {
				ldbitSwitch.setChecked(true);
				applyLdbitCoins(true, this.chargeInfo);
			}
		}
		
		ChargeView.this.defaultChargeAmount = ChargeTypeStore.getSavedAmount(ChargeView.this.context);

		if (ChargeView.this.defaultChargeAmount == -1) {
			ChargeView.this.defaultChargeAmount = chargeInfo.chargeList.get(0);
		}
		
		// Runs the coupon count and display only when coupons exist and the game is not "10086".
		if (!gameId.equals("10086")&& chargeInfo.order.couponsList!= null && !chargeInfo.order.couponsList.isEmpty()) {
			applyChargeAmount(defaultChargeAmount, true);
		}

		couponsAdapter = new ChargeAdapter(this, context, chargeInfo.chargeList);

		// In landscape, more than 3 charge options give 4 columns, otherwise 3; portrait keeps the
		// layout's column count.
		int orientation = context.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (chargeInfo.chargeList != null && chargeInfo.chargeList.size() > 3)
				couponGridView.setNumColumns(4);
			else
				couponGridView.setNumColumns(3);
		}
		
		couponGridView.setAdapter(couponsAdapter);
	}

	/**
	 * Static entry points that let other classes in this package run the private amount and coin
	 * steps.
	 */
	static void callApplyChargeAmount(ChargeView chargeView, int amountCents, boolean update) {
		chargeView.applyChargeAmount(amountCents, update);
	}

	static void callApplyLdbitCoins(ChargeView chargeView, boolean use, ChargeInfo chargeInfo) {
		chargeView.applyLdbitCoins(use, chargeInfo);
	}
	
	private void setPayAmountText(String amount) {
		payAmountView.setText(nullToEmpty(amount));
	}
	
	/**
	 * The deduction is the amount in cents minus ldbit_realamount: amount 1000 and
	 * ldbit_realamount 300 show 700 coins, a 7.0 deduction and 3.0 to pay. Turning coins off
	 * restores the coin total text, reapplies the selected coupon and reruns applyChargeAmount
	 * without update, so the coupons are not counted again.
	 */
	private void applyLdbitCoins(final boolean use, ChargeInfo chargeInfo) {
		ldbitUsed = use;
		if(use){
			int deductionAmount = Integer.valueOf(PriceFormatter.keepText(chargeInfo.amount)) - chargeInfo.order.ldbit_realamount;
			ldbitDescText.setText(""+deductionAmount+"");//游币的金额
			ldbitDeductionText.setText(""+deductionAmount/(float)100);
			setPayAmountText("" + this.chargeInfo.order.ldbit_realamount/(float)100);
			applyCoupon(null);
		}else{
			ldbitDescText.setText("" + chargeInfo.order.totalCoins + "");
			ldbitDeductionText.setText("");
			
			applyCoupon(selectedCoupons);
			applyChargeAmount(selectedAmount, false);
		}
	}
	
	/**
	 * Allowed only when available is 1 and the game is not "10086", and then only if the
	 * coin-reduced amount is non-zero or the coins cover the order.
	 */
	private boolean canUseLdbit(int available, int ordermount){
		return (available == 1 
				&& !gameId.equals("10086")) && (ordermount != 0 || this.coinsEnough);
	}
	
	private String nullToEmpty(String string) {
		if (string == null || string.equals(""))
			return "";

		return ""+string;
	}
	
	//计算最优优惠券
	private void applyBestCoupon() {
		if (chargeInfo.order != null && chargeInfo.order.couponsList!= null && !chargeInfo.order.couponsList.isEmpty()) {
			ChargeInfo.Coupons best = selectCheapestCoupon(this.amountYuan, chargeInfo.order.couponsList);
			if (best != null) {
				selectedCoupons = best;
				defaultCoupons = best;
				chargeInfo.couponsId = best.number + "_" + best.couponLogId;
			}
		}
	}
	

	/**
	 * Disables the pay button and shows a toast when the selected option id is 1 and
	 * isWeixinAvilible returns false; any other id enables it.
	 */
	final void refreshPayEnabled() {
		int id = this.couponsAdapter.getSelectedId();
		boolean enabled = true;
		if (id == 1 && !ScreenFitUtils.isWeixinAvilible(this.context)) {
			enabled = false;
			Toast.makeText(this.context, "", Toast.LENGTH_SHORT).show();
		}

		this.payButton.setEnabled(enabled);
	}

	@Override
	public String getTitle() {
		if (productDesc.contains("")) {
			return "";
		}

		return productDesc.contains("") ? "" : (gameId.equals("10086") ? "" : (productName.equals("") ? productDesc : ""));
	}

	/**
	 * Sets the override flag and applies the given coupon, where null clears the selection.
	 */
	public void setCouponOverride(boolean override, ChargeInfo.Coupons coupons) {
		this.couponOverride = override;
		this.applyCoupon(coupons);
	}

	/**
	 * Null-checked, so it can be called before either dialog has been created.
	 */
	public void dismissDialogs() {
		if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
			this.confirmDialog.dismiss();
		}

		if (this.couponDialog != null && this.couponDialog.isShowing()) {
			this.couponDialog.dismiss();
		}

	}
	
	/**
	 * Returns "number_couponLogId" of the selected coupon only while the coin switch is off, for
	 * example "12_345"; otherwise "0_0".
	 */
	public String getSelectedCouponCode(){
		String couponCode;
		if (selectedCoupons != null && !ldbitSwitch.isChecked())
			couponCode = selectedCoupons.number+"_"+selectedCoupons.couponLogId;
		else 
			couponCode = "0_0";
		return couponCode;
	}
}

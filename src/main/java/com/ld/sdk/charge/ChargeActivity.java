/*
 * Runs the payment screen. It reads a ChargeInfo from the launching Intent and starts an
 * OrderQueryTask. It swaps BaseChargeView pages (charge list, coupon list and scan-to-pay) in and
 * out of centerView through a view stack whose top is mCurrentView. Pay clicks start a PayThread,
 * or open a dialog for types 5 and 7; the scan, QR and WeChat flows also start a ChargeWatcher
 * that polls for the result. Results arrive through the PayCallback2 methods, which show a dialog
 * whose listener reports through PayApiImpl.callBack and then calls quitAll; if no listener has
 * reported, onDestroy reports instead.
 */
package com.ld.sdk.charge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.net.CouponListener;
import com.ld.sdk.charge.net.PayCallback2;
import com.ld.sdk.charge.net.PayHostConfig;
import com.ld.sdk.charge.net.PayThread;
import com.ld.sdk.charge.ui.BaseChargeView;
import com.ld.sdk.charge.ui.ChargeCouponsView;
import com.ld.sdk.charge.ui.ChargeView;
import com.ld.sdk.charge.ui.LdBitDialog;
import com.ld.sdk.charge.ui.QrCodeDialog;
import com.ld.sdk.charge.ui.ScanPayView;
import com.ld.sdk.charge.ui.WeChatH5PayDialog;
import com.ld.sdk.charge.util.LogUtils;
import com.ld.sdk.charge.util.PriceFormatter;
import com.ld.sdk.charge.util.ResourceUtils;
import com.ld.sdk.charge.util.ChargeTypeStore;
import com.ld.sdk.charge.util.ScreenFitUtils;
import com.ld.sdk.charge.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Executors;

/**
 * 充值页
 */
public class ChargeActivity extends Activity implements CouponListener, PayCallback2 {

    /**
     * Confirmation dialog for type 5 payments; LdBitPayClickListener dismisses it after starting
     * the payment thread.
     */
    LdBitDialog mLdBitDialog;

    /**
     * Request code for the WeChat launch in startWXPay; onActivityResult matches on it.
     */
    private int WECHAT_H5_RESULT = 8888;

    /**
     * Built by showWeChatDialog after returning from WeChat without success; dismissed by
     * paySuccess or WeChatPayListener.
     */
    WeChatH5PayDialog weChatH5PayDialog;
    /**
     * Loading dialog set by WeChatPayListener while the order status is checked; closeDialog
     * dismisses it.
     */
    Dialog queryDialog;

    int queryCount;
    /**
     * 是否从微信回来的
     */
    boolean isWeChatReturn;

    private static final String TAG = "ChargeActivity";

    private ImageView close_charge;

    /**
     * Created lazily and only once chargeInfo.order exists, so it can stay null; callers check
     * before use.
     */
    private ChargeView chargeListView;
    /**
     * 充值二级，优惠卷列表
     */
    private ChargeCouponsView chargeCouponsView;

    /**
     * 是否已获取充值返回数据
     */
    private boolean isResultData;
    /**
     * 是否已经充值成功
     */
    private boolean isPaySuccess;


    private ImageView backView;
    private TextView titleView;
    /**
     * Holds exactly one page at a time, the one in mCurrentView.
     */
    private FrameLayout centerView;

    protected BaseChargeView mCurrentView;
    /**
     * Raw stack of BaseChargeView pages with the first page pushed at the bottom; popping when one
     * or no page is left quits the activity instead.
     */
    private Stack mViewStack = new Stack<>();

    /**
     * Background container, made visible every time initChargeListView runs.
     */
    private FrameLayout frameLayout;

    /**
     * 扫码支付界面
     */
    private ScanPayView chargeScannerView;

    /**
     * Latest result dialog (success, fail or cancel); each result method overwrites it before
     * showing it.
     */
    private Dialog payCompleteDialog;

    /**
     * 充值时选择的支付渠道
     */
    private int mChargeType;

    /**
     * Created on first use by the scan, QR or WeChat flow and reused afterwards; paySCanStop stops
     * it.
     */
    private ChargeWatcher queryChargeResult;
    private QrCodeDialog scanDialog;

    /**
     * 充值信息，从sdk传过来
     */
    ChargeInfo chargeInfo;

    /**
     * Message passed to payFail(int, String), read later by PayFailListener when the user
     * confirms.
     */
    String errorDesc;

    /**
     * Dismisses every dialog still showing, plus the list view's own dialogs; finish and onDestroy
     * both call it so no dialog outlives the window.
     */
    private void closeDialog() {
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
        if (queryDialog != null && queryDialog.isShowing()) {
            queryDialog.dismiss();
        }
        if (mLdBitDialog != null && mLdBitDialog.isShowing()) {
            mLdBitDialog.dismiss();
        }
        if (payCompleteDialog != null && payCompleteDialog.isShowing()) {
            payCompleteDialog.dismiss();
        }
        if (chargeListView != null) {
            chargeListView.dismissDialogs();
        }
    }

    /**
     * Resolves views by name through ResourceUtils and wires the close and back buttons to their
     * listeners.
     */
    private void findViews() {
        centerView = (FrameLayout) findViewById(ResourceUtils.getResId(this, "", "centerView"));
        titleView = (TextView) findViewById(ResourceUtils.getResId(this, "", "titleView"));
        backView = (ImageView) findViewById(ResourceUtils.getResId(this, "", "backView"));
        
        close_charge = (ImageView) findViewById(ResourceUtils.getResId(this, "", "close_charge"));
        frameLayout = (FrameLayout) findViewById(ResourceUtils.getResId(this, "", "bg_layout"));
        close_charge.setOnClickListener(new CloseClickListener(this));
        backView.setOnClickListener(new BackClickListener(this));
        // In portrait, the background and dialog layout are stretched to fill the screen, and the
        // back button's left margin is halved, e.g. 24 becomes 12.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            frameLayout.setLayoutParams(layoutParams);
            frameLayout.setBackgroundColor(Color.parseColor(""));
            LinearLayout linearLayout = (LinearLayout) findViewById(ResourceUtils.getResId(this, "", "dialog_layout"));
            FrameLayout.LayoutParams laparams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
            laparams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            laparams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            linearLayout.setLayoutParams(laparams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) backView.getLayoutParams();
            layoutParams1.setMargins(layoutParams1.leftMargin / 2, 0, 0, 0);
            backView.setLayoutParams(layoutParams1);
        }
    }


    /**
     * Sized from centerView's width and height at the first call; later calls return the cached
     * view unchanged.
     */
    private ChargeCouponsView initChargeCouponsView() {
        if (chargeCouponsView == null) {
            chargeCouponsView = new ChargeCouponsView(this, chargeInfo, this, centerView.getWidth(), centerView.getHeight());
        }
        return chargeCouponsView;
    }

    /**
     * Returns null while chargeInfo or its order is missing and tries again on the next call; it
     * also makes frameLayout visible on every call, including the comparison in goBackView.
     */
    final ChargeView initChargeListView() {
        if (chargeListView == null) {
            if (chargeInfo != null && chargeInfo.order != null) {
                chargeListView = new ChargeView(this, chargeInfo, this);
            }
        }
        frameLayout.setVisibility(View.VISIBLE);
        return chargeListView;
    }

    private ScanPayView initChargeScannerView() {
        if (chargeScannerView == null) {
            chargeScannerView = new ScanPayView(this);
        }
        return chargeScannerView;
    }

    /**
     * 开始充值任务
     */
    private void initChargeTask() {
        // Each call runs the order query on a new cached thread pool.
        new OrderQueryTask(this).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 初始化，设置列表
     */
    private boolean initPayData() {

        boolean quit = true;
        final Intent intent = getIntent();
        if (intent != null && intent.hasExtra("uid")) {
            /**
             * 从游戏过来的充值数据
             */
            chargeInfo = ChargeInfo.read(intent);
        } else {
            /**
             * 测试数据
             */
            chargeInfo = new ChargeInfo();
            chargeInfo.gameId = "58";
            chargeInfo.channel = "44";
            chargeInfo.sunChannel = "123";
            chargeInfo.appSecret = "";

            chargeInfo.uid = "818";
            chargeInfo.username = "";

            chargeInfo.amount = "";
            chargeInfo.orderId = "";
            chargeInfo.amount = "";
            chargeInfo.productId = "1";
            chargeInfo.productDesc = "";
            chargeInfo.productName = "";
            chargeInfo.roleId = "10086";
            chargeInfo.roleName = "";
            chargeInfo.serverId = "23";
            chargeInfo.serverName = "";
            chargeInfo.chargeList = new ChargeListProvider(this);

            Toast.makeText(ChargeActivity.this, "你现在用的是测试支付模式！！", Toast.LENGTH_LONG).show();

        }

        return this.chargeInfo == null ? true : false;
    }

    /**
     * With two or more pages it pops the top one and redisplays the new top, e.g. [list, coupons]
     * becomes [list] with the list showing; with fewer it quits and returns null.
     */
    private View popViewFromStack() {
        if (mViewStack.size() > 1) {
            View view = (View) mViewStack.pop();
            view.clearFocus();
            mCurrentView = (BaseChargeView) mViewStack.peek();
            titleView.setText(mCurrentView.getTitle());

            centerView.removeAllViews();
            centerView.addView(mCurrentView);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(null, 0);
            mCurrentView.requestFocus();

            // Any page reached by popping gets the close button rather than the title and back
            // bar.
            setLayoutStatus(false);

            return mCurrentView;
        } else {
            //quit
            LogUtils.log("ChargeActivity exit");
            quitAll();
        }

        return null;
    }

    /**
     * 退出SDK
     */
    final void quitAll() {
        paySCanStop();
        isResultData = true;
        this.finish();
    }

    /**
     * 保存充值类型
     */
    private void saveChargeType() {
        // Type 6 is never remembered, and nothing is saved once the activity is finishing.
        if (mChargeType != 6 && !this.isFinishing()) {
            ChargeTypeStore.save(this, mChargeType);
        }
    }

    /**
     * A coupon becomes couponsId "number_couponLogId", e.g. number 3 and log id 17 give "3_17"; a
     * null coupon clears couponsId and the coupon list's selection. The list view then gets the
     * override and is pushed as the current page.
     */
    private void selectCoupon(boolean clear, ChargeInfo.Coupons cp) {

        chargeInfo.couponsId = cp != null ? cp.number + "_" + cp.couponLogId : null;

        if (chargeInfo.couponsId == null) {
            try {
                if (this.chargeInfo.order != null && this.chargeInfo.order.couponsList != null && chargeCouponsView != null) {
                    chargeCouponsView.clearSelection();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (chargeListView != null) {
            chargeListView.setCouponOverride(clear, cp);
        }

        this.chargeListView = initChargeListView();
        pushView2Stack(chargeListView);
    }

    /**
     * true shows the title and back button and hides close; false does the reverse.
     */
    private void setLayoutStatus(boolean show) {
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
        backView.setVisibility(show ? View.VISIBLE : View.GONE);
        close_charge.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void finish() {
        closeDialog();
        super.finish();
    }

    /**
     * On the charge list page, back does not pop but asks whether to cancel the payment; on the
     * scanner page polling stops before the pop.
     */
    public void goBackView() {

        //拦截CP充值界面返回事件
        if (mCurrentView == initChargeListView()) {
            payCancel();
            return;
        }

        if (mCurrentView == initChargeScannerView()) {
            paySCanStop();
        }
        popViewFromStack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from the WeChat launch without a recorded success opens the dialog that asks
        // for the outcome.
        if (requestCode == WECHAT_H5_RESULT) {
            if (!isPaySuccess) {
                showWeChatDialog();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        goBackView();
    }

    @Override
    public void onCouponsChange(final ChargeInfo.Coupons cp) {
        // A null coupon means the selection is being cleared.
        selectCoupon(cp == null, cp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉activity的背景图
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(ResourceUtils.getResId(this, "layout", "ld_activity_charge"));
        findViews();

        // findViews must run first because quitAll and later steps use the views; a null
        // chargeInfo quits right away.
        if (initPayData()) {
            quitAll();
            return;
        }

        // The host override is applied before initChargeTask, so it is in place when the order
        // query starts.
        if (chargeInfo.payHost != null && !chargeInfo.payHost.equals("")) {
            PayHostConfig.setHost(chargeInfo.payHost);
        }
        initChargeTask();

    }

    @Override
    protected void onDestroy() {
        // Runs only if no result listener has reported: code 0 with billNo and orderId after a
        // success, otherwise code 1 with the ChargeInfo dump; billNo is empty when no order
        // exists.
        if (!isResultData) {
            if (isPaySuccess) {
                PayApiImpl.callBack(0, chargeInfo.uid, chargeInfo.order != null ? chargeInfo.order.billNo : "", "", "", chargeInfo.orderId);
            } else {
                PayApiImpl.callBack(1, chargeInfo.uid, chargeInfo.order != null ? chargeInfo.order.billNo : "", "", "" + chargeInfo.dump(), "");
            }

        }

        closeDialog();
        super.onDestroy();
    }

    @Override
    public void onItemClick(int index) {
        BaseChargeView view;
        // 105 shows the charge list, 106 the coupon list, and 107 only stops scan polling; any
        // other index is ignored.
        switch (index) {
            case 105:
                view = initChargeListView();
                break;
            case 106:
                view = initChargeCouponsView();
                break;
            case 107:
                paySCanStop();
                return;
            default:
                return;
        }

        pushView2Stack(view);
    }

    @Override
    public void onPayClick(final int type, boolean ldBit) {

        mChargeType = type;
        chargeInfo.isLdBitGroup = ldBit;

        // Group payments never carry a coupon.
        if (ldBit) chargeInfo.couponsId = null;
        PayThread payThread;
        switch (mChargeType) {
            case 1:
                payThread = new PayThread(this, type, chargeInfo);
                payThread.start();
                break;
            case 2:
                payThread = new PayThread(this, type, chargeInfo);
                payThread.start();
                break;
            case 3:
                payThread = new PayThread(this, type, chargeInfo);
                payThread.start();
                break;
            case 4:
                payThread = new PayThread(this, type, chargeInfo);
                payThread.start();
                break;
            case 5://雷币支付
                // A selected coupon is dropped first; selectCoupon also pushes the list view
                // again.
                if (chargeInfo.couponsId != null) {
                    Toast.makeText(this, "雷币支付不参与使用优惠券。", Toast.LENGTH_SHORT).show();
                    selectCoupon(false, null);
                }
                mLdBitDialog = LdBitDialog.createDialog(this, "", "" + PriceFormatter.keepText(chargeInfo.amount) + "", "", null);
                mLdBitDialog.setTexts("", "");
                mLdBitDialog.setListeners(new LdBitConfirmListener(this), new LdBitPayClickListener(this));
                mLdBitDialog.build();
                mLdBitDialog.show();
                break;
            case 6:
                payThread = new PayThread(this, type, chargeInfo);
                payThread.start();
                break;
            case 7://扫码支付
                scanDialog = new QrCodeDialog(this);
                // "0_0" is sent as the coupon code when no list view exists.
                scanDialog.showQrCode(chargeInfo.order.billNo, chargeListView != null ? chargeListView.getSelectedCouponCode() : "0_0", PayHostConfig.getHost(), ldBit);
                if (queryChargeResult == null) {
                    queryChargeResult = new ChargeWatcher(this);
                    queryChargeResult.init(new Handler(), chargeInfo);
                }
                queryChargeResult.start();
                break;
        }
    }

    @Override
    public void payAlert(String message) {
        LdBitDialog.showAlert(this, message);

    }

    /**
     * Confirming the cancel dialog reports code 2 and quits.
     */
    public void payCancel() {

        payCompleteDialog = LdBitDialog.createCancelDialog(this, "", new PayCancelListener(this));
        showPayCompleteDialog();
    }

    /**
     * 弹出支付结果对话框
     */
    private void showPayCompleteDialog() {
        // Does nothing on API level 17 or lower, or once the activity is destroyed or finishing;
        // then no listener runs and only onDestroy can report.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 || isDestroyed() || isFinishing()) {
            return;
        }
        payCompleteDialog.show();
    }

    @Override
    public void payFail() {
        payCompleteDialog = LdBitDialog.createFailDialog(this, "", new PayFailDialogListener(this));
        showPayCompleteDialog();
    }

    /**
     * -4 reports code -4 with the message and dump and quits immediately. Every other code,
     * including unknown ones through default, shows a fail dialog with errorDesc, which is
     * replaced for -1 and -3.
     */
    public void payFail(int code, String message) {
        errorDesc = message;
        switch (code) {
            default:
            case -5:
            case -2:
            case -1:
            case -3:
                if (code == -1) {
                    errorDesc = "";
                } else if (code == -3) {
                    errorDesc = "";
                }
                payCompleteDialog = LdBitDialog.createFailDialog(this, errorDesc, new PayFailListener(this));
                showPayCompleteDialog();
                break;
            case -4:
                PayApiImpl.callBack(-4, chargeInfo.uid, chargeInfo.order == null ? "" : chargeInfo.order.billNo, "", errorDesc + "" + chargeInfo.dump(), "");
                quitAll();
                break;
        }


    }

    public void payLdBit() {
    }

    @Override
    public void paySCanStart(String scanUrl, int payType, boolean ldBitPay) {
        ScanPayView view = initChargeScannerView();
        view.showPay(payType, this, ldBitPay);
        pushView2Stack(view);

        chargeScannerView.showQrCode(scanUrl, null);
        if (queryChargeResult == null) {
            queryChargeResult = new ChargeWatcher(this);
            queryChargeResult.init(new Handler(), chargeInfo);
        }

        queryChargeResult.start();
    }

    /**
     * Either part may not exist yet; only what exists is stopped.
     */
    public void paySCanStop() {
        if (queryChargeResult != null) {
            queryChargeResult.stop();
        }
        if (chargeScannerView != null) {
            chargeScannerView.cancelCountdown();
        }

    }

    @Override
    public void paySuccess() {
        // A second success, e.g. from both the watcher and the pay thread, is ignored so only one
        // dialog appears.
        if (isPaySuccess) return;
        isPaySuccess = true;
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
        if (weChatH5PayDialog != null) {
            weChatH5PayDialog.dismiss();
        }

        saveChargeType();
        payCompleteDialog = LdBitDialog.createSuccessDialog(this, "", new PaySuccessListener(this));
        showPayCompleteDialog();

    }

    @Override
    public void paySuccess(String message) {
        isPaySuccess = true;
        saveChargeType();
        payCompleteDialog = LdBitDialog.createSuccessDialog(this, message, new PaySuccessMessageListener(this, message));
        showPayCompleteDialog();
    }

    /**
     * 采用栈结构管理 充值界面
     *
     * @param selectView 充值/优惠券
     */
    protected void pushView2Stack(BaseChargeView selectView) {
        if (mViewStack.size() > 0) {
            ((View) mViewStack.peek()).clearFocus();
        }

        if (mCurrentView != selectView) {
            mViewStack.push(selectView);
        }
        setLayoutStatus(selectView instanceof ChargeCouponsView);
        mCurrentView = selectView;

        titleView.setText(mCurrentView.getTitle());
        centerView.removeAllViews();
        centerView.addView(selectView);
        selectView.requestFocus();
    }

    /**
     * Replaces weChatH5PayDialog with a new one wired to WeChatPayListener.
     */
    final void showWeChatDialog() {
        weChatH5PayDialog = new WeChatH5PayDialog(this, new WeChatPayListener(this));
    }

    final boolean startWXPay(String url) {

        if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            this.startActivityForResult(intent, WECHAT_H5_RESULT);
            if (null == queryChargeResult) {
                queryChargeResult = new ChargeWatcher(this);
                queryChargeResult.init(new Handler(), chargeInfo);
            }
            queryChargeResult.start();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Without WeChat installed it shows a toast and stops. Otherwise a WebView that is never added
     * to the layout loads the URL with the given Referer header, and PayWebViewClient handles its
     * navigation.
     */
    private void startWeChatH5Pay(String url, String referer) {
        if (!ScreenFitUtils.isWeixinAvilible(this)) {
            ToastUtil.showToast(this, "");
            return;
        }
        WebView webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new PayWebViewClient(this));

        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", referer);
        webView.loadUrl(url, extraHeaders);
    }

    @Override
    public void showWebView(String url, String referer) {
        startWeChatH5Pay(url, referer);
    }
}

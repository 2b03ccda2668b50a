/*
 * Shows a full-screen, start-anchored dialog that acts as a user center, with a home area
 * (tv_content with two grids) and a sub-page area (centerView). Construction inflates the layout,
 * wires listeners, calls show(), fills the user header and posts the initial tab 500 ms later.
 * Sub-pages are BaseAccountView objects that pushView2Stack and popViewFromStack manage on
 * mViewStack, and mCurrentView holds the page on screen. In landscape most pushes reset the stack
 * and some pages go back to a fixed parent; in portrait the home area and centerView take turns
 * being visible. onClick dispatches on integer View tags, either from real clicks or from
 * intentPage, and dismissal slides the layout out before closing.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.adapter.FunctionAdapter;
import com.ld.sdk.account.adapter.HomeGridAdapter;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.accountview.AccountManagerView;
import com.ld.sdk.account.ui.accountview.AccountMsgView;
import com.ld.sdk.account.ui.accountview.AccountSafeView;
import com.ld.sdk.account.ui.accountview.BaseAccountView;
import com.ld.sdk.account.ui.accountview.CouponsAccountView;
import com.ld.sdk.account.ui.accountview.CouponsDetailsView;
import com.ld.sdk.account.ui.accountview.GiftBagAccountView;
import com.ld.sdk.account.ui.accountview.LDBitChargeView;
import com.ld.sdk.account.ui.accountview.LdVipPage;
import com.ld.sdk.account.ui.accountview.ModifyPasswordView;
import com.ld.sdk.account.ui.accountview.MoneyBagView;
import com.ld.sdk.account.ui.accountview.MyGiftBagView;
import com.ld.sdk.account.ui.accountview.OrdersAccountView;
import com.ld.sdk.account.ui.accountview.PhoneModifyPwdView;
import com.ld.sdk.account.ui.accountview.QQGroupPageView;
import com.ld.sdk.account.ui.accountview.UnbindPhoneView;
import com.ld.sdk.account.ui.accountview.VerifyIdCardView;
import com.ld.sdk.account.ui.dialog.LogoutDialog;
import com.ld.sdk.account.ui.stackview.weight.CircleImageView;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;
import com.squareup.picasso.Picasso;

import java.util.Stack;

public class UserCenterPopupWindow extends Dialog implements View.OnClickListener {

    /**
     * These values are used as Integer View tags and switch labels in onClick, so they must stay
     * distinct. onClick has no case for 2, 3, 4, 5, 1000, 15000 or 17000, so those tags do nothing
     * there.
     */
    public static final int OPERATE_JUMP_CLOSE_POPWINDOW = 1123;
    public static final int OPERATE_JUMP_ACCOUNT_PAGE = 1000;
    public static final int OPERATE_JUMP_ACCOUNT_BIND_PHONE = 2000;
    public static final int OPERATE_JUMP_ACCOUNT_CHANGE_PHONE = 3000;
    public static final int OPERATE_JUMP_ACCOUNT_UPDATE_PASSWORD = 4000;
    public static final int OPERATE_JUMP_ACCOUNT_GIFT_BAG = 5000;
    public static final int OPERATE_JUMP_ACCOUNT_ORDER = 6000;
    public static final int OPERATE_JUMP_ACCOUNT_COUPONS = 7000;
    public static final int OPERATE_JUMP_ACCOUNT_QUIT = 8000;
    public static final int OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD = 9000;
    public static final int OPERATE_JUMP_ACCOUNT_MSG = 10000;
    public static final int OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER = 11000;
    public static final int OPERATE_JUMP_ACCOUNT_ACCOUNT_SAFE = 11100;
    public static final int OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD = 12000;
    public static final int OPERATE_JUMP_PHONE_MODIFY_PASSWORD = 12001;
    public static final int OPERATE_JUMP_ACCOUNT_BACK = 13000;
    public static final int OPERATE_JUMP_ACCOUNT_CLOSE = 14000;
    public static final int OPERATE_JUMP_SHOW_VIP_LEVEL = 15000;
    public static final int OPERATE_JUMP_RELOAD_DATA = 17000;
    public static final int OPERATE_JUMP_COUPON_DETAILS = 18000;
    public static final int OPERATE_JUMP_VIP_PAGE = 19000;
    public static final int OPERATE_JUMP_LDBIT_CHARGE = 20000;
    public static final int OPERATE_JUMP_LDBIT_DETAILS = 22000;
    public static final int OPERATE_JUMP_MY_GIFT = 23000;
    public static final int OPERATE_JUMP_UPDATE_GIFT_NUMBER = 2;
    public static final int OPERATE_JUMP_UPDATE_MSG_NUMBER = 3;
    public static final int OPERATE_JUMP_UPDATE_COUPON_NUMBER = 4;
    public static final int OPERATE_JUMP_UPDATE_HOT = 55555;
    public static final int OPERATE_JUMP_KEFU = 5;
    /**
     * After every successful push, the top of this stack is mCurrentView. In landscape it usually
     * holds only one page, because pushView2Stack clears it.
     */
    private Stack<BaseAccountView> mViewStack = new Stack<>();
    Activity mActivity;
    int mPopupWindowWidth;
    private boolean isLandscape;
    GridView msg_bill_qq_grid;
    GridView function_grid;
    HomeGridAdapter msgBillQQGridAdapter;
    FunctionAdapter mFunctionGridAdapter;
    FrameLayout mUserCenterDialogLayout;
    /**
     * Set only by the close button. It makes onBackPressed use default dialog handling instead of
     * stepping back through pages.
     */
    boolean isUserClickClose = false;
    private LinearLayout tv_content;
    private ImageView vipImageView;
    private RelativeLayout centerView;
    private AccountMsgView accountMsgView;
    private GiftBagAccountView giftBagAccountView;
    private OrdersAccountView ordersAccountView;
    private CouponsAccountView couponsAccountView;
    private AccountManagerView accountManagerView;
    private MoneyBagView moneyBagView;
    private LdVipPage ldVipPage;
    private QQGroupPageView qqGroupPageView;
    private VerifyIdCardView verifyIdCardView;
    private ModifyPasswordView modifyPasswordView;
    private PhoneModifyPwdView phoneModifyPwdView;
    private UnbindPhoneView unbindPhoneView;
    private AccountSafeView accountSafeView;
    private LDBitChargeView ldBitChargeView;
    private BaseAccountView mCurrentView;

    private CircleImageView profile_image;
    private TextView user_name;

    private Handler mHandler;
    boolean isShowFlyingBall;
    /**
     * dismiss returns early while this is false, and startPopWindowAnimation clears it when a
     * slide begins.
     */
    boolean isAnimationEnd = true;

    public UserCenterPopupWindow(Activity activity, boolean isShowFlyingBall, int loadTabPager) {
        // The dialog style is looked up by resource name at run time. The handler is bound to the
        // looper of the thread that constructs the dialog.
        super(activity, ResourceUtil.getResId(activity, "style", "user_center_dialog"));
        mHandler = new UserCenterHandler(this, Looper.myLooper());
        this.isShowFlyingBall = isShowFlyingBall;
        this.mActivity = activity;
        // Orientation is read once here and not updated anywhere in this class. Every landscape
        // branch below depends on this value.
        isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View contentView = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("ld_user_center_dialog_layout", "layout", activity.getPackageName()), null);
        loadData(activity, loadTabPager, contentView);
    }

    private void loadData(Activity activity, int loadTabPager, View contentView) {
        findViews(activity, loadTabPager, contentView);
        // The page-view report is sent after the views are wired and the dialog is shown, because
        // findViews does both first.
        StatManager.getInstance().reportPage(activity, "悬浮窗-主页");
    }

    private void findViews(final Activity activity, int loadTabPager, View contentView) {
        mUserCenterDialogLayout = ((FrameLayout) ResourceUtil.findView(activity, "user_center_dialog_layout", contentView));
        tv_content = ((LinearLayout) ResourceUtil.findView(activity, "tv_content", contentView));
        centerView = ((RelativeLayout) ResourceUtil.findView(activity, "centerLayout", contentView));
        vipImageView = ((ImageView) ResourceUtil.findView(activity, "vipImageView", contentView));
        profile_image = ((CircleImageView) ResourceUtil.findView(activity, "profile_image", contentView));
        msg_bill_qq_grid = ((GridView) ResourceUtil.findView(activity, "msg_bill_qq_grid", contentView));
        function_grid = ((GridView) ResourceUtil.findView(activity, "function_grid", contentView));
        user_name = ((TextView) ResourceUtil.findView(activity, "user_name", contentView));
        // The name text and the copy icon get separate listener objects, and both receive this
        // dialog and the activity.
        user_name.setOnClickListener(new CopyUserNameListener(this, activity));
        ResourceUtil.findView(activity, "copy_img", contentView).setOnClickListener(new CopyUserNameButtonListener(this, activity));
        ResourceUtil.findView(activity, "blank_view", contentView).setOnClickListener(new DismissClickListener(this));
        // setDialog calls show(). It must run before setFirstPage and any push, because
        // pushView2Stack does nothing while the dialog is not showing.
        setDialog(contentView, activity);
        setGridViewData();
        setFirstPage(loadTabPager);
        showUserInfo();
    }

    private void setFirstPage(int loadTabPager) {
        // The first tab is opened 500 ms later through the handler instead of directly, so the
        // window has already been shown and laid out.
        mHandler.postDelayed(new ShowTabRunnable(this, loadTabPager), 500);
    }

    private void setGridViewData() {
        msgBillQQGridAdapter = new HomeGridAdapter(mActivity);
        mFunctionGridAdapter = new FunctionAdapter(mActivity);
        msg_bill_qq_grid.setAdapter(msgBillQQGridAdapter);
        function_grid.setAdapter(mFunctionGridAdapter);
        msg_bill_qq_grid.setOnItemClickListener(new TabItemClickListener(this));
        function_grid.setOnItemClickListener(new ItemClickHandler(this));
    }

    public void superDismiss() {
        // The dim flag is removed from the host window only when the activity is still alive.
        // super.dismiss then closes the dialog immediately, with no slide-out animation.
        if (mActivity != null && !mActivity.isFinishing())
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Default back handling applies when no sub-page is open or the user has pressed close.
        // Otherwise back steps one page down the stack.
        if ((isUserClickClose) || (mCurrentView == null)) {
            super.onBackPressed();
        } else {
            popViewFromStack();
        }
    }

    @Override
    public void dismiss() {
        if (!isAnimationEnd) {
            return;
        }
        // The real close is passed as DismissCallbackImpl to the animation listener, so the window
        // stays open for the 260 ms slide.
        startPopWindowAnimation(false, new DismissCallbackImpl(this));
    }

    private void setDialog(final View contentView, final Activity activity) {
        setContentView(contentView);
        setLayoutWidth(mUserCenterDialogLayout, activity);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.START);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // setLayout asks for WRAP_CONTENT width, but the attributes applied just below set
            // width back to MATCH_PARENT, and the later call is the one that takes effect.
            dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.START;
            lp.horizontalMargin = 0;
            dialogWindow.setAttributes(lp);
        }
        show();
        // The dismiss listener is attached only after show().
        setOnDismissListener(new DismissListener(this));
    }

    private void setLayoutWidth(final View mUserCenterDialogLayout, final Activity activity) {
        ViewTreeObserver vto = mUserCenterDialogLayout.getViewTreeObserver();
        // The listener runs after a layout pass, when the layout's measured size is known.
        vto.addOnGlobalLayoutListener(new PopupLayoutListener(this, mUserCenterDialogLayout, activity));
    }

    final void startPopWindowAnimation(boolean isShow, DismissCallback callback) {
        isAnimationEnd = false;
        if ((mUserCenterDialogLayout == null) || !isShowing()) {
            return;
        }
        int startX;
        int endX;
        // Example with mPopupWindowWidth 600: showing slides the x offset from -600 to 0, and
        // hiding slides it from 0 to -600, off the start edge.
        if (isShow) {
            startX = 0 - mPopupWindowWidth;
            endX = 0;
        } else {
            startX = 0;
            endX = 0 - mPopupWindowWidth;
        }
        TranslateAnimation animation = new TranslateAnimation(startX, endX, 0, 0);
        animation.setDuration(260);
        // FillAfter keeps the final offset, so a slid-out layout stays off screen until the window
        // is really closed.
        animation.setFillAfter(true);
        mUserCenterDialogLayout.startAnimation(animation);
        mUserCenterDialogLayout.startAnimation(animation);
        animation.setAnimationListener(new PopupAnimationListener(this, isShow, callback));
    }

    final void pushView2Stack(BaseAccountView view) {
        if (!isShowing()) {
            return;
        }
        // Pushing the page already on screen is a no-op, which stops one page from being stacked
        // twice in a row.
        if (mCurrentView == view) {
            return;
        }
        // In landscape each push starts a new stack. The four form pages are the exception: they
        // keep the page beneath them so that back can return to it.
        if ((isLandscape) && (!(view instanceof ModifyPasswordView)) && (!(view instanceof UnbindPhoneView)) && (!(view instanceof VerifyIdCardView)) && (!(view instanceof PhoneModifyPwdView))) {
            mViewStack.clear();
        }
        centerView.removeAllViews();
        if (mViewStack.size() > 0) {
            mViewStack.peek().clearFocus();
        }
        // The shared back listener is set on each page before it is shown, so its back control
        // leads to popViewFromStack.
        view.setBackListener(clickListener);
        mViewStack.push(view);
        mCurrentView = view;
        mCurrentView.resetView();
        centerView.removeAllViews();
        centerView.addView(view);
        view.requestFocus();
        // In landscape the visibility of both areas is left as it is. In portrait the home area is
        // hidden in favour of the sub-page.
        if ((centerView.getChildCount() < 1) || (isLandscape)) {
            return;
        }
        centerView.setVisibility(View.VISIBLE);
        tv_content.setVisibility(View.GONE);
    }

    final View popViewFromStack() {
        // When the VIP page reports isWebBack, the method returns null and leaves the stack
        // untouched. OPERATE_JUMP_ACCOUNT_BACK treats that null like any other null result.
        if ((mCurrentView instanceof LdVipPage) && (ldVipPage != null) && (ldVipPage.isWebBack())) {
            return null;
        }
        // In landscape the stack usually holds only the current page, so these three pages go back
        // by pushing a fixed parent: the coupon list, the gift bag list or the account manager.
        if ((mCurrentView instanceof CouponsDetailsView) && (isLandscape)) {
            if (couponsAccountView == null) {
                couponsAccountView = new CouponsAccountView(mActivity, mHandler, this);
            }
            pushView2Stack(couponsAccountView);
            return mCurrentView;
        }
        if ((mCurrentView instanceof MyGiftBagView) && (isLandscape)) {
            // The gift bag page is cached and reused, and updateMyGiftHot runs before it is shown
            // again.
            giftBagAccountView = (GiftBagAccountView) getGiftBagAccountView();
            giftBagAccountView.updateMyGiftHot(this);
            pushView2Stack(giftBagAccountView);
            return mCurrentView;
        }
        if (((mCurrentView instanceof AccountSafeView)) && (isLandscape)) {
            pushView2Stack(getAccountManagerView());
            return mCurrentView;
        }
        // Going back needs at least two pages. The top page is popped, and the page below becomes
        // the candidate to show.
        if ((mViewStack.size() > 1) && (isShowing())) {
            BaseAccountView previousView = mViewStack.pop();
            previousView.clearFocus();
            BaseAccountView currentView = mViewStack.peek();
            int stackSize = mViewStack.size();
            // password pages are not returned to; drop them from the top of the stack
            for (int i = 0; i < stackSize; i++) {
                if (((currentView instanceof ModifyPasswordView)) || ((currentView instanceof PhoneModifyPwdView))) {
                    mViewStack.remove(currentView);
                    if (mViewStack.isEmpty()) {
                        return popViewFromStack();
                    }
                    currentView = mViewStack.peek();
                }
            }
            mCurrentView = currentView;
            mCurrentView.resetView();
            centerView.removeAllViews();
            centerView.addView(currentView);
            currentView.requestFocus();
            return currentView;
        }
        // With one page or none left, portrait goes back to the home area and clears the stack,
        // while landscape dismisses the whole dialog.
        if ((centerView.getVisibility() == View.VISIBLE) && (!isLandscape)) {
            mViewStack.clear();
            mCurrentView = null;
            tv_content.setVisibility(View.VISIBLE);
            centerView.setVisibility(View.GONE);
        } else {
            mCurrentView = null;
            dismiss();
        }
        return null;
    }

    private void showUserInfo() {
        // The header is filled only for a logged-in user with a current session. Otherwise the
        // layout defaults are left as they are.
        if ((AccountApiImpl.getInstance().isLogin()) && (AccountManager.getInstance().getCurSession() != null)) {
            if (vipImageView == null) {
                return;
            }
            Session mSession = AccountManager.getInstance().getCurSession();
            if (mSession == null) {
                return;
            }
            // The avatar is loaded asynchronously by Picasso, and only for a non-empty URL.
            if ((mSession.avatarUrl != null) && (!mSession.avatarUrl.equals(""))) {
                Picasso.with(mActivity).load(mSession.avatarUrl).into(profile_image);
            }
            // An empty or null nickname falls back to userName.
            if ((mSession.nickName != null) && (!mSession.nickName.equals(""))) {
                user_name.setText(mSession.nickName);
            } else {
                user_name.setText(mSession.userName);
            }
            // The drawable name is "ld_vip" plus the level: a null or "0" level gives "ld_vip0",
            // and a level of "3" gives "ld_vip3". Any exception during the lookup hides the icon.
            String name = String.format("ld_vip%s", Integer.valueOf(0));
            try {
                if ((mSession.vipLevel != null) && (!mSession.vipLevel.equals("0"))) {
                    name = String.format("ld_vip%s", mSession.vipLevel);
                }

                vipImageView.setVisibility(View.VISIBLE);
                vipImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, ResourceUtil.getResId(mActivity, "drawable", name)));
            } catch (Exception e) {
                vipImageView.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every View routed here must carry an Integer tag, because the tag is cast and unboxed
        // without a check.
        int tag = ((Integer) v.getTag()).intValue();
        switch (tag) {
            case UserCenterPopupWindow.OPERATE_JUMP_CLOSE_POPWINDOW:
                dismiss();
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BIND_PHONE:
                LoginActivity.startLoginPageById(mActivity, 42);
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_PHONE_MODIFY_PASSWORD:
                pushView2Stack(getPhoneModifyPwdView());
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_CHANGE_PHONE:
                pushView2Stack(getUnbindPhoneView());
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_UPDATE_PASSWORD:
                LoginActivity.startLoginPageById(mActivity, 41);
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_GIFT_BAG:
                pushView2Stack(getGiftBagAccountView());
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ORDER:
            // Orders and LD-bit details share a new OrdersAccountView, and isLdBit tells the two
            // apart. The message grid's item 1 is highlighted and the function grid's highlight is
            // cleared.
            case UserCenterPopupWindow.OPERATE_JUMP_LDBIT_DETAILS:
                pushView2Stack(getOrdersAccountView());
                if (msgBillQQGridAdapter != null) {
                    msgBillQQGridAdapter.setSelectedIndex(1);
                    mFunctionGridAdapter.setSelectedIndex(-1);
                }
                ordersAccountView.isLdBit(tag == UserCenterPopupWindow.OPERATE_JUMP_LDBIT_DETAILS);
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_COUPONS:
                pushView2Stack(getCouponsAccountView());
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_COUPON_DETAILS: {
                CouponsDetailsView couponDetailsView = getCouponDetailsView();
                // The coupon item is read from a second tag keyed by the "coupon_details_id"
                // resource id. That tag must be set by whoever sends this tag.
                couponDetailsView.setData((CouponItem) v.getTag(ResourceUtil.getResId(mActivity, "id", "coupon_details_id")));
                pushView2Stack(couponDetailsView);
                break;
            }
            case UserCenterPopupWindow.OPERATE_JUMP_MY_GIFT:
                pushView2Stack(getMyGiftView());
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_VIP_PAGE:
                pushView2Stack(getVipPage());
                break;
            case OPERATE_JUMP_LDBIT_CHARGE:
                pushView2Stack(getLDBitCharge());
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ACCOUNT_SAFE:
                pushView2Stack(getAccountSafeView());
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD:
                pushView2Stack(getVerifyIdCardView());
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD:
                pushView2Stack(getModifyPwdView());
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_MSG:
                pushView2Stack(getMsgView());
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER:
                pushView2Stack(getAccountManagerView());
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_QUIT:
                // The LogoutDialog constructor is given a confirm listener bound to this dialog,
                // and nothing else is done here.
                new LogoutDialog(mActivity, new LogoutConfirmListener(this));
                break;

            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BACK:
                View backView = popViewFromStack();
                // A null from popViewFromStack means no page was left to return to, or the VIP
                // page returned null, and in either case logoutPage(3) is called.
                if (backView == null) {
                    AccountApiImpl.getInstance().logoutPage(3);
                }
                break;

            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_CLOSE:
                // The button is disabled first, so repeated taps cannot start a second close. The
                // flag also sends later back presses to default handling.
                v.setEnabled(false);
                isUserClickClose = true;
                dismiss();
                break;

            case OPERATE_JUMP_UPDATE_HOT:
                if (mFunctionGridAdapter != null)
                    mFunctionGridAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * first pushView2Stack call uses it.
     */
    final private View.OnClickListener clickListener = new PopViewClickListener(this);

    /**
     * A new coupon list is built on every call and replaces the field. popViewFromStack's
     * landscape branch reuses whichever instance was stored last.
     */
    final BaseAccountView getCouponsAccountView() {
        couponsAccountView = new CouponsAccountView(mActivity, mHandler, this);
        return couponsAccountView;
    }

    private BaseAccountView getMoneyBagView() {
        if (moneyBagView == null) {
            moneyBagView = new MoneyBagView(mActivity, this);
        }

        return moneyBagView;
    }

    final BaseAccountView getVipPage() {
        if (ldVipPage == null) {
            ldVipPage = new LdVipPage(mActivity, mHandler, isLandscape);
        }
        return ldVipPage;
    }

    final BaseAccountView getLDBitCharge() {
        if (ldBitChargeView == null) {
            Session session = AccountManager.getInstance().getCurSession();
            // The VIP level is captured only when the charge view is first created, and it
            // defaults to "0" when there is no session or no level.
            String level = session != null && session.vipLevel != null ? session.vipLevel : "0";
            ldBitChargeView = new LDBitChargeView(mActivity, level, this);
        }
        return ldBitChargeView;
    }

    final BaseAccountView getGiftBagAccountView() {
        if (giftBagAccountView == null)
            giftBagAccountView = new GiftBagAccountView(mActivity, mHandler, this);
        return giftBagAccountView;
    }

    final QQGroupPageView getQqGroupPageView() {
        if (qqGroupPageView == null)
            qqGroupPageView = new QQGroupPageView(mActivity);
        return qqGroupPageView;
    }

    final BaseAccountView getOrdersAccountView() {
        // Like the coupon list, the orders view is rebuilt on each call. onClick relies on this
        // field being the instance it just pushed.
        ordersAccountView = new OrdersAccountView(mActivity, this);
        return ordersAccountView;
    }

    private VerifyIdCardView getVerifyIdCardView() {
        if (verifyIdCardView == null) {
            verifyIdCardView = new VerifyIdCardView(mActivity, this);
        }
        return verifyIdCardView;
    }

    final AccountManagerView getAccountManagerView() {
        if (accountManagerView == null) {
            accountManagerView = new AccountManagerView(mActivity, this);
        }
        return accountManagerView;
    }

    private AccountSafeView getAccountSafeView() {
        // A new safe page is built on each call and is not stored, so its state is not kept
        // between visits.
        return new AccountSafeView(mActivity, this);
    }

    final AccountMsgView getMsgView() {

        if (accountMsgView == null)
            accountMsgView = new AccountMsgView(mActivity, mHandler);
        return accountMsgView;
    }

    private ModifyPasswordView getModifyPwdView() {
        if (modifyPasswordView == null) {
            modifyPasswordView = new ModifyPasswordView(mActivity, this);
        }
        return modifyPasswordView;
    }

    private PhoneModifyPwdView getPhoneModifyPwdView() {
        if (phoneModifyPwdView == null) {
            phoneModifyPwdView = new PhoneModifyPwdView(mActivity, this);
        }
        return phoneModifyPwdView;
    }

    private UnbindPhoneView getUnbindPhoneView() {
        unbindPhoneView = new UnbindPhoneView(mActivity, this);
        return unbindPhoneView;
    }

    private CouponsDetailsView getCouponDetailsView() {
        return new CouponsDetailsView(mActivity, this);
    }

    private MyGiftBagView getMyGiftView() {
        return new MyGiftBagView(mActivity, mHandler);
    }

    /**
     * 用类似跳页面的方式实现展示相应的tab页 index:页面的index
     */
    public void intentPage(int index) {
        // A throwaway View that carries the index as its tag reuses onClick's dispatch, and the
        // grid highlight is then updated to match.
        View view = new View(mActivity);
        view.setTag(index);
        onClick(view);
        setSelectStatus(index);
    }

    final void setSelectStatus(int index) {
        // Both selections are read before the switch so that the code afterwards can tell which
        // grid this index changed.
        int primarySelectedIndex = mFunctionGridAdapter.getSelectedIndex();
        int secondarySelectedIndex = msgBillQQGridAdapter.getSelectedIndex();
        switch (index) {
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_GIFT_BAG:
                mFunctionGridAdapter.setSelectedIndex(0);
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ORDER:
                msgBillQQGridAdapter.setSelectedIndex(1);
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_COUPONS:
                mFunctionGridAdapter.setSelectedIndex(1);
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_MSG:
                msgBillQQGridAdapter.setSelectedIndex(0);
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_VIP_PAGE:
                mFunctionGridAdapter.setSelectedIndex(3);
                break;
            case OPERATE_JUMP_LDBIT_CHARGE:
                mFunctionGridAdapter.setSelectedIndex(2);
                break;

            default:
                break;
        }

        // Whichever grid changed clears the other. Example: for coupons, the function grid goes
        // from 0 to 1, so the message grid is set to -1. For orders, only the message grid
        // changes, so the function grid is cleared. An index with no case changes neither.
        if (mFunctionGridAdapter.getSelectedIndex() != primarySelectedIndex) {
            msgBillQQGridAdapter.setSelectedIndex(-1);
        } else if (secondarySelectedIndex != msgBillQQGridAdapter.getSelectedIndex()) {
            mFunctionGridAdapter.setSelectedIndex(-1);
        }
    }
}

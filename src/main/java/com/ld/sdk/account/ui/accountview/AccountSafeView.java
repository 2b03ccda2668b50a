/*
 * Builds the account security page, which shows the bound phone number, links to real-name
 * verification and phone binding, and an optional account cancellation row. Rows pass their clicks
 * to the listener given by the caller, and each row's tag tells that listener which page to open.
 * The cancellation row is hidden unless the app manifest enables it. Cancelling requires a bound
 * phone, then confirmation, then a logout. Phone data is read from the current session when the
 * view is built and again on each resetView.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.dialog.LogoffDialog;
import com.ld.sdk.account.ui.dialog.StatusCallback;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 账号安全页面
 */
public class AccountSafeView extends BaseAccountView {
    private TextView bind_phone_tv;
    private TextView phone_number_tv;
    /**
     * Hidden on every refresh by initData.
     */
    private TextView not_verify_realname_dot;
    Context mContext;
    /**
     * Kept as a field so initData can re-tag it on each refresh.
     */
    private View bind_phone_code_layout;

    /**
     * The super constructor already calls getTitle, before the fields here are assigned, so
     * getTitle must not depend on them.
     */
    public AccountSafeView(Activity mContext, View.OnClickListener listener) {
        super(mContext);
        this.mContext = mContext;
        initView(mContext, listener);
    }

    @Override
    public String getTitle() {
        // This exact string is in both title lists in BaseAccountView.init, so the header is added
        // in any orientation and the content's bottom margin is set to 0.
        return "账号安全";
    }

    @Override
    public void resetView() {
        // Re-reads the session so the phone row reflects a bind or rebind done on another page.
        initData();
    }

    public void initView(final Activity activity, final View.OnClickListener listener) {
        // Inflating with this as root attaches the layout to this view; layout and ids are
        // resolved by name at runtime.
        View view = LayoutInflater.from(activity).inflate(getResources().getIdentifier("ld_account_safe_layout", "layout", activity.getPackageName()), this);
        View verify_id_card_layout = view.findViewById(getResources().getIdentifier("verify_id_card_layout", "id", activity.getPackageName()));
        verify_id_card_layout.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD);
        verify_id_card_layout.setOnClickListener(listener);
        bind_phone_code_layout = view.findViewById(getResources().getIdentifier("bind_phone_code_layout", "id", activity.getPackageName()));
        // No tag is set here; initData sets it.
        bind_phone_code_layout.setOnClickListener(listener);
        bind_phone_tv = (TextView) ResourceUtil.findView(activity, "bind_phone_tv", view);
        phone_number_tv = (TextView) ResourceUtil.findView(activity, "phone_number_tv", view);
        not_verify_realname_dot = (TextView) ResourceUtil.findView(activity, "not_verify_realname_dot", view);
        View un_init_account_layout = ResourceUtil.findView(activity, "un_init_account_layout", view);
        if (!isShowCancelAccount()) {
            // INVISIBLE hides the row but keeps its space in the layout.
            un_init_account_layout.setVisibility(INVISIBLE);
        }
        un_init_account_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Session session = AccountApiImpl.getInstance().getCurSession();
                // Cancellation needs a non-empty mobile, which is stricter than initData, where an
                // empty string still shows as bound.
                if (session != null && session.mobile != null && !session.mobile.isEmpty()) {
                    LogoffDialog dialog = new LogoffDialog(mContext);
                    dialog.showLogoff(new StatusCallback() {
                        @Override
                        public void status(boolean confirm) {
                            if (confirm) {
                                // The logout call runs before the listener is told. A throwaway
                                // view with the close tag then signals the caller to react to the
                                // cancellation.
                                AccountApiImpl.getInstance().logoutPage(3);
                                View view = new View(mContext);
                                view.setTag(UserCenterPopupWindow.OPERATE_JUMP_CLOSE_POPWINDOW);
                                listener.onClick(view);
                            }
                        }
                    });
                } else {
                    LdToastUitl.ToastMessage(activity, "出于账号安全，注销前必须绑定手机号验证身份");
                }
            }
        });
        // Must run last, because it writes to the TextViews found above.
        initData();
    }

    /**
     * Reads the boolean meta-data key SHOW_CANCEL_ACCOUNT from this app's manifest. It returns
     * false when the key is absent, there is no meta-data, or the package lookup fails.
     */
    private boolean isShowCancelAccount() {
        boolean isShow = false;
        PackageManager pm = mContext.getPackageManager();
        if (pm != null) {
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    isShow = applicationInfo.metaData.getBoolean("SHOW_CANCEL_ACCOUNT", false);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return isShow;
    }


    /**
     * Syncs the phone row with the current session. The session from getCurSession is used
     * without a null check. An empty but non-null mobile number still counts as bound.
     */
    private void initData() {
        Session session = AccountManager.getInstance().getCurSession();
        if (session.mobile != null) {
            phone_number_tv.setText(session.mobile);
            bind_phone_tv.setText("换绑手机");
        } else {
            phone_number_tv.setText("");
            bind_phone_tv.setText("绑定手机");
        }
        // The tag is set again on every refresh, so the bind and rebind row keeps its action.
        bind_phone_code_layout.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_CHANGE_PHONE);
        // The real-name dot stays hidden whatever the session holds.
        not_verify_realname_dot.setVisibility(View.GONE);

    }
}

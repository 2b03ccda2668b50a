/*
 * Builds the account-management panel and drives wx and qq binding from it. initView inflates the
 * layout, hands three tagged rows to the caller's click listener, and wires the two bind rows to
 * its own handlers. setBindStatus turns the current session into the isBindWx, isBindQQ and
 * isBindPhone flags and the row labels, and runs again through resetView. A tap on an unbound row
 * must pass isShowBind, then records mType, registers QqWxBindBroadcast and starts a login
 * carrying the session. A tap on a bound row opens the unbind confirmation, and unRegisterReceiver
 * releases the receiver.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.SdkLoginHelper;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.dialog.GiftConfirmDialog;
import com.ld.sdk.account.utils.ProviderUtils;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

public class AccountManagerView extends BaseAccountView {
    Context mContext;

    private View bind_wx_layout;
    private View bind_qq_layout;
    private TextView ld_wx_bind_status_tv;
    private TextView ld_qq_bind_status_tv;
    private QqWxBindBroadcast mQqWxBindBroadcast;


    boolean isBindQQ;
    boolean isBindWx;
    boolean isBindPhone;
    int mType ; //1 wx 2 qq

    public AccountManagerView(Activity context, OnClickListener onClickListener) {
        super(context);
        mContext = context;
        initView(context, onClickListener);
    }

    public void initView(final Activity activity, OnClickListener onClickListener) {
        View view = LayoutInflater.from(activity).inflate(getResources().getIdentifier("ld_account_manager_layout", "layout", activity.getPackageName()), this);

        View account_safe = view.findViewById(getResources().getIdentifier("account_safe", "id", activity.getPackageName()));
        // The tag is the value the caller's shared listener receives: account_safe (11100),
        // password (12000) and logout (8000) are handled by the caller, not by this view.
        account_safe.setTag(Integer.valueOf(11100));
        account_safe.setOnClickListener(onClickListener);

        bind_wx_layout = ResourceUtil.findView(activity, "bind_wx_layout", view);
        bind_qq_layout = ResourceUtil.findView(activity, "bind_qq_layout", view);
        ld_wx_bind_status_tv = (TextView) ResourceUtil.findView(activity, "ld_wx_bind_status_tv", view);
        ld_qq_bind_status_tv = (TextView) ResourceUtil.findView(activity, "ld_qq_bind_status_tv", view);
        // The status TextViews must be looked up before this call, since setBindStatus writes
        // their text.
        setBindStatus();

        bind_wx_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding is allowed only when a phone number is bound; without one the user
                // gets a toast and nothing changes.
                if (isBindWx) {
                    if (isBindPhone) {
                        showUnBindDialog("WX");
                    } else {
                        LdToastUitl.ToastMessage(activity, "出于账号安全，解除第三方绑定前必须绑定手机号");
                    }
                } else {
                    if(isShowBind()) {
                        mType = 1;
                        // The receiver is registered before the login starts so it is already
                        // listening while the login flow runs.
                        registerReceiver();
                        // The session comes from AccountApiImpl and is used without a null check,
                        // so a current session is a precondition of this tap.
                        Session session = AccountApiImpl.getInstance().getCurSession();
                        SdkLoginHelper.getInstance().loginWithParams(activity,"wx",session.sessionId,session.loginInfo);
                    }
                }
            }
        });

        bind_qq_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBindQQ) {
                    if (isBindPhone) {
                        showUnBindDialog("QQ");
                    } else {
                        LdToastUitl.ToastMessage(activity, "出于账号安全，解除第三方绑定前必须绑定手机号");
                    }
                } else {
                    if(isShowBind()) {
                        mType =2;
                        registerReceiver();
                        Session session = AccountApiImpl.getInstance().getCurSession();
                        SdkLoginHelper.getInstance().loginWithParams(activity,"qq",session.sessionId,session.loginInfo);
                    }
                }
            }
        });

        //修改密码
        View updatePassword = view.findViewById(getResources().getIdentifier("update_password_layout", "id", activity.getPackageName()));
        updatePassword.setTag(Integer.valueOf(12000));
        updatePassword.setOnClickListener(onClickListener);
        //注销登录
        View quitView = view.findViewById(getResources().getIdentifier("quit_login", "id", activity.getPackageName()));
        quitView.setTag(Integer.valueOf(8000));
        quitView.setOnClickListener(onClickListener);
        TextView versionTv = (TextView) ResourceUtil.findView(activity, "version_text", view);
        versionTv.setText("当前版本: V2.4.5");
        initData();
    }

    @Override
    public String getTitle() {
        return "账号管理";
    }

    final void setBindStatus() {
        Session session = AccountManager.getInstance().getCurSession();
        // isbindwxqq is read as a code: 1 means wx only, 2 qq only, 3 both; any other value or a
        // null session leaves both flags false.
        isBindWx = session!=null && (session.isbindwxqq==1|| session.isbindwxqq==3);
        isBindQQ = session!= null && (session.isbindwxqq==2 || session.isbindwxqq==3);
        // Any non-null, non-empty mobile string counts as a bound phone.
        isBindPhone =  session != null && session.mobile!=null && !session.mobile.equals("");

        // Both labels are reset first so a refresh after an unbind drops a stale bound label.
        ld_wx_bind_status_tv.setText("未绑定");
        ld_qq_bind_status_tv.setText("未绑定");
        if (isBindWx) {
            ld_wx_bind_status_tv.setText("已绑定");
        }
        if (isBindQQ) {
            ld_qq_bind_status_tv.setText("已绑定");
        }
    }

    final void showUnBindDialog(String platform) {
        GiftConfirmDialog giftConfirmDialog = new GiftConfirmDialog(mContext);
        // The platform tag ("WX" or "QQ") goes to the confirmation dialog, and the outcome is
        // handled by an UnBindCallback holding this view.
        giftConfirmDialog.showConfirm(platform,new UnBindCallback(this));
    }

    private void initData() {
        setBindStatus();
    }

    @Override
    public void resetView() {
        // Re-reads the session so the flags and labels follow binds and unbinds made since
        // construction.
        initData();
    }

    final void registerReceiver() {
        mQqWxBindBroadcast = new QqWxBindBroadcast(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ld_qq_wx_bind_action");
        // From API 33 a dynamically registered receiver takes an explicit export flag; it is
        // exported so the ld_qq_wx_bind_action broadcast can come from another app.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mQqWxBindBroadcast, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mQqWxBindBroadcast, intentFilter);
        }
    }

    public void unRegisterReceiver() {
        // Clearing the field after unregistering makes a repeated call do nothing.
        if(mContext!=null && mQqWxBindBroadcast!=null) {
            mContext.unregisterReceiver(mQqWxBindBroadcast);
            mQqWxBindBroadcast = null;
        }
    }

    /**
     * Returns true when the version from ProviderUtils is at least 3370 or the fixed package is
     * installed with versionCode at least 12. A version of 0 goes straight to the package check,
     * and a lower nonzero version shows an update toast and still falls through. Example: version
     * 3000 with versionCode 15 shows the first toast yet returns true.
     */
    final boolean isShowBind() {
        boolean bInstalled = false;
        PackageManager pm = mContext.getPackageManager();
        try {
            int ldStoreVersion = ProviderUtils.getLdStoreVersion(mContext);
            if(ldStoreVersion!=0) {
                if(ldStoreVersion>=3370) {
                    bInstalled = true;
                } else {
                    LdToastUitl.ToastMessage(mContext,"请更新星云游戏中心后再绑定");
                }
            }
            if(!bInstalled) {
                // getPackageInfo throws NameNotFoundException when the package is absent; the
                // catch leaves bInstalled false.
                PackageInfo info = pm.getPackageInfo("com.ld.phonestore",0);
                if(info!=null) {
                    if(info.versionCode>=12) {
                        bInstalled = true;
                    } else {
                        LdToastUitl.ToastMessage(mContext,"请更新星云助手后再绑定");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bInstalled;
    }
}

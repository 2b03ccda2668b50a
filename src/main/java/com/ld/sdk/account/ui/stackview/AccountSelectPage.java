/*
 * Builds an account-chooser screen from the stored account list and wires its rows and login icons
 * to handlers. Picking a saved account starts an automatic login through AccountManager. The icons
 * send tagged clicks to the click listener the caller supplies. When the service agreement is not
 * accepted yet, handlers in this package store the intended tag in pendingAction and send tag 110
 * instead. onReset then either replays that tag or logs in with the selected account.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.adapter.AccountListAdapter;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.common.util.LdDialogHelper;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;

import java.util.List;

public class AccountSelectPage extends BaseAccountView2 {
    /**
     * Tag to replay on the next onReset; 0 means none, which makes onReset log in with
     * selectedUser instead.
     */
    int pendingAction;
    /**
     * Set by the row handler; if onReset runs before any row is chosen this is null, and
     * loginWithUser only shows a toast.
     */
    PublicUserInfo selectedUser;
    View.OnClickListener clickListener;
    Activity activity;
    private LoginListener loginListener;
    Dialog progressDialog;
    int loginEventId;
    private String username;

    public AccountSelectPage(Activity context, View.OnClickListener clickListener) {
        super(context, "ld_account_select_layout");
        // Created before initViews runs, because initViews registers this same listener with
        // AccountManager.
        loginListener = new LoginResultCallback(this);
        activity = context;
        this.clickListener = clickListener;
        initViews();
    }

    @Override
    public void onReset() {
        super.onReset();
        if (pendingAction != 0) {
            simulateTaggedClick(activity, clickListener, pendingAction);
            // Cleared after the replay so a later reset does not repeat the same action.
            pendingAction = 0;
        } else {
            loginWithUser(activity, selectedUser);
        }
    }

    private void initViews() {

        // The adapter and the row listener share one list, so a clicked position indexes the entry
        // that was shown.
        List<PublicUserInfo> allUserList = AccountFileSystem.getInstance().getUserAccountList(activity);
        AccountListAdapter adapter = new AccountListAdapter(activity, allUserList);
        ListView userListView = (ListView) ResourceUtil.findView(activity, "account_listview", rootView);
        userListView.setAdapter(adapter);
        userListView.setOnItemClickListener(new UserItemClickListener(this, allUserList));

        ImageView wxLoginView = rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "wx_login"));
        wxLoginView.setOnClickListener(new WxLoginClickListener(this));
        ImageView qqLoginView = rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "qq_login"));
        qqLoginView.setOnClickListener(new QqLoginClickListener(this));
        ImageView phoneLoginView = rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "phone_login"));
        phoneLoginView.setTag(109);
        phoneLoginView.setOnClickListener(clickListener);
        ImageView imageQrcode = rootView.findViewById(ResourceUtil.getIdentifier(activity, "id", "qrcode_login"));
        imageQrcode.setTag(108);
        imageQrcode.setOnClickListener(clickListener);
        InitResult result = AccountApiImpl.getInstance().getInitResult();
        // The QR code icon stays visible only when an init result exists and its isqrcode is
        // exactly 1.
        if (result == null || result.isqrcode != 1) {
            imageQrcode.setVisibility(View.GONE);
        }
        View imageBack = ResourceUtil.findView(activity, "switch_login", rootView);
        imageBack.setTag(11);
        imageBack.setOnClickListener(clickListener);

        AccountManager.getInstance().setExtraLoginListener(loginListener);
    }


    void loginWithUser(final Activity context, PublicUserInfo userInfo) {
        if (userInfo == null || userInfo.login_info == null || userInfo.username == null) {
            LdToastUitl.ToastMessage(context, "自动登录失效，请手动输入");
            return;
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.loginmode = "auto";
        loginInfo.auth = userInfo.login_info;
        // The uid becomes the sessionId of the first stored session whose userName equals this
        // username; with no sessions or no match, uid stays unset.
        Session[] sessions = UserDataBase.getInstance(activity).getAllSessions();
        if (sessions != null && sessions.length >= 1) {
            for (Session session : sessions) {
                if (session.userName.equals(userInfo.username)) {
                    loginInfo.uid = session.sessionId;
                    break;
                }
            }
        }
        // The dialog, the stat event id and the username go into fields rather than locals, so
        // they outlive this call; getUsername returns the name from the last attempt.
        progressDialog = LdDialogHelper.showProgress(activity, "账号登录中", false);
        loginEventId = StatManager.getInstance().startRequest("account_login", "账号登录");
        username = userInfo.username;
        AccountManager.getInstance().login(context, loginInfo, loginListener);
    }

    /**
     * Sends tag 115 to the caller's click listener through a throwaway view that is never attached
     * to the layout.
     */
    public void triggerLogin() {
        View view = new View(activity);
        view.setTag(115);
        view.setOnClickListener(clickListener);
        view.performClick();
    }

    public String getUsername() {
        return username;
    }
}

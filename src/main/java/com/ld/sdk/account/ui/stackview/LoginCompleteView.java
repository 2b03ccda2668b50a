/*
 * Shows the saved account and password, with a bind-phone button tagged 26 for the caller's
 * listener and a start button whose label decides what a tap does. handleStartClick depends on the
 * label that refreshAccountInfo last set: the two login labels forward a tag-80 click, and any
 * other label finishes login. Before finishing, it marks the session to hide bind-phone if the
 * checkbox is ticked.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LoginUiHelper;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * Page showing the saved account name and password, with a bind-phone
 * button and a start-game button.
 */
public class LoginCompleteView extends BaseAccountView2 {
    CheckBox noToastCheckBox;

    private TextView usernameView;
    private TextView passwordView;
    private Button startGameButton;
    private View.OnClickListener clickListener;

    public LoginCompleteView(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_account_complete");
        clickListener = listener;
        bindViews(activity, listener);
    }

    private void bindViews(Activity activity, View.OnClickListener listener) {
        // Bind phone button
        Button bindBtn = (Button) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "account_bind_phone"));
        bindBtn.setTag(Integer.valueOf(26));
        bindBtn.setOnClickListener(listener);

        usernameView = (TextView) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_username"));
        passwordView = (TextView) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "login_account_password"));

        startGameButton = (Button) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "account_start_game"));
        startGameButton.setOnClickListener(new SwitchClickListener(this, activity));

        noToastCheckBox = (CheckBox) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "account_no_toast"));
        TextView noToastLabel = (TextView) rootView.findViewById(ResourceUtil.getResourceId(activity, "id", "account_no_toast_chick"));
        noToastLabel.setOnClickListener(new CheckToggleListener(this));
    }

    void handleStartClick(Activity activity, View tappedView) {
        String buttonText = ((Button) tappedView).getText().toString();
        // The branch depends on the visible label text, so both strings must match
        // refreshAccountInfo's exactly. For example, after a refresh with the reveal id the label
        // is 登录游戏, and a tap forwards tag 80.
        if (buttonText.equals("登录游戏") || buttonText.equals("继续游戏")) {
            // Forward a synthetic click tagged 80 to the page listener
            View loginSimulator = new View(activity);
            loginSimulator.setTag(Integer.valueOf(80));
            loginSimulator.setOnClickListener(clickListener);
            loginSimulator.performClick();
        } else {
            Session session = AccountManager.getInstance().getCurSession();
            if (noToastCheckBox.isChecked()) {
                // The flag is set only when the box is ticked; an unticked box leaves any earlier
                // hideBindPhone value unchanged.
                session.hideBindPhone = 1;
            }
            LoginUiHelper.showToastAndFinishLogin(activity, null);
        }
    }

    /**
     * Populate the username and password fields from saved session data.
     */
    public void refreshAccountInfo(Context context, int statViewId) {
        Session session = AccountFileSystem.getInstance().autoLoadUser(context);
        // Nothing changes when no saved user loads or the fields are missing, so the start label
        // keeps its previous text.
        if (session == null) return;
        if (usernameView == null || passwordView == null) return;

        usernameView.setText("账号：" + session.userName);

        int revealPasswordId = ResourceUtil.getResourceId(context, "id", "id_show_password");
        // statViewId is compared with the resource id of id_show_password. Only that id shows the
        // password and sets the 登录游戏 label.
        if (statViewId == revealPasswordId) {
            // Passwords longer than 20 characters show six asterisks instead of the text. A
            // 21-character password shows ******, while a 20-character one is shown in full.
            if (session.password != null && session.password.length() > 20) {
                passwordView.setText("密码：******"); // masked for long passwords
            } else {
                passwordView.setText("密码：" + session.password);
            }
            startGameButton.setText("登录游戏");
        } else {
            startGameButton.setText("继续游戏");
            StringBuilder masked = new StringBuilder();
            masked.append("密码：");
            // Otherwise the field shows one asterisk per password character, or seven when the
            // password is null. For example, an 8-character password shows eight asterisks.
            int maskLength = session.password == null ? 7 : session.password.length();
            for (int i = 0; i < maskLength; i++) {
                masked.append("*");
            }
            passwordView.setText(masked.toString());
        }
    }
}

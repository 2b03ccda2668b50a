/*
 * Shows a blocking anti-addiction screen whose buttons depend on the type, the retry flag and the
 * user's verification state, all read from the intent that show builds. The left button either
 * reports the pending payment as unverified (type 3) or finishes and exits the app. The right
 * button either re-runs the login check or opens AuthDialog, whose AuthResult callback reports a
 * verification to FcmManager for the pay or game limit and then finishes. The back key is
 * swallowed, so the screen closes only through these buttons.
 */
package cn.mibetia.supersdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.antiaddiction.FcmManager;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.channel.open.VerifyResult;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.ui.view.AuthDialog;
import cn.mibetia.supersdk.util.ApkUtils;

/**
 * Anti-addiction screen. Type 3 (pay needs real name): cancel or verify, the pending payment
 * goes on or fails. Other types block the game: exit, and verify for a user without real name,
 * or retry when the check failed.
 */
public class AntiAddictionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by show and onCreate; a key renamed on only one side leaves
     * onCreate reading its defaults.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_MSG = "msg";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TOURIST = "tourist";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_RETRY = "retry";

    /**
     * The pay-limit type; every other value is handled as a game-blocking limit.
     */
    private static final int TYPE_PAY = 3;

    private int type;
    private boolean showRetry;
    /**
     * Whether the right button may open real-name verification when no retry is offered.
     */
    private boolean canVerify;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Packs every argument as an intent extra; onCreate reads them back and appends a non-empty
     * extra under msg on its own line.
     */
    public static void show(Context context, String title, String msg, int type, boolean tourist,
                            String extra, boolean showRetry) {
        Intent intent = new Intent(context, AntiAddictionActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_MSG, msg);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_TOURIST, tourist);
        intent.putExtra(KEY_EXTRA, extra);
        intent.putExtra(KEY_RETRY, showRetry);
        SdkRuntime.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("super_activity_anti_addiction"));
        Intent intent = getIntent();
        // A missing type falls back to 2, which takes the game-blocking branches, not the pay
        // ones.
        type = intent.getIntExtra(KEY_TYPE, 2);
        showRetry = intent.getBooleanExtra(KEY_RETRY, false);
        // Verification is offered for the pay type, for a tourist, or when the current user is not
        // authenticated. getUserData substitutes an empty UserData when no user is stored, so
        // isAuth is called on a non-null object.
        canVerify = type == TYPE_PAY || intent.getBooleanExtra(KEY_TOURIST, false)
                || !AppController.getInstance().getUserData(this).isAuth();

        TextView titleView = findView("super_title_tv");
        titleView.setText(intent.getStringExtra(KEY_TITLE));
        TextView contentView = findView("super_content_tv");
        String extra = intent.getStringExtra(KEY_EXTRA);
        String msg = intent.getStringExtra(KEY_MSG);
        contentView.setText(TextUtils.isEmpty(extra) ? msg : msg + "\n" + extra);

        leftButton = findView("super_left_btn");
        leftButton.setText(getString(type == TYPE_PAY ? "super_cancel" : "super_exit_game"));
        leftButton.setOnClickListener(this);
        rightButton = findView("super_right_btn");
        rightButton.setOnClickListener(this);
        // Retry wins over verify. With neither, the right button is set GONE, so it takes no space
        // and the left button stands alone.
        if (showRetry) {
            rightButton.setText(getString("super_retry"));
        } else if (canVerify) {
            rightButton.setText(getString("super_verify_now"));
        } else {
            hideView(rightButton, true);
        }
    }

    /**
     * Left empty so the back key cannot dismiss the limit without a choice.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v.equals(leftButton)) {
            if (type == TYPE_PAY) {
                // Passing null reports the pay limit as not verified before this screen closes.
                FcmManager.getInstance().onPayLimitedVerified(null);
                finishSelf();
            } else {
                // Finishes this screen first, then exits the whole app through ApkUtils with the
                // SDK context.
                finishSelf();
                ApkUtils.exitApp(SdkRuntime.getContext());
            }
        } else if (v.equals(rightButton)) {
            if (showRetry) {
                // Resets FcmManager's shown flag before the login check runs again, then closes
                // this instance.
                FcmManager.getInstance().setAntiAddictionShown(false);
                AppController.getInstance().checkFcmOnLogin(SdkRuntime.getContext());
                finishSelf();
            } else {
                // This screen stays open while AuthDialog runs; only a successful AuthResult
                // closes it.
                AuthDialog.show(this, new AuthResult());
            }
        }
    }

    /**
     * Receives AuthDialog's outcome. A null or false result returns early and leaves the screen
     * open, so the user can try again or exit.
     */
    private class AuthResult implements SimpleCallback<Boolean> {
        @Override
        public void callback(Boolean verified) {
            if (verified == null || !verified) {
                return;
            }
            // The type picks which limit FcmManager lifts: the pending payment or the game block.
            if (type == TYPE_PAY) {
                FcmManager.getInstance().onPayLimitedVerified(new VerifyResult());
            } else {
                FcmManager.getInstance().onGameLimitedVerified(new VerifyResult());
            }
            finishSelf();
        }
    }
}

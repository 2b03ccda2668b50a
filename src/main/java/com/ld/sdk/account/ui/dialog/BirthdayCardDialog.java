/*
 * Inflates the card layout, sets the background and greeting, and shows itself from the
 * constructor, so creating the dialog displays it. Both buttons only dismiss. The dismiss listener
 * is the only place the callback fires, so every close, button or back key, reports exactly once.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * The birthday greeting shown after login on the account's birthday; the card type picks one of
 * three card backgrounds. Closing it reports status(true).
 */
public class BirthdayCardDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private final StatusCallback callback;

    public BirthdayCardDialog(Activity activity, int cardType, StatusCallback callback) {
        super(activity, ResourceUtil.getResId(activity, "style", "package_code_dialog_shadow"));
        this.callback = callback;
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_dialog_birthday_card_layout"), null);
        // Out-of-range card types fall back to 1: for example, 0 or 7 load background 1, while 2
        // loads background 2.
        int type = cardType < 1 || cardType > 3 ? 1 : cardType;
        ResourceUtil.findView(activity, "bg_layout", view).setBackgroundResource(ResourceUtil.getResId(activity, "drawable", "ld_birthday_card_bg" + type));
        Session session = AccountManager.getInstance().getCurSession();
        // The nickname is preferred, then the user name; with no session the greeting has no name.
        String name = session == null ? "" : (session.nickName != null && !session.nickName.equals("") ? session.nickName : session.userName);
        ((TextView) ResourceUtil.findView(activity, "title_tv", view)).setText("亲爱的" + name + "：");
        ((TextView) ResourceUtil.findView(activity, "desc_tv", view)).setText("祝您生日快乐！愿新的一岁一切顺利，游戏愉快！");
        ResourceUtil.findView(activity, "dialog_close", view).setOnClickListener(this);
        ResourceUtil.findView(activity, "confirm_btn", view).setOnClickListener(this);
        setContentView(view);
        // Outside touches do not close the card; the back key still can, and that path also
        // reaches onDismiss.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            // Always true, so the callback learns that the card closed but not how.
            callback.status(true);
        }
    }
}

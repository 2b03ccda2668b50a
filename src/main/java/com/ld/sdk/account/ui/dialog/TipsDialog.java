/*
 * Exit dialog that shows either a game QR code or an exit hint, with close, logout and download
 * buttons that each cancel the dialog and then run their callback. The constructor picks QR mode
 * only when ScreenFitUtils.isFileExists() is true and the init result has a nonzero ldstoregameid.
 * It then fetches game info asynchronously, and QrCodeListener may still fall back to the hint
 * view. The callback fields are read by the button listeners at click time, so they can be set
 * after construction.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.charge.util.ScreenFitUtils;
import com.ld.sdk.common.util.LayoutUtils;
import com.ld.sdk.common.util.ResourceUtil;

public class TipsDialog extends Dialog{

    /**
     * Each callback may be null, in which case the matching listener only cancels the dialog.
     */
    LogoutCallback logoutCallback;
    DownloadCallback downloadCallback;
    CloseCallback closeCallback;

    public TipsDialog(Context context) {
        super(context, ResourceUtil.getResId(context, "style", "KKKDialog"));
        setCanceledOnTouchOutside(false);//点击外部不可消失
        // 定义Dialog布局和参数
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context, "layout", "ld_dialog_tips"), null);
        // This comes after requestWindowFeature, which Android honors only before content is set.
        // The dialog's own findViewById call below also depends on this content.
        setContentView(contentView);
        LinearLayout dialogContentLayout = (LinearLayout) ResourceUtil.findView(context,"dialog_content_layout",contentView);
        LayoutUtils.adjustLayout(context,dialogContentLayout);

        ImageView close = findViewById(ResourceUtil.getResId(context, "id", "kkk_dialog_close"));
        ImageView iamgeAd = (ImageView) contentView.findViewById(ResourceUtil.getResId(context,"id","image_ad"));

        Button exitBtn = (Button) contentView.findViewById(ResourceUtil.getResId(context, "id", "exit"));
        Button downloadBtn = (Button) contentView.findViewById(ResourceUtil.getResId(context, "id", "download_app"));
        View exitHint =  ResourceUtil.findView(context,"exit_hint",contentView);
        View qrcodeLayout =  ResourceUtil.findView(context,"qrcode_layout",contentView);
        TextView titleTv = (TextView) ResourceUtil.findView(context,"title_tv",contentView);

        InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        // QR mode shows the title and the QR layout right away, before the game info arrives.
        if (ScreenFitUtils.isFileExists() && initResult!=null && initResult.ldstoregameid != 0) {
            //显示二维码
            updateVisibility(titleTv, exitHint, qrcodeLayout,false);
            //获取游戏二维码
            AccountApiImpl.getInstance().getGiftData(new QrCodeListener(this,iamgeAd,titleTv,exitHint,qrcodeLayout));
        } else {
            //二维码不可用，显示退出登录
            updateVisibility(titleTv, exitHint, qrcodeLayout,true);
        }

        //关闭
        close.setOnClickListener(new CloseClickListener(this));

        //退出账号
        exitBtn.setOnClickListener(new LogoutClickListener(this));

        //下载游戏
        downloadBtn.setOnClickListener(new DownloadClickListener(this));
    }

    /**
     * With guide true, the exit hint is shown and the QR layout is hidden. The title becomes
     * INVISIBLE rather than GONE, so it keeps its space. With guide false, the reverse applies.
     */
    final void updateVisibility(View titleTv, View exitHint, View qrcodeLayout, boolean guide) {
        titleTv.setVisibility(guide? View.INVISIBLE:View.VISIBLE);
        qrcodeLayout.setVisibility(guide? View.GONE:View.VISIBLE);
        exitHint.setVisibility(guide? View.VISIBLE:View.GONE);
    }

    // 设置退出账号时执行操作
    public void setLogoutCallback(LogoutCallback logoutCallback){
        this.logoutCallback = logoutCallback;
    }

    public void setCloseCallback(CloseCallback closeCallback){
        this.closeCallback = closeCallback;
    }

    /**
     * Consumes the back key so it cannot close the dialog. All other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }


}

/*
 * Shows the current account's VIP level, a picture for it and a privilege grid, all rebuilt each
 * time resetView runs. The level comes from the session held by AccountManager. PrivilegeAdapter
 * gets the privilege names, their paired levels and the current level. A VipDiscountCallback is
 * then sent off with the balance request.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 畅心会员: the account's VIP level, the privileges it opens and the coin discount of that level.
 */
public class LdVipPage extends BaseAccountView {
    /**
     * Parallel arrays handed together to PrivilegeAdapter: entry i of PRIVILEGE_LEVELS is the
     * level paired with entry i of PRIVILEGES, e.g. 充值折扣 with 3, so both must keep the same
     * length.
     */
    static final String[] PRIVILEGES = {"专属客服", "生日礼包", "升级礼包", "充值折扣", "专属标识", "节日福利"};
    static final int[] PRIVILEGE_LEVELS = {1, 1, 2, 3, 4, 6};
    final Activity activity;
    TextView levelInfoView;
    TextView descView;
    ImageView levelImage;
    GridView privilegeGrid;

    public LdVipPage(Activity activity, Handler handler, boolean isLandscape) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_vip_layout"), this);
        levelInfoView = (TextView) ResourceUtil.findView(activity, "vip_level_info_tv", view);
        descView = (TextView) ResourceUtil.findView(activity, "vip_desc", view);
        levelImage = (ImageView) ResourceUtil.findView(activity, "vip_layout", view);
        privilegeGrid = (GridView) ResourceUtil.findView(activity, "privilege_grid", view);
        // Six columns in landscape put all six privileges in one row; portrait gives two rows of
        // three.
        privilegeGrid.setNumColumns(isLandscape ? 6 : 3);
        resetView();
    }

    @Override
    public String getTitle() {
        return "畅心会员";
    }

    @Override
    public void resetView() {
        int level = getLevel();
        levelInfoView.setText(level > 0 ? "当前等级：VIP" + level : "当前等级：暂未成为会员");
        // A level above 0 picks drawable ld_vip_img_<level>, e.g. ld_vip_img_3. A resource id of 0
        // leaves the current image unchanged.
        int imageId = ResourceUtil.getResId(activity, "drawable", level > 0 ? "ld_vip_img_" + level : "ld_vip_img_bg");
        if (imageId != 0) {
            levelImage.setImageResource(imageId);
        }
        privilegeGrid.setAdapter(new PrivilegeAdapter(activity, PRIVILEGES, PRIVILEGE_LEVELS, level));
        AccountApiImpl.getInstance().getLdBitNum(new VipDiscountCallback(this));
    }

    final int getLevel() {
        Session session = AccountManager.getInstance().getCurSession();
        try {
            // No session, no stored level or a level that is not a whole number all count as 0,
            // meaning not a member.
            return session == null || session.vipLevel == null ? 0 : Integer.parseInt(session.vipLevel);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The page has no web history of its own, so a back press always leaves it.
     */
    public boolean isWebBack() {
        return false;
    }
}

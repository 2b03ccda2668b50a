/*
 * Shared base for the user-center account pages: a vertical, full-size LinearLayout that may put a
 * header with a title and a back button above the subclass content. The constructor's init calls
 * the subclass getTitle before the subclass constructor body runs, so titles must be constants.
 * Header clicks reach this view's onClick, which forwards them to the listener set by
 * setBackListener. setTitle, setSubtitleText and the subtitle dot methods check for null, so they
 * do nothing when no header was built.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.CommonUtils;
import com.ld.sdk.common.util.ResourceUtil;

public abstract class BaseAccountView extends LinearLayout implements View.OnClickListener {
	/**
	 * Receives back-button clicks; while it is null, clicks are dropped.
	 */
	private OnClickListener mClickListener;
	
	private ImageView back_img;
	private TextView subtitle_tv;
	private View subtitle_hot_view;
	public View subtitle_layout;
	private TextView base_title_tv;
	/**
	 * Both constructors run init, so the header decision happens once, at construction.
	 */
	public BaseAccountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public BaseAccountView(Context context) {
		super(context);
		init(context);
	}

	@Override
	public void onClick(View v) {
		if(mClickListener != null){
			mClickListener.onClick(v);
		}
	}
	
	public void setBackListener(OnClickListener listener){
		this.mClickListener = listener;
	}
	
	private void init(Context context) {
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		Configuration conf = getResources().getConfiguration();
		String title = this.getTitle();
		// The header is added in portrait, or in any orientation for the listed titles. For
		// example, "优惠券" gets a header only in portrait, while "优惠券详情" always gets one.
		if(conf.orientation == Configuration.ORIENTATION_PORTRAIT || (title != null && !title.equals("") && 
				(title.equals("换绑手机") || title.equals("绑定手机") || title.equals("实名认证") || 
				title.equals("修改密码") || title.equals("优惠券详情") || title.equals("存号箱") || title.equals("礼包") || title.equals("账号安全")))){
			View top_layout = View.inflate(context, ResourceUtil.getResId(context, "layout", "ld_user_center_top_layout"), null);
			
			base_title_tv = (TextView) ResourceUtil.findView(context, "title_tv", top_layout);
			subtitle_tv = (TextView) ResourceUtil.findView(context, "subtitle_tv", top_layout);
			subtitle_hot_view = ResourceUtil.findView(context, "subtitle_hot_view", top_layout);
			subtitle_layout = ResourceUtil.findView(context, "subtitle_layout", top_layout);
			RelativeLayout content_layout = (RelativeLayout) ResourceUtil.findView(context, "content_layout", top_layout);
			// For these titles the content area loses its bottom margin. The cast requires the
			// content layout's parent to be a FrameLayout.
			if(title.equals("礼包") || title.equals("账号管理") || title.equals("畅心会员") || title.equals("优惠券详情")
					|| title.equals("存号箱") || title.equals("账号安全")){
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)content_layout.getLayoutParams();
				params.bottomMargin = 0;
				content_layout.setLayoutParams(params);
			}
			
			base_title_tv.setText(this.getTitle());
			back_img = (ImageView) ResourceUtil.findView(context, "back_img", top_layout);
			back_img.setOnClickListener(this);
			// In landscape the back button's left margin is reset to 6dp, and its other margins
			// become 0.
			if(conf.orientation == Configuration.ORIENTATION_LANDSCAPE){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)back_img.getLayoutParams();
				params.setMargins(CommonUtils.dp2px(context, 6), 0, 0, 0);
				back_img.setLayoutParams(params);
			}
			
			// Added here, before any subclass inflates into this view, so the header is always the
			// first, top child.
			this.addView(top_layout);
		}
	}
	
	/**
	 * 子类实现 标题名称
	 */
	public abstract String getTitle();

	/**
	 * 重置View
	 */
	public abstract void resetView();
	
	public void setTitle(String title){
		if(base_title_tv != null && title != null){
			base_title_tv.setText(title);
		}
	}
	
	/**
	 * Swaps the title for a clickable subtitle. The back button shows only in portrait. resId is
	 * stored as the tag of the subtitle layout so the shared listener can tell which action was
	 * clicked.
	 */
	public void setSubtitleText(String title, int resId, OnClickListener onClick){
		if(subtitle_tv != null){
			subtitle_tv.setVisibility(VISIBLE);
			subtitle_tv.setText(title);
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				back_img.setVisibility(View.VISIBLE);
			}else{
				back_img.setVisibility(View.GONE);
			}
			base_title_tv.setVisibility(View.GONE);
			if(subtitle_layout != null){
				subtitle_layout.setTag(resId);
				subtitle_layout.setOnClickListener(onClick);
			}
		}
	}
	
	public void showSubtitleHot(){
		if(subtitle_hot_view != null){
			subtitle_hot_view.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideSubtitleHot(){
		if(subtitle_hot_view != null){
			subtitle_hot_view.setVisibility(View.GONE);
		}
	}
}

/*
 * Shows a message in a popup at the top centre of the screen, scrolling the text as a marquee when
 * it is wider than the view, and closing it by timer, by finished repeats or by the close button.
 * The constructor builds the views and the PopupWindow at once. show() then places the window and
 * fills in the text after layout. dismiss() is the single way to close, and each close reaches the
 * caller's PopupListener through the window's dismiss listener.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.bean.MessageInfo;
import cn.mibetia.supersdk.util.DensityUtil;
import cn.mibetia.supersdk.util.DeviceUtil;
import cn.mibetia.supersdk.util.DisplayUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.ScreenUtil;

public class MarqueePopup
		implements View.OnClickListener {

	private static final String TAG = LogUtil.makeLogTag(MarqueePopup.class.getName());
	private final Activity activity;
	private LinearLayout contentView;
	private MarqueeView marqueeView;
	private View closeButton;
	private PopupWindow popupWindow;
	private final MessageInfo info;
	private final PopupListener listener;

	public MarqueePopup(Activity activity, MessageInfo info, PopupListener listener) {
		this.activity = activity;
		this.info = info;
		this.listener = listener;

		initViews();
	}

	private void initViews() {
		contentView = (LinearLayout) ResourceUtil.inflateLayout(activity, "super_pop_marquee", null);
		contentView.setOnClickListener(this);

		marqueeView = (MarqueeView) ResourceUtil.findViewByName(contentView, "super_content_tv");
		marqueeView.setEnableFading(true);

		closeButton = ResourceUtil.findViewByName(contentView, "super_close_btn");
		closeButton.setOnClickListener(this);

		popupWindow = new PopupWindow(activity);
		// The width is 80% of the screen in portrait and 60% in landscape, so 1080 px in portrait
		// gives 864 px. It is fixed when the popup is built, so a later rotation does not resize
		// it.
		popupWindow.setWidth((int) (DisplayUtil.getScreenWidth(activity) * (isPortrait() ? 0.8 : 0.6)));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(!DeviceUtil.shouldDisableFocus());
		popupWindow.setContentView(contentView);
		popupWindow.setAnimationStyle(ResourceUtil.getStyleId(activity, "super_style_pop_anim"));
		// This listener fires on every close path (close button, countdown, finished marquee), so
		// onDismiss is reported from one place.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
	}

	public void show() {
		// Nothing is shown for a null or empty message, so no dismiss callback follows either.
		if (popupWindow == null
				|| info == null || TextUtils.isEmpty(info.getMsg())) {
			return;
		}

		// The vertical offset is the status bar height in portrait and a fixed 30 px in landscape.
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				isPortrait() ? ScreenUtil.getStatusBarHeight(SdkRuntime.getContext()) : 30);

		// Posting to the marquee view defers the work until the popup has been laid out, so
		// getMarqueeContentWidth() returns the real width.
		marqueeView.post(new Runnable() {
			@Override
			public void run() {
				TextView tv = new TextView(activity);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				tv.setText(info.getMsg());
				tv.setTextColor(ResourceUtil.getColor(activity, "super_white"));
				marqueeView.appendItem(tv);
				tv.getPaint().measureText(info.getMsg());

				// The text width minus its left and right compound padding is compared with the
				// marquee content width. Equal widths also count as overflowing, so the text
				// scrolls.
				if (DensityUtil.getTextWidth(tv) - tv.getCompoundPaddingLeft() -
						tv.getCompoundPaddingRight() >= marqueeView.getMarqueeContentWidth()) {   // text does not fit the view, so scroll it

					// The speed is 60 dp in portrait and 80 dp in landscape, converted to pixels.
					marqueeView.setScrollSpeed(DensityUtil.dp2px(SdkRuntime.getContext(), isPortrait() ? 60 : 80));
					marqueeView.setScrollDirection(MarqueeView.RIGHT_TO_LEFT);
					// Mode 0 scrolls with a repeat count of 0. It closes only by countdown when
					// displaySeconds is positive; otherwise it scrolls with no automatic close.
					// Any other mode repeats getRepeatCount() times and closes when the marquee
					// reports it has finished.
					if (info.getDisplayMode() == 0) {
						marqueeView.setRepeatCount(0);
						if (info.getDisplaySeconds() > 0) {
							startCountdown(info.getDisplaySeconds());
						} else {
							marqueeView.startScroll();
							return;
						}
					} else {
						// repeat show
						marqueeView.setRepeatCount(info.getRepeatCount());
						marqueeView.setListener(new MarqueeView.OnMarqueeFinishListener() {
							@Override
							public void onMarqueeFinished() {
								dismiss();
							}
						});
					}
					marqueeView.startScroll();
				} else {
					// Text that fits does not scroll. It stays until the countdown ends or, with
					// no seconds set, until the close button or the caller dismisses it.
					if (info.getDisplaySeconds() > 0) {
						startCountdown(info.getDisplaySeconds());
					} else {
						return;
					}
				}
			}
		});
	}

	private boolean isPortrait() {
		return SdkRuntime.isPortrait(SdkRuntime.getContext());
	}

	/**
	 * The timer runs for second*1000 ms with 1 s ticks, so 5 gives 5000 ms, and only onFinish
	 * acts. The timer object is not kept; if the popup was already closed, the isShowing check in
	 * dismiss() makes the late call do nothing.
	 */
	private void startCountdown(int second) {
		new CountDownTimer(second * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				dismiss();
			}
		}.start();
	}

	public void dismiss() {
		// The isShowing check makes repeated calls do nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		// A tap on the popup body reports a click without closing. The close button has its own
		// listener, so its tap takes the second branch and closes the popup.
		if (view.equals(contentView)) {
			if (listener != null) {
				listener.onClicked(this);
			}
		} else if (view.equals(closeButton)) {
			dismiss();
		}
	}

	/**
	 * Callback for taps on the popup body and for every close of the popup.
	 */
	public interface PopupListener {
		void onClicked(MarqueePopup popup);

		void onDismiss();
	}
}

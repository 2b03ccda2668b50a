/*
 * Shows a privacy agreement page in a full-screen web view, with an optional grid of permission
 * explanations, and records the user's consent before the app moves on. The config and URL come
 * from the extras set by start, or from saved state after recreation. When no config was passed
 * and this class is the launcher activity, they come from NoticeManager instead, and agreeing then
 * also starts the welcome action. onCreate runs initData, initViews and loadContent in that order,
 * because loading needs both the fields and the views. Links on the page go to the dialer, a
 * browser or CommonWebActivity, and a load error replaces the page with a retry button.
 */
package cn.mibetia.supersdk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.antiaddiction.NoticeManager;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.bean.PermissionItem;
import cn.mibetia.supersdk.bean.PrivacyConfig;
import cn.mibetia.supersdk.ui.adapter.PermissionListAdapter;
import cn.mibetia.supersdk.ui.view.CustomDialog2;
import cn.mibetia.supersdk.ui.view.web.CommonWebChromeClient;
import cn.mibetia.supersdk.ui.view.web.CommonWebView;
import cn.mibetia.supersdk.ui.view.web.CommonWebViewClient;
import cn.mibetia.supersdk.ui.view.web.ProgressListener;
import cn.mibetia.supersdk.ui.view.web.WebJsBridge;
import cn.mibetia.supersdk.util.ApkUtils;
import cn.mibetia.supersdk.util.AssetUtil;
import cn.mibetia.supersdk.util.ClickUtil;
import cn.mibetia.supersdk.util.CollectionUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.SpUtil;
import cn.mibetia.supersdk.util.StatusBarUtil;
import cn.mibetia.supersdk.util.ViewHolder;

import java.util.List;

/**
 * 隐私协议 activity
 */

public class PrivacyActivity extends BaseActivity implements View.OnClickListener,
		ProgressListener {

	private static final String TAG = LogUtil.makeLogTag(PrivacyActivity.class.getName());

	/**
	 * Keys shared by the intent extras and the saved-state bundle, so initData reads back under
	 * the same names that start and onSaveInstanceState write.
	 */
	private static final String URL_KEY = "url";
	private static final String CONFIG_KEY = "config";

	/**
	 * The relative asset folder is used for permission icons; the file URL prefix points the web
	 * view at the same folder for the bundled fallback page.
	 */
	private static final String PRIVACY_ASSET_DIR = "supersdk/privacy/";
	private static final String PRIVACY_ASSET_PREFIX = "file:///android_asset/supersdk/privacy/";
	private static final String PRIVACY_HTML_NAME = "privacy.html";

	/**
	 * Null means there is nothing to show, and loadContent then forwards straight to the welcome
	 * action.
	 */
	private PrivacyConfig config;
	private String url;

	private CommonWebView webView;
	private TextView tipView;
	private TextView progressBar;
	private TextView retryButton;
	private GridView permissionList;
	private Button agreeButton;
	private Button exitButton;

	/**
	 * Intent action read from preferences; started when no config exists, and after agreeing when
	 * the stored config was used.
	 */
	private String welcomeAction;
	/**
	 * True when config was taken from NoticeManager because this class is the launcher activity;
	 * saved across recreation so agree() still starts the welcome action.
	 */
	private boolean usesStoredConfig;

	/**
	 * initData reads the config back with getSerializableExtra, so it travels as a Serializable
	 * extra.
	 */
	public static void start(Context context, PrivacyConfig config, String url) {
		Intent intent = new Intent(context, PrivacyActivity.class);
		intent.putExtra(CONFIG_KEY, config);
		intent.putExtra(URL_KEY, url);
		SdkRuntime.startActivity(context, intent);
	}

	@Override protected boolean hideNavigationBar() {
		return true;
	}

	@Override protected boolean isFullScreen() {
		return true;
	}

	@Override protected boolean showTitleBar() {
		return false;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("super_activity_privacy"));
		StatusBarUtil.setImmersive(this, true);
		initData(savedInstanceState);
		initViews();
		loadContent();
	}

	/**
	 * Left empty, so the back key does not close the agreement; the user must agree or go through
	 * the exit dialog.
	 */
	@Override public void onBackPressed() {
	}

	@Override public void onPointerCaptureChanged(boolean hasCapture) {
	}

	private void initData(Bundle savedInstanceState) {
		// Saved state takes priority over the intent, so a recreated page keeps the config it was
		// showing, including one taken from NoticeManager.
		if (savedInstanceState != null) {
			config = (PrivacyConfig) savedInstanceState.getSerializable(CONFIG_KEY);
			url = savedInstanceState.getString(URL_KEY);
			usesStoredConfig = savedInstanceState.getBoolean("usesStoredConfig");
		} else {
			config = (PrivacyConfig) getIntent().getSerializableExtra(CONFIG_KEY);
			url = getIntent().getStringExtra(URL_KEY);
		}
		AppController.getInstance().addActivity(this);
		welcomeAction = SpUtil.getString(this, "EWAN_SUPERSDK_WELCOME_UID");
		// The NoticeManager fallback applies only when no config arrived and
		// ApkUtils.getLauncherActivity names this class; otherwise config stays null and
		// loadContent forwards to the welcome action.
		if (config == null && TextUtils.equals(ApkUtils.getLauncherActivity(this),
				PrivacyActivity.class.getName())) {
			usesStoredConfig = true;
			config = NoticeManager.getInstance().getPrivacyConfig();
			if (config != null) {
				// In this case the page URL comes from the stored config and replaces any url
				// extra.
				url = config.getUrl();
			}
		}
		LogUtil.d(TAG, "initData: config: " + config + ", url: " + url + ", action: " + welcomeAction);
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(CONFIG_KEY, config);
		outState.putString(URL_KEY, url);
		outState.putBoolean("usesStoredConfig", usesStoredConfig);
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		webView = findView("super_web_view");
		progressBar = findView("super_progress_bar");
		permissionList = findView("super_list_view");
		tipView = findView("super_tip_tv");
		agreeButton = findView("super_right_btn");
		agreeButton.setOnClickListener(this);
		exitButton = findView("super_left_btn");
		exitButton.setOnClickListener(this);
		retryButton = findView("super_retry_btn");
		retryButton.setOnClickListener(this);
	}

	private void loadContent() {
		if (config == null) {
			// With nothing to show, the welcome action starts at once and this page finishes.
			startActivity(new Intent(welcomeAction));
			finishSelf();
		} else {
			// The retry button stays hidden until onReceivedError shows it.
			hideView(retryButton, true);
			setupPermissionList();
			setupWebView();
		}
	}

	private void setupPermissionList() {
		// With no permission entries, the tip text and the grid are both hidden, leaving only the
		// web page and buttons.
		if (CollectionUtil.isEmpty(config.getPermissions())) {
			hideView(permissionList, true);
			hideView(tipView, true);
		} else {
			showView(tipView);
			showView(permissionList);
			PermissionListAdapter.ItemBinder<PermissionItem> permissionItemBinder =
					new PermissionListAdapter.ItemBinder<PermissionItem>() {
						@Override
						public void bind(ViewHolder holder, int position, int viewType,
									List<PermissionItem> dataList) {
							ImageView logo = holder.getView("super_logo_iv");
							TextView title = holder.getView("super_title_tv");
							TextView desc = holder.getView("super_desc_tv");
							PermissionItem permissionItem = dataList.get(position);
							title.setText(permissionItem.getPermission());
							desc.setText(permissionItem.getDesc());
							// Icon names are relative to the privacy asset folder, so an icon
							// "camera.png" loads supersdk/privacy/camera.png; if no bitmap loads,
							// the logo view keeps whatever image it had before.
							String icon = PRIVACY_ASSET_DIR + permissionItem.getIcon();
							Bitmap bitmap = AssetUtil.getBitmap(PrivacyActivity.this, icon);
							if (bitmap != null) {
								logo.setImageBitmap(bitmap);
							}
						}
					};
			PermissionListAdapter<PermissionItem> adapter =
					new PermissionListAdapter<>(this, config.getPermissions(),
							"super_permission_item");
			adapter.setItemBinder(permissionItemBinder);
			permissionList.setAdapter(adapter);
		}
	}

	private void setupWebView() {
		CommonWebViewClient webViewClient =
				new CommonWebViewClient(this, new WebJsBridge(), this, 0) {
					@Override
					public boolean shouldOverrideUrlLoading(WebView webView, String url) {
						// The part after the prefix is dialled, so "tel:123" passes "123".
						if (url.startsWith("tel:")) {
							SdkRuntime.dialPhone(PrivacyActivity.this, url.split("tel:")[1]);
						} else if (url.startsWith("http")) {
							if (config.isOpenInBrowser()) {
								// 使用浏览器打开URL
								ApkUtils.openBrowser(PrivacyActivity.this, url);
							} else {
								CommonWebActivity.start(
										PrivacyActivity.this, null,
										url, false,
										1);
							}
						} else {
							webView.loadUrl(url);
						}
						// Returning true marks the URL as handled here, in every branch.
						return true;
					}

					@Override
					public void onReceivedError(WebView view, int errorCode,
												String description, String failingUrl) {
						// An error hides the page and shows the retry button; retry() reverses
						// both and reloads.
						super.onReceivedError(view, errorCode, description, failingUrl);
						hideView(webView, false);
						showView(retryButton);
					}
				};
		// The clients are bound before loadPage, so the link routing and error handling already
		// apply to the first page.
		webView.bindClients(webViewClient, new CommonWebChromeClient(this));
		loadPage();
	}

	private void loadPage() {
		// A null or empty url falls back to the bundled privacy.html asset.
		if (TextUtils.isEmpty(url)) {
			webView.loadUrl(PRIVACY_ASSET_PREFIX + PRIVACY_HTML_NAME);
		} else {
			webView.loadUrl(url);
		}
	}

	@Override public void onActivityResult(int requestCode,
											int resultCode,
											Intent data) {
		// Results are passed on to the web view's own handler.
		webView.handleActivityResult(requestCode, resultCode, data);
	}

	@Override public void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}

	@Override public void onClick(View v) {
		// Rapid repeated taps are dropped, which keeps agree() from running twice for one double
		// tap.
		if (ClickUtil.isFastClick()) {
			return;
		}
		if (v.equals(agreeButton)) {
			agree();
		} else if (v.equals(exitButton)) {
			showExitDialog();
		} else if (v.equals(retryButton)) {
			retry();
		}
	}

	private void retry() {
		showView(webView);
		hideView(retryButton, true);
		loadPage();
	}

	private void agree() {
		// Both branches record the agreement the same way; only the stored-config case also starts
		// the welcome action itself.
		if (usesStoredConfig) {
			NoticeManager.getInstance().onPrivacyAgreed(config, false);
			startActivity(new Intent(welcomeAction));
		} else {
			NoticeManager.getInstance().onPrivacyAgreed(config, false);
		}
		finishSelf();
	}

	private void showExitDialog() {
		// The exit choice closes the whole app through ApkUtils.exitApp, while the other choice
		// runs the same agree() as the main button.
		CustomDialog2.show(this, buildAgreementText(),
				getString("super_exit_game"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						ApkUtils.exitApp(SdkRuntime.getContext());
					}
				}, getString("super_agree_privacy"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						agree();
					}
				});
	}

	/**
	 * Formats the tip with the agreement and privacy titles, then finds each title with indexOf so
	 * that it can be linked; only the first occurrence of each title becomes clickable.
	 */
	private Spannable buildAgreementText() {
		String uaText = getString("super_ua");
		String privacyText = getString("super_privacy");
		String tipText = getFormatString("super_privacy_retry_tip", uaText, privacyText);
		Spannable spannable = new SpannableString(tipText);
		spannable.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(getColorByName("super_blue_1677ff"));
			}

			@Override
			public void onClick(View view) {
				webView.evaluateJavascript("javascript:getRegistUrl()",
						new ValueCallback() {
							@Override
							public void onReceiveValue(Object value) {
								handleResult((String) value);
							}

							public void handleResult(String value) {
								String url = value.replace("\"", "");
								CommonWebActivity.start(PrivacyActivity.this,
										null, url, false,
										1);
							}
						});
			}
		}, tipText.indexOf(uaText), tipText.indexOf(uaText) + uaText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(getColorByName("super_blue_1677ff"));
			}

			@Override
			public void onClick(View view) {
				// Same flow as the agreement link, but the page's getPrivacyUrl supplies the
				// address.
				webView.evaluateJavascript("javascript:getPrivacyUrl()",
						new ValueCallback() {
							@Override
							public void onReceiveValue(Object value) {
								handleResult((String) value);
							}


							public void handleResult(String value) {
								String url = value.replace("\"", "");
								CommonWebActivity.start(PrivacyActivity.this,
										null, url, false,
										1);
							}
						});
			}
		}, tipText.indexOf(privacyText),
				tipText.indexOf(privacyText) + privacyText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	@Override public void startProgressAnimation(Animation animation) {
		// Progress is shown only for a remote url; the bundled asset page loads without the
		// progress bar, and the same check guards all three progress callbacks.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		progressBar.startAnimation(animation);
	}

	@Override public void showProgress() {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		showView(progressBar);
	}

	@Override public void hideProgress() {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		hideView(progressBar, true);
	}
}

/*
 * Demo activity that drives the SuperPlatform SDK end to end. start() packs app id, sign key,
 * packet id and debug mode into the intent; onCreate binds the views, and initData then reads
 * those extras and calls SDK init. Init and login callbacks move the screen between three view
 * states: login button only, a loading panel, and then the main content after a timed delay. The
 * content buttons issue pay, data collection, role binding, reward and account calls with fixed
 * sample values. Every lifecycle callback is forwarded to the SDK singleton, and both back and the
 * exit button go through the SDK logout flow before the process ends.
 */
package cn.mibetia.supersdk.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperCheckBindValidListener;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.open.SuperRewardListener;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.open.SuperRoleBindListener;

import com.qmsy.ld.R;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {

	/**
	 * Tag for the login and switch-account details logged in doSDKLogin.
	 */
	private static final String TAG = "Ewan_Demo_MainActivity";
	/**
	 * Intent extra keys shared by start(), which writes them, and initData(), which reads them
	 * back; changing one side alone loses the value.
	 */
	public static final String KEY_APP_ID = "APPID";
	public static final String KEY_SIGN_KEY = "SIGNKEY";
	public static final String KEY_PACKET_ID = "PACKETID";
	public static final String KEY_DEBUG_MODE = "DEBUGMODE";
	/**
	 * Event types passed as the first CollectInfo argument; getCollectInfo switches on them, and
	 * each collect button in initViews picks one.
	 */
	private static final int COLLECT_DATA_TYPE_LOGIN_ROLE = 1;
	private static final int COLLECT_DATA_TYPE_CREATE_ROLE = 2;
	private static final int COLLECT_DATA_TYPE_LEVEL_UP = 3;
	private static final int COLLECT_DATA_TYPE_EXIT_ROLE = 4;
	private static final int commentLength = 8;
	private static final byte[] MAGIC = {115, 117, 112, 101, 114, 67, 104, 97, 110, 110, 101, 108};
	private LinearLayout progressBarLayout;
	private LinearLayout mainContentLayout;
	private TextView dialogTv;
	private Button bindBtn;
	private Button checkBindBtn;
	private Button collectRoleCreateBtn;
	private Button collectRoleExitBtn;
	private Button collectRoleLoginBtn;
	private Button collectRoleLvUpBtn;
	private Button payBtn;
	private EditText priceEt;
	private Button switchAccountBtn;
	private Button userCenterBtn;
	private Button loginBtn;
	private Button authRewardBtn;
	private Button bindRewardBtn;
	/**
	 * Set by init and login success and carried across recreation through onSaveInstanceState and
	 * initData; beyond that they only feed the restore toast.
	 */
	private boolean hasInit;
	private boolean hasLogin;
	private String mAppId;
	private String mSignKey;
	private String mPacketId;
	/**
	 * Read from the intent with a default of 0 when the extra is missing; the init toast labels 1
	 * as the production environment and any other value as test.
	 */
	private int mDebugMode;
	private Button exitBtn;

	/**
	 * Any Context works: when it is not an Activity there is no task to join, so
	 * FLAG_ACTIVITY_NEW_TASK is added, which Android requires for startActivity from such
	 * contexts.
	 */
	public static void start(Context context, String appId, String signKey, String packetId, int debugMode) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(KEY_APP_ID, appId);
		intent.putExtra(KEY_SIGN_KEY, signKey);
		intent.putExtra(KEY_PACKET_ID, packetId);
		intent.putExtra(KEY_DEBUG_MODE, debugMode);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initData, because initData starts SDK init, whose callbacks
		// call showLoginViews and read the view fields assigned in initViews.
		setContentView(R.layout.activity_main);
		SuperPlatform.getInstance().onCreate(this);
		initViews();
		initData(savedInstanceState);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in initData.
		outState.putBoolean("HasInit", hasInit);
		outState.putBoolean("HasLogin", hasLogin);
	}

	/**
	 * Returns the installed APK path for the package, or null when the name is null or empty or
	 * the package is not installed; the lookup exception is printed, not thrown.
	 */
	public static String getSourceApkPath(Context context, String pkgName) {
		if(TextUtils.isEmpty(pkgName)){
			return null;
		}
		try {
			return context.getPackageManager().getApplicationInfo(pkgName, 0).sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	private void initData(Bundle savedInstanceState) {
		// Only a recreated activity has a saved bundle, so on first launch both flags stay false;
		// SDK init still runs again on every creation.
		if (savedInstanceState != null) {
			hasInit = savedInstanceState.getBoolean("HasInit");
			hasLogin = savedInstanceState.getBoolean("HasLogin");
			showToast("hasInit:" + hasInit + ", hasLogin:" + hasLogin);
		}
		mAppId = getIntent().getStringExtra(KEY_APP_ID);
		mSignKey = getIntent().getStringExtra(KEY_SIGN_KEY);
		mPacketId = getIntent().getStringExtra(KEY_PACKET_ID);
		mDebugMode = getIntent().getIntExtra(KEY_DEBUG_MODE, 0);
		doSDKInit();
	}

	/**
	 * Returns true only when the whole string is one or more ASCII digits, e.g. "120" passes while
	 * "" and "12a" fail; a null text throws NullPointerException.
	 */
	public static boolean isLetterDigit(String text) {
		String regex = "^[0-9]+$";
		return text.matches(regex);
	}

	private void doSDKInit() {
		InitInfo initInfo = new InitInfo();
		initInfo.setAppId(mAppId);
		initInfo.setSignKey(mSignKey);
		initInfo.setPacketId(mPacketId);
		initInfo.setDebugMode(mDebugMode);
		// This is a toast label only: debug mode 1 reads "正式" (production) and anything else reads
		// "测试" (test); the value passed to init is unchanged.
		String debugModeStr = initInfo.getDebugMode() ==  1 ? "正式" : "测试";
		String toastStr = String.format("Demo:%s环境,appId=%s,packetId=%s", debugModeStr, initInfo.getAppId(), initInfo.getPacketId());
		showToast(toastStr);
		SuperPlatform.getInstance().init(this, initInfo, new SuperInitListener() {

			@Override
			public void onSuccess() {
				// Only success records hasInit; both outcomes fall back to the login button so the
				// user can still try to log in.
				hasInit = true;
				showToast("Demo:初始化成功！OAID: "+ SuperPlatform.getInstance().getOAID(MainActivity.this));
				Log.e("Ewan", "获取==OAID"+SuperPlatform.getInstance().getOAID(MainActivity.this));
				showLoginViews();
			}

			@Override
			public void onFail(String msg) {
				showToast("Demo:初始化失败！");
				showLoginViews();
			}
		});
	}

	protected void doSDKLogin() {

		SuperPlatform.getInstance().login(this, new SuperLoginListener() {
			@Override
			public void onLoginSuccess(SuperLogin superLoginResultInfo) {
				// A first login shows the "loading role" text, while the switch-account callback
				// below passes true for the "reloading" text; both end on the main content after
				// the delay in showContentViews.
				hasLogin = true;
				showToast("Demo:登入成功\n加载数据角色！");
				Log.i(TAG, "登入成功,openid = " + superLoginResultInfo.getOpenId());
				Log.i(TAG, "AreaId = " + superLoginResultInfo.getAreaId());
				Log.i(TAG, "tpuid = " + SuperPlatform.getInstance().getTpUid());
				showContentViews(false);
			}

			@Override
			public void onLoginFail(String msg) {
				showToast("Demo:登入失败 msg = " + msg);
			}

			@Override
			public void onLoginCancel() {
				showToast("Demo:取消登入");
			}

			@Override
			public void onNoticeGameToSwitchAccount() {
				showToast("Demo:游戏弹出登入页面");
				showLoginViews();
			}

			@Override
			public void onSwitchAccountSuccess(SuperLogin loginResultInfo) {
				showToast("切换帐号成功\n先释放旧角色，再重新加载游戏角色！");
				Log.i(TAG, "切换成功,openid = " + loginResultInfo.getOpenId());
				Log.i(TAG, "AreaId = " + loginResultInfo.getAreaId());
				Log.i(TAG, "tpuid = " + SuperPlatform.getInstance().getTpUid());
				showContentViews(true);
			}

		});
	}
	
	private void doSDKEnterPlatform() {
		SuperPlatform.getInstance().enterPlatform(this);
	}
	
	private void doSDKSwithAccount() {
		SuperPlatform.getInstance().switchAccount(this);
	}
	
	private void doSDKPay(int price) {
		PayInfo payInfo = getPayInfo(price);
		SuperPlatform.getInstance().pay(this, payInfo, new SuperPayListener() {
			
			@Override
			public void onComplete() {
				showToast("Demo:支付成功！");
			}
			
			@Override
			public void onCancel() {
				showToast("Demo:取消支付！");
			}
			
			@Override
			public void onFail(String msg) {
				showToast("Demo:支付失败！");
			}
		});
	}

	/**
	 * Builds sample order data: the product count is ten times the price, so a price of 6 gives
	 * 60, while the server id and order string are fixed.
	 */
	private PayInfo getPayInfo(int price) {
		PayInfo payInfo = new PayInfo();
		payInfo.setPrice(price);
		payInfo.setServerId("1");
		payInfo.setProductName("元宝");
		payInfo.setProductNumber(price * 10);
		payInfo.setOrder("20130412191122-001-001");
		return payInfo;
	}
	
	private void doSDKCollectData(int type) {
		final CollectInfo collectInfo = getCollectInfo(type);
		SuperPlatform.getInstance().collectData(this, collectInfo);
	}

	private CollectInfo getCollectInfo(int type) {
		CollectInfo collectInfo = null;
		// The timestamp is taken once per call and used only by the level-up case, which stores it
		// as the "lvuptime" extra; the other types send the empty map.
		long time = System.currentTimeMillis();
		Map<String, String> extraPartMap = new HashMap<String, String>();
		// Each case fixes the same server and role values and differs only in the type, the
		// numeric argument and the description text.
		switch (type) {
		case COLLECT_DATA_TYPE_LOGIN_ROLE:
		default:
			// unknown types are reported as a role login
			collectInfo = new CollectInfo(COLLECT_DATA_TYPE_LOGIN_ROLE, "1", "益玩测试服", "12000",
					"superSdkDemo测试", 119, "role login", extraPartMap);
			break;
		case COLLECT_DATA_TYPE_CREATE_ROLE:
			collectInfo = new CollectInfo(COLLECT_DATA_TYPE_CREATE_ROLE, "1", "益玩测试服", "12000",
					"superSdkDemo测试", 0, "role create", extraPartMap);
			break;
		case COLLECT_DATA_TYPE_LEVEL_UP:
			extraPartMap.put("lvuptime", String.valueOf(time));
			collectInfo = new CollectInfo(COLLECT_DATA_TYPE_LEVEL_UP, "1", "益玩测试服", "12000",
					"superSdkDemo测试", 120, "role level up", extraPartMap);
			break;
		case COLLECT_DATA_TYPE_EXIT_ROLE:
			collectInfo = new CollectInfo(COLLECT_DATA_TYPE_EXIT_ROLE, "1", "益玩测试服", "12000",
					"superSdkDemo测试", 120, "role exit", extraPartMap);
			break;
		}
		return collectInfo;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle override calls super first and then forwards the same event to the SDK
		// singleton, so the SDK sees the activity's full lifecycle.
		SuperPlatform.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SuperPlatform.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SuperPlatform.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SuperPlatform.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SuperPlatform.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SuperPlatform.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SuperPlatform.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded without the activity, unlike the lifecycle calls above.
		SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SuperPlatform.getInstance().onWindowFocusChanged(hasFocus);
	}
	
	private void initViews() {
		progressBarLayout = (LinearLayout)findViewById(R.id.progressBarLayout);
		mainContentLayout = (LinearLayout)findViewById(R.id.mainContentLayout);
		dialogTv = (TextView)findViewById(R.id.textView1);
		
		loginBtn = (Button)findViewById(R.id.loginButton);
		loginBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSDKLogin();
			}
		});
		
		userCenterBtn = (Button)findViewById(R.id.entryplatformBtn);
		// Features the SDK reports as unsupported get no listener; instead the button is greyed,
		// marked as unavailable and made unclickable.
		if (SuperPlatform.getInstance().isHasPlatform()) {
			userCenterBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					doSDKEnterPlatform();
				}
			});
		} else {
			userCenterBtn.setText(userCenterBtn.getText().toString() + "(不可用状态)");
			userCenterBtn.setTextColor(Color.GRAY);
			userCenterBtn.setClickable(false);
		}
		
		
		switchAccountBtn = (Button)findViewById(R.id.switchaccountBtn);
		if(SuperPlatform.getInstance().isHasSwitchAccount()) {
			switchAccountBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doSDKSwithAccount();
				}
			});
		} else {
			switchAccountBtn.setText(switchAccountBtn.getText().toString() + "(不可用状态)");
			switchAccountBtn.setTextColor(Color.GRAY);
			switchAccountBtn.setClickable(false);
		}
		
		priceEt = (EditText)findViewById(R.id.priceEt);
		payBtn = (Button)findViewById(R.id.payBtn);
		payBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rejects empty input and any amount of zero or less with the same toast before
				// calling pay.
				String priceStr = priceEt.getText().toString();
				if (TextUtils.isEmpty(priceStr)) {
					showToast("支付金额有误！");
					return;
				}
				int price = Integer.parseInt(priceStr);
				if (price <= 0) {
					showToast("支付金额有误！");
					return;
				}
				doSDKPay(price);
			}
		});

		collectRoleCreateBtn = (Button)findViewById(R.id.collectGameCreateRoleDataBtn);
		collectRoleCreateBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doSDKCollectData(COLLECT_DATA_TYPE_CREATE_ROLE);
			}
		});
		
		collectRoleLoginBtn = (Button)findViewById(R.id.collectGameRoleEntryDataBtn);
		collectRoleLoginBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSDKCollectData(COLLECT_DATA_TYPE_LOGIN_ROLE);
			}
		});

		collectRoleLvUpBtn = (Button)findViewById(R.id.collectGameRoleLvUpDataBtn);
		collectRoleLvUpBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSDKCollectData(COLLECT_DATA_TYPE_LEVEL_UP);
			}
		});

		collectRoleExitBtn = (Button)findViewById(R.id.collectGameRoleExitDataBtn);
		collectRoleExitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSDKCollectData(COLLECT_DATA_TYPE_EXIT_ROLE);
			}
		});
		
		bindBtn = (Button)findViewById(R.id.bindBtn);
		bindBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Bind and check-bind send the same fixed role sample, so checking right after a
				// bind exercises that role.
				SuperRoleBindInfo superRoleBindInfo = new SuperRoleBindInfo("九王妃", "119", "1", "bind role");
				SuperPlatform.getInstance().bindRole(MainActivity.this, superRoleBindInfo, new SuperRoleBindListener() {
					
					@Override
					public void roleHasBinded() {
						showToast("角色已绑定");
					}
					
					@Override
					public void bindSuccess() {
						showToast("绑定成功");
					}
					
					@Override
					public void bindCancel() {
						showToast("绑定取消");
					}
				});
			}
		});
		checkBindBtn = (Button)findViewById(R.id.checkBindBtn);
		checkBindBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SuperRoleBindInfo superRoleBindInfo = new SuperRoleBindInfo("九王妃", "119", "1", "bind role");
				SuperPlatform.getInstance().checkBindValid(MainActivity.this, superRoleBindInfo, new SuperCheckBindValidListener() {
					
					@Override
					public void valid() {
						showToast("角色绑定状态有效！");
					}
					
					@Override
					public void invalid() {
						showToast("角色绑定状态无效！");
					}
					
					@Override
					public void cancle() {
						showToast("取消校验角色绑定状态！");
					}
				});
			}
		});
		
		exitBtn = (Button)findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});
		
		bindRewardBtn = (Button)findViewById(R.id.bind_reward_btn);
		bindRewardBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reward calls pass the "12000" and "1" values also used in getCollectInfo;
				// completion only means the request finished, and the toast points to the server
				// notification for the actual result.
				SuperPlatform.getInstance().checkBindReward(MainActivity.this, "12000", "1", new SuperRewardListener() {
					
					@Override
					public void onFail(String msg) {
						showToast("绑定失败: "+msg);
					}

					@Override
					public void onCompleted(String result, String resultDetail) {
						showToast("绑定完成: 具体结果请以服务端通知为准");
					}
				});
			}
		});
		
		authRewardBtn = (Button)findViewById(R.id.verify_reward_btn);
		authRewardBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SuperPlatform.getInstance().checkAuthReward(MainActivity.this, "12000", "1", new SuperRewardListener() {
					@Override
					public void onFail(String msg) {
						showToast("认证失败: "+msg);
					}

					@Override
					public void onCompleted(String result, String resultDetail) {
						showToast("认证完成: 具体结果请以服务端通知为准");
                    }
				});
			}
		});
		
		// Both reward buttons are hidden together when the SDK reports rewards as disabled; their
		// listeners stay set.
		if (!SuperPlatform.getInstance().enableReward(this)) {
			bindRewardBtn.setVisibility(View.GONE);
			authRewardBtn.setVisibility(View.GONE);
		}
	}

	public void showExitDialog() {
		// The SDK decides the exit path: onGamePopExitDialog asks the game to show its own confirm
		// dialog, while onGameExit exits straight away; both call SuperPlatform exit before
		// exitGame.
		SuperPlatform.getInstance().logout(this, new SuperLogoutListener() {
			
			@Override
			public void onGamePopExitDialog() {
				// The dialog is not cancelable, so it can only be closed through its two buttons,
				// and only the positive one exits.
				new AlertDialog.Builder(MainActivity.this)
					.setTitle("游戏自带退出框").setCancelable(false).setMessage("您确定要退出游戏吗?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							//SDK内容
							SuperPlatform.getInstance().exit(MainActivity.this);
							//游戏关闭逻辑
							exitGame();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
			}
			
			@Override
			public void onGameExit() {
				//SDK内容
				SuperPlatform.getInstance().exit(MainActivity.this);
				//游戏关闭逻辑
				exitGame();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back never closes the activity directly; it goes through the same SDK logout flow as the
		// exit button.
		showExitDialog();
	}

	private void exitGame() {
		// Finishes the activity, brings the home screen forward in a new task, and then ends the
		// process with System.exit(0), so nothing after this call runs.
		finish();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		System.exit(0);
	}
	
	/**
	 * Hides the login button, loading panel and content together, leaving none of the three states
	 * visible.
	 */
	private void hideAllViews() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginBtn.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.GONE);
				mainContentLayout.setVisibility(View.GONE);
			}
		});
	}

	private void showLoginViews() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginBtn.setVisibility(View.VISIBLE);
				progressBarLayout.setVisibility(View.GONE);
				mainContentLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Shows the loading panel at once and swaps it for the main content 3000 ms later; the loading
	 * text depends on isSwitchAccount.
	 */
	private void showContentViews(final boolean isSwitchAccount) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginBtn.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.VISIBLE);
				mainContentLayout.setVisibility(View.GONE);
				if(isSwitchAccount) {
					dialogTv.setText("模拟重新加载数据角色中，请稍候...");
				} else {
					dialogTv.setText("模拟加载数据角色中，请稍候...");
				}

				// The Handler is created inside the UI runnable, so it binds to the main thread's
				// looper and the delayed message touches views on that thread.
				Handler handler = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						loginBtn.setVisibility(View.GONE);
						progressBarLayout.setVisibility(View.GONE);
						mainContentLayout.setVisibility(View.VISIBLE);
						return false;
					}
				});
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		});
	}
	
	/**
	 * runOnUiThread runs the toast immediately when already on the UI thread and posts it there
	 * otherwise, so SDK callbacks on any thread can call this.
	 */
	private void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
}

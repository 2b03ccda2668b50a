/*
 * Runs the SDK's initialization request: it picks one of two protocol addresses, sends the app id
 * as a query parameter, parses the JSON reply into InitData and stores it in the shared global
 * data. A failed attempt flips the address index, so the next URL built points at the other
 * address. A successful reply records which address the next launch should start with, based on
 * the server type. Notices go to NoticeManager and are removed before the data is stored, and the
 * global state is saved after each change.
 */
package cn.mibetia.supersdk.api;

import android.text.TextUtils;

import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.antiaddiction.ChannelManager;
import cn.mibetia.supersdk.antiaddiction.NoticeManager;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.PrivacyConfig;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.PrefsHelper;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.net.HttpResult;

import org.json.JSONObject;

/**
 * 初始化请求
 */
class InitRequest extends BaseRequest {

	private static final String TAG = LogUtil.makeLogTag(InitRequest.class
			.getName());
	/**
	 * Index of the address to use, 0 or 1; buildUrl maps 1 to the third-SDK protocol URL. It is
	 * seeded in the constructor from the stored preference and flipped by advanceUrlIndex.
	 */
	private int urlIndex = 0;

	public InitRequest(int requestType) {
		super(requestType);
		urlIndex = PrefsHelper.getInstance(context).getInt("init_url_index", 0);
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	protected void applyInitData(InitData initData) {
		if (initData.getNotice() != null) {
			NoticeManager.getInstance().saveNotice(initData.getNotice());
			// Cleared after saving, so the InitData kept in GlobalData no longer carries the
			// notice.
			initData.setNotice(null);
		}
		AppController.getInstance().getGlobalData(context)
				.setInitData(initData);
		AppController.getInstance().getGlobalData(context).setInitialized(true);
		AppController.getInstance().saveState(context);

		// 记住下次初始化使用的地址
		PrefsHelper.getInstance(context).putInt("init_url_index",
				initData.getServerType() == 2 ? 1 : 0);
		// The base handler is called last, after the initialized flag, the saved state and the
		// next address index are all written.
		super.handleData(initData);
	}

	@Override
	protected String getInitUrl() {
		GlobalData globalData = AppController.getInstance().getGlobalData(
				context);
		// The chosen URL is also written into GlobalData and saved, so it matches the address of
		// the current attempt.
		String url = buildUrl(urlIndex);
		globalData.setInitUrl(url);
		AppController.getInstance().saveState(context);
		return url;
	}

	@Override
	protected String getRequestParams() {
		return "?requestid="
				+ AppController.getInstance().getGlobalData(
						SdkRuntime.getContext()).getAppId();
	}

	private String buildUrl(int index) {
		boolean testMode = AppController.getInstance().getGlobalData(context)
				.isTestMode();

		boolean thirdSdk = (index == 1);
		return ProtocolHelper.getProtocolUrl(context, testMode, thirdSdk);
	}

	// 请求失败时切换到另一个初始化地址
	private void advanceUrlIndex() {
		// Toggles between the two addresses: starting from 0, two failures give 1 and then 0
		// again.
		urlIndex++;
		if (urlIndex > 1) {
			urlIndex = 0;
		}
	}

	@Override
	protected void onFailure(HttpResult result) {
		// Advanced before the base handler runs, so the next call to getInitUrl builds the other
		// address.
		advanceUrlIndex();
		super.onFailure(result);
	}

	@Override
	protected String getAppKey() {
		return SdkRuntime.getAppIdOrDefault(context, super.getAppKey());
	}

	@Override
	protected String getAppSecret() {
		return SdkRuntime.getSignKeyOrDefault(context, super.getAppSecret());
	}

	@Override
	protected Object parseResponse(JSONObject data) throws Exception {
		return parseInitData(data);
	}

	protected InitData parseInitData(JSONObject dataJson) throws Exception {
		InitData data = new InitData();
		data.setContent(JsonUtil.getString(dataJson, "content"));
		data.setUrl(JsonUtil.getString(dataJson, "url"));
		data.setUpdateFlag(JsonUtil.getInt(dataJson, "updateflag"));
		data.setUpdateUrl(JsonUtil.getString(dataJson, "updateurl"));
		data.setTipInfo(JsonUtil.getString(dataJson, "tipinfo"));
		data.setCallbackUrl(JsonUtil.getString(dataJson, "callbackurl"));
		data.setUnionAppId(JsonUtil.getString(dataJson, "unionappid"));
		data.setUnionAppKey(JsonUtil.getString(dataJson, "unionappkey"));
		data.setMerId(JsonUtil.getString(dataJson, "merid"));
		data.setRate(JsonUtil.getInt(dataJson, "rate"));
		// Flag fields count as true only when the value is exactly 1; any other number reads as
		// false.
		data.setLogFlag(JsonUtil.getInt(dataJson, "logflag") == 1 ? true
				: false);
		data.setItx(JsonUtil.getInt(dataJson, "itx") == 1 ? true : false);
		data.setCurrency(JsonUtil.getString(dataJson, "currency"));

		data.setBuoyFlag(JsonUtil.getInt(dataJson, "buoyflag") == 1);
		data.setNoticeFlag(JsonUtil.getInt(dataJson, "notice"));
		data.setSt(JsonUtil.getInt(dataJson, "st"));
		data.setKnUrl(JsonUtil.getString(dataJson, "knurl"));
		data.setNc(JsonUtil.getString(dataJson, "nc"));
		// 未下发时使用本地默认提示
		String ntStr = JsonUtil.getString(dataJson, "nt");
		// Both an absent and an empty nt fall back to the super_notice string resource.
		data.setNt(TextUtils.isEmpty(ntStr) ? ResourceUtil.getString(context,
				"super_notice") : ntStr);

		data.setGpUrl(JsonUtil.getString(dataJson, "gpurl"));

		data.setAp(JsonUtil.getString(dataJson, "ap"));

		data.setAk(JsonUtil.getString(dataJson, "ak"));

		data.setAd(JsonUtil.getInt(dataJson, "ad") == 1);

		data.setTu(JsonUtil.getInt(dataJson, "tu") == 1);

		data.setCustomAmtFlag(JsonUtil.getInt(dataJson, "customamtflag") == 1);

		data.setOt(JsonUtil.getInt(dataJson, "ot") == 1);
		data.setPf(JsonUtil.getInt(dataJson, "pf") == 1);
		data.setValidFlag(JsonUtil.getInt(dataJson, "validflag"));

		// 服务电话
		data.setServicePhone(JsonUtil.getString(dataJson, "p"));

		data.setGUrl(JsonUtil.getString(dataJson, "gurl"));
		data.setUpUrl(JsonUtil.getString(dataJson, "upurl"));

		data.setRuf(JsonUtil.getInt(dataJson, "ruf") == 1);

		data.setRmdf(JsonUtil.getInt(dataJson, "rmdf") == 1);

		data.setPkey(JsonUtil.getString(dataJson, "pkey"));

		// login and pay url
		data.setLoginUrl(JsonUtil.getString(dataJson, "loginurl"));
		data.setPayUrl(JsonUtil.getString(dataJson, "payurl"));

		data.setFcm(JsonUtil.getInt(dataJson, "fcm") == 1);
		data.setXt(JsonUtil.getLong(dataJson, "xt"));
		data.setAnti(JsonUtil.getString(dataJson, "anti"));
		data.setAreaId(JsonUtil.getString(dataJson, "areaid"));

		String pptpolicy = JsonUtil.getString(dataJson, "pptpolicy");
		int pptversion = JsonUtil.getInt(dataJson, "pptversion", 0);

		// Both conditions must hold: a policy with version 0 gives no PrivacyConfig, and the field
		// stays unset on the InitData.
		if (!TextUtils.isEmpty(pptpolicy) && pptversion > 0) {
			PrivacyConfig pConfig = new PrivacyConfig();
			pConfig.setVersion(pptversion);
			pConfig.setPolicy(pptpolicy);
			pConfig.setPrivacy(JsonUtil.getString(dataJson, "pptprivacy"));
			pConfig.setRegist(JsonUtil.getString(dataJson, "pptregist"));
			data.setPrivacyConfig(pConfig);
		}

		// Runs after all server fields are parsed, so it overrides the update flag, tip and URL
		// from the reply. It applies only when the channel id is 1055 and getUpdateState returns
		// 0.
		if (ChannelManager.getInstance().getChannelId(context) == 1055
				&& data.getUpdateState() == 0) {
			// 该渠道无更新时改为提示测试更新包
			data.setUpdateFlag(2);
			data.setTipInfo("检测到新版本！");
			data.setUpdateUrl("http://download.example/AppDownload/testUpdate/update_demo.apk");
		}

		return data;
	}

	@Override
	protected boolean shouldRetry(ExError error) {

		// Every error is treated as retryable, up to the count and delay type returned below.
		return true;
	}

	@Override
	protected int getMaxRetryCount() {

		return 3;
	}

	@Override
	protected int getRetryDelayType() {

		return 2;
	}

	@Override
	protected boolean shouldCache() {
		// Init replies are not cached, so each run fetches fresh data.
		return false;
	}

	@Override
	protected void handleData(Object data) {
		// The cast holds because parseResponse in this class always returns an InitData.
		applyInitData((InitData) data);
	}

}

/*
 * Runs one server call per instance. Parameters are posted to the init address, the JSON reply is
 * checked, and its data goes through the subclass's parseResponse and then handleData to the
 * Callback3. perform wraps sendOnce, which returns null on success or an ExError, in a retry loop.
 * Subclasses tune that loop with shouldRetry, getMaxRetryCount, getRetryDelayType and shouldCache.
 * With caching on, every parsed success stores the raw data, and a final failure replays it
 * instead of reporting the error.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.mibetia.supersdk.antiaddiction.AppController;
import cn.mibetia.supersdk.antiaddiction.SdkRuntime;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.http.HttpRequest;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.util.ApkUtils;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.PrefsHelper;
import cn.mibetia.supersdk.util.TaskExecutor;
import cn.mibetia.supersdk.util.net.HttpResult;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 聚合服务器请求. 参数按键名排序后以表单 POST, 整体加密; 响应为 {"code":0,"msg":"","data":{...}}.
 * <p>
 * 在主线程调用 execute() 时请求在后台执行, 回调回到主线程; 在其他线程调用时同步执行,
 * 回调在调用线程上完成后 execute() 才返回.
 */
public abstract class BaseRequest {

    /**
     * Local failure codes. Any other code in an ExError is the server's own nonzero code passed
     * through.
     */
    public static final int ERROR_PARAMS = -1;
    public static final int ERROR_NETWORK = -2;
    public static final int ERROR_RESPONSE = -3;
    public static final int ERROR_PARSE = -4;

    private static final String TAG = LogUtil.makeLogTag("BaseRequest");
    private static final String CHARSET = "GBK";
    /**
     * The cache key is this prefix plus requestType, so all requests of one type share one slot
     * and the latest success overwrites it.
     */
    private static final String CACHE_PREFIX = "request_cache_";
    private static final TaskExecutor EXECUTOR = new TaskExecutor(4, Thread.NORM_PRIORITY);
    private static final ExecutorService TIMEOUT_EXECUTOR = Executors.newCachedThreadPool();

    protected final int requestType;
    protected Context context;
    private final Map<String, String> params = new TreeMap<String, String>();
    private Callback3 callback;
    private int connectTimeout;
    private int readTimeout;
    /**
     * Set by execute before any work starts. handleData and deliverError read it to decide whether
     * to post to the main looper.
     */
    private boolean callbackOnMainThread;

    public BaseRequest(int requestType) {
        this.requestType = requestType;
        this.context = SdkRuntime.getContext();
    }

    /**
     * Replaces earlier parameters. Null values are sent as empty strings and others through
     * String.valueOf, e.g. 5 becomes "5".
     */
    public void setParams(Map<String, Object> values) {
        params.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            params.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
    }

    public BaseRequest setCallback(Callback3 callback) {
        this.callback = callback;
        return this;
    }

    public void setConnectTimeout(int millis) {
        this.connectTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        this.readTimeout = millis;
    }

    /**
     * Set parameters and callback before this call: the synchronous path reads them at once, the
     * worker path slightly later.
     */
    public void execute() {
        if (ApkUtils.isMainThread()) {
            callbackOnMainThread = true;
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    perform();
                }
            });
        } else {
            callbackOnMainThread = false;
            perform();
        }
    }

    protected String getLogTag() {
        return TAG;
    }

    /** 请求地址: 初始化时记下的地址, 尚未初始化时为主地址 */
    protected String getInitUrl() {
        GlobalData globalData = AppController.getInstance().getGlobalData(context);
        if (!TextUtils.isEmpty(globalData.getInitUrl())) {
            return globalData.getInitUrl();
        }
        // Falls back to ProtocolHelper's address for the test or live mode in GlobalData when no
        // init address is stored.
        return ProtocolHelper.getProtocolUrl(context, globalData.isTestMode(), false);
    }

    /** 附加在地址后的参数 */
    protected String getRequestParams() {
        return "";
    }

    /** 一次请求失败(网络错误或响应无法识别) */
    protected void onFailure(HttpResult result) {
        LogUtil.w(getLogTag(), "onFailure: " + result);
    }

    protected String getAppKey() {
        return AppController.getInstance().getGlobalData(context).getAppId();
    }

    protected String getAppSecret() {
        return AppController.getInstance().getGlobalData(context).getSignKey();
    }

    /** 解析响应中的 data */
    protected abstract Object parseResponse(JSONObject data) throws Exception;

    protected boolean shouldRetry(ExError error) {
        return false;
    }

    /**
     * Together with shouldRetry this bounds the loop in perform; the default 0 means exactly one
     * send.
     */
    protected int getMaxRetryCount() {
        return 0;
    }

    /** 0 立即重试, 1 间隔1秒, 2 间隔逐次增加0.5秒 */
    protected int getRetryDelayType() {
        return 1;
    }

    /** 成功的响应是否缓存, 请求失败时使用缓存 */
    protected boolean shouldCache() {
        return false;
    }

    /**
     * Overrides that store results must call super, or the callback never gets the success. This
     * also runs for data replayed from the cache.
     */
    protected void handleData(final Object data) {
        final Callback3 cb = callback;
        if (cb == null) {
            return;
        }
        if (callbackOnMainThread) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(data);
                }
            });
        } else {
            cb.onSuccess(data);
        }
    }

    private void deliverError(final ExError error) {
        LogUtil.w(getLogTag(), "protocol=" + requestType + ", error: " + error);
        final Callback3 cb = callback;
        if (cb == null) {
            return;
        }
        if (callbackOnMainThread) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(error);
                }
            });
        } else {
            cb.onError(error);
        }
    }

    private void perform() {
        // Checked once before any send, so missing credentials fail at once, with no retry and no
        // cache fallback.
        if (context == null || TextUtils.isEmpty(getAppKey()) || TextUtils.isEmpty(getAppSecret())) {
            deliverError(new ExError(ERROR_PARAMS, "appId或signKey未设置"));
            return;
        }
        // Example: max retry 2 with delay type 2 sends up to three times. It waits 500 ms after
        // the first failure and 1000 ms after the second, then stops.
        for (int attempt = 0; ; attempt++) {
            ExError error = sendOnce();
            if (error == null) {
                return;
            }
            if (attempt >= getMaxRetryCount() || !shouldRetry(error)) {
                // If a cached reply exists and parses, it is delivered as a success and the error
                // is dropped.
                if (!useCache()) {
                    deliverError(error);
                }
                return;
            }
            sleep(getRetryDelay(attempt + 1));
        }
    }

    /**
     * @return 成功时 null
     */
    private ExError sendOnce() {
        String url = getInitUrl() + getRequestParams();
        String response;
        try {
            response = post(url);
        } catch (Exception e) {
            onFailure(new HttpResult(requestType, url, String.valueOf(e)));
            return new ExError(ERROR_NETWORK, "网络连接失败,请稍后重试");
        }
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            onFailure(new HttpResult(requestType, url, "invalid response: " + response));
            return new ExError(ERROR_RESPONSE, "服务器繁忙,请稍后重试");
        }
        // When code is absent the default ERROR_RESPONSE applies, so such a reply fails rather
        // than passing as success.
        int code = JsonUtil.getInt(json, "code", ERROR_RESPONSE);
        if (code != 0) {
            // Server errors carry the server's code and msg, and their data is not parsed.
            return new ExError(code, JsonUtil.getString(json, "msg"));
        }
        JSONObject data = json.optJSONObject("data");
        // A missing data object becomes an empty one, so parseResponse always gets a non-null
        // object.
        if (data == null) {
            data = new JSONObject();
        }
        Object result;
        try {
            result = parseResponse(data);
        } catch (Exception e) {
            LogUtil.w(getLogTag(), "parseResponse failed: ", e);
            return new ExError(ERROR_PARSE, "数据解析失败");
        }
        // The cache is written only after parsing succeeded, so an unparsable reply never replaces
        // a good cached one.
        if (shouldCache()) {
            PrefsHelper.getPrefs(context).putString(CACHE_PREFIX + requestType, data.toString());
        }
        handleData(result);
        return null;
    }

    private boolean useCache() {
        if (!shouldCache()) {
            return false;
        }
        String cached = PrefsHelper.getPrefs(context).getString(CACHE_PREFIX + requestType);
        if (TextUtils.isEmpty(cached)) {
            return false;
        }
        try {
            handleData(parseResponse(new JSONObject(cached)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private String post(final String url) throws Exception {
        Callable<String> call = new Callable<String>() {
            @Override
            public String call() throws Exception {
                return HttpRequest.openUrl(context, url, "POST", params, null, null, CHARSET, true);
            }
        };
        // With neither timeout set, the post runs on the current thread with no limit from this
        // method.
        if (connectTimeout <= 0 && readTimeout <= 0) {
            return call.call();
        }
        Future<String> future = TIMEOUT_EXECUTOR.submit(call);
        try {
            // The wait is the sum of both timeouts, e.g. 5000 and 10000 give 15000 ms overall. A
            // TimeoutException reaches sendOnce as a network error.
            return future.get(connectTimeout + readTimeout, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            // Unwraps the worker's exception so sendOnce sees the original cause; a cause that is
            // not an Exception rethrows the wrapper.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        } finally {
            // Interrupts a post still running after a timeout; it has no effect once the post
            // finished.
            future.cancel(true);
        }
    }

    private long getRetryDelay(int retry) {
        switch (getRetryDelayType()) {
            case 0:
                return 0L;
            case 2:
                // Grows linearly: retry 1 waits 500 ms, retry 3 waits 1500 ms.
                return 500L * retry;
            default:
                return 1000L;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the retry loop still continues after the shortened
            // wait.
            Thread.currentThread().interrupt();
        }
    }
}

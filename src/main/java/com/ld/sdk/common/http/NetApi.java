/*
 * Builds Retrofit clients for NetApiService. getApiService maps a host type key to a base URL,
 * most of them read from ApiConfig, and pairs it with a new OkHttpClient whose timeout depends on
 * the key. Every call builds a new client and Retrofit instance. Nothing is cached except the
 * singleton itself.
 */
package com.ld.sdk.common.http;

import com.ld.sdk.account.api.ApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetApi {
    public static final String DATA_HOST = "data_host";
    public static final String FUNNEL_HOST = "funnel_host";
    public static final String LOGIN_HOST = "login_host";
    public static final String LOGIN_IP_HOST = "login_ip_host";
    public static final String QRCODE_LOGIN_HOST = "qrcode_login_host";
    public static final String SYNC_HOST = "sync_host";
    public static final String USER_DATA_HOST = "user_data_host";
    public static final String WELFARE_HOST = "welfare_host";
    private static NetApi mInstance;

    /**
     * Lazily creates the one shared instance. The second null check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static NetApi getInstance() {
        if (mInstance == null) {
            synchronized (NetApi.class) {
                if (mInstance == null) {
                    mInstance = new NetApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * One value sets the connect, read and write timeouts alike, in seconds. RequestInterceptor is
     * added before RetryInterceptor, so these application interceptors run in that order.
     */
    private OkHttpClient getOkHttpClient(int connetTimeout) {
        return new OkHttpClient.Builder()
                .connectTimeout(connetTimeout, TimeUnit.SECONDS)
                .readTimeout(connetTimeout, TimeUnit.SECONDS)
                .writeTimeout(connetTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new RetryInterceptor())
                .build();
    }

    public NetApiService getApiService(String hostType) {
        String baseUrl;
        switch (hostType) {
            case LOGIN_HOST:
            case QRCODE_LOGIN_HOST:
                baseUrl = ApiConfig.getInstance().getHostUrl();
                break;
            case USER_DATA_HOST:
                // Uses the same base URL as the two login keys; only the key differs.
                baseUrl = ApiConfig.getInstance().getHostUrl();
                break;
            case DATA_HOST:
                baseUrl = ApiConfig.getInstance().getData_host_url();
                break;
            case FUNNEL_HOST:
                baseUrl = ApiConfig.getInstance().getFunnelUrl();
                break;
            case WELFARE_HOST:
                baseUrl = ApiConfig.getInstance().getWelfareUrl();
                break;
            case SYNC_HOST:
                baseUrl = ApiConfig.getInstance().getSyncUrl();
                break;
            case LOGIN_IP_HOST:
                // A fixed base URL rather than one taken from ApiConfig.
                baseUrl = "http://203.0.113.10";
                break;
            default:
                // An unrecognized key leaves the base URL empty, and Retrofit's baseUrl rejects
                // that with an IllegalArgumentException. A null key throws a NullPointerException
                // at the switch.
                baseUrl = "";
                break;
        }
        // QR code login requests use a 2 second timeout, all others 10 seconds
        return new Retrofit.Builder()
                .client(getOkHttpClient(hostType.equals(QRCODE_LOGIN_HOST) ? 2 : 10))
                .baseUrl(baseUrl)
                .callbackExecutor(new MainThreadExecutor())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NetApiService.class);
    }
}

/*
 * An OkHttp interceptor that rebuilds each request with the Accept header set, replacing any
 * earlier value, then passes it down the chain and logs the outcome at debug level. The time
 * covers the rest of the chain, network included. If proceed throws, the exception propagates and
 * nothing is logged.
 */
package com.ld.sdk.common.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends every call as a JSON client and logs its method, URL, status and time. */
public class RequestInterceptor implements Interceptor {
    private static final String TAG = "LdHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .build();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.currentTimeMillis() - start) + " ms)");
        return response;
    }
}

package com.ld.sdk.common.http;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tries a call up to three times: a GET on a failed connection or a 5xx answer, any other call
 * only when it could not connect, so nothing reaches the server twice. A timeout is passed on at
 * once, so the caller can take its fallback host.
 */
public class RetryInterceptor implements Interceptor {
    private static final int MAX_TRIES = 3;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean idempotent = "GET".equals(request.method());
        for (int tryCount = 1; ; tryCount++) {
            Response response;
            try {
                response = chain.proceed(request);
            } catch (SocketTimeoutException e) {
                throw e;
            } catch (IOException e) {
                // Only a ConnectException lets a non-GET retry, as the request never reached the
                // server.
                if (tryCount >= MAX_TRIES || !(idempotent || e instanceof ConnectException)) {
                    throw e;
                }
                continue;
            }
            // After the third 5xx the last response is returned, not an exception.
            if (!idempotent || response.code() < 500 || tryCount >= MAX_TRIES) {
                return response;
            }
            // OkHttp refuses a new proceed while the previous response is still open.
            response.close();
        }
    }
}

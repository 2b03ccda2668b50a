/*
 * Holds a target URL and form parameters for HttpClient, which reads both fields directly from
 * within the package.
 */
package com.ld.sdk.charge.util.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    final String url;
    final Map<String, String> params = new LinkedHashMap<String, String>();

    public HttpRequest(String url) {
        this.url = url;
    }

    /**
     * Replaces all parameters, and null leaves the request with none. The LinkedHashMap keeps the
     * given map's iteration order for the form.
     */
    public void setParams(Map<String, String> params) {
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
    }
}

/*
 * Sends an HttpRequest as a URL-encoded form POST and reads the whole answer into an HttpResponse.
 * Parameters are encoded in the map's order, and the body length is fixed before sending. The
 * connection is disconnected in the finally block. Transport errors surface as IOException, while
 * HTTP error statuses come back as ordinary responses.
 */
package com.ld.sdk.charge.util.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以表单 POST 请求支付服务器
 */
public class HttpClient {
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15000;

    public static HttpResponse execute(HttpRequest request) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : request.params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
            // A null value still sends its key, as "key=" with nothing after the equals sign.
            if (e.getValue() != null) {
                form.append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        // After URL encoding the form is plain ASCII, so its UTF-8 byte count equals its character
        // count. setFixedLengthStreamingMode below must be given exactly this length.
        byte[] data = form.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int code = conn.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null; the
            // body then stays empty.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = "";
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
                in.close();
                body = buf.toString("UTF-8");
            }
            return new HttpResponse(code, body);
        } finally {
            conn.disconnect();
        }
    }
}

/*
 * Immutable record of one failed request: an int protocol, the URL and a reason text, plus a
 * readable toString for logs.
 */
package cn.mibetia.supersdk.util.net;

/**
 * 一次失败的请求: 地址与原因
 */
public class HttpResult {

    private final int protocol;
    private final String url;
    private final String reason;

    public HttpResult(int protocol, String url, String reason) {
        this.protocol = protocol;
        this.url = url;
        this.reason = reason;
    }

    public int getProtocol() {
        return protocol;
    }

    public String getUrl() {
        return url;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "HttpResult{protocol=" + protocol + ", url='" + url + "', reason='" + reason + "'}";
    }
}

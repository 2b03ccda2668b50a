/*
 * Gets a remote file's length through HttpRequest, turning a malformed URL or any exception into
 * -1.
 */
package cn.mibetia.supersdk.util.net;

import cn.mibetia.supersdk.http.HttpRequest;

import java.net.URL;

public class NetUtil {

    private NetUtil() {
    }

    /** 文件长度, 地址无效或取不到时返回 -1 */
    public static long getContentLength(String url) {
        try {
            return HttpRequest.getContentLength(new URL(url));
        } catch (Exception e) {
            return -1;
        }
    }
}

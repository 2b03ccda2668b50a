/*
 * Closes each non-null argument in turn and swallows any exception, so one failing close does not
 * stop the rest.
 */
package cn.mibetia.supersdk.util;

import java.io.Closeable;

public class StreamUtil {

    private StreamUtil() {
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

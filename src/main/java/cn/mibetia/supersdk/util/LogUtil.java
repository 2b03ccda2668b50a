/*
 * Writes to Logcat with optional arguments. A trailing Throwable is split off and its stack trace
 * appended. The remaining arguments go through String.format when the message holds a percent
 * sign, and are concatenated otherwise. makeLogTag builds a prefixed tag, and isDebug reads the
 * debuggable flag of the context held by SdkRuntime.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import cn.mibetia.supersdk.antiaddiction.SdkRuntime;

/**
 * 日志工具. 消息可带 String.format 参数, 最后一个参数为 Throwable 时输出其堆栈
 */
public class LogUtil {

    private static final String PREFIX = "SuperSDK_";

    private LogUtil() {
    }

    /**
     * Keeps the part after the last dot, adds the prefix and cuts the result to 23 characters, the
     * tag limit of older Android versions: "a.b.PermissionHelper" gives
     * "SuperSDK_PermissionHelper" (25 characters), which is cut to "SuperSDK_PermissionHelp".
     */
    public static String makeLogTag(String name) {
        String tag = name;
        int dot = tag.lastIndexOf('.');
        if (dot >= 0) {
            tag = tag.substring(dot + 1);
        }
        tag = PREFIX + tag;
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    /** 应用为可调试包时输出调试信息 */
    public static boolean isDebug() {
        Context context = SdkRuntime.getContext();
        // Returns false when SdkRuntime has no context to give.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg, Object... args) {
        log(Log.DEBUG, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        log(Log.INFO, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        log(Log.WARN, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        log(Log.ERROR, tag, msg, args);
    }

    private static void log(int level, String tag, String msg, Object... args) {
        Throwable tr = null;
        int count = args == null ? 0 : args.length;
        // Only the last argument is checked; a Throwable in any other position is formatted like
        // an ordinary value.
        if (count > 0 && args[count - 1] instanceof Throwable) {
            tr = (Throwable) args[count - 1];
            count--;
        }
        String text = msg == null ? "" : msg;
        if (count > 0) {
            Object[] formatArgs = new Object[count];
            System.arraycopy(args, 0, formatArgs, 0, count);
            // If formatting fails, for example a %d given a string, the raw message is kept and
            // the arguments are appended in brackets.
            if (text.contains("%")) {
                try {
                    text = String.format(text, formatArgs);
                } catch (Exception e) {
                    text = text + java.util.Arrays.toString(formatArgs);
                }
            } else {
                // Without a percent sign, the arguments are appended with no separator: ("id=", 5)
                // logs "id=5".
                StringBuilder builder = new StringBuilder(text);
                for (Object arg : formatArgs) {
                    builder.append(arg);
                }
                text = builder.toString();
            }
        }
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(level, tag, text);
    }
}

/*
 * Finds the channel by scanning the installed APK's zip entries for one under the ldchannel
 * prefix. The suffix is cached for the life of the process.
 */
package com.ld.sdk.account.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The channel written into the APK by the packer: an empty entry
 * META-INF/ldchannel_&lt;channel&gt;-&lt;subchannel&gt;.
 */
public class ChannelUtil {
    private static final String PREFIX = "META-INF/ldchannel_";
    private static String sChannel;

    /** "channel-subchannel", or "" when the APK carries none. */
    public static String getChannel(Context context) {
        // The empty result is cached too, so a missing channel costs only one scan.
        if (sChannel != null) {
            return sChannel;
        }
        String channel = "";
        ZipFile zip = null;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            zip = new ZipFile(info.sourceDir);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX)) {
                    // The first match wins: an entry META-INF/ldchannel_101-7 yields "101-7".
                    channel = name.substring(PREFIX.length());
                    break;
                }
            }
        } catch (Exception e) {
            // An unreadable APK leaves the channel empty; this is logged only when Logger.DEBUG is
            // on.
            Logger.d("ChannelUtil", "no packed channel: " + e);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignored) {
                }
            }
        }
        sChannel = channel;
        return channel;
    }
}

/*
 * Looks up a package's channel in a text file on external storage, whose path comes from
 * ApiConfig. The file is read line by line and the first match is returned.
 */
package com.ld.sdk.account.utils;

import android.content.Context;
import android.os.Environment;

import com.ld.sdk.account.api.ApiConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * A channel assigned to an installed game from outside: the file /ldsdk/ld_sp_channel on external
 * storage holds lines "packageName=channel-subchannel".
 */
public class SpChannelUtil {

    /** "channel-subchannel" for this package, or "" when none is assigned. */
    public static String getSpChannel(Context context, String packageName) {
        if (packageName == null) {
            return "";
        }
        BufferedReader reader = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory() + ApiConfig.getInstance().getChannelFile());
            // A missing file gives "", the same as any read error below.
            if (!file.isFile()) {
                return "";
            }
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                // Lines with no '=' or nothing before it are skipped; both sides are trimmed, so "
                // com.a.b = 101-7 " gives "101-7" for com.a.b.
                if (eq > 0 && line.substring(0, eq).trim().equals(packageName)) {
                    // Returning here still runs the finally block, which closes the reader.
                    return line.substring(eq + 1).trim();
                }
            }
        } catch (Exception e) {
            Logger.d("SpChannelUtil", "no sp channel: " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }
}

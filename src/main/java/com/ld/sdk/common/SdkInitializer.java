package com.ld.sdk.common;

import android.content.Context;

import com.ld.sdk.okdownload.OkDownload;

public class SdkInitializer {

    /** Prepares the download engine; later calls do nothing. */
    public static void init(Context context) {
        // The application context, so what the engine keeps is never the caller's activity.
        OkDownload.init(context.getApplicationContext());
    }
}

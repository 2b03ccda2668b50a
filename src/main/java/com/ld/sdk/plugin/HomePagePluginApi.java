package com.ld.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.KeyEvent;

/**
 * The page a plugin APK supplies (class com.ld.plugin.sdk.LoginPage); PluginLoginActivity hands
 * it the plugin's resources and forwards its own life cycle.
 */
public interface HomePagePluginApi {
    /**
     * The plugin's own resources, assets and theme, so the page can load what its APK holds.
     */
    void setRes(Resources resources, AssetManager assets, Resources.Theme theme);

    /**
     * The host activity the page is shown in.
     */
    void onCreate(Activity activity);

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onResume();

    void finish();

    void onPause();

    void onBackPressed();
}

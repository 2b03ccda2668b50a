/*
 * Hosts a login screen whose code and resources come from a separately packaged APK. onCreate
 * initialises PluginManager, loads the APK from a fixed path under external storage, and loads a
 * named class through the plugin class loader. If that object implements HomePagePluginApi, it
 * receives the plugin's resources, assets and theme and then its own onCreate. The getAssets,
 * getResources and getTheme overrides return the plugin's objects once they are set, and
 * lifecycle, key and back events are forwarded to pluginApi.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import com.ld.sdk.plugin.HomePagePluginApi;

public class PluginLoginActivity extends Activity {
    HomePagePluginApi pluginApi;

    private Resources pluginResources;
    private AssetManager pluginAssets;
    private Resources.Theme pluginTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        PluginManager.getInstance().init(this);
        // init must run before loadPlugin, because the manager is given this activity first and
        // loads the APK afterwards.
        PluginManager.getInstance().loadPlugin(path + "/Pictures/123456.apk");
        loadLoginPlugin();
        // A null pluginApi means loading or casting failed. super.finish is called directly
        // because the overridden finish would call into the missing plugin.
        if (pluginApi == null) {
            super.finish();
            return;
        }

        // These fields stay null until the plugin is loaded, so the getters below return the
        // host's own objects until this point.
        pluginResources = PluginManager.getInstance().getResources();
        pluginAssets = PluginManager.getInstance().getAssetManager();
        pluginTheme = PluginManager.getInstance().getTheme();
        
        // Resources are handed over before onCreate so that anything the plugin builds in onCreate
        // resolves against its own package.
        pluginApi.setRes(pluginResources, pluginAssets, pluginTheme);
        pluginApi.onCreate(this);
    }
    
    public void loadLoginPlugin() {

        try {
            // Each checked reflection failure is only printed, which leaves pluginApi null for
            // onCreate to detect.
            Class<?> loginClazz = PluginManager.getInstance().getClassLoader().loadClass("com.ld.plugin.sdk.LoginPage");
            Object loginObj = loginClazz.newInstance();
            // An instance of any other type is dropped, and onCreate then treats it as a failed
            // load.
            if (loginObj instanceof HomePagePluginApi) {
                pluginApi = (HomePagePluginApi) loginObj;
            } 
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
    
    @Override
    public AssetManager getAssets() {
        // The plugin's AssetManager replaces the activity's own once onCreate has stored it, so
        // asset lookups made through this activity reach the plugin.
        if (pluginAssets != null) {
            return pluginAssets;
        }
        return super.getAssets();
    }

    @Override
    public Resources getResources() {
        if (pluginResources != null) {
            return pluginResources;
        }
        return super.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        if (pluginTheme != null) {
            return pluginTheme;
        }
        return super.getTheme();
    }
    
    @Override
    protected void onDestroy() {
        if (pluginApi != null) {
            pluginApi.onDestroy();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        pluginApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return pluginApi.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        pluginApi.onResume();
        super.onResume();
    }
    
    @Override
    public void finish() {
        pluginApi.finish();
        super.finish();
    }
    
    @Override
    protected void onPause() {
        pluginApi.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes on back only if the plugin does so itself.
        pluginApi.onBackPressed();
    }
}

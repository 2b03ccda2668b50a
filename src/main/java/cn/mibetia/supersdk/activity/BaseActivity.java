/*
 * Gives the SDK screens a shared window setup and name-based lookups for layouts, views, strings
 * and colors, resolved at runtime through getIdentifier and ResourceUtil. Subclasses override the
 * three window hooks, which onCreate reads before and after super.onCreate.
 */
package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.mibetia.supersdk.util.ResourceUtil;

/**
 * Base of the SDK screens: window options, views and resources by name.
 */
public abstract class BaseActivity extends Activity {

    /**
     * These hooks default to a plain window without a title bar; a subclass returns true from one
     * to change that.
     */
    protected boolean hideNavigationBar() {
        return false;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and the fullscreen flag must be set before super.onCreate and
        // setContentView, because requestWindowFeature throws once content has been added.
        if (!showTitleBar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        if (hideNavigationBar()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    /**
     * getIdentifier returns 0 when no resource has that name, so a misspelt name fails only when
     * the id is used.
     */
    protected int getLayoutId(String name) {
        return getResources().getIdentifier(name, "layout", getPackageName());
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(String idName) {
        // Unchecked cast: the caller's target type must match the view in the layout, or a
        // ClassCastException appears at the assignment. An unknown name gives id 0, for which
        // findViewById finds no view.
        return (T) findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
    }

    protected void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * gone true hides without keeping the space.
     */
    protected void hideView(View view, boolean gone) {
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.INVISIBLE);
        }
    }

    /**
     * Skips finish when the screen is already finishing, so several callbacks may close it without
     * harm.
     */
    protected void finishSelf() {
        if (!isFinishing()) {
            finish();
        }
    }

    protected String getString(String name) {
        return ResourceUtil.getString(this, name);
    }

    protected String getFormatString(String name, Object... args) {
        return ResourceUtil.getString(this, name, args);
    }

    protected int getColorByName(String name) {
        return ResourceUtil.getColor(this, name);
    }
}

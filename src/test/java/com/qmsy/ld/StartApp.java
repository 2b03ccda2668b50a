/*
 * Runs the app end to end against a local StandInServer: it launches through the launcher intent,
 * taps the agree button on the privacy screen once, and waits for the demo screen's login button.
 * It then prints what the screen shows and saves a screenshot. The finally block stops the server
 * and removes the system property in every case, so later tests in the same JVM start clean.
 */
package com.qmsy.ld;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import cn.mibetia.supersdk.activity.PrivacyActivity;
import cn.mibetia.supersdk.demo.MainActivity;
import standin.StandInServer;

/**
 * Starts the app against the stand-in server: splash, privacy agreement, demo screen. Prints what
 * the screen shows and writes target/start.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().start();
        // Set before the app is launched, so every request the app makes sees this privacy
        // version.
        server.aggregator.privacyVersion = 1;
        // The app reads the server URL from this system property; the finally block clears it
        // again.
        System.setProperty("supersdk.server", server.url());
        try {
            final Screens screens = new Screens();
            System.out.println("[start] stand-in server " + server.url());
            System.out.println("[start] launcher: " + screens.launchApp().getClass().getName());
            // A one-element array, because the anonymous Check may only capture final locals. It
            // ensures the tap happens only once, even if the privacy screen stays on top for
            // several steps while it finishes.
            final boolean[] agreed = new boolean[1];
            screens.await("the demo screen", 30000, new Screens.Check() {
                @Override
                public boolean ok() {
                    Activity top = screens.top();
                    if (top instanceof PrivacyActivity && !agreed[0]) {
                        System.out.println("[start] privacy screen: " + Screens.visibleTexts(root(top)));
                        System.out.println("[start] the user taps 同意");
                        agreed[0] = true;
                        // The tap only queues work; a later step picks up any activity it starts
                        // and any screen it finishes.
                        top.findViewById(R.id.super_right_btn).performClick();
                    }
                    // MainActivity on top is not enough; its login button must also be visible
                    // before the wait ends.
                    return top instanceof MainActivity
                            && top.findViewById(R.id.loginButton).getVisibility() == View.VISIBLE;
                }
            });
            Activity main = screens.top();
            System.out.println("[start] screen: " + main.getClass().getName());
            System.out.println("[start] texts: " + Screens.visibleTexts(root(main)));
            // Prints null if no toast has been shown.
            System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
            File png = new File("target/start.png");
            writePng(root(main), png);
            System.out.println("[start] screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
            System.clearProperty("supersdk.server");
        }
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void writePng(View root, File file) throws Exception {
        DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        // Falls back to the display size when the decor view has not been laid out yet and reports
        // a width or height of 0.
        int width = root.getWidth() > 0 ? root.getWidth() : metrics.widthPixels;
        int height = root.getHeight() > 0 ? root.getHeight() : metrics.heightPixels;
        // EXACTLY specs force the chosen size, and layout then places the view at the origin;
        // without both steps, draw could paint an unsized tree.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        // The class's NATIVE graphics mode is what makes draw produce real pixels in this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folder if it is missing; the result of mkdirs is not checked.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            // For PNG the quality value is ignored, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}

/*
 * Drives activities in a Robolectric test through one shared stack of controllers, whose last
 * entry is the visible screen. launchApp pushes the first activity. await then calls step
 * repeatedly, and each step advances the main looper, starts every activity the app asked for, and
 * tears down the finishing ones. visibleTexts reads what a screen shows by walking its view tree.
 * Call launchApp before await; until then, top returns null.
 */
package com.qmsy.ld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the system's part under Robolectric: starts the activities the app asks for, newest on
 * top, pauses the one below and resumes it when the top one finishes. Time runs on the main
 * looper's clock in steps of 50 ms.
 */
public class Screens {

    /**
     * Evaluated once per step, so an implementation may also act on the screen, for example by
     * tapping a button, before it answers.
     */
    public interface Check {
        boolean ok();
    }

    /**
     * Holds only activities of this app's own package, oldest first; start refuses any other
     * intent.
     */
    private final List<ActivityController<? extends Activity>> stack =
            new ArrayList<ActivityController<? extends Activity>>();

    /** Starts the app the way the home screen does, through its launcher intent. */
    public Activity launchApp() {
        Application app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return top();
    }

    public Activity top() {
        // Returns null when nothing has been started or when every activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper until the check holds; fails after timeoutMs of real time. */
    public void await(String what, long timeoutMs, Check check) {
        // The deadline is measured in real time, while looper time only moves 50 ms per step. Each
        // step also sleeps 10 ms, so a 30000 ms timeout allows at most about 3000 steps, or
        // roughly 150 s of looper time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; top: " + top());
            }
            step();
        }
    }

    private void step() {
        // Moves the shadow clock forward and runs every posted task that falls due within the 50
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Drains the intents the app passed to startActivity, which Robolectric only records; each
        // one becomes a new top.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
        }
        // Walks from the top down, so removing index i does not shift the entries still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                // Read before the removal, since afterwards the size has already shrunk.
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                controller.pause().stop().destroy();
                // Only a finished top uncovers a new screen. If the top two are both finishing,
                // the second is resumed here and then removed on the next pass of the loop.
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
            }
        }
        // This short real sleep gives background threads time to make progress between looper
        // steps.
        pause(10);
    }

    private void start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // Intents that resolve to nothing, or to another package such as a browser, are dropped
        // without error.
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // A finishing top is not paused here; the next step pauses, stops and destroys it.
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).pause();
        }
        // setup runs create, start, postCreate, resume and visible, so the new activity is on
        // screen at once.
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Texts of the shown TextViews and Buttons, top to bottom. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any of its ancestors is not visible, which prunes the
        // whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Buttons and EditTexts extend TextView, so their texts are collected too; empty texts are
        // skipped.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        // The order of the list is the view tree's depth-first order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which Thread.sleep clears when it throws.
            Thread.currentThread().interrupt();
        }
    }
}

package cn.mibetia.supersdk.ui.view.web;

import android.view.animation.Animation;

/**
 * Page-load progress bar of a web screen.
 */
public interface ProgressListener {

    /**
     * Called with the animation that drives the bar while a page loads.
     */
    void startProgressAnimation(Animation animation);

    /**
     * The progress animation started: the bar shows.
     */
    void showProgress();

    /**
     * The page finished: the bar goes away.
     */
    void hideProgress();
}

/*
 * Moves the list by animating its translationY over 300 ms, down by its own height or back to 0. A
 * starting slide first cancels any running one, and each slide reports its own end once. The
 * animating flag is shared with consumeKey, which the caller uses to drop keys mid-slide.
 */
package com.cyvenor.tv.channel.hugead;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;

/**
 * Slides the channel list down out of the huge ad's way (attach) and back up (detach), tells the
 * ad when the slide ends, and swallows keys while the list is moving.
 */
public class RecyclerScrollHelper {
    private static final long DURATION = 300L;
    private final RecyclerView list;
    /**
     * True from the start of a slide until its listener sees the end, whether or not the slide
     * finished.
     */
    private boolean animating;

    public RecyclerScrollHelper(RecyclerView list) {
        this.list = list;
    }

    public void attach(AdAnimationCallback callback) {
        // Slides by the list's current height: a 360-pixel list moves to translationY 360. A list
        // not yet laid out has height 0 and does not move.
        slideTo(list.getHeight(), callback);
    }

    public void detach(AdAnimationCallback callback) {
        slideTo(0, callback);
    }

    public boolean consumeKey() {
        return animating;
    }

    public void release() {
        // Cancelling a running slide makes that slide report its end with false, and the list is
        // then put back at once without animating.
        list.animate().cancel();
        list.setTranslationY(0);
    }

    private void slideTo(float translationY, final AdAnimationCallback callback) {
        // Cancelling comes before animating is set, so the old slide's end, which clears the flag,
        // cannot clear it for this new slide.
        list.animate().cancel();
        animating = true;
        list.animate().translationY(translationY).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    // Each slide gets its own listener, so one slide's cancel never marks another
                    // as cut short.
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        // Detaches the listener so a later animation on the same view does not
                        // call back into this finished slide.
                        list.animate().setListener(null);
                        if (callback != null) {
                            callback.onAnimationEnd(!cancelled);
                        }
                    }
                }).start();
    }
}

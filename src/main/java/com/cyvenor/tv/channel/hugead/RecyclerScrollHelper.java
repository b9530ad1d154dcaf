package com.cyvenor.tv.channel.hugead;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;

/**
 * Slides the channel list down out of the huge ad's way (attach) and back up (detach), and tells
 * the ad when the slide ends.
 */
public class RecyclerScrollHelper {
    private static final long DURATION = 300L;
    private final RecyclerView list;

    public RecyclerScrollHelper(RecyclerView list) {
        this.list = list;
    }

    public void attach(AdAnimationCallback callback) {
        slideTo(list.getHeight(), callback);
    }

    public void detach(AdAnimationCallback callback) {
        slideTo(0, callback);
    }

    private void slideTo(float translationY, final AdAnimationCallback callback) {
        list.animate().cancel();
        list.animate().translationY(translationY).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        list.animate().setListener(null);
                        if (callback != null) {
                            callback.onAnimationEnd(!cancelled);
                        }
                    }
                }).start();
    }
}

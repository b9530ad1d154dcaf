package com.cyvenor.tv.sdk.templateview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The nudge that tells a remote-control user that focus is at an edge and can't go further: the
 * views shake a few pixels towards that edge and back. One nudge runs at a time.
 */
public class BorderCheckHelper {
    private static final float DISTANCE = 12f;
    private static final long DURATION = 300L;
    private AnimatorSet running;

    public void startLeftBorderAnim(View... views) {
        shake("translationX", -DISTANCE, views);
    }

    public void startRightBorderAnim(View... views) {
        shake("translationX", DISTANCE, views);
    }

    public void startTopBorderAnim(View... views) {
        shake("translationY", -DISTANCE, views);
    }

    public void startBottomBorderAnim(View... views) {
        shake("translationY", DISTANCE, views);
    }

    /**
     * Down at the bottom edge: nudges the views and says whether a new nudge started, so the
     * caller shows its bottom tip once a nudge and not on each repeated key.
     */
    public boolean checkBottomBorder(View... views) {
        return shake("translationY", DISTANCE, views);
    }

    public boolean isAnimating() {
        return running != null && running.isRunning();
    }

    /**
     * Stops a running nudge; the views go back to where they were.
     */
    public void cancel() {
        if (running != null) {
            running.cancel();
            running = null;
        }
    }

    private boolean shake(String property, float distance, View... views) {
        if (views == null || isAnimating()) {
            return false;
        }
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            if (view != null) {
                animators.add(ObjectAnimator.ofFloat(view, property, 0f, distance, -distance / 2, 0f));
            }
        }
        if (animators.isEmpty()) {
            return false;
        }
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                for (Animator animator : set.getChildAnimations()) {
                    ((ObjectAnimator) animator).setCurrentFraction(1f);
                }
            }
        });
        running = set;
        set.start();
        return true;
    }
}

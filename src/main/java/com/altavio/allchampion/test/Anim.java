/*
 * Sets up two animators but starts neither; the value animator prints each animated int.
 */
package com.altavio.allchampion.test;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public class Anim {

    private void test() {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setPropertyName("transtionX");
        animator.setTarget(this);


        // Three values give two equal keyframe segments, so over 500 ms the value moves 0 to 1 in
        // the first 250 ms and 1 to 3 in the last 250 ms.
        ValueAnimator animator1 = ValueAnimator.ofInt(0, 1, 3);
        animator1.setDuration(500);
        animator1.setStartDelay(500);
        animator1.setRepeatCount(0);
        animator1.setRepeatMode(animator1.RESTART);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int d = (int) valueAnimator.getAnimatedValue();
                System.out.println(d);
            }
        });
    }
}

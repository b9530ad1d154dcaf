/*
 * Scales this RelativeLayout in or out whenever a visibility change reaches it.
 * onVisibilityChanged picks one of two private animations: show grows the layout from nothing to
 * full size while raising alpha from 0.5 to 1, and dismiss runs the reverse. Each call builds and
 * starts a fresh AnimatorSet, so the only state the two share is the view's own scale and alpha
 * properties.
 */
package com.altavio.allchampion.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class AnmiLayout extends RelativeLayout {
    public AnmiLayout(Context context) {
        super(context);
    }

    public AnmiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Runs scaleX, scaleY and alpha together for 500 ms at constant speed; at 250 ms the layout is
     * at half size with alpha 0.75.
     */
    private void show() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objAnimaX = ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 1.0f);
        ObjectAnimator objAnimaY = ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 1.0f);
        ObjectAnimator objAnimaA = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 1.0f);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(objAnimaX).with(objAnimaY).with(objAnimaA);
        animatorSet.start();
    }

    /**
     * Ends at scale 0 with alpha 0.5, so nothing of the layout shows even though it still takes
     * part in layout.
     */
    private void dismiss() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objAnimaX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.0f);
        ObjectAnimator objAnimaY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.0f);
        ObjectAnimator objAnimaA = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.5f);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(objAnimaX).with(objAnimaY).with(objAnimaA);
        animatorSet.start();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView can be this layout or one of its ancestors; show also runs when that view's
        // scaleX is 0, whatever the new visibility.
        if (visibility == View.VISIBLE || changedView.getScaleX() == 0) {
            show();
        } else {
            dismiss();
        }
    }
}

/*
 * Focus-scaling helpers. enlarge grows a view to 110% over 200 ms and lifts it above its siblings.
 * restore animates it back to 100% and, when that animation starts, invalidates the content root
 * found by walking up the parent chain.
 */
package com.cyvenor.tv.base.core;

import android.animation.Animator;
import android.view.View;

/**
 * 视图缩放动画
 */
public class ViewScaleUtils {

    /**
     * 放大焦点视图
     *
     * @param view
     */
    public static void enlarge(View view) {
        if (view == null) {
            return;
        }
        // The animation starts on the next frame and scales around the view's pivot, which is its
        // centre by default.
        view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200);
        // Moves the view to the end of its parent's child order, so the enlarged view is drawn
        // over the neighbours it now overlaps.
        view.bringToFront();
    }

    /**
     * 恢复焦点视图
     *
     * @param view
     */
    public static void restore(View view) {
        if (view == null) {
            return;
        }
        // setListener is set on the view's ViewPropertyAnimator, which animate() reuses for this
        // view, so the listener also stays attached to later animations of the view until it is
        // replaced.
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).setListener(new ScaleListener(view));
    }

    /**
     * 获取R.id.content的视图
     *
     * @param view
     * @return
     */
    public static View findContentRoot(View view) {
        // Returns null when no ancestor has the content id, because the walk stops once a parent
        // is not a View.
        while (view != null) {
            if (view.getId() == android.R.id.content)
                return view;
            if (view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                view = null;
            }
        }
        return view;
    }

    private static class ScaleListener implements Animator.AnimatorListener {

        private View view;

        public ScaleListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Repaints the whole content area, not just this view, as the shrink begins.
            View contentRoot = findContentRoot(view);
            if (contentRoot != null) {
                contentRoot.invalidate();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    }
}

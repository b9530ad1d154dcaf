package com.cyvenor.tv.vod.player.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvenor.tv.vod.R;

/**
 * The video's detail card. Until the video info arrives it shows a skeleton: a grey bar is drawn
 * where each of its children sits, in their place (the children stay, so the focused one keeps
 * the focus).
 */
public class SkeletonLinearLayout extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean skeletonShown;

    public SkeletonLinearLayout(Context context) {
        this(context, null);
    }

    public SkeletonLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        paint.setColor(getResources().getColor(R.color.vod_dynamic_small_player_skeleton_color));
    }

    public boolean isSkeletonShown() {
        return skeletonShown;
    }

    public void setSkeletonShown(boolean shown) {
        skeletonShown = shown;
        invalidate();
    }

    /**
     * A new video is loading: the skeleton shows again.
     */
    public void reset() {
        setSkeletonShown(true);
    }

    /**
     * The page goes away: nothing more is drawn.
     */
    public void release() {
        skeletonShown = false;
        clearAnimation();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!skeletonShown) {
            super.dispatchDraw(canvas);
            return;
        }
        float radius = getResources().getDisplayMetrics().density * 4;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() > 0 && child.getHeight() > 0) {
                rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        }
    }
}

/*
 * A grid layout manager that fades out and slides down items as their top passes above a scaled
 * top padding line, and dims the covers of auto-play items. Each layout pass and each vertical
 * scroll offset reruns the per-child transform. The padding is read once in every constructor and
 * also shifts the alignment offset.
 */
package com.cyvenor.tv.channel.fragment;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.loft.channel.views.AutoPlayFlashItemView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * AutoPlay场景的GridLayoutManger
 */
public class AutoPlayGridLayoutManager extends ChannelGridLayoutManager {

    /**
     * Cover alpha given to unfocused auto-play items while auto-play is on.
     */
    private final float defaultAlpha = 0.5f;

    private boolean autoPlayEnabled = false;

    private int paddingTop = 0;

    public AutoPlayGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        initPaddingTop(context);
    }

    public AutoPlayGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        initPaddingTop(context);
    }

    public AutoPlayGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaddingTop(context);
    }

    @Override
    public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
        super.layoutDecoratedWithMargins(child, left, top, right, bottom);
        // updateChildTransform never reads dy, so this value has no effect.
        updateChildTransform(child, Integer.MIN_VALUE);
    }

    @Override
    public void offsetChildrenVertical(int dy) {
        // Children are moved one by one here so each gets its transform updated right after its
        // new position is applied.
        for (int i = 0, size = getChildCount(); i < size; i++) {
            final View child = getChildAt(i);
            child.offsetTopAndBottom(dy);
            updateChildTransform(child, dy);
        }
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    @Override
    protected int calculateAlignOffset(int offset, View view, int onScreenSpaceForItem) {
        // For example, an offset of 100, on-screen space of 300 and paddingTop of 40 give 360.
        return offset + onScreenSpaceForItem - paddingTop;
    }

    // 设置paddingTop
    private void initPaddingTop(Context context) {
        paddingTop = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_page_channel_list_hor_padding_top);
    }

    private void updateChildTransform(View child, int dy) {
        // Negative when the decorated top has scrolled above the padding line.
        final float offset = getDecoratedTop(child) - paddingTop;
        final float space = ViewCompat.getMinimumHeight(child)
                + getTopDecorationHeight(child) + getBottomDecorationHeight(child);
        // For example, space 200 and offset -50 give alpha 0.75 and, below, a translation of 40.
        final float alpha = (space - Math.abs(offset)) / space;
        if (offset < 0) {
            final float ty = Math.abs(offset) * 0.8f;
            child.setTranslationY(ty);
            child.setAlpha(alpha);
        } else {
            if (child instanceof AutoPlayFlashItemView) {
                if (autoPlayEnabled && !child.hasFocus()) {
                    ((AutoPlayFlashItemView) child).setCoverAlpha(defaultAlpha);
                } else {
                    ((AutoPlayFlashItemView) child).setCoverAlpha(0);
                }
            }
            // A focused child keeps its current translation while auto-play is on.
            if (!child.hasFocus() || !autoPlayEnabled) {
                child.setTranslationY(0);
            }
            child.setAlpha(1f);
        }
    }
}

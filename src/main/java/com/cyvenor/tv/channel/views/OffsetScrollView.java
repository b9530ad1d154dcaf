/*
 * A vertical scroll view that, when a child takes focus, scrolls so that child sits mOffset pixels
 * from the edge, or centred when no offset is set. focusSearch can keep focus in place at the
 * edges by asking the BorderListener whether to hold it when the found view does not line up with
 * the focused one. Each scroll change reschedules a 150 ms callback on a Handler, so
 * ScrollEndListener fires after scrolling has been idle that long. Detaching cancels the pending
 * callback.
 */
package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleScrollView;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * 支持以当前焦点View居中为ScrollDelta的scrollview
 */
public class OffsetScrollView extends ScaleScrollView {

    // 距顶部焦点距离
    private int mOffset;
    private BorderListener mBorderListener;
    private Rect mChildRect = new Rect();
    private Rect mFocusRect = new Rect();

    private ScrollEndListener mScrollEndListener;
    private Runnable mScrollEndRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScrollEndListener != null) {
                mScrollEndListener.onScrollEnd();
            }
        }
    };
    /**
     * The no-argument Handler is bound to the Looper of the thread that creates the view.
     */
    private Handler mHandler = new Handler();

    public OffsetScrollView(Context context) {
        this(context, null);
    }

    public OffsetScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OffsetScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setBorderListener(BorderListener listener) {
        mBorderListener = listener;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setScrollEndListener(ScrollEndListener listener) {
        mScrollEndListener = listener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View result = super.focusSearch(focused, direction);
        // With no focused view, the default search result is used unchanged.
        if (focused == null) {
            return result;
        } else if ((result == null || ViewHelper2.isDescendantOf(this, result))
                && isOverlappingInDirection(focused, result, direction)) {
            return result;
        }
        // Reaching here means the search found nothing, found a view outside this one, or found
        // one not lined up with the focused view. A BorderListener returning true keeps focus on
        // the current view; otherwise the default result stands.
        switch (direction) {
        case View.FOCUS_LEFT:
            return (mBorderListener != null && mBorderListener.onLeftBorder()) ? focused
                    : result;
        case View.FOCUS_RIGHT:
            return (mBorderListener != null && mBorderListener.onRightBorder()) ? focused
                    : result;
        case View.FOCUS_UP:
            return (mBorderListener != null && mBorderListener.onTopBorder()) ? focused
                    : result;
        case View.FOCUS_DOWN:
            return (mBorderListener != null && mBorderListener.onBottomBorder()) ? focused
                    : result;
        default:
            return result;
        }
    }

    private boolean isOverlappingInDirection(View focused, View target, int direction) {
        // A target outside this view never counts as lined up. A focused view outside it counts as
        // lined up with any target inside.
        if (target != null && ViewHelper2.isDescendantOf(this, target)) {
            if (focused != null && ViewHelper2.isDescendantOf(this, focused)) {
                mChildRect.setEmpty();
                mFocusRect.setEmpty();
                // Both rects start empty at 0,0, so after offsetting they hold only top-left
                // positions in this view's coordinates; sizes come from the measured sizes.
                offsetDescendantRectToMyCoords(focused, mChildRect);
                offsetDescendantRectToMyCoords(target, mFocusRect);
                switch (direction) {
                case View.FOCUS_LEFT:
                case View.FOCUS_RIGHT:
                    // A horizontal move needs the vertical spans to overlap, and touching edges
                    // count. For example, focused top 100 and height 50 against target top 140 and
                    // height 50: 100 <= 190 and 150 >= 140, so the check is true.
                    return mChildRect.top <= mFocusRect.top + target.getMeasuredHeight()
                            && mChildRect.top + focused.getMeasuredHeight() >= mFocusRect.top;
                case View.FOCUS_UP:
                case View.FOCUS_DOWN:
                    return mChildRect.left <= mFocusRect.left + target.getMeasuredWidth()
                            && mChildRect.left + focused.getMeasuredWidth() >= mFocusRect.left;
                default:
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // With no child or no rect, there is nothing to scroll to.
        if (getChildCount() == 0) {
            return 0;
        }
        if (rect == null) {
            return 0;
        }
        int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + height;
        int offsetHeight = mOffset;
        if (offsetHeight <= 0) {
            // With no offset set, the gap that centres the rect is used; for example, height 600,
            // rect height 200 and padding 0 give 200.
            offsetHeight = (height - rect.height() - getPaddingTop()) / 2;
        }
        int scrollYDelta = 0;
        // Scroll down when the rect reaches past a line offsetHeight above the bottom. For
        // example, screenTop 0, height 600, offset 200 and rect 500..700 give a delta of
        // 700-600+200 = 300, which puts the rect at 200..400 on screen.
        if (rect.bottom > screenBottom - offsetHeight && rect.top > screenTop) {
            int mDownDirection = rect.height() > height ? rect.top - screenTop
                    : rect.bottom - screenBottom;
            scrollYDelta = mDownDirection + offsetHeight;
            // The delta is capped so the scroll never passes the child's bottom.
            scrollYDelta = Math.min(scrollYDelta, getChildAt(0).getBottom() - screenBottom);
        } else if (rect.top <= screenTop + getPaddingTop() + offsetHeight
                && rect.bottom <= screenBottom) {
            // Scroll up so the rect's top lands offsetHeight below the padded top. For example,
            // screenTop 500, padding 0, offset 200 and rect 550..650 give 550-500-200 = -150. The
            // max() keeps scrollY from going below 0.
            int mUpDirection = rect.height() > height ? rect.bottom - screenBottom
                    : rect.top - (screenTop + getPaddingTop()) - offsetHeight;
            scrollYDelta = mUpDirection;
            scrollYDelta = Math.max(scrollYDelta, -getScrollY());
        }
        return scrollYDelta;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Clearing before reposting leaves exactly one pending end callback, so the listener fires
        // 150 ms after the last scroll change.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(mScrollEndRunnable, 150);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the pending callback keeps the listener from being called after detach.
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface ScrollEndListener {
        void onScrollEnd();
    }
}

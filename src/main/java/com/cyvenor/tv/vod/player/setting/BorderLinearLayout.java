/*
 * Linear layout whose focusSearch lets a BorderListener keep focus on the current view. This
 * happens when the next focus target lies outside this layout or does not line up with the focused
 * view on the move axis. Nested focus moves between lined-up children pass through unchanged. For
 * other moves, the listener's handler for that edge decides, and returning true holds focus in
 * place.
 */
package com.cyvenor.tv.vod.player.setting;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;

public class BorderLinearLayout extends ScaleLinearLayout {

    private BorderListener borderListener;
    private Rect focusRect = new Rect();
    private Rect candidateRect = new Rect();

    public BorderLinearLayout(Context context) {
        super(context);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Searches from this layout as the root, so the candidate is found among its own
        // descendants, or null.
        View candidate = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        // With nothing focused there is nothing to compare, so the finder's result is returned as
        // is.
        if (focused == null) {
            return candidate;
        }

        // A null candidate never passes here, since isOverlappingInDirection returns false for
        // null; only a lined-up descendant is accepted directly.
        if ((candidate == null || isDescendantOf(this, candidate))
                && isOverlappingInDirection(focused, candidate, direction)) {
            return candidate;
        }

        // Reached when the move would leave the layout or land on a view that does not line up. If
        // no listener claims the edge, the finder's result, possibly null, is returned.
        switch (direction) {
            case View.FOCUS_LEFT:
                if (borderListener != null && borderListener.onLeftBorder()) {
                    return focused;
                }
                break;
            case View.FOCUS_RIGHT:
                if (borderListener != null && borderListener.onRightBorder()) {
                    return focused;
                }
                break;
            case View.FOCUS_UP:
                if (borderListener != null && borderListener.onTopBorder()) {
                    return focused;
                }
                break;
            case View.FOCUS_DOWN:
                if (borderListener != null && borderListener.onBottomBorder()) {
                    return focused;
                }
                break;
            default:
                break;
        }
        return candidate;
    }

    public void setBorderListener(BorderListener borderListener) {
        this.borderListener = borderListener;
    }

    /**
     * Walks up the parent chain recursively; a view is not counted as its own descendant.
     */
    private boolean isDescendantOf(ViewGroup parent, View child) {
        if (parent == null || child == null) {
            return false;
        }
        ViewParent viewParent = child.getParent();
        if (viewParent instanceof ViewGroup && (ViewGroup) viewParent == parent) {
            return true;
        }
        if (viewParent instanceof ViewGroup) {
            return isDescendantOf(parent, (ViewGroup) viewParent);
        }
        return false;
    }

    /**
     * 判断view是否在direction方向上
     */
    private boolean isOverlappingInDirection(View src, View dest, int direction) {
        if (dest == null || !isDescendantOf(this, dest)) {
            return false;
        }
        // A focused view outside this layout cannot be compared, so the move is treated as lined
        // up.
        if (src == null || !isDescendantOf(this, src)) {
            return true;
        }

        // The rects are emptied so the offset call gives each view's top-left corner in this
        // layout's coordinates; sizes come from the measured dimensions.
        focusRect.setEmpty();
        candidateRect.setEmpty();

        offsetDescendantRectToMyCoords(src, focusRect);
        offsetDescendantRectToMyCoords(dest, candidateRect);

        switch (direction) {
            case FOCUS_LEFT:
            case FOCUS_RIGHT:
                // Vertical spans must meet, and touching edges count. Example: focused top 0 with
                // height 100 and candidate top 100 with height 50 give 0 <= 150 and 100 >= 100, so
                // the result is true.
                return focusRect.top <= candidateRect.top + dest.getMeasuredHeight() && focusRect.top + src.getMeasuredHeight() >= candidateRect.top;
            case FOCUS_UP:
            case FOCUS_DOWN:
                // Same test on horizontal spans for up and down moves.
                return focusRect.left <= candidateRect.left + dest.getMeasuredWidth() && focusRect.left + src.getMeasuredWidth() >= candidateRect.left;
            default:
                return false;

        }
    }
}

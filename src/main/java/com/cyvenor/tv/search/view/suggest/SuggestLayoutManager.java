/*
 * Steps D-pad focus by position in the grid, and scrolls ahead when the next item lies below the
 * last visible one, so that it is laid out before the normal focus search runs. Left and right
 * move by one position, and up and down move by the span count, clamped to the list. The computed
 * target is used only to block moves off either end and to decide on scrolling. The actual focus
 * choice is still made by GridLayoutManager's own onInterceptFocusSearch.
 */
package com.cyvenor.tv.search.view.suggest;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class SuggestLayoutManager extends GridLayoutManager {
    public SuggestLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SuggestLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SuggestLayoutManager(Context context, int spanCount,
            int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Views that are not RecyclerView children skip the custom stepping.
        if (!(focused.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        final int itemCount = getItemCount();
        final int focusedPos = getPosition(focused);
        int targetPos = focusedPos;
        final int curBottom = findLastVisibleItemPosition();

        switch (direction) {
            case View.FOCUS_LEFT:
                targetPos = focusedPos - 1;
                break;
            case View.FOCUS_RIGHT:
                targetPos = focusedPos + 1;
                break;
            case View.FOCUS_UP:
                // For example, with a span count of 4, up from position 2 gives max(-2, 0) = 0.
                targetPos = Math.max(focusedPos - getSpanCount(), 0);
                break;
            case View.FOCUS_DOWN:
                // For example, with a span count of 4 and 10 items, down from position 7 gives 11.
                // Since 11 is not below 10, the target becomes 9, the last item.
                if (focusedPos + getSpanCount() < itemCount) {
                    targetPos = focusedPos + getSpanCount();
                } else {
                    targetPos = itemCount - 1;
                }
                break;
            default:
                break;
        }
        // Only left from position 0 (giving -1) or right from the last item (giving itemCount)
        // falls out of range. Returning the focused view keeps focus where it is.
        if (targetPos < 0 || targetPos >= itemCount) {
            return focused;
        }
        // Only a target past the last visible item causes a scroll. Moving up never scrolls here.
        if (targetPos > curBottom) {
            scrollToPosition(targetPos);
        }
        return super.onInterceptFocusSearch(focused, direction);
    }
}

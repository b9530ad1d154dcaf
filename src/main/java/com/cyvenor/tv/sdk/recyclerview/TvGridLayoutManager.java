/*
 * A GridLayoutManager that steers remote-control focus in a TV grid. Each focus search goes
 * through onInterceptFocusSearch, which works out the focused item's line and column with
 * isAtBorder and then keeps focus in place, wraps from the last item to the first, or hands over
 * to the default search. onRequestChildFocus records every focused position, and onAddFocusables
 * uses that record when focus comes back from outside. Scrolls caused by focus go to
 * LayoutManagerCommonLogic unless focus scrolling is off.
 */
package com.cyvenor.tv.sdk.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

/**
 * TV布局用的GridLayoutManager: focus scrolling goes through LayoutManagerCommonLogic, as in
 * TvLinearLayoutManager; focus may be kept inside the grid at its borders, loop from the last item
 * to the first, and come back to the item it left when it enters the grid again.
 */
public class TvGridLayoutManager extends GridLayoutManager {
    /**
     * Built with this manager. setFastScrollEnabled and setItemCentered forward their switches to
     * it.
     */
    private LayoutManagerCommonLogic mLogic = new LayoutManagerCommonLogic(this);

    private boolean focusScrollEnabled = true;
    /**
     * When false, every focus search returns the focused view, so keys cannot move focus inside or
     * out of the grid.
     */
    private boolean focusSearchEnabled = true;
    private boolean loopFocusEnabled;
    private boolean canFocusOutHorizontal = true;
    private boolean canFocusOutVertical = true;
    /**
     * Keeps focus at the first or last line when moving along the layout's orientation, even where
     * leaving that way is allowed.
     */
    private boolean focusKeepEnabled;
    private boolean focusMemory;
    /**
     * Stays NO_POSITION until some child has taken focus.
     */
    private int lastFocusedPosition = RecyclerView.NO_POSITION;

    public TvGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public TvGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                 boolean immediate, boolean focusedChildVisible) {
        // With focus scrolling off, the stock scroll applies. Otherwise the shared logic decides
        // how far to scroll.
        if (!focusScrollEnabled) {
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
        return mLogic.scrollToChild(parent, child, rect, immediate, focusedChildVisible);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        lastFocusedPosition = getPosition(child);
        return super.onRequestChildFocus(parent, state, child, focused);
    }

    /**
     * With focus memory on, focus entering the grid from outside lands on the item it last left.
     */
    @Override
    public boolean onAddFocusables(RecyclerView recyclerView, ArrayList<View> views, int direction, int focusableMode) {
        // This applies only when focus comes from outside and the remembered item is laid out and
        // focusable. Returning true with just that view makes it the only target; any other case
        // gets the default focusables.
        if (focusMemory && !recyclerView.hasFocus() && lastFocusedPosition != RecyclerView.NO_POSITION) {
            View last = findViewByPosition(lastFocusedPosition);
            if (last != null && last.isFocusable()) {
                views.add(last);
                return true;
            }
        }
        return super.onAddFocusables(recyclerView, views, direction, focusableMode);
    }

    /**
     * Keeps the focus on the focused item where it would leave the grid in a direction that may
     * not be left, and wraps from the last item to the first when looping.
     */
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        if (!focusSearchEnabled) {
            return focused;
        }
        // Focus may sit on a view nested inside an item, so the search climbs to the item. A view
        // outside this list gets the default search.
        View item = findContainingItemView(focused);
        if (item == null) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        int position = getPosition(item);
        int count = getItemCount();
        int span = getSpanCount();
        boolean vertical = getOrientation() == VERTICAL;
        // Wrapping happens only from the last item moving forward (down when vertical, right when
        // horizontal). For example, with 10 items, DOWN on position 9 goes to item 0.
        if (loopFocusEnabled && position == count - 1
                && (direction == (vertical ? View.FOCUS_DOWN : View.FOCUS_RIGHT))) {
            View first = findViewByPosition(0);
            // If item 0 is off screen, focusItemAt scrolls to it and focuses it a frame later.
            // Until then focus stays where it is.
            if (first == null) {
                focusItemAt(0, (RecyclerView) item.getParent());
            }
            return first != null ? first : focused;
        }
        boolean horizontalMove = direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT;
        boolean atBorder = isAtBorder(position, count, span, vertical, direction);
        if (atBorder) {
            // && binds tighter than ||, so each axis is checked against its own flag.
            if (horizontalMove && !canFocusOutHorizontal || !horizontalMove && !canFocusOutVertical) {
                return focused;
            }
            if (focusKeepEnabled && (vertical != horizontalMove)) {
                return focused;
            }
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    private boolean isAtBorder(int position, int count, int span, boolean vertical, int direction) {
        int line = position / span;
        int lastLine = (count - 1) / span;
        int column = position % span;
        int before = vertical ? View.FOCUS_UP : View.FOCUS_LEFT;
        int after = vertical ? View.FOCUS_DOWN : View.FOCUS_RIGHT;
        int side = vertical ? View.FOCUS_LEFT : View.FOCUS_UP;
        int otherSide = vertical ? View.FOCUS_RIGHT : View.FOCUS_DOWN;
        if (direction == before) {
            return line == 0;
        } else if (direction == after) {
            return line == lastLine;
        } else if (direction == side) {
            return column == 0;
        } else if (direction == otherSide) {
            return column == span - 1 || position == count - 1;
        }
        return false;
    }

    public void setFocusScrollEnabled(boolean enabled) {
        focusScrollEnabled = enabled;
    }

    public void setFocusSearchEnabled(boolean enabled) {
        focusSearchEnabled = enabled;
    }

    public void setLoopFocusEnabled(boolean enabled) {
        loopFocusEnabled = enabled;
    }

    public void setFocusLoopEnabled(boolean enabled) {
        setLoopFocusEnabled(enabled);
    }

    public void setCanFocusOutHorizontal(boolean canFocusOut) {
        canFocusOutHorizontal = canFocusOut;
    }

    public void setCanFocusOutVertical(boolean canFocusOut) {
        canFocusOutVertical = canFocusOut;
    }

    public void setFocusKeepEnabled(boolean enabled) {
        focusKeepEnabled = enabled;
    }

    public void setFocusMemory(boolean enabled) {
        focusMemory = enabled;
    }

    /**
     * Forwards to the shared logic.
     */
    public void setFastScrollEnabled(boolean enabled) {
        mLogic.setLongPressScrollEnabled(enabled);
    }

    public void setItemCentered(boolean centered) {
        mLogic.setAlignEnabled(centered);
    }

    public void setSelectedItemCentered(boolean centered) {
        setItemCentered(centered);
    }

    /**
     * Uses the LinearLayoutManager item prefetch switch.
     */
    public void setItemPrefetch(boolean enabled) {
        setItemPrefetchEnabled(enabled);
    }

    /**
     * Scrolls the item at position into view and gives it the focus once it is laid out.
     */
    public void focusItemAt(final int position, final RecyclerView recyclerView) {
        // A null list or a position outside 0 to count-1 does nothing.
        if (recyclerView == null || position < 0 || position >= getItemCount()) {
            return;
        }
        View view = findViewByPosition(position);
        if (view != null) {
            view.requestFocus();
            return;
        }
        // The item is not laid out yet. The post lets the scroll's layout pass run first, and if
        // the item is still missing then, no view gets focus.
        scrollToPosition(position);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View target = findViewByPosition(position);
                if (target != null) {
                    target.requestFocus();
                }
            }
        });
    }

    public void focusPosition(int position, RecyclerView recyclerView) {
        focusItemAt(position, recyclerView);
    }

    public void setFocusPosition(int position, RecyclerView recyclerView) {
        focusItemAt(position, recyclerView);
    }

    /**
     * In spite of its name, this also gives the item focus.
     */
    public void scrollToItem(int position, RecyclerView recyclerView) {
        focusItemAt(position, recyclerView);
    }
}

/*
 * Static predicates that report whether an adapter position lies at the start or end of a line, or
 * in the first or last column, of a RecyclerView. Each one reads the layout manager fresh on every
 * call. A GridLayoutManager is judged by the span index, span size and span group index from its
 * SpanSizeLookup. A plain LinearLayoutManager is judged by orientation and position alone. A null
 * parent, or any other kind of layout manager, gives false, and no state is kept between calls.
 */
package com.cyvenor.tv.sdk.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LayoutEdgeUtils {
    /**
     * doesn't consider RTL
     */
    public static boolean isLastInLine(RecyclerView parent, int position) {
        // A null parent gives false rather than throwing, so callers such as item decorations can
        // pass whatever they hold.
        if (parent == null) {
            return false;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first; otherwise
        // grids would fall into the plain linear branch below.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            int spanCount = gridManager.getSpanCount();
            // With an empty adapter this is -1, so only a position of -1 would match the check
            // below.
            int lastPosition = gridManager.getItemCount() - 1;
            if (position == lastPosition) {
                return true;
            } else {
                // In a vertical grid a line is a row of spans. An item ends the row when its first
                // span plus its span size reaches spanCount. Example: spanCount 3, span index 1,
                // span size 2 gives 1 + 2 == 3, so the result is true.
                if (isVertical(gridManager)) {
                    int currentPositionIndex = lookup.getSpanIndex(position, spanCount);
                    int currentPositionSpanSize = lookup.getSpanSize(position);
                    if (currentPositionIndex + currentPositionSpanSize == spanCount) {
                        return true;
                    }
                } else {
                    // In a horizontal grid, the item is last when its span group is the same group
                    // as the adapter's final item.
                    int lastGroupIndex = lookup.getSpanGroupIndex(lastPosition, spanCount);
                    int currentPositionGroupIndex = lookup.getSpanGroupIndex(position, spanCount);
                    if (currentPositionGroupIndex == lastGroupIndex) {
                        return true;
                    }
                }
            }
        } else {
            if (manager instanceof LinearLayoutManager) {
                // In a vertical list every item fills its own line, so each position is last; in a
                // horizontal list only the final position is.
                if (isVertical((LinearLayoutManager) manager)
                        || (position == manager.getItemCount() - 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isFirstInLine(RecyclerView parent, int position) {
        if (parent == null) {
            return false;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            int spanCount = gridManager.getSpanCount();
            if (position == 0) {
                return true;
            } else {
                // Both lookups are computed before the orientation is known, even though each
                // branch uses only one of them.
                int currentGroupIndex = lookup.getSpanGroupIndex(position, spanCount);
                int currentIndex = lookup.getSpanIndex(position, spanCount);
                if (isVertical(gridManager)) {
                    if (currentIndex == 0) {
                        return true;
                    }
                } else {
                    if (currentGroupIndex == 0) {
                        return true;
                    }
                }
            }
        } else {
            if (manager instanceof LinearLayoutManager) {
                // The same rule as for the last item: every item in a vertical list, but only
                // position 0 in a horizontal list.
                if (isVertical((LinearLayoutManager) manager) || position == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isFirstColumn(RecyclerView parent, int position) {
        if (parent == null) {
            return false;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            int spanCount = gridManager.getSpanCount();
            if (position == 0) {
                return true;
            } else {
                // Here the axes are swapped compared with isFirstInLine. A vertical grid tests the
                // span group, and a horizontal grid tests the span index.
                int currentGroupIndex = lookup.getSpanGroupIndex(position, spanCount);
                int currentIndex = lookup.getSpanIndex(position, spanCount);
                if (isVertical(gridManager)) {
                    if (currentGroupIndex == 0) {
                        return true;
                    }
                } else {
                    if (currentIndex == 0) {
                        return true;
                    }
                }
            }
        } else {
            if (manager instanceof LinearLayoutManager) {
                // A vertical list counts only position 0 as the first column, while a horizontal
                // list counts every item.
                if (isVertical((LinearLayoutManager) manager)) {
                    if (position == 0) {
                        return true;
                    }
                } else { // horizontal
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isLastColumn(RecyclerView parent, int position) {
        if (parent == null) {
            return false;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            int spanCount = gridManager.getSpanCount();
            int lastPosition = gridManager.getItemCount() - 1;
            if (position == lastPosition) {
                return true;
            } else {
                if (isVertical(gridManager)) {
                    // A vertical grid compares span groups with the final item's group, the mirror
                    // of how isLastInLine handles a horizontal grid.
                    int lastColumn = lookup.getSpanGroupIndex(lastPosition, spanCount);
                    int currentColumn = lookup.getSpanGroupIndex(position, spanCount);
                    if (currentColumn == lastColumn) {
                        return true;
                    }
                } else {
                    // A horizontal grid uses the span-end test, for example span index 2 plus span
                    // size 1 with spanCount 3.
                    int currentPositionIndex = lookup.getSpanIndex(position, spanCount);
                    int currentPositionSpanSize = lookup.getSpanSize(position);
                    if (currentPositionIndex + currentPositionSpanSize == spanCount) {
                        return true;
                    }
                }
            }
        } else {
            if (manager instanceof LinearLayoutManager) {
                if (isVertical((LinearLayoutManager) manager)) {
                    if (position == manager.getItemCount() - 1) {
                        return true;
                    }
                } else { // horizontal
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes a LinearLayoutManager, so grids pass through it as well, since a grid is a subclass.
     */
    private static boolean isVertical(LinearLayoutManager manager) {
        return manager.getOrientation() == LinearLayoutManager.VERTICAL;
    }
}

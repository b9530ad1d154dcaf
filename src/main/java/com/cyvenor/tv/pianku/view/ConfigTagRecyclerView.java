/*
 * A TV list that stays focusable itself while keeping focus off its items until focus actually
 * needs to enter them, and it remembers the last focused item's position. Descendant focusability
 * flips between two modes. Gaining focus and unhandled moves open the items to focus, while
 * reaching the top or bottom border or any visibility change blocks them again. Because the items
 * start blocked, the list itself takes focus first, and onFocusChanged then forwards focus to the
 * saved item.
 */
package com.cyvenor.tv.pianku.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

public class ConfigTagRecyclerView extends TvRecyclerView {
    /**
     * Adapter position of the item that last held focus; it starts at 0 and is also set from
     * outside by selectCategory and selectTag.
     */
    private int selectedPosition;

    private BorderListener borderListener = new BorderListener() {

        @Override
        public boolean onRightBorder() {
            return true;

        }

        @Override
        public boolean onLeftBorder() {
            return true;

        }

        @Override
        public boolean onTopBorder() {
            // Blocks the items again as focus leaves upward, so the next time focus enters it
            // lands on the list and goes through onFocusChanged.
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            return false;
        }

        @Override
        public boolean onBottomBorder() {
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            return false;
        }
    };

    public ConfigTagRecyclerView(Context context) {
        super(context);
        initView();
    }

    public ConfigTagRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ConfigTagRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Starts blocked so that the first focus lands on the list itself rather than on whichever
     * item the focus search picks.
     */
    private void initView() {
        setFocusable(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setHoverAbility(true, true);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setBorderListener(borderListener);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Records the adapter position of the item that contains the newly focused view, whenever
        // focus moves inside the list.
        selectedPosition = getChildAdapterPosition(findContainingItemView(focused));
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Items must be opened to focus before requestFocus, because blocked descendants cannot
        // take it. If the saved item is not laid out, focus stays on the list itself.
        if (gainFocus && getLayoutManager() != null) {
            View view = getLayoutManager().findViewByPosition(selectedPosition);
            if (view != null) {
                setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
                view.requestFocus();
            }
        }
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // Opens the items before the base class handles the move, so a D-pad press that found no
        // target can still reach an item.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        return super.dispatchUnhandledMove(focused, direction);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Showing or hiding both reset to blocked, so each fresh entry goes back through the
        // restore in onFocusChanged.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}

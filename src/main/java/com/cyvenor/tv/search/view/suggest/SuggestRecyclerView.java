/*
 * A RecyclerView for the suggestion list that drops key events its KeyRepeatFilter flags and keeps
 * D-pad right and down focus inside itself. A right press with nothing focusable to the right is
 * consumed. A down press with nothing below scrolls and retries after a short delay. When
 * AdapterUtils.isNunaiOS() is true, pressing up from an item whose next-up id is
 * SearchMainFragment's top view first scrolls the list to the top. focusNext asks FocusFinder for
 * the next view in a direction and accepts it only if isDescendant finds it inside this list.
 */
package com.cyvenor.tv.search.view.suggest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import com.cyvenor.tv.adapter.config.AdapterUtils;
import com.cyvenor.tv.lib.baseview.ScaleRecyclerView;
import com.cyvenor.tv.search.SearchMainFragment;
import com.cyvenor.tv.search.view.KeyRepeatFilter;

public class SuggestRecyclerView extends ScaleRecyclerView {
    /**
     * This filter is consulted first in dispatchKeyEvent. Any event it flags is consumed before
     * the other handling runs.
     */
    private KeyRepeatFilter keyHandler = new KeyRepeatFilter(12L);

    public SuggestRecyclerView(Context context) {
        super(context);
        initView();
    }

    public SuggestRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SuggestRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setChildrenDrawnWithCacheEnabled(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 频繁按键处理
        if (keyHandler.filterKeyEvent(event)) {
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right is consumed when no descendant lies to the right, so focus cannot leave
                // the list that way. Otherwise the default dispatch moves it.
                if (!focusNext(FOCUS_RIGHT)) {
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (!focusNext(FOCUS_DOWN)) {
                    // With nothing focusable below, the list scrolls by the room left below it,
                    // capped at 250 (for example, 400 becomes 250). After 80 ms it retries the
                    // move down. Down is always consumed here. At the end nothing scrolls.
                    int height = computeVerticalScrollRange() - computeVerticalScrollExtent()
                            - computeVerticalScrollOffset();
                    if (height != 0) {
                        smoothScrollBy(0, height > 250 ? 250 : height);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After the scroll, the check is repeated. Only a descendant found
                                // below is given focus directly.
                                if (focusNext(FOCUS_DOWN)) {
                                    FocusFinder.getInstance().
                                            findNextFocus(SuggestRecyclerView.this,
                                                    findFocus(), FOCUS_DOWN).requestFocus();
                                }
                            }
                        }, 80);
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Pressing up always continues to the default dispatch, whether or not the scroll
                // to the top was started.
                if (AdapterUtils.isNunaiOS()) {
                    View focusedView = getFocusedChild();
                    if (focusedView != null
                            && SearchMainFragment.topFocusViewId == focusedView.getNextFocusUpId()) {
                        smoothScrollToPosition(0);
                    }
                }
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean focusNext(int direction) {
        View curFocus = findFocus();
        // When focus is outside this list, or on the list itself, the search runs with no starting
        // view.
        if (curFocus == this || !isDescendant(this, curFocus)) {
            curFocus = null;
        }
        View next = FocusFinder.getInstance().findNextFocus(this, curFocus, direction);
        return isDescendant(this, next);
    }

    private boolean isDescendant(View parent, View child) {
        // isDescendant walks up the parent chain one level per call. It returns false once the
        // chain reaches a parent that is not a View, and a view never counts as its own
        // descendant.
        if (!(parent instanceof ViewParent)) {
            return false;
        }
        if (child == null) {
            return false;
        }
        ViewParent viewParent = child.getParent();
        View tmpParent = null;
        if (viewParent instanceof View) {
            tmpParent = (View) viewParent;
        }
        return (viewParent == parent || isDescendant(parent, tmpParent));
    }
}

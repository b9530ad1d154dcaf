/*
 * Recycler view for voice results that hands back-key presses to a listener. It also draws the
 * focused item, and the view that last lost focus, above their siblings. A global focus listener,
 * registered only while attached, records the view that lost focus. dispatchDraw rebuilds a child
 * order list on each pass, and getChildDrawingOrder reads that list.
 */
package com.cyvenor.tv.search.voicesearch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cyvenor.tv.sdk.recyclerview.LongPressHandler;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchVoiceRecyclerView extends TvRecyclerView {

    public interface BackPressedListener {
        boolean onBackPressed();
    }

    private LongPressHandler longPressHandler;
    private BackPressedListener backPressedListener;
    private List<Integer> itemOrder = new ArrayList<>();
    private View focusedItemView;
    /**
     * Keeps oldFocus only when it sits inside one of this list's item views, and clears the record
     * on any other focus move.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {

            if (null != oldFocus && findContainingItemView(oldFocus) != null) {
                focusedItemView = oldFocus;
            } else {
                focusedItemView = null;
            }
        }
    };

    public SearchVoiceRecyclerView(Context context) {
        super(context);
    }

    public SearchVoiceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchVoiceRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
    }

    public void setBackPressedListener(BackPressedListener listener) {
        this.backPressedListener = listener;
    }

    /**
     * On a back key down, the long-press handler is fetched once and set to non-repeating. If a
     * listener is set, its result is returned and the event never reaches super. Back key up
     * events and every other key go to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (null == longPressHandler) {
                    longPressHandler = getLongPressHandler();
                    longPressHandler.setRepeating(false);
                }
                if (null != backPressedListener) {
                    return backPressedListener.onBackPressed();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Starts from identity order, then moves the recorded view and then the focused child to
        // the end, removing each by value rather than by index. With 4 children, the recorded view
        // at 1 and the focused child at 2, [0,1,2,3] becomes [0,2,3,1] and then [0,3,1,2]. The
        // recorded view is oldFocus itself, so it moves only when it is a direct child.
        itemOrder.clear();
        for (int i = 0; i < getChildCount(); i++) {
            itemOrder.add(i);
        }

        if (null != focusedItemView) {
            int focusedAt = indexOfChild(focusedItemView);
            if (focusedAt >= 0) {
                itemOrder.remove(Integer.valueOf(focusedAt));
                itemOrder.add(Integer.valueOf(focusedAt));
            }
        }

        if (null != getFocusedChild()) {
            int focusedAt = indexOfChild(getFocusedChild());
            if (focusedAt >= 0) {
                itemOrder.remove(Integer.valueOf(focusedAt));
                itemOrder.add(Integer.valueOf(focusedAt));
            }
        }

        super.dispatchDraw(canvas);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // Falls back to natural order when the list size differs from childCount, for example when
        // children changed after the last dispatchDraw.
        if (itemOrder.size() == childCount) {
            return itemOrder.get(index);
        }
        return index;
    }
}

/*
 * Horizontal tab row built on RecyclerView that handles D-pad keys itself instead of relying on
 * the default focus search. Left and right move focus one adapter position at a time and scroll by
 * the width of a neighbouring item. Up and down are passed to a KeyListener and are not consumed.
 * Down also saves the focused position and blocks descendant focus, so the row itself takes focus
 * when it is entered again. When the row regains focus, the listener installed in initView reopens
 * descendant focus and moves focus back to the saved position. Adapter positions and child indices
 * are converted through the first visible position reported by the required LinearLayoutManager.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleRecyclerView;

public class HistoryTabRecyclerView extends ScaleRecyclerView {

    /**
     * Scaled once when the class loads; it serves only as the scroll step until an item width has
     * been read.
     */
    private static final int ITEM_WIDTH = ScaleManager.getInstance().scaleWidth(180);

    /**
     * Adapter position last set by setFocusedItem or by a left or right move; it is read only
     * through getCheckedIndex.
     */
    private int checkedIndex;

    /**
     * Adapter position saved on DPAD_DOWN and restored when the row regains focus; it starts at 0.
     */
    private int lastFocusPos;
    /**
     * Width of the last neighbouring item that was measured, reused when the next item is not laid
     * out yet.
     */
    private int scrollStep = ITEM_WIDTH;

    public HistoryTabRecyclerView(Context context) {
        super(context);
        initView();
    }

    public HistoryTabRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HistoryTabRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Lets children draw outside their own bounds.
        setClipChildren(false);
        setOnFocusChangeListener(focusChangeListener);

    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Reverses the FOCUS_BLOCK_DESCENDANTS set on DPAD_DOWN, so focus can move back
                // into an item.
                setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                setFocusedItem(lastFocusPos);
            }
        }
    };


    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        // Position lookups cast the manager to LinearLayoutManager, so any other kind is refused
        // here.
        if (!(layout instanceof LinearLayoutManager)) {
            throw new IllegalStateException("the LayoutManager must be LinearLayoutManager!");
        }
        super.setLayoutManager(layout);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Anything other than ACTION_DOWN goes to the default dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                moveFocusLeft();
                // Left and right are always consumed, even at either end of the list where the
                // move does nothing.
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                moveFocusRight();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                notifyUp();
                // Returning false leaves up and down unconsumed, so an outer view can move focus
                // out of the row.
                return false;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                lastFocusPos = getCurFocusPos();

                // Blocking descendants makes the row itself the focus target. When focus comes
                // back, it lands on the row and triggers focusChangeListener.
                setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                setFocusable(true);

                notifyDown();
                return false;
            default:
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取Layout已加载的第一个child的位置
     */
    protected int getFirstVisibleChildIndex() {
        LinearLayoutManager mRecyclerViewLayoutManager = (LinearLayoutManager) this.getLayoutManager();
        return mRecyclerViewLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * 获取Layout已加载的最后一个child的位置
     */
    protected int getLastVisibleChildIndex() {
        LinearLayoutManager mRecyclerViewLayoutManager = (LinearLayoutManager) this.getLayoutManager();
        return mRecyclerViewLayoutManager.findLastVisibleItemPosition();
    }

    protected int getAllCount() {
        return getAdapter().getItemCount();
    }

    /**
     * 获取当前焦点item在adpater中的位置
     *
     * @return 当前焦点item在adpater中的位置
     */
    protected int getCurFocusPos() {
        // Adds the index of the focused child to the first visible position; for example, first
        // visible 5 with focus in child 2 gives 7. If no child has focus it returns 0.
        int firstVisibleIndex = getFirstVisibleChildIndex();
        for (int i = this.getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).hasFocus()) {
                return firstVisibleIndex + i;
            }
        }
        return 0;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setFocusedItem(int position) {
        checkedIndex = position;

        // Converts the adapter position to a child index; for example, position 7 with first
        // visible 5 reads child 2. A position that is not laid out gives null and is only logged.
        View focusedView = getChildAt(position - getFirstVisibleChildIndex());

        if (focusedView != null) {
            focusedView.requestFocus();
        } else {
            Logger.d("HistoryTabRecyclerView", "focusedView is null");
        }
    }

    private void notifyUp() {
        if (keyListener != null) {
            keyListener.onUp();
        }
    }

    private KeyListener keyListener;

    public interface KeyListener {
        void onUp();

        void onDown();
    }

    private void notifyDown() {
        if (keyListener != null) {
            keyListener.onDown();
        }
    }

    /**
     * 向左移动焦点
     */
    private void moveFocusLeft() {
        int firstVisibleIndex = getFirstVisibleChildIndex();
        int curFocusPos = getCurFocusPos();
        // Nothing lies left of position 0.
        if (curFocusPos <= 0) {
            return;
        }

        View nextFocusedView = getLayoutManager().findViewByPosition(curFocusPos - 1);

        if (nextFocusedView == null) {
            Logger.d("HistoryTabRecyclerView", "dealKeyLeft nextFocusedView is null!!!");
            // When the left neighbour is not laid out, the step is taken from the child just after
            // the focused one and the row jumps without animation. Focus does not move on this
            // press.
            int posInView = curFocusPos - firstVisibleIndex + 1;

            if (getChildAt(posInView) != null) {
                scrollStep = getChildAt(posInView).getWidth();
            }
            scrollBy(-scrollStep, getScrollY());
        } else {
            scrollStep = nextFocusedView.getWidth();
            nextFocusedView.requestFocus();
            checkedIndex = curFocusPos - 1;

            //向左到3就往左滑，不等下一个
            if ((curFocusPos - firstVisibleIndex) <= 3) {
                // Trace: first visible 4 and focus at 7 gives 3, so the row slides left by the new
                // item's width while focus moves to position 6.
                smoothScrollBy(-scrollStep, getScrollY());
            }
        }
    }

    /**
     * 向右移动焦点
     */
    private void moveFocusRight() {
        int firstVisibleIndex = getFirstVisibleChildIndex();
        int allCount = getAllCount();
        int validCount = getChildCount();
        int curFocusPos = getCurFocusPos();
        // Stops at the last adapter position, allCount - 1.
        if (curFocusPos >= allCount - 1) {
            return;
        }

        View nextFocusedView = getLayoutManager().findViewByPosition(curFocusPos + 1);

        if (nextFocusedView == null) {
            Logger.d("HistoryTabRecyclerView", "nextFocusedView is null!!!");
            // Scrolls right by the width of the child after the focused one, with animation but
            // without moving focus, so a later press can find the next item.
            int posInView = curFocusPos - firstVisibleIndex + 1;

            if (getChildAt(posInView) != null) {
                scrollStep = getChildAt(posInView).getWidth();
            }
            smoothScrollBy(scrollStep, getScrollY());
        } else {
            // Holds the child index of the item focused before the move. For example, first
            // visible 3, focus at 8 and 7 children give 5, and since 5 >= 7 - 2 the row scrolls.
            int lastPos = curFocusPos - firstVisibleIndex;

            scrollStep = nextFocusedView.getWidth();
            nextFocusedView.requestFocus();

            checkedIndex = curFocusPos + 1;

            //焦点到倒数第二个已加载child时往右滑
            if (lastPos >= (validCount - 2)) {
                smoothScrollBy(scrollStep, getScrollY());
            }
        }
    }

    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }
}

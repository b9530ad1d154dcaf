/*
 * A horizontal LinearLayout of cards that scrolls its own content through a Scroller and centres
 * the focused card when the content is wider than the view. Keys are handled only after normal
 * dispatch leaves them unconsumed. Left and right then move focus to the neighbouring direct
 * child, and a centring offset clamped to the content edges is animated through CallbackScroller
 * and computeScroll. When scrolling starts and finishes, ImageLoader2 requests are paused and
 * resumed and OnCardScrollListener instances are notified. Layout and the end of each scroll
 * recompute a per-child visibility list and report every change. The focused child is drawn last
 * through the drawing order and scaled by a short animator, and lastFocusedView remembers it so
 * that focus entering the row returns to it.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.callback.ChildViewFinder;
import com.cyvenor.tv.sdk.templateview.callback.FocusListenerOwner;
import com.cyvenor.tv.sdk.templateview.callback.OnCardScrollListener;

import java.util.ArrayList;
import java.util.List;

public class HorizontalCardScrollView extends ScaleLinearLayout implements View.OnFocusChangeListener, ViewGroup.OnHierarchyChangeListener, ChildViewFinder {

    /**
     * Pixels per 200 ms on a 1920-pixel-wide screen, rescaled to the real screen width in
     * initScroll.
     */
    private int scrollSpeed = 300;
    private Handler handler;
    private CallbackScroller scroller;
    private KeyNavigator keyRepeatHelper;

    private List<OnCardScrollListener> cardListeners;
    private FractionAnimator animator;
    /**
     * One entry per child, true while that child overlaps the visible window; it is rebuilt after
     * children are added or removed.
     */
    private List<Boolean> childVisibility;
    private boolean hasLeftMargin = false;
    /**
     * Result of isContentOverflowing saved at the last layout; moveFocus does not scroll while it
     * is false.
     */
    private boolean isOverflowing = false;

    public HorizontalCardScrollView(Context context) {
        super(context);
        initScroll(context);
    }

    public HorizontalCardScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroll(context);
    }

    public HorizontalCardScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initScroll(Context context) {
        float device1920Pixel = 1920;
        // The compound assignment truncates back to int; for example, a 3840-pixel-wide screen
        // gives 300 * 2.0 = 600.
        scrollSpeed *= context.getResources().getDisplayMetrics().widthPixels / device1920Pixel;

        handler = new Handler(Looper.getMainLooper());
        cardListeners = new ArrayList<OnCardScrollListener>(1);
        childVisibility = new ArrayList<Boolean>(20);
        keyRepeatHelper = new KeyNavigator(3L);
        // A 30 ms linear run from 0 to 1; animateFocus attaches the scale transition for each
        // focus change to it.
        animator = new FractionAnimator(0.0f, 1.0f);
        animator.setDuration(30L);
        animator.setInterpolator(new LinearInterpolator());
        scroller = new CallbackScroller(context, new LinearInterpolator());
        scroller.setScrollListener(animationListener);
        setOrientation(LinearLayout.HORIZONTAL);
        // Enables getChildDrawingOrder, which is how the focused card gets drawn on top.
        setChildrenDrawingOrderEnabled(true);
        setOnHierarchyChangeListener(this);

        // With clipping off, a scaled focused card can extend past this view and its padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    private CallbackScroller.ScrollListener animationListener = new CallbackScroller.ScrollListener() {

        @Override
        public void onScrollStart() {
            Logger.d("HorizonCardScrollView", "onAnimationStart()");
            // Image requests stay paused for the whole scroll.
            dispatchScrollState(true);
        }

        @Override
        public void onScrollFinish() {

            Logger.d("HorizonCardScrollView", "onAnimationEnd()---do dispatchScrollState");
            dispatchScrollState(false);
        }

        @Override
        public void onScrollCancel() {
            // Cancellation only logs; it neither resumes image requests nor notifies listeners.
            Logger.d("HorizonCardScrollView", "onAnimationCancel()---do canceled");
        }
    };

    /**
     * lastFocusedView is the direct child that last took focus here; pendingFocusView is the child
     * that a posted runnable will refocus.
     */
    private View lastFocusedView, pendingFocusView;
    /**
     * Overlap in pixels taken off the margins in addView. Set it before children are added,
     * because children already added keep their margins.
     */
    private int childIntersectionLeftRight;
    /**
     * Horizontal centre of the padded content area, recomputed only when the layout bounds change.
     */
    private int centerX;

    public void setLastFocus(View lastFocus) {
        this.lastFocusedView = lastFocus;
    }

    private int getCenterX() {
        // For example, width 1920 with paddings of 60 and 40 gives (1920 - 100) / 2 + 60 = 970.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    private int getViewCenterX(View v) {
        // Child centre in on-screen coordinates, because getLeft is in content coordinates that
        // include the scroll.
        return v.getLeft() + v.getWidth() / 2 - getScrollX();
    }

    public void setChildIntersectionLeftRight(int channelIntersectionLeftRight) {
        childIntersectionLeftRight = channelIntersectionLeftRight;
    }

    public int getChildIntersectionLeftRight() {
        return childIntersectionLeftRight;
    }

    /**
     * 决定Child们的绘制,只有滑动所至的，才绘制
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

        int childDrawLeft, offsetX;

        offsetX = getScrollX();
        childDrawLeft = child.getLeft();
        int childDrawRight = child.getRight();

        // Skips children entirely outside the visible window. With scroll 500 and width 1920, a
        // child spanning 0 to 480 is skipped, and so is one starting at 2500.
        if (childDrawRight - offsetX < 0 || childDrawLeft - offsetX > getWidth()) {
            return false;
        }

        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();

        // Fixed-width children and vertical orientation take the normal path. In horizontal mode,
        // wrap or match width children are measured with an unbounded width, so a card can be
        // wider than the row.
        if (getOrientation() == VERTICAL || lp.width >= 0) {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);

        } else {
            // Built from the parent height and vertical padding, and passed to the child as its
            // height spec.
            int childWidthMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);

            // Width is UNSPECIFIED with size 0, so the child chooses its own width.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childWidthMeasureSpec);
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        if (getOrientation() == VERTICAL || lp.width >= 0) {
            super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);

        } else {
            int childWidthMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);

            // The margin sum is only a size hint here; UNSPECIFIED lets the child take any width.
            child.measure(MeasureSpec.makeMeasureSpec(lp.leftMargin + lp.rightMargin, MeasureSpec.UNSPECIFIED), childWidthMeasureSpec);
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Any add or remove makes the next layout rebuild the visibility list from scratch.
        needsRelayout = true;

    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        needsRelayout = true;

    }

    private boolean needsRelayout = true;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            centerX = getCenterX();
        }

        // An empty row clears the flag and skips the steps below, which need at least one child.
        if (getChildCount() <= 0) {
            needsRelayout = false;
            return;
        }

        // isContentOverflowing reads the last child, so it runs only after the empty check.
        isOverflowing = isContentOverflowing();

        if (lastFocusedView != null) {
            // A remembered child that has since been removed is forgotten and the scroll is reset
            // to the start.
            if (indexOfChild(lastFocusedView) < 0) {
                lastFocusedView = null;
                if (getScrollX() != 0) {
                    setScrollX(0);
                }
            }
        }

        if (needsRelayout) {
            resetChildVisibility();
        } else {
            updateChildVisibility();
        }

        needsRelayout = false;
    }

    private void resetChildVisibility() {
        // Every entry starts as false, so updateChildVisibility reports each visible child as
        // newly visible.
        childVisibility.clear();
        int childNum = getChildCount();
        for (int i = 0; i < childNum; ++i) {
            childVisibility.add(false);
        }

        updateChildVisibility();
        int firstVisible = 0;
        // Counts the leading run of visible children; for example, children 0 to 3 visible and
        // child 4 hidden gives 4. If child 0 is hidden, no index is reported.
        for (int i = 0; i < childNum; ++i) {
            if (childVisibility.get(i)) {
                firstVisible++;
            } else if (i == 0) {
                return;
            } else {
                break;
            }
        }

        for (OnCardScrollListener listener : cardListeners) {
            listener.onIndexChanged(firstVisible);
        }
    }

    /**
     * 首个Child只减右边距，其余Child左右边距都减去交叉量，使相邻Child左右交叉
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {

        // The overlap is subtracted on the params object that was passed in. A params object
        // shared by several children is therefore reduced once per add.
        if (params instanceof MarginLayoutParams) {
            MarginLayoutParams lp = (MarginLayoutParams) params;

            if (getChildCount() == 0 && !hasLeftMargin) {
                lp.rightMargin -= childIntersectionLeftRight;

            } else {
                lp.leftMargin -= childIntersectionLeftRight;
                lp.rightMargin -= childIntersectionLeftRight;
            }
        }

        // Cards that accept a focus listener get this view, so onFocusChange receives their focus
        // changes.
        if (child instanceof FocusListenerOwner) {
            ((FocusListenerOwner) child).setFocusListener(this);
        }

        super.addView(child, params);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // 有焦点的Child最后绘制
        if (hasFocus() && !isFocused()) {
            // Applies only while a descendant, not this view, holds focus. Trace with 5 children
            // and focus at 1: draw slots 0 to 4 draw children 0, 2, 3, 4 and 1.
            int focusedIdx = indexOfChild(getFocusedChild());
            if (i == childCount - 1) {
                return focusedIdx;
            } else if (i >= focusedIdx) {
                return i + 1; //force raise 1 level
            }
            return i;
        } else {
            return i;
        }
    }

    /**
     * 因为是通过改变DrawingOrder 而非Z-order的提高 Layer,所以只需要invalidate()
     */
    @Override
    public void bringChildToFront(View child) {
        // Skipping the base call keeps the child list order, which in a LinearLayout is also the
        // layout order.
        invalidate();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // handleKeyEvent runs only when normal dispatch did not consume the key.
        return super.dispatchKeyEvent(event) || handleKeyEvent(event);
    }

    /**
     * KeyEvent的处理放在dispatch阶段,而不是传统的事件冒泡到View时
     */
    public boolean handleKeyEvent(KeyEvent event) {
        //处理连击时的动画及缓动
        if (keyRepeatHelper.handleKey(event)) {
            // A key consumed by the repeat helper gets no further handling here.
            return true;

        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Up and down are left unconsumed for the parent's focus handling.
                    return false;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return moveFocus(View.FOCUS_LEFT);

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return moveFocus(View.FOCUS_RIGHT);
            }
        }

        return false;
    }

    /**
     * Static, so the 500 ms shake throttle is shared by every instance.
     */
    private static long lastAnimationTime;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.d("HorizonCardScrollView", "onFocusChange()---hasFocus = " + hasFocus);
        // Only the remembered child is forwarded; focus changes of other cards are ignored here.
        if (v != lastFocusedView) {
            Logger.d("HorizonCardScrollView", "onFocusChange()---return because of v != mLastFocus");
            return;
        }

        onChildFocusChanged(v, hasFocus);
    }

    public void playEdgeShake(View v, int direction) {
        // The direction is not used, and the shake plays at most once every 500 ms.
        if (AnimationUtils.currentAnimationTimeMillis() - lastAnimationTime > 500) {
            v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.sdk_templateview_shake));
            lastAnimationTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onChildFocusChanged(View child, boolean hasFocus) {
    }


    /**
     * 判断Child内容是否超出当前显示宽度，未超出时不居中聚焦Child
     */
    public boolean isContentOverflowing() {
        // Needs at least one child. For example, width 1920, last child right 1900 and padding
        // right 40 count as overflowing, because 1920 < 1940.
        View lastChild = getChildAt(getChildCount() - 1);
        return getWidth() < lastChild.getRight() + getPaddingRight();
    }


    public boolean moveFocus(int direction) {
        View focused = findFocus();
        // Returns false when this view itself holds focus.
        if (focused == this) {
            return false;
        }

        // Up-Down Nav not allow
        switch (direction) {
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return false;
        }

        // Child 索引寻
        View nextFocus;
        // A focused descendant that is not a direct child falls back to the framework focus
        // finder; direct children step by index.
        int idx = indexOfChild(focused);
        if (idx < 0) {
            nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        } else {
            int increase;
            switch (direction) {
                case View.FOCUS_LEFT:
                    increase = -1;
                    break;
                default:
                    increase = 1;
                    break;
            }
            // getChildAt returns null past either end, which triggers the edge shake below.
            nextFocus = getChildAt(idx + increase);
        }

        // Perform the actual Focus Requisition
        if (nextFocus == null) {
            // The key is still consumed at the edge, so focus does not leave the row.
            playEdgeShake(focused, direction);
            return true;
        }
        // If the neighbour refuses focus, the key is left unhandled.
        if (!nextFocus.requestFocus(direction)) {
            return false;
        }

        switch (direction) {
            case View.FOCUS_RIGHT:
                // exclusion scroll when tail item
                if (getChildAt(getChildCount() - 1).getRight() <= getScrollX() + getWidth()) {
                    return true;
                }
                break;
            case View.FOCUS_LEFT:
                if (getChildAt(0).getLeft() >= getScrollX()) {
                    return true;
                }
                break;
        }

        // 内容未超出宽度时不滚动
        if (!isOverflowing) {
            return true;
        }

        // Ensure nextFocus is the top-level child of this view
        ViewParent parent = nextFocus.getParent();
        // Walks up from a nested focus target to the direct child, whose position drives the
        // scroll.
        while (parent != null && parent instanceof View && parent != this) {
            nextFocus = (View) parent;
            parent = nextFocus.getParent();
        }

        int childOffset = getScrollTargetFor(nextFocus);
        smoothScrollIfNeeded(childOffset);
        return true;
    }

    public int getScrollTargetFor(View child) {
        if (getChildCount() == 0 || child == null) {
            return 0;
        }

        // we prioritize centering over In-View checking
        int offset = getViewCenterX(child) - centerX;

        // 不超过最后一个Child的右边界
        int contentBoundRight = getChildAt(getChildCount() - 1).getRight() - getScrollX() - getWidth();
        contentBoundRight += getPaddingRight();
        // Clamps so the furthest scroll ends at the right padding after the last child. For
        // example, last right 3000, scroll 500, width 1920 and padding 40 give 620, so a desired
        // offset of 800 becomes 620.
        offset = Math.min(offset, contentBoundRight);

        // no left clipping
        offset = Math.max(offset, -getScrollX());
        // This lower clamp keeps scrollX from going below 0.
        return offset;
    }

    private void smoothScrollIfNeeded(int deltaX) {
        if (deltaX != 0) {
            smoothScrollBy(deltaX);
        }
    }

    public final void smoothScrollBy(int dx) {
        // Does nothing when there are no children.
        if (getChildCount() == 0) {
            return;
        }

        int speed = scrollSpeed;

        //长按连续动作速度加快,连续滑行速度稍加快
        if (keyRepeatHelper.isRepeating()) {
            // Repeating keys triple the speed, and a press during a running scroll raises it by
            // 1.5 times. Both checks run before the abort below.
            speed *= 3;
        } else if (scroller.isScrolling()) {
            speed *= 1.5f;
        }

        if (scroller.isScrolling()) {
            scroller.abort();
        }
        // Duration grows linearly with distance at speed pixels per 200 ms. For example, 600 px at
        // 300 gives 400 ms, and anything under 30 ms is raised to 30.
        int duration = (int) (Math.abs(dx) / (float) speed * 200);
        if (duration < 30) {
            duration = 30;
        }

        int startX = getScrollX();
        // Starts from the current scroll position, so an aborted scroll continues from wherever it
        // stopped.
        scroller.startScroll(startX, 0, dx, 0, duration);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) { // scrolling
            // Each frame copies the scroller position and asks for another frame until
            // computeScrollOffset returns false.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (lastFocusedView != null) {
            // Focus entering the row goes back to the remembered child instead of the framework's
            // choice.
            return lastFocusedView.requestFocus(direction);
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // focusSearch asks the parent only when this view finds no child.
        View next = getChildView(focused, direction);
        if (next == null) {
            next = super.focusSearch(focused, direction);
        }
        return next;
    }

    @Override
    public View getChildView(View focused, int direction) {
        // The log reads focused.getId(), so focused must not be null here.
        Logger.d("HorizonCardScrollView", "focusSearchInDescendants focused : " + focused.getId() + " ,indexOfChild(focused):" + indexOfChild(focused) + ". direction = " + direction);
        View view = getFocusedChild();
        // With no focused child, the target is the remembered child, or child 0 if there is none.
        if (view == null) {
            if (lastFocusedView != null) {
                return lastFocusedView;
            } else {
                return getChildAt(0);
            }
        } else if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            int idx = indexOfChild(view);
            int increase;
            switch (direction) {
                case View.FOCUS_LEFT: {
                    increase = -1;
                    break;
                }
                case View.FOCUS_RIGHT: {
                    increase = 1;
                    break;
                }
                default: {
                    return null;
                }
            }
            // May be null past either end, and then focusSearch falls back to the parent.
            return getChildAt(idx + increase);
        } else {
            return null;
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {

        Logger.d("HorizonCardScrollView", "requestChildFocus child : " + child + ", focused : " + focused.getId() + ", indexOfChild(child) : " + indexOfChild(child) + " ,indexOfChild(focused):" + indexOfChild(focused));

        if (lastFocusedView != null) {
            // Resets the scale of the previous card before the new focus is animated.
            lastFocusedView.setScaleX(1.0f);
            lastFocusedView.setScaleY(1.0f);
        }

        int focusState;
        View focusView = getFocusedChild();
        if (focusView != null) {
            focusState = 0;

        } else if (this.lastFocusedView == null && indexOfChild(child) != 0) {
            focusState = 1;
            pendingFocusView = this.getChildAt(0);

        } else if (lastFocusedView != null && child != lastFocusedView) {
            focusState = 2;
            pendingFocusView = lastFocusedView;

        } else {
            focusState = 0;
        }

        if (focusState == 0) {
            super.requestChildFocus(child, focused);
            // Only accepted focus updates lastFocusedView and the drawing order.
            lastFocusedView = child;
            bringChildToFront(child);

        } else {

            // Posting defers the redirect until the current focus request has finished; the base
            // call below still accepts the requested child for now.
            pendingFocusView.post(new Runnable() {
                @Override
                public void run() {
                    if (pendingFocusView != null) {
                        pendingFocusView.requestFocus();
                        pendingFocusView = null;
                    }
                }
            });
            super.requestChildFocus(child, focused);
        }

        // Runs in every case, including redirected ones.
        animateFocus(focused);
    }

    private void animateFocus(View focused) {
        if (focused == null || animator == null) {
            return;
        }
        // Cancels any running focus animation before a new transition is attached.
        animator.cancel();

        animator.addListener(new ScaleTransition(focused, 1.0f, 1.1f, 1.0f, 1.1f));

        if (keyRepeatHelper.isRepeating()) {
            animator.completeAnimation();
        } else {
            animator.start();
        }
    }

    protected Scroller getScroller() {
        return scroller;
    }

    public void updateChildVisibility() {
        int itemCount = getChildCount();
        int vc = childVisibility.size();

        // Only the first min(children, entries) children are checked, so children added since the
        // last rebuild wait for the next layout.
        final int len = Math.min(itemCount, vc);

        for (int i = 0; i < len; ++i) {
            View view = getChildAt(i);

            // Visible when any part lies within scrollX to scrollX + width; touching edges count
            // as visible.
            boolean trigger = view.getRight() >= getScrollX() && view.getLeft() <= (getWidth() + getScrollX());

            // Listeners hear only changes, once for each changed child.
            if (trigger != childVisibility.get(i)) {
                childVisibility.set(i, trigger);
                for (OnCardScrollListener listener : cardListeners) {
                    listener.onFocusChanged(view, trigger);
                }
            }
        }
    }

    private void dispatchScrollState(boolean scroll) {
        Logger.d("HorizonCardScrollView", "dispatchScrollState : " + scroll);
        // Drops any pending resume, so an older delayed resume cannot undo a new scroll start.
        handler.removeCallbacksAndMessages(null);
        if (scroll) {
            ImageLoader2.getInstance().pauseRequests2(getContext());
        } else {
            // Image requests resume 500 ms after the scroll finishes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageLoader2.getInstance().resumeRequests2(getContext());
                }
            }, 500);
        }

        if (cardListeners.size() > 0) {
            // Visibility is recomputed only at the end of a scroll, and only when listeners are
            // registered.
            if (!scroll) {
                updateChildVisibility();
            }

            for (OnCardScrollListener listener : cardListeners) {
                listener.onVisibilityChanged(scroll);
            }
        }
    }

}

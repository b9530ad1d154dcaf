/*
 * A vertical linear layout that scrolls its own content with a CallbackScroller when D-pad focus
 * moves past the visible area. Key events go to children first. Unhandled ones go to
 * handleKeyEvent, where KeyNavigator may claim the key. Otherwise moveFocus finds and focuses the
 * next view through focusSearch and getChildView, then animates a scroll that brings the target's
 * top-level child into view. computeScroll advances the scroller each frame. Scroll start and
 * finish, and every layout pass, report scroll state and per-child visibility changes to
 * StateListener objects. Sizes are scaled from a 1920-pixel-wide design to the screen width.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.listener.ChildViewProvider;
import com.cyvenor.tv.sdk.templateview.listener.StateListener;

import java.util.ArrayList;
import java.util.List;

public class VerticalCardScrollView extends ScaleLinearLayout
        implements ViewGroup.OnHierarchyChangeListener, ChildViewProvider {

    private static final String TAG = "VerticalCardScrollView";
    protected CallbackScroller scroller;
    /**
     * These are sizes for a 1920-pixel-wide screen. initialize rescales them by the actual width.
     * scrollDuration is later used as a divisor, so a larger value gives shorter scrolls.
     */
    private int scrollDuration = 250;
    private int snapDistance = 87;
    private int spacing = 21;
    private int threshold = 100;
    private int columnCount = 6;

    private boolean scrollable = true;
    private boolean clipChildren = true;
    private boolean legacyClipping = false;
    private boolean layoutDirty = true;
    private int childCount;

    private List<StateListener> focusListeners = new ArrayList<>(1);
    /**
     * One flag per child, recording whether that child overlapped the visible range at the last
     * check. It is rebuilt after any child is added or removed.
     */
    private List<Boolean> childVisibility = new ArrayList<>(10);
    private KeyNavigator keyHandler = new KeyNavigator(12L);
    private Toast toast;

    /**
     * Static, so every instance shares it. -1 means the preference has not been read yet in this
     * process.
     */
    private static int toastState = -1;
    private long lastScrollTime = 0;

    /**
     * Static, so the 500 ms shake throttle applies across all instances, not per view.
     */
    private static long lastShakeTime = 0;
    private static final long SHAKE_DELAY = 500;

    public VerticalCardScrollView(Context context) {
        super(context);
        initialize(context);
    }

    public VerticalCardScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public VerticalCardScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private void initialize(final Context context) {
        legacyClipping = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: on a 1280-pixel-wide screen the factor is about 0.667, so scrollDuration 250
        // becomes 166, snapDistance 87 becomes 58, spacing 21 becomes 14 and threshold 100 becomes
        // 66.
        final float density = (float) dm.widthPixels / (float) 1920;
        scrollDuration =  (int)(scrollDuration * density);
        snapDistance = (int)(snapDistance * density);
        spacing =  (int)(spacing * density);
        threshold = (int)(threshold * density);
        scroller = new CallbackScroller(context, new LinearInterpolator());
        scroller.setListener(scrollListener);
        setOrientation(VERTICAL);
        // Needed for getChildDrawingOrder to be consulted, which draws the focused child last.
        setChildrenDrawingOrderEnabled(true);
        setOnHierarchyChangeListener(this);
        // The container itself never takes focus, so findFocus and the focus search work on its
        // children.
        setFocusable(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Read at most once per process. getInt defaults to 0, so toastState stays at 0 or above
        // after the first attach.
        if (toastState < 0) {
            SharedPreferences prefs = getContext().getSharedPreferences("cardlist", 0);
            toastState = prefs.getInt("toast", 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The toast is dropped here and when window focus is lost, so it does not outlive the
        // screen.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (toast != null && !hasWindowFocus) {
            toast.cancel();
            toast = null;
        }
    }

    public void setScrollable(boolean scrollable) {
        // Layout is requested only on a real change, because scrollable changes how children are
        // measured.
        if (this.scrollable != scrollable) {
            this.scrollable = scrollable;
            requestLayout();
        }
    }

    @Override
    public void setClipChildren(boolean clipChildren) {
        super.setClipChildren(clipChildren);
        this.clipChildren = clipChildren;
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        // Before KitKat with clipping off, the dirty rect is shifted into this view's visible
        // coordinates, grown to cover the whole view, and shifted back, so a child drawing outside
        // its bounds is repainted in full.
        if (legacyClipping && !clipChildren) {
            dirty.offset(location[0] - getScrollX(), location[1] - getScrollY());
            dirty.union(0, 0, getWidth(), getHeight());
            dirty.offset(getScrollX() - location[0], getScrollY() - location[1]);
        }
        return super.invalidateChildInParent(location, dirty);
    }

    public void onChildViewAdded(View parent, View child) {
        layoutDirty = true;
    }

    public void onChildViewRemoved(View parent, View child) {
        layoutDirty = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After a hierarchy change, every flag is reset to false, so each child that is currently
        // visible gets a fresh true report. Otherwise only changes are reported.
        if (layoutDirty) {
            resetVisibility();
            layoutDirty = false;
        } else {
            updateVisibility();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final int scrollY = getScrollY();
        // A child is drawn only if it overlaps the window from scrollY to scrollY plus height,
        // with edges included. Example: with height 1080 and scrollY 500, a child whose top is
        // 1600 gives 1100, which is over 1080, so it is skipped.
        if (child.getTop() - scrollY <= getHeight() && child.getBottom() - scrollY >= 0) {
            return super.drawChild(canvas, child, drawingTime);
        }
        return false;
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // A negative height is MATCH_PARENT or WRAP_CONTENT. Such a child is measured with an
        // UNSPECIFIED height, so it can grow taller than this view, and that extra height is what
        // gets scrolled.
        if (child.getLayoutParams().height < 0 && scrollable && getOrientation() != HORIZONTAL) {
            final int width = getChildMeasureSpec(parentWidthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(), child.getLayoutParams().width);
            final int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(width, height);
        } else {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        if (lp.height < 0 && scrollable && getOrientation() != HORIZONTAL) {
            final int width = getChildMeasureSpec(parentWidthMeasureSpec,
                    getPaddingLeft() + getPaddingRight()
                            + lp.leftMargin + lp.rightMargin
                            + widthUsed, lp.width);
            // Same idea with margins taken into account. With UNSPECIFIED, the margin total passed
            // as the size is only a hint.
            final int height = MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin, MeasureSpec.UNSPECIFIED);
            child.measure(width, height);
        } else {
            super.measureChildWithMargins(child, parentWidthMeasureSpec,
                    widthUsed, parentHeightMeasureSpec, heightUsed);
        }
    }

    private void resetVisibility() {
        // Resizes the flag list to the current child count, all false, before the visibility pass.
        childVisibility.clear();
        this.childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            childVisibility.add(false);
        }
        updateVisibility();
    }

    /**
     * True only when the last child's bottom plus the bottom padding goes past the view's height.
     * The current scroll position is ignored. Example: height 1080, bottom 1500 and padding 20
     * give -440, so this returns true. With no children, the amount is just the height.
     */
    public boolean canScroll() {
        if (!scrollable) return false;
        View child = getChildAt(getChildCount() - 1);
        int amount = getHeight() - (child == null ? 0 : child.getBottom() + getPaddingBottom());
        return amount < 0;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // Applies only when a descendant holds focus. The focused child moves to the last drawing
        // slot and later children shift down one. Example: with 4 children and child 1 focused,
        // the drawing order is 0, 2, 3, 1.
        if (hasFocus() && !isFocused()) {
            final int focused = indexOfChild(getFocusedChild());
            if (index == childCount - 1) {
                return focused;
            } else if (index >= focused) {
                return index + 1;
            }
            return index;
        }
        return index;
    }

    @Override
    public void bringChildToFront(View child) {
        // Child order is left unchanged. A redraw is enough, because getChildDrawingOrder already
        // draws the focused child on top.
        invalidate();
    }

    @Override
    public View getChildView(View focused, int direction) {
        View v = getFocusedChild();
        // With no focused child, this takes the first child whose top is not above the scroll
        // position. If every child is above it, v ends as the last child.
        if (v == null) {
            // no focused child yet: take the first child not scrolled above the top
            final int scrollY = getScrollY();
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                v = getChildAt(i);
                if (v.getTop() >= scrollY) {
                    break;
                }
            }
        } else {
            if (v instanceof ViewGroup) {
                final View target = FocusFinder.getInstance().findNextFocus((ViewGroup) v, focused, direction);
                if (target != null) return target;
            }
            // First the search stays inside the focused child through FocusFinder. Failing that,
            // it steps to the neighbouring child: the next one for down or right, otherwise the
            // previous one. Past either end, getChildAt gives null.
            v = getChildAt(indexOfChild(v) + (direction == FOCUS_DOWN || direction == FOCUS_RIGHT ? 1 : -1));
        }
        // Only a ChildViewProvider child can supply a target. For any other child, null sends
        // focusSearch back to the default search.
        if (v instanceof ChildViewProvider) {
            return ((ChildViewProvider) v).getChildView(focused, direction);
        }
        return null;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        final View v = getChildView(focused, direction);
        return v == null ? super.focusSearch(focused, direction) : v;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // When focus enters from outside and the child's top is scrolled above view, the scroll
        // jumps at once so the child's top is at the top edge. The jump is wrapped in start and
        // finish notifications.
        if (!hasFocus()) {
            if (child.getTop() < getScrollY()) {
                notifyScrollState(true);
                setScrollY(child.getTop());
                notifyScrollState(false);
            }
        }
        super.requestChildFocus(child, focused);
        bringChildToFront(child);
    }

    /**
     * Forwards scroller start and finish to notifyScrollState. A cancelled scroll reports nothing.
     */
    private CallbackScroller.ScrollListener scrollListener = new CallbackScroller.ScrollListener() {
        @Override
        public void onScrollStart() {
            notifyScrollState(true);
        }

        @Override
        public void onScrollFinish() {
            notifyScrollState(false);
        }

        @Override
        public void onScrollCancel() {
        }
    };

    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean success = super.dispatchKeyEvent(event);
        // Children get the key first. The focus sound plays only for events handled by someone.
        if (!success) {
            success = handleKeyEvent(event);
        }
        if (success) {
            FocusUtils.playFocusSound(this,event);
        }
        return success;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back is never consumed here. On key down it only dismisses the toast and then passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
            return false;
        }

        // When the content fits in the view, keys are left to the default focus handling.
        if (!canScroll()) {
            return false;
        }
        // KeyNavigator may consume the key before any focus move is attempted.
        if (keyHandler.handleKey(event)) {
            return true;
        }

        boolean success = false;
        // Only the key-down action moves focus. Key-up and other actions return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    success = moveFocus(FOCUS_UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    success = moveFocus(FOCUS_DOWN);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    success = moveFocus(FOCUS_LEFT);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    success = moveFocus(FOCUS_RIGHT);
                    break;
            }
        }
        return success;
    }


    public void startShake(View v, int direction) {
            final long currentTime = AnimationUtils.currentAnimationTimeMillis();
            // Compares against the shared lastShakeTime, so at most one shake starts per 500 ms
            // across all instances.
            if (currentTime - lastShakeTime > SHAKE_DELAY) {
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.sdk_templateview_shake_y));
                lastShakeTime = AnimationUtils.currentAnimationTimeMillis();
            }
    }

    public boolean moveFocus(int direction) {
        View root = findFocus();
        // findFocus returns this view when the container itself holds focus, and then there is
        // nothing to move.
        if (root == this) return false;

        final boolean rollup = direction == FOCUS_LEFT || direction == FOCUS_UP;
        View target = focusSearch(root, direction);
        if (target == null) {
            startShake(root, direction);
            return false;
        } else if (!target.requestFocus(direction)) {
            return false;
        }

        // Once focus has moved, no scroll is needed when moving down and the last child's bottom
        // is already visible, or when moving up and the first child's top is already visible.
        if (!rollup && getChildAt(getChildCount() - 1).getBottom() <= getScrollY() + getHeight() - getPaddingBottom()) {
            return true;
        }
        if (rollup && getChildAt(0).getTop() >= getScrollY() + getPaddingTop()) {
            return true;
        }

        // Climbs from the focused view to its ancestor that is a direct child of this view,
        // because scroll offsets are worked out per direct child.
        for (ViewParent parent = target.getParent(); parent != null && parent instanceof View; parent = parent.getParent()) {
            if (parent == this) break;
            target = (View) parent;
        }

        if (target != this) {
            smoothScrollBy(computeScrollDelta(target, rollup));
        }

        return true;
    }

    public int computeScrollDelta(View target, boolean rollup) {
        int delta = 0;
        // With no children or a null target, the delta stays 0 and no scroll starts.
        if (getChildCount() != 0 && target != null) {
            int offset = getScrollY();
            int step = 0;
            int index = indexOfChild(target);
            Logger.d(TAG,"computeScrollDelta scrollY : "+offset+", index : "+index+", count : "+getChildCount());
            // Moving down sums height plus bottom padding for children 0 to index-2, adds the
            // previous child's height, subtracts the current scroll and 10, and adds the target's
            // bottom padding. Example: heights 300 and 400, target index 2, no padding and scrollY
            // 100 give 400 + 300 - 100 - 10 = 590.
            if (!rollup) {
                if(index>0) {
                    final View header = getChildAt(index-1);
                    for (int i = 0; i < index-1; i++) {
                        View v = getChildAt(i);
                        if (v != null) {
                            Logger.d(TAG,"getPaddingBottom == "+v.getPaddingBottom());
                            step += v.getHeight() + v.getPaddingBottom();
                        }
                    }
                    delta = header.getHeight() + step - offset-10;
                    if (target != null) {
                        delta += target.getPaddingBottom();
                    }
                }
            } else {
                // Moving up scrolls back by the target's height plus its bottom padding. Example:
                // height 400 and padding 20 give -420. For the first child, it scrolls all the way
                // back to 0.
                if(index>0) {
                    delta = -target.getHeight() - target.getPaddingBottom();
                }else{
                    delta = -offset;
                }
            }
        }
        return delta;
    }

    private void smoothScrollBy(int delta) {
        if (delta != 0) {
            startScrollBy(getScrollY(), delta);
        }
    }

    public final void startScrollBy(int oldY, int deltaY) {
        if (getChildCount() == 0) {
            // Nothing to do.
            return;
        }
        int scrollDuration = this.scrollDuration;
        // A held key triples the base. An in-flight scroll multiplies it by 1.5, so 250 becomes
        // 375. Any running scroll is aborted, and the new one starts from oldY.
        if (keyHandler.isRepeating()) scrollDuration *= 3;
        else if (scroller.isScrolling()) {
            scrollDuration *= 1.5f;
        }
        if (scroller.isScrolling()) scroller.abort();
        // Duration in ms is |delta| / base * 100 + 150. Example: base 250 and delta 590 give 236 +
        // 150 = 386. With a held key the base is 750, giving 78 + 150 = 228.
        int duration = (int) ((float) Math.abs(deltaY) / (float) scrollDuration * 100) + 150;
        scroller.startScroll(0, oldY, 0, deltaY, duration);
    }

    @Override
    public void computeScroll() {
        lastScrollTime = System.currentTimeMillis();
        // While the scroller is still running, this applies its current position and posts another
        // invalidate, which triggers the next frame's call.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            scrollTo(x, y);
            postInvalidate();
        }
        super.computeScroll();
    }

    private void updateVisibility() {
        this.childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            final View child = getChildAt(index);
            // A child counts as visible if any part lies between scrollY and scrollY plus height,
            // with edges included.
            final boolean orig = child.getBottom() >= getScrollY() && child.getTop() <= getHeight() + getScrollY();
            // Only changes are reported, and only for indices in the flag list. A child added
            // since the last reset is not reported until the next layout rebuilds the list.
            if (index < childVisibility.size() && orig != childVisibility.get(index)) {
                childVisibility.set(index, orig);
                for (StateListener listener : focusListeners) {
                    listener.onFocusChanged(child, orig);
                }
            }
        }
    }

    private void notifyScrollState(boolean isStart) {
        if (focusListeners.size() > 0) {
            // With no listeners, nothing runs, including the visibility pass. On finish,
            // visibility is refreshed before the listeners are told that scrolling has stopped.
            if (!isStart) {
                updateVisibility();
            }
            for (StateListener listener : focusListeners) {
                listener.onVisibilityChanged(isStart);
            }
        }
    }

}

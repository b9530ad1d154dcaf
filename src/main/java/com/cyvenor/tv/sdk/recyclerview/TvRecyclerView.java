/*
 * Extends a scaling RecyclerView for remote-control use on TV. It tracks the adapter position of
 * the focused item and reports focus gained, changed and lost to a listener. Focus searches are
 * steered by several steps: an optional search from a trimmed edge rectangle, a veto while
 * scrolling, optional overlap checks, and a border listener that can keep focus in place. The
 * scroll listener pauses image loading while the list moves or a key repeats. When the list goes
 * idle near either end, it asks for more data. After each draw, the focused child and the items
 * after it can be shifted sideways, and the whole list can be shifted down.
 */
package com.cyvenor.tv.sdk.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bumptech.glide.Glide;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleRecyclerView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;

/**
 * TV的RecyclerView,用于处理焦点
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class TvRecyclerView extends ScaleRecyclerView {

    private static final int LOAD_OFFSET = 3;
    private static final String TAG = "TvRecyclerView";
    // Scaled amount trimmed from the right and bottom of the focused item's rectangle before
    // findBetterFocusFromRect searches from its edge.
    private static final int FOCUS_SEARCH_RECT_OFFSET = ViewHelper2.scaleWidth(10);
    private BorderListener mBorderListener; // 焦点边界监听
    private LoadMoreListener mLoadMoreListener;
    private ImageLoadHandler mImageLoadHandler;
    private LeaveOrArriveTopListener mLeaveOrArriveTopListener; // 离开或到达顶部监听
    private FocusStateChangedListener mFocusStateChangedListener;
    private boolean mXExpandEnable = false;
    private boolean mYExpandEnable = false;
    // Set to true in descendantsOffset after a draw that finds a focused child. Cleared by the
    // global focus listener once focus leaves. It decides whether onFocusGained fires and whether
    // translations animate.
    private boolean mChildHasFocus = false;
    private boolean mIsRecordFocus = false; // 是否记录最后获得焦点位置,默认不需要记录
    private boolean mFocusSearchOffsetEnable; //焦点偏移边界检测，不需要偏移
    // Last focused child seen during a draw. While it is null, isChildNeverFocused is true and
    // translations are applied at once instead of animated.
    private View mPreView;
    private boolean mIsHorExactBorderMode = false; // 横向精准模式
    private boolean mIsVerExactBorderMode = false; // 纵向精准模式
    // Adapter position of the item that holds focus, updated in requestChildFocus. addFocusables
    // uses it to send returning focus back to that item.
    private int mLastFocusPosition = 0; // 最后一次获取焦点的view的位置
    private int mLoadOffset = 3; // 开始预加载前的偏移位置,即剩余多少个item时开始预加载
    private boolean mPauseWhenScroll = true; // 滚动的时候停止图片加载
    // Receives every key event. Its repeating flag is what isLongPress reports.
    private LongPressHandler mLongPressHandler = new LongPressHandler();
    // These three scratch rectangles are reused by every focus search so that no Rect is allocated
    // per key press.
    private Rect mTempRect1;
    private Rect mTempRect2;
    private Rect mFocusedRect;

    // Registered in init and again in onAttachedToWindow, which removes it first so that it is
    // never added twice.
    protected OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.d(TAG, "onScrollStateChanged,newState is :" + newState);
            // Runs on every state change, but handleLoadMore acts only when the new state is idle.
            handleLoadMore(newState);
            // When idle, image loading resumes. Any other state (dragging or settling) pauses it.
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                if (mPauseWhenScroll) {
                    ImageLoader2.getInstance().resumeRequests2(getContext());
                }
                if (mImageLoadHandler != null) {
                    mImageLoadHandler.resumeLoad();
                }
            } else {
                if (mPauseWhenScroll) {
                    ImageLoader2.getInstance().pauseRequests2(getContext());
                }
                if (mImageLoadHandler != null) {
                    mImageLoadHandler.pauseLoad();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Passes the current state. Load-more checks therefore also run for scrolls reported
            // while idle, such as those that follow a jump to a position.
            handleLoadMore(getScrollState());
            if (isVertical()) {
                dealVerticalTopBorderCheck(recyclerView);
            }
            // While a key repeats, scrolling pauses loading again whenever Glide reports that it
            // is not paused.
            if (isLongPress() && !Glide.with(getContext()).isPaused()) {
                if (mPauseWhenScroll) {
                    ImageLoader2.getInstance().pauseRequests2(getContext());
                }
                if (mImageLoadHandler != null) {
                    mImageLoadHandler.pauseLoad();
                }
            }
        }

        private void handleLoadMore(int newState) {
            if (getAdapter() != null && mLoadMoreListener != null) {
                if (SCROLL_STATE_IDLE == newState) {
                    int itemCount = getAdapter().getItemCount();
                    int lastVisiblePosition = getLastVisiblePosition();
                    int childCount = getChildCount();
                    // Example: with 20 items and an offset of 3, onLoadNext fires once the last
                    // visible position reaches 17 or more. The childCount check skips the call
                    // when nothing is laid out.
                    if (lastVisiblePosition >= itemCount - mLoadOffset && childCount > 0) {
                        mLoadMoreListener.onLoadNext();
                    }
                    // Checked independently of the check above. In a short list, both onLoadNext
                    // and onLoadLast can fire from the same idle event.
                    if (getFirstVisiblePosition() <= mLoadOffset) {
                        mLoadMoreListener.onLoadLast();
                    }
                }
            }
        }
    };

    // Runs on every vertical scroll, so the listener gets repeated onArriveTop or onLeaveTop
    // calls, not just the changes between them.
    private void dealVerticalTopBorderCheck(RecyclerView recyclerView) {
        if (recyclerView != null && mLeaveOrArriveTopListener != null) {
            //不能再向上滚动，说明到达了顶部
            //还能向上滚动，说明离开了顶部
            if (!recyclerView.canScrollVertically(-1)) {
                mLeaveOrArriveTopListener.onArriveTop();
            } else {
                mLeaveOrArriveTopListener.onLeaveTop();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init has already added this listener, so it is removed first to avoid a duplicate after
        // a reattach.
        removeOnScrollListener(mOnScrollListener);
        addOnScrollListener(mOnScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // These listeners are dropped on detach and must be set again if the view is reattached.
        // The scroll listener itself is added back in onAttachedToWindow.
        mBorderListener = null;
        mLoadMoreListener = null;
        mImageLoadHandler = null;
        mLeaveOrArriveTopListener = null;
        removeOnScrollListener(mOnScrollListener);
        // requestChildFocus registers this listener again the next time a child takes focus.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mOnGlobalFocusChangeListener);
    }

    public TvRecyclerView(Context context) {
        super(context);
        init();
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public boolean isInTouchMode() {
        // On KitKat only, the view reports touch mode whenever it has no focus.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            return !hasFocus() || super.isInTouchMode();
        } else {
            return super.isInTouchMode();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Children are offered focus first. The list itself takes focus only when no child accepts
        // it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true); // 固定大小，防止重复测量
        // Only this view's own onDraw is skipped. dispatchDraw still runs, and it drives
        // descendantsOffset.
        setWillNotDraw(true);
        setChildrenDrawingOrderEnabled(true); // 开启自定义子View绘制顺序
        setOverScrollMode(OVER_SCROLL_NEVER); // 当滚动到顶部的时候不显示蓝色滚动条.
        setClipChildren(false); // 子类可以超过RecyclerView绘制
        setClipToPadding(false); // 可以绘制容器Padding范围
        ViewHelper2.enableHardwareLayer(this);
        setClickable(false); // 默认不响应任何点击事件
        setFocusable(true);
        setFocusableInTouchMode(true);
        setItemAnimator(null); // 不让Item在进入/退出屏幕时候有动画
        // Also registered at attach time; that registration removes this one first.
        addOnScrollListener(mOnScrollListener);
        mTempRect1 = new Rect();
        mTempRect2 = new Rect();
        mFocusedRect = new Rect();
    }

    private int getFreeWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getFreeHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private boolean isVertical() {
        // The layout manager must be a LinearLayoutManager or a subclass such as
        // GridLayoutManager, otherwise this cast throws.
        if (getLayoutManager() != null && ((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL) {
            return true;
        }
        return false;
    }

    public void setLoadOffset(int loadOffset) {
        mLoadOffset = loadOffset;
    }

    public void setExpandEnable(boolean xExpandEnable, boolean yExpandEnable) {
        this.mXExpandEnable = xExpandEnable;
        this.mYExpandEnable = yExpandEnable;
    }

    /**
     * 设置是否记录最后获取焦点位置
     *
     * @param isRecord true:当 RecyclerView 重新获得焦点的时候，压入焦点在上次获得焦点的哪里，默认不需要记录
     */
    public void setRecordFocusable(boolean isRecord) {
        this.mIsRecordFocus = isRecord;
    }

    public void setFocusSearchOffsetEnable(boolean enable) {
        this.mFocusSearchOffsetEnable = enable;

    }

    public void setPauseWhenScroll(boolean pauseWhenScroll) {
        this.mPauseWhenScroll = pauseWhenScroll;
    }

    public void clearLastFocusPosition() {
        mLastFocusPosition = 0;
    }

    public int getLastFocusPosition() {
        return mLastFocusPosition;
    }

    public void setLastFocusPosition(int position) {
        mLastFocusPosition = position;
    }


    public void requestChildFocusAt(int position) {
        // Posted so that the lookup runs after any pending layout. If the item is still not laid
        // out, nothing is focused.
        post(new Runnable() {
            @Override
            public void run() {
                ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
                if (viewHolder == null) {
                    return;
                }
                View view = viewHolder.itemView;
                if (view != null) {
                    view.requestFocus();
                }
            }
        });
    }

    /**
     * 请求Item被选中，即View.isSelect设置为true
     */

    public void requestChildSelectedAt(int position) {
        requestChildSelectedAt(position, false, 0);
    }

    /**
     * 请求Item被选中，即View.isSelect设置为true
     *
     * @param position               Item位置
     * @param scrollToNearbyPosition 是否滚动到相邻的position
     * @param offset                 与当前相邻view的偏移间隔数量
     */
    public void requestChildSelectedAt(int position, boolean scrollToNearbyPosition, int offset) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }
        view.setSelected(true);
        if (!scrollToNearbyPosition) {
            return;
        }
        int childCount = getChildCount();
        int firstVisiblePosition = getFirstVisiblePosition();
        // Example: 10 children, first visible 5, offset 1. Position 6 gives scrollPos 1, which is
        // ≤ 1, so the list scrolls to 5. Position 13 gives scrollPos 8, which is ≥ 10−1−1, so it
        // scrolls to 14. Anything in between leaves the list where it is.
        int scrollPos = position - firstVisiblePosition;
        if (scrollPos <= offset) {
            scrollToPosition(position - 1);
        } else if (scrollPos >= childCount - 1 - offset) {
            scrollToPosition(position + 1);
        } else {
            return;
        }
    }


    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // mChildHasFocus only turns true on the next draw, so repeated focus requests before that
        // draw each fire onFocusGained.
        if (!mChildHasFocus) {
            if (mFocusStateChangedListener != null) {
                mFocusStateChangedListener.onFocusGained();
            }
        }

        // The old position is kept so that onFocusChanged can report both the previous and the new
        // position.
        int lastFocusPosition = mLastFocusPosition;
        if (null != focused) {
            mLastFocusPosition = getChildAdapterPosition(findContainingItemView(focused));
        }
        // Fires only while focus was already inside the list, and only when focus went to a
        // descendant of the item or to another position. The fling flag is true whenever the list
        // is not idle.
        if (mChildHasFocus && mFocusStateChangedListener != null && (child != focused || lastFocusPosition != mLastFocusPosition)) {
            mFocusStateChangedListener.onFocusChanged(getScrollState() != RecyclerView.SCROLL_STATE_IDLE, lastFocusPosition, mLastFocusPosition);
        }
        // Removing before adding keeps one registration. The listener removes itself once focus
        // leaves the list.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mOnGlobalFocusChangeListener);
        getViewTreeObserver().addOnGlobalFocusChangeListener(mOnGlobalFocusChangeListener);
    }

    private ViewTreeObserver.OnGlobalFocusChangeListener mOnGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // No focused child means focus has moved outside this RecyclerView.
            boolean hadFocus = getFocusedChild() != null;
            if (!hadFocus) {
                invalidate();
                if (mFocusStateChangedListener != null) {
                    mFocusStateChangedListener.onFocusLost(mLastFocusPosition);
                }

                getViewTreeObserver().removeOnGlobalFocusChangeListener(this);

                mChildHasFocus = false;
                // Undoes the shifts applied to the last focused item when it gained focus.
                if (mPreView != null) {
                    if (mXExpandEnable) {
                        translationXWhenFocusOut(mPreView);
                    }
                    if (mYExpandEnable) {
                        translationY(mPreView, false);
                    }
                }
            }
        }
    };

    /**
     * 记录焦点时，若当前没有子View获得焦点，则优先返回上次获得焦点的Item
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // With recording on and no child focused, only the last focused item is offered, so focus
        // that enters the list lands there. If that item is not laid out, the normal focusables
        // are used instead.
        if (mIsRecordFocus && getLayoutManager() != null) {
            if (getFocusedChild() != null) {
                super.addFocusables(views, direction, focusableMode);
            } else {
                View lastFocus = getLayoutManager().findViewByPosition(mLastFocusPosition);
                if (lastFocus == null) {
                    super.addFocusables(views, direction, focusableMode);
                } else {
                    views.add(lastFocus);
                }
            }
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after every draw, so the shifts follow focus without relying on focus callbacks.
        descendantsOffset();
    }

    /**
     * 子类偏移
     */
    private void descendantsOffset() {
        View childFocused = getFocusedChild();
        if (childFocused == null) {
            return;
        }
        if (mXExpandEnable) {
            translationXWhenFocusIn(childFocused);
        }

        if (!mChildHasFocus) {
            if (mYExpandEnable) {
                translationY(childFocused, true);
            }
        }
        mChildHasFocus = true;
        mPreView = childFocused;
    }

    private void translationXWhenFocusIn(View view) {
        if (view == null) {
            return;
        }
        // Example: with a measured width of 200, the offset is 20. The focused child moves 10,
        // later children move 20, and earlier children move back to 0. This repeats on every draw,
        // but the values are animated only on the first draw after focus re-enters the list.
        int offset = (int) (view.getMeasuredWidth() * 0.100000024f);
        int index = 0;
        int focusIndex = indexOfChild(view);
        int count = getChildCount();
        float end;
        while (index < count) {
            View preView = getChildAt(index);
            end = index == focusIndex ? offset / 2.0f : index > focusIndex ? offset : 0.0f;
            if (!mChildHasFocus && !isChildNeverFocused()) {
                preView.animate().translationX(end).setDuration(600L).start();
            } else {
                preView.setTranslationX(end);
            }
            index++;
        }
    }

    private void translationXWhenFocusOut(View view) {
        int i;
        if (view == null) {
            return;
        }
        int count = getChildCount();
        // Resets from the previously focused child onward. Children before it were already at 0.
        for (i = indexOfChild(view); i < count; i++) {
            View item = getChildAt(i);
            if (item == null) {
                return;
            }
            item.animate().translationX(0.0f).setDuration(600L).start();
        }
    }

    private void translationY(View view, boolean isFocus) {
        if (view == null) {
            return;
        }
        // The shift applies to the whole RecyclerView, not to the child. Example: a child 300 high
        // gives (int)(30.0…) / 2 = 15. Losing focus moves back to 0.
        int height = isFocus ? (int) (view.getMeasuredHeight() * 0.100000024f) / 2 : 0;
        // The first time any child is focused, the list moves without animation.
        if (isChildNeverFocused()) {
            setTranslationY(height);
        } else {
            animate().translationY(height).setDuration(600).start();
        }
    }

    private boolean isChildNeverFocused() {
        return mPreView == null;
    }

    public int getFirstVisiblePosition() {
        // Returns -1 when nothing is visible. Requires a LinearLayoutManager, as isVertical does.
        return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When a long-press key is released, image loading resumes only if the list is idle;
        // otherwise the scroll listener resumes it on idle. This resume does not check
        // mPauseWhenScroll.
        if (isLongPress()) {
            if (KeyEvent.ACTION_UP == event.getAction()) {
                if (getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader2.getInstance().resumeRequests2(getContext());
                    if (mImageLoadHandler != null) {
                        mImageLoadHandler.resumeLoad();
                    }
                }
                mLongPressHandler.setRepeating(false);
            }
        }
        // The handler sees every event, including the release that has just cleared its repeating
        // flag.
        mLongPressHandler.onKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view = super.focusSearch(focused, direction);
        if (focused == null) {
            return view;
        }
        View cur = findContainingItemView(focused);
        // When offset search is on and focus would move, the search is redone from a trimmed edge
        // strip. Its result replaces the candidate only when one is found.
        if (mFocusSearchOffsetEnable && view != focused && cur != null) {
            View findFocus = findBetterFocusFromRect(focused, direction);
            if (findFocus != null) {
                view = findFocus;
            }
        }
        boolean isUsefulNextFocus = false;
        View next = (view == null) ? null : findContainingItemView(view);
        // While scrolling, a candidate lying fully outside the visible bounds is rejected and
        // focus stays put.
        if (isInterruptFocusSearch(next)) {
            return focused;
        }
        if (next != null) {
            isUsefulNextFocus = isNextFocusUseful(focused, view, direction);
        }
        // A usable candidate that differs from the current focus wins. Otherwise the border
        // listener for the given direction can keep focus in place by returning true; if it does
        // not, the candidate is returned as is. Other directions skip the listener.
        if (view != focused && isUsefulNextFocus) {
            return view;
        }
        switch (direction) {
            case View.FOCUS_LEFT:
                if (mBorderListener != null && mBorderListener.onLeftBorder()) {
                    return focused;
                }
                break;
            case View.FOCUS_RIGHT:
                if (mBorderListener != null && mBorderListener.onRightBorder()) {
                    return focused;
                }
                break;
            case View.FOCUS_UP:
                if (mBorderListener != null && mBorderListener.onTopBorder()) {
                    return focused;
                }
                break;
            case View.FOCUS_DOWN:
                if (mBorderListener != null && mBorderListener.onBottomBorder()) {
                    return focused;
                }
                break;
            default:
                return view;
        }
        return view;
    }

    // Outside the idle state, the item's padding-adjusted edges are compared against the list's
    // size along its scroll axis.
    private boolean isInterruptFocusSearch(View next) {
        boolean isInterrupt = false;
        if (getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            return false;
        }
        if (next == null) {
            return false;
        }
        if (isVertical()) {
            if (next.getTop() + next.getPaddingTop() > getHeight() || next.getBottom() - next.getPaddingBottom() < 0) {
                isInterrupt = true;
            }
        } else {
            if (next.getLeft() + next.getPaddingLeft() > getWidth() || next.getRight() - next.getPaddingRight() < 0) {
                isInterrupt = true;
            }
        }
        return isInterrupt;

    }


    // Example: the focused item sits at left 100 with width 200, so its right edge is trimmed to
    // 300 minus the offset. FOCUS_RIGHT then collapses the rectangle to a zero-width strip at that
    // trimmed edge, and FocusFinder searches from there.
    private View findBetterFocusFromRect(View focused, int direction) {
        mFocusedRect.setEmpty();
        offsetDescendantRectToMyCoords(focused, mFocusedRect);
        mFocusedRect.right = mFocusedRect.left + focused.getMeasuredWidth();
        mFocusedRect.bottom = mFocusedRect.top + focused.getMeasuredHeight();
        // The trim applies only when the edge is larger than the offset, so the edge cannot go
        // below zero.
        if (mFocusedRect.right > FOCUS_SEARCH_RECT_OFFSET) {
            mFocusedRect.right = mFocusedRect.right - FOCUS_SEARCH_RECT_OFFSET;
        }
        if (mFocusedRect.bottom > FOCUS_SEARCH_RECT_OFFSET) {
            mFocusedRect.bottom = mFocusedRect.bottom - FOCUS_SEARCH_RECT_OFFSET;
        }
        switch (direction) {
            case View.FOCUS_LEFT:
                mFocusedRect.right = mFocusedRect.left;
                break;
            case View.FOCUS_UP:
                mFocusedRect.bottom = mFocusedRect.top;
                break;
            case View.FOCUS_RIGHT:
                mFocusedRect.left = mFocusedRect.right;
                break;
            case View.FOCUS_DOWN:
                mFocusedRect.top = mFocusedRect.bottom;
                break;
        }
        return FocusFinder.getInstance().findNextFocusFromRect(this, mFocusedRect, direction);
    }

    /**
     * 判断下一个焦点是否是有效的
     */
    private boolean isNextFocusUseful(View focused, View next, int direction) {
        // With both exact modes off, every candidate counts as usable.
        if (!mIsHorExactBorderMode && !mIsVerExactBorderMode) {
            return true;
        }
        if (next == null) {
            return false;
        }
        if (focused == null) {
            return true;
        }
        mTempRect1.setEmpty();
        mTempRect2.setEmpty();
        offsetDescendantRectToMyCoords(focused, mTempRect1);
        offsetDescendantRectToMyCoords(next, mTempRect2);
        // Vertical moves need the two items to overlap horizontally. Example: focused at left 0
        // width 100 and next at left 100 width 100 gives 0 < 200 but not 100 > 100, so the move is
        // rejected and the border listener is consulted.
        switch (direction) {
            case View.FOCUS_DOWN:
            case View.FOCUS_UP:
                return !mIsVerExactBorderMode
                        || ((mTempRect1.left < mTempRect2.left + next.getMeasuredWidth())
                        && (mTempRect1.left + focused.getMeasuredWidth() > mTempRect2.left));
            case View.FOCUS_LEFT:
            // Horizontal moves need the two items to overlap vertically, using the same test on
            // top edges and heights.
            case View.FOCUS_RIGHT:
                return !mIsHorExactBorderMode
                        || ((mTempRect1.top < mTempRect2.top + next.getMeasuredHeight())
                        && (mTempRect1.top + focused.getMeasuredHeight() > mTempRect2.top));
        }
        // Other directions count as not usable, which sends focusSearch on to its direction
        // switch.
        return false;
    }

    @Override
    public int getChildAdapterPosition(View child) {
        // A ClassCastException becomes -1 instead of propagating to focus tracking.
        try {
            return super.getChildAdapterPosition(child);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public boolean isLongPress() {
        return mLongPressHandler.isRepeating();
    }

    public LongPressHandler getLongPressHandler() {
        return mLongPressHandler;
    }

    public boolean isRightEdge(int position) {
        // The four edge checks delegate to LayoutEdgeUtils; top and bottom use its column checks.
        return LayoutEdgeUtils.isLastInLine(this, position);
    }

    public boolean isLeftEdge(int position) {
        return LayoutEdgeUtils.isFirstInLine(this, position);
    }

    public boolean isTopEdge(int position) {
        return LayoutEdgeUtils.isFirstColumn(this, position);
    }

    public boolean isBottomEdge(int position) {
        return LayoutEdgeUtils.isLastColumn(this, position);
    }

    public void setBorderListener(BorderListener listener) {
        setBorderListener(listener, false);
    }

    public void setBorderListener(BorderListener listener, boolean horAndVerExactBorderMode) {
        // One flag sets both the horizontal and the vertical exact mode.
        setBorderListener(listener, horAndVerExactBorderMode, horAndVerExactBorderMode);
    }

    // The exact modes decide whether isNextFocusUseful requires overlap before a move is accepted.
    public void setBorderListener(BorderListener listener, boolean horExactBorderMode, boolean verExactBorderMode) {
        mBorderListener = listener;
        mIsHorExactBorderMode = horExactBorderMode;
        mIsVerExactBorderMode = verExactBorderMode;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    public void setImageLoadHandler(ImageLoadHandler imageLoadHandler) {
        mImageLoadHandler = imageLoadHandler;
    }

    public void setFocusStateChangedListener(FocusStateChangedListener listener) {
        mFocusStateChangedListener = listener;
    }

    public void setLeaveOrArriveTopListener(LeaveOrArriveTopListener listener) {
        mLeaveOrArriveTopListener = listener;
    }

    // Called only when the list goes idle: onLoadNext within mLoadOffset items of the end,
    // onLoadLast within it of the start.
    public interface LoadMoreListener {
        void onLoadNext();

        void onLoadLast();
    }

    public interface FocusStateChangedListener {
        void onFocusGained();

        void onFocusLost(int lastFocusPosition);

        /**
         * @param fling             是否处于滚动状态
         * @param lastFocusPosition 上一个焦点位置
         * @param focusPosition     焦点位置
         */
        void onFocusChanged(boolean fling, int lastFocusPosition, int focusPosition);
    }

    // Paused for any non-idle scroll state and during key repeat. Resumed on idle, or on key
    // release when idle.
    public interface ImageLoadHandler {
        void pauseLoad();

        void resumeLoad();
    }

    // Called on every scroll event of a vertical list, depending on whether it can still scroll
    // up.
    public interface LeaveOrArriveTopListener {
        void onLeaveTop();

        void onArriveTop();
    }
}

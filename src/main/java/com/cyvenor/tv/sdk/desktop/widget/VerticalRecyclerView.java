/*
 * Vertical list of row views that feeds its layout manager through a ChildHelper. The helper
 * supplies faker row heights and the current expand fraction for newly laid rows, and forwards row
 * moves at or below the focused row. A ToggleAnimator drives an expand/contract fraction that is
 * pushed to every attached row each frame. A global focus listener plays a gain or loss animation
 * on a row when focus enters or leaves the list, then reports the change to the view's own focus
 * listener. Smooth scrolls use a replaced scroller with a distance-based duration, and the module
 * adapter is told whenever the focused row changes.
 */
package com.cyvenor.tv.sdk.desktop.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.cyvenor.tv.base.core.animation.ToggleInterpolator;
import com.cyvenor.tv.base.core.animation.ToggleAnimator;
import com.cyvenor.tv.lib.baseview.FixedFocusLayoutManager;
import com.cyvenor.tv.lib.baseview.ScaleRecyclerView;

import java.lang.reflect.Field;

public class VerticalRecyclerView extends ScaleRecyclerView {

    /**
     * 滚动时的最大时间
     */
    private int MAX_DURATION = 1000;

    /**
     * 展开动画处理完显示不完全的View
     */
    private boolean mPartlyVisibleItemAnim = true;

    private ToggleAnimator mAnimationHelp;

    private float mAnimatorFraction;

    private boolean mEnableExpandAnim = true;

    private ChildHelper mChildHelper;

    private BaseModuleAdapter mAdapter;

    private ViewTreeObserver.OnGlobalFocusChangeListener mOnGlobalFocusChangeListener
            = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(final View oldFocus, View newFocus) {
            final OnFocusChangeListener listener = getOnFocusChangeListener();

            final boolean oldInside = isDescendantView(oldFocus);
            final boolean newInside = isDescendantView(newFocus);
            // Only changes that cross the list boundary matter; moves between two views that are
            // both inside, or both outside, return early.
            if (oldInside == newInside) {
                return;
            }
            if (newInside) {
                // Both row lookups cast the containing item to BaseRowView.
                BaseRowView rowView = (BaseRowView) findContainingItemView(newFocus);
                exeGainFocusLogic(rowView);
            }
            if (oldInside) {
                BaseRowView rowView = (BaseRowView) findContainingItemView(oldFocus);
                exeLossFocusLogic(rowView);
            }
            if (listener == null) {
                return;
            }
            // The listener receives true when focus entered the list and false when it left.
            listener.onFocusChange(VerticalRecyclerView.this, newInside);
        }
    };

    public VerticalRecyclerView(final Context context) {
        this(context, null);
    }

    public VerticalRecyclerView(final Context context,
            final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRecyclerView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super and after the field initializers, so sQuinticInterpolator is already
        // set when the scroller is built.
        initScrollDuration();
        mChildHelper = new ChildHelper(new ChildHelper.Callback() {
            @Override
            public void onPreHandlerView(BaseRowView child) {
                // Newly laid rows get the current fraction, or 1 when expand animation is off, so
                // they match the rows updated by mAnimatorUpdateListener.
                child.onProcessAnimator(
                        mEnableExpandAnim ? mAnimatorFraction : 1f,
                        mPartlyVisibleItemAnim);
            }

            @Override
            public void onChildChange(BaseRowView child, int dy) {
                int topDecorationHeight = getLayoutManager().getTopDecorationHeight(child);
                int bottomDecorationHeight = getLayoutManager().getBottomDecorationHeight(child);
                int targetPos = getChildAdapterPosition(child);
                // Only rows at or after the focused row's adapter position are moved.
                if (targetPos >= getChildAdapterPosition(getFocusedChild())) {
                    child.onChildMove(dy, topDecorationHeight, bottomDecorationHeight);
                }
            }

            @Override
            public boolean isParentFocused() {
                return hasFocus();
            }

            @Override
            public int getFakerHeight(View view) {
                if (view == null) {
                    return 0;
                }
                // Views that are not rows fall back to their actual height, and a null view counts
                // as 0.
                if (view instanceof BaseRowView) {
                    return ((BaseRowView) view).getFakerHeight();
                } else {
                    return view.getHeight();
                }
            }

        });
    }

    /**
     * 用于smoothScroll时的动画效果的差值器
     */
    private Interpolator sQuinticInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Ease-out curve (t-1)^5+1, which is 0 at 0, 1 at 1 and about 0.97 at 0.5.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private void initScrollDuration() {
        final OverScroller overScroller = new OverScroller(getContext(), sQuinticInterpolator) {
            @Override
            public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                LayoutManager layoutManager = getLayoutManager();
                // The duration is 500 ms per started screen of travel along the orientation,
                // capped at MAX_DURATION. Example: height 1080 with dy 1500 gives (1+1)*500 =
                // 1000, and dy 500 gives 500. For other layout managers the requested duration is
                // kept, still capped.
                int time = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                    int interval;
                    if (orientation == LinearLayoutManager.HORIZONTAL) {
                        interval = getWidth();
                        time = (Math.abs(dx) / interval + 1) * 500;
                    } else {
                        interval = getHeight();
                        time = (Math.abs(dy) / interval + 1) * 500;
                    }
                    duration = time;
                }
                super.startScroll(startX, startY, dx, dy, Math.min(duration, MAX_DURATION));
            }
        };
        // Swaps the scroller inside RecyclerView's private mViewFlinger by reflection; if a field
        // is absent or inaccessible, the exception is printed and the default scroller stays.
        try {
            final Field mTarget = RecyclerView.class.getDeclaredField("mViewFlinger");
            mTarget.setAccessible(true);
            final Object viewflinger = mTarget.get(this);
            if (viewflinger != null) {
                final Field mScrollerField = viewflinger.getClass().getDeclaredField("mScroller");
                mScrollerField.setAccessible(true);
                mScrollerField.set(viewflinger, overScroller);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestChildFocus(final View child, final View focused) {
        View oldFocusChild = getFocusedChild();
        // Requires setModuleAdapter to have been called. The adapter is notified before super
        // moves focus, and only when focus moves to a different child.
        if (oldFocusChild != child && child != null) {
            mAdapter.onModuleSelected(getChildAdapterPosition(child));
        }
        super.requestChildFocus(child, focused);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // The helper is attached before super, so it is present for the first layout.
        if (layout instanceof BaseVerticalLayoutManager) {
            ((BaseVerticalLayoutManager) layout).setChildHelper(mChildHelper);
        }
        super.setLayoutManager(layout);
    }

    public void enablePartlyVisibleItemAnim(boolean anim) {
        this.mPartlyVisibleItemAnim = anim;
    }

    public void enableExpandAnim(boolean state) {
        this.mEnableExpandAnim = state;
    }

    public void startExpandAnimator() {
        mAnimationHelp.playForward();
    }

    public void startContractAnimator() {
        mAnimationHelp.playBackward();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while the list is attached, so focus changes are tracked only while it
        // is in a window.
        getViewTreeObserver().addOnGlobalFocusChangeListener(mOnGlobalFocusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mOnGlobalFocusChangeListener);
    }

    /**
     * 受某个item影响,从其下一个开始都跟着执行相应的帧动画
     */
    void onDescendantChange(View view, int dy) {
        // Shifts every child after the given one by dy; a view that is not a child gives index -1,
        // so all children move.
        int childCount = getChildCount();
        int idx = indexOfChild(view);
        for (int i = idx + 1; i < childCount; i++) {
            View child = getChildAt(i);
            child.offsetTopAndBottom(dy);
        }
    }

    public void setModuleAdapter(BaseModuleAdapter adapter) {
        if (adapter == null) {
            return;
        }
        mAdapter = adapter;
        // The adapter gets a reference to this list before it is installed.
        mAdapter.setRecyclerView(this);
        super.setAdapter(adapter);
    }

    @Override
    public BaseModuleAdapter getAdapter() {
        return mAdapter;
    }

    private void exeGainFocusLogic(final BaseRowView view) {
        // Animates over the default ValueAnimator duration, giving the row its progress and
        // current top on each frame.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                view.onAnimationChange(progress, view.getTop());
            }
        });
        valueAnimator.start();
    }

    private void exeLossFocusLogic(final BaseRowView view) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setInterpolator(new ToggleInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Passes the fraction shaped by ToggleInterpolator, not the 1-to-0 animated value.
                float progress = animation.getAnimatedFraction();
                view.onAnimationChange(progress, view.getTop());
            }
        });
        valueAnimator.start();
    }

    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int childCount = getChildCount();
            // The fraction is stored so rows laid out later receive the same value through
            // onPreHandlerView.
            mAnimatorFraction = animation.getAnimatedFraction();
            for (int i = 0; i < childCount; i++) {
                BaseRowView baseHorRefreshView = (BaseRowView) getChildAt(i);
                baseHorRefreshView.onProcessAnimator(
                        mEnableExpandAnim ? mAnimatorFraction : 1f,
                        mPartlyVisibleItemAnim);
            }
        }
    };

    {
        // Runs in textual order after mAnimatorUpdateListener is initialized, so the animator
        // receives a non-null listener.
        mAnimationHelp = ToggleAnimator.create(mAnimatorUpdateListener);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Every child removed from this group has reset() called; the cast assumes all children
        // are BaseRowView.
        BaseRowView rowView = (BaseRowView) child;
        rowView.reset();
    }

    /**
     * 获取当前view是否是当前recycleView的子控件
     */
    private boolean isDescendantView(final View view) {

        if (view == null) {
            return false;
        }
        ViewParent parent = view.getParent();

        // Walks up the parent chain, so the list itself does not count as its own descendant.
        while (parent != null) {
            if (parent == this) {
                return true;
            }
            parent = parent.getParent();
        }

        return false;
    }

    /**
     * Base for the layout managers of this list. Each hook forwards to the ChildHelper installed
     * by setLayoutManager, and does nothing or returns 0 when none is set.
     */
    public static class BaseVerticalLayoutManager extends FixedFocusLayoutManager {

        protected ChildHelper mChildHelper;

        public BaseVerticalLayoutManager(Context context) {
            super(context);
        }

        public BaseVerticalLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public BaseVerticalLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        void setChildHelper(ChildHelper childHelper) {
            mChildHelper = childHelper;
        }

        void onPreHandlerView(View child) {
            if (mChildHelper != null && child != null && (child instanceof BaseRowView)) {
                mChildHelper.onPreHandlerView((BaseRowView) child);
            }
        }

        /**
         * @desc 移动child
         */
        void onChildMove(View child, int dy) {
            if (mChildHelper == null) {
                return;
            }
            final boolean isParentFocused = mChildHelper.isParentFocused();
            // Row moves are forwarded only while the list holds focus.
            if (isParentFocused && (child != null) && (child instanceof BaseRowView)) {
                mChildHelper.onChildChange((BaseRowView) child, dy);
            }
        }

        int getFakerHeight(View view) {
            int height = 0;
            if (mChildHelper != null) {
                height = mChildHelper.getFakerHeight(view);
            }
            return height;
        }
    }
}

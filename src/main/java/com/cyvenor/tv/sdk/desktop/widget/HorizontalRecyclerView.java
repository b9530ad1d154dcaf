/*
 * A single-row horizontal list for TV that remembers the focused adapter position in a shared
 * FocusStatus. Focus entering the list goes back to that position, and focus moving between items
 * scales the old item down and the new one up. When focus enters, addFocusables and
 * onRequestFocusInDescendants turn FocusStatus.focusIndex into a child index through
 * getFocusChildIndex. requestChildFocus then records the new position and starts the scale
 * animations. On each draw, dispatchDraw shifts children by the display option, lets
 * tryRestoreFocus pass focus on from the container, and draws children with edge alpha and then
 * the side shadows. BACK moves focus to position 0 and swallows the matching key-up.
 */
package com.cyvenor.tv.sdk.desktop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorUpdateListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleRecyclerView;
import com.cyvenor.tv.sdk.desktop.view.ItemElementView;
import com.cyvenor.tv.sdk.templateview.R;

import java.util.ArrayList;

/**
 * 1. 处理焦点和滚动的冲突.
 * <p>
 * 2.仅考虑单行横向布局。
 * <p>
 */


public class HorizontalRecyclerView extends ScaleRecyclerView {
    //不存在的焦点序号
    private final int NO_FOCUS_INDEX = -1;
    //阴影的长度
    private static final int SHADOW_WIDTH;

    /**
     * 焦点移动动画的间隔时长
     */
    private static final int DUATION = 150;

    static {
        //阴影的宽度是焦点放大的宽度
        SHADOW_WIDTH = ScaleManager.getInstance()
                .scaleWidth((int) AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.sdk_templateview_default_focus_shadow_width));
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When true, requestLayout returns without doing anything, which drops requests from children
     * as well; requestChildFocus sets it back to false on every focus move.
     */
    private boolean mForbidRequestLayout = false;

    /**
     * 控制是否消费keyevent事件
     */
    private boolean mConsumeKeyEvent = false;

    private DisplayOption option;

    /**
     * Shared record of the focused adapter position and its module data; null until
     * bindFocusStatus, and most methods check for that.
     */
    FocusStatus<BaseRowBean> mFocusStatus;

    /**
     * 可显示的区域外，焦点变化时进出屏幕子元素的透明度.
     */
    private float mPartlyVisibleItemAlpha = 1;

    /**
     * Created by setShadowColor; while they are null, makeChildLeftRightShadow draws nothing.
     */
    private Drawable mLeftShadow;
    private Drawable mRightShadow;

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // With no item animator, adapter changes skip RecyclerView's default item animations.
        setItemAnimator(null);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        /*
         * If no child holds focus, offer only the child at the recorded focus index
         */
        if ((getFocusedChild() == null)) {
            // When focus enters from outside, only the child at the remembered position is
            // offered, so the focus search lands there rather than on the nearest child. For
            // example, focusIndex 7 with first visible 5 offers getChildAt(2).
            int focusChildIndex = getFocusChildIndex();
            if (focusChildIndex != NO_FOCUS_INDEX) {
                View child = getChildAt(focusChildIndex);
                views.add(child);
                return;
            }
        }
        // Default search when a child already has focus or the remembered position is scrolled
        // off-screen.
        super.addFocusables(views, direction, focusableMode);
    }


    public void setForbidRequestLayout(boolean forbidRequestLayout) {
        mForbidRequestLayout = forbidRequestLayout;
    }

    @Override
    public void requestLayout() {
        if (mForbidRequestLayout) {
            return;
        }
        super.requestLayout();
    }

    /**
     * 控制partly-visible(放大后移除屏幕的)子元素的透明度.
     */
    void setPartlyVisibleItemAlpha(float alpha) {
        mPartlyVisibleItemAlpha = alpha;
    }

    /**
     * 尝试恢复焦点。一些场景中（如滚动）会改变child view的位置，重新布局，重新获取焦点
     */
    private void tryRestoreFocus() {
        // Acts only while the container itself holds focus, as it does after autoAdjustFocus.
        if (isFocused()) {
            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int position = getLayoutManager().getPosition(child);
                int itemCount = getAdapter().getItemCount();
                //是否是最后一个元素
                boolean isLast = position == itemCount - 1;

                // Children are scanned in order, so the remembered position wins if present;
                // otherwise the last item is adopted. For example, with focusIndex 9, 6 items and
                // children at positions 2..5, position 5 becomes focusIndex.
                if (mFocusStatus.focusIndex == position || isLast) {
                    mFocusStatus.focusIndex = position;
                    //只在没有焦点的时候。
                    if (child.requestFocus()) {
                        // Reverses autoAdjustFocus once a child has focus, so later searches go to
                        // children and the container no longer takes focus itself.
                        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
                        setFocusable(false);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction,
                                                  Rect previouslyFocusedRect) {
        // Same remembered-position rule as addFocusables; it returns true only if that child
        // accepted focus, and otherwise uses the default search.
        int focusChildIndex = getFocusChildIndex();
        if (focusChildIndex != NO_FOCUS_INDEX
                && getChildAt(focusChildIndex).requestFocus(direction, previouslyFocusedRect)) {
            // return true only when successfully request focus
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Recorded first, so focusIndex stays current even when the method returns early below.
        processFocusIndexChange(child);
        View targetChild = getFocusedChild();
        // A repeated call for the already focused view skips the animations.
        if (targetChild == focused) { // latest calling has caused the focus change already.
            return;
        }
        // When focus comes from outside the list, hasFocus() is still false here, so no scale
        // animation starts. After autoAdjustFocus the container has focus, so targetChild is null
        // and only the scale-in runs.
        if (hasFocus()) {
            performFocusOutAnimation(targetChild);
            performFocusInAnimation(child);
        }
        setForbidRequestLayout(false);
        super.requestChildFocus(child, focused);
    }

    private void processFocusIndexChange(View child) {
        if (child == null) {
            return;
        }
        // Views without an adapter position, such as ones being removed, leave the index
        // unchanged.
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION) {
            return;
        }
        if (mFocusStatus != null) {
            mFocusStatus.focusIndex = position;
            mFocusStatus.moduleData.setIndex(position);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        //清除子view有关的设置
        child.setTranslationX(0);
        child.setScaleX(1.0f);
        child.setScaleY(1.0f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        if (option != null) {
            // Translations are recomputed from the current child scales on every frame; the
            // default mode leaves them untouched.
            if (option.mDisplayMode == DisplayOption.DisplayMode.NEAR) {
                makeChildNear();
            } else if (option.mDisplayMode == DisplayOption.DisplayMode.AWAY) {
                makeChildAway();
            } else {
                makeChildDefault();
            }
        }
        //让焦点恢复
        tryRestoreFocus();
        super.dispatchDraw(canvas);
        // Drawn after the children so the shadows lie over the neighbouring items.
        if (this.option != null && this.option.displayShadow) {
            makeChildLeftRightShadow(getFocusedChild(), canvas);
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // A child reaching past either edge, for example with left at -20, gets
        // mPartlyVisibleItemAlpha; fully visible children are reset to 1 because alpha stays on
        // the view.
        if (child.getLeft() < 0 || child.getRight() > getWidth()) {
            //可显示的区域外，焦点变化时进出屏幕的view设置透明度
            child.setAlpha(mPartlyVisibleItemAlpha);
        } else {
            child.setAlpha(1.0f);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        if (code == KeyEvent.KEYCODE_BACK || code == KeyEvent.KEYCODE_ESCAPE) {
            // BACK key-down when not on the first item returns to position 0 and marks the
            // matching key-up to be swallowed; at index 0 the key passes through.
            if (mFocusStatus != null && mFocusStatus.focusIndex != 0
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                handleBackToFirst();
                mConsumeKeyEvent = true;
                return true;
            } else if (mConsumeKeyEvent && event.getAction() == KeyEvent.ACTION_UP) {
                mConsumeKeyEvent = false;
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 设置下次聚焦元素的位置。此处不判断实际能否设置到该位置
     */
    public void setNextFocusPosition(int position) {
        if (mFocusStatus != null) {
            mFocusStatus.focusIndex = position;
        }
    }

    public int getNextFocusPosition() {
        // Returns 0 when no FocusStatus is bound.
        return mFocusStatus != null ? mFocusStatus.focusIndex : 0;
    }

    /**
     * 允许自动调整焦点,调整后焦点可改变。比如正好获取焦点的元素被移除了 注意：
     * 仅仅作为参考值的：FocusStatus.focusIndex不会改变
     */
    public void autoAdjustFocus() {
        // A focusable container with FOCUS_BEFORE_DESCENDANTS takes focus itself from
        // requestFocus, and tryRestoreFocus hands it to a child on the next draw.
        setFocusable(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        View childFocus = findNearestFocusChild();
        // The remembered child is scaled back here, because focus goes to the container and
        // requestChildFocus will not animate it.
        performFocusOutAnimation(childFocus);
        requestFocus();
    }

    @Override
    protected void removeDetachedView(View child, boolean animate) {
        // Moves focus to the container before the focused child is detached, so focus stays inside
        // the list.
        if (child == getFocusedChild()) {
            autoAdjustFocus();
        }
        super.removeDetachedView(child, animate);
    }

    /**
     * 处理Back按键时的情况
     */
    private void handleBackToFirst() {
        autoAdjustFocus();
        // Order matters: focus is parked on the container, the list scrolls, then index 0 makes
        // tryRestoreFocus pick the first item on the next draw.
        scrollToPosition(0);
        //设置第一个元素获取焦点
        mFocusStatus.focusIndex = 0;
    }

    /**
     * 获取(当焦点影响到子view的时候)下次获取聚焦子元素的index.
     *
     * @return 焦点子元素有关的序号;返回-1说明不影响子元素.
     */
    private int getFocusChildIndex() {
        // Converts the adapter position into an index among attached children, assuming they are
        // in adapter order from the first visible one. For example, firstVisible 3 and focusIndex
        // 5 give 2. It returns -1 when there is no LinearLayoutManager or FocusStatus, or when the
        // position is off-screen.
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
            if (mFocusStatus != null && firstVisible <= mFocusStatus.focusIndex
                    && mFocusStatus.focusIndex <= lastVisible) {
                //返回子view在可见位置中的位置
                return mFocusStatus.focusIndex - firstVisible;
            }
        }
        return NO_FOCUS_INDEX;
    }

    /**
     * 绑定聚焦位置的状态记录.
     */
    public void bindFocusStatus(FocusStatus focusStatus) {
        this.mFocusStatus = focusStatus;
    }

    public void setDisplayOption(DisplayOption option) {
        this.option = option;
    }

    private void makeChildDefault() {
        //默认什么都没做
    }

    /**
     * Shifts each child right by the summed extra width of the scaled children before it. With
     * width 200 and the second child at scale 1.1, the third and later children move 20 px.
     */
    private void makeChildNear() {

        float partHeight = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            //未放大时的象素距离
            int oWidth = child.getWidth();
            float scaleX = child.getScaleX();
            //用于移动位置的校准象素距离
            float offset = (scaleX - 1) * oWidth;
            child.setTranslationX(partHeight);
            partHeight += offset;
        }
    }

    /**
     * Same cumulative shift as makeChildNear: each child moves by (scaleX - 1) * width of every
     * earlier child.
     */
    private void makeChildAway() {

        float partWidth = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            //未放大时的象素距离
            int oWidth = child.getWidth();
            float scaleX = child.getScaleX();
            //用于移动位置的校准象素距离
            float offset = (scaleX - 1) * oWidth;
            child.setTranslationX(partWidth);
            partWidth += offset;
        }
    }

    /**
     * 画出焦点的左右阴影，如果左或右没有元素，则阴影不绘制
     *
     * @param focusView 获得焦点的View
     * @param canvas    canvas
     */
    private void makeChildLeftRightShadow(View focusView, Canvas canvas) {
        if (focusView == null) {
            return;
        }
        int childWidth = focusView.getWidth();
        int childTop = focusView.getTop();
        int childBottom = focusView.getBottom();
        // getX includes translation, so the shadows follow a shifted child. The scaled extra width
        // is split in half for each side; width 200 at scale 1.1 gives 20, so the left shadow ends
        // 10 px left of getX.
        int childLeft = (int) focusView.getX();
        int position = getChildAdapterPosition(focusView);
        int extraScaleWidth = (int) (childWidth * (focusView.getScaleX() - 1));
        // 绘制左边阴影
        if (mLeftShadow != null && position != 0) {
            int shadowLeft = childLeft - extraScaleWidth / 2;
            mLeftShadow.setBounds(shadowLeft - SHADOW_WIDTH, childTop, shadowLeft, childBottom);
            mLeftShadow.draw(canvas);
        }
        // 绘制右边阴影
        if (mRightShadow != null && position != getAdapter().getItemCount() - 1) {
            int shadowLeft = childLeft + childWidth + extraScaleWidth / 2;
            mRightShadow.setBounds(shadowLeft, childTop, shadowLeft + SHADOW_WIDTH, childBottom);
            mRightShadow.draw(canvas);
        }
    }

    /**
     * 设置阴影的颜色
     */
    void setShadowColor(int shadowColor) {

        // 仅仅考虑左-右的情况
        mLeftShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x00000000, shadowColor});
        // Each gradient is transparent at its outer end and shadowColor next to the item.
        mRightShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{0x00000000, shadowColor});
    }

    /**
     * 获取可以获取焦点的子元素.
     *
     * @return child view
     */
    View findNearestFocusChild() {
        int index = getFocusChildIndex();
        // getChildAt(-1) gives null when no focus index applies, and callers check for that.
        View view = getChildAt(index);
        return view;
    }

    /**
     * 在获得焦点的时候有缩放动画效果
     *
     * @param child child view
     */
    void performFocusInAnimation(final View child) {
        if (child == null) {
            return;
        }
        // Assumes every child is an ItemElementView.
        ItemElementView itemElementView = (ItemElementView) child;
        //首先取消之前的动画
        itemElementView.animate().cancel();
        int oW = itemElementView.getWidth();
        float oEW = itemElementView.getExtraScaledWidth();
        int oH = itemElementView.getHeight();
        float oEH = itemElementView.getExtraScaledHeight();
        // Target scale is (width + extra) / width; width 200 with extra 20 gives 1.1.
        ViewCompat.animate(child)
                .scaleX((oEW + oW) / oW)
                .scaleY((oEH + oH) / oH)
                .setDuration(DUATION)
                .setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(View view) {

                        // The list is invalidated too, because its dispatchDraw recomputes
                        // translations and shadows from the current scale.
                        invalidate();
                        child.invalidate();
                    }
                })
                .start();
    }


    /**
     * 当子元素的某些属性改变时，按给定比例刷新聚焦子元素的缩放.
     */
    void requestChildChange(float targetScale) {
        View child = findNearestFocusChild();
        if (child == null) {
            return;
        }
        ItemElementView itemElementView = (ItemElementView) child;

        int oW = itemElementView.getWidth();
        float oEW = itemElementView.getExtraScaledWidth();
        int oH = itemElementView.getHeight();
        float oEH = itemElementView.getExtraScaledHeight();
        // targetScale multiplies only the extra size, and it is applied at once without animation.
        // Extra 20 on width 200 with targetScale 0.5 gives scale 1.05.
        child.setScaleX((oEW * targetScale + oW) / oW);
        child.setScaleY((oEH * targetScale + oH) / oH);
        invalidate();
        child.invalidate();
    }

    /**
     * 在失去焦点的时候有缩放动画效果
     */
    void performFocusOutAnimation(final View child) {
        if (child == null) {
            return;
        }
        //首先取消之前的动画
        child.animate().cancel();
        // Scale is animated back to 1.0.
        ViewCompat.animate(child)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(DUATION)
                .setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(View view) {

                        invalidate();
                        child.invalidate();
                    }
                })
                .start();
    }

}

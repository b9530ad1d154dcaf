/*
 * View that owns a set of lightweight elements and draws them itself in layer order, instead of
 * hosting child views. Each added element gets this view as its host and change listener. Element
 * layout params are rechecked after every measure pass, or right away if the view was already
 * measured. For each element, drawing translates the canvas to the element's computed bounds, then
 * applies its clip and any running animation. Focus changes are passed to the current animation,
 * and skeleton mode limits drawing to skeleton elements.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.baseview.ScaleView;
import com.cyvenor.tv.lib.baseview.element.animation.AnimationBase;
import com.cyvenor.tv.lib.util.DisplayUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

/**
 * 抽取对Element的通用控制逻辑
 */
public class UnionElementView extends ScaleView implements Element.ChangeListener {
    /**
     * Sorted by layer order, so lower orders draw first and higher ones draw on top. Equal orders
     * compare as greater instead of 0, so elements sharing a layer are all kept rather than
     * dropped as duplicates.
     */
    private Set<BaseElement> mElements = Collections.synchronizedSortedSet(new TreeSet<>(new Comparator<BaseElement>() {
        /**
         * 按照图层顺序排序
         */
        @Override
        public int compare(BaseElement o1, BaseElement o2) {
            if (o1 == null || o2 == null || o1 == o2) {
                return 0;
            }
            if (o1.getLayerOrder() == o2.getLayerOrder()) {
                return 1;
            }
            return o1.getLayerOrder() - o2.getLayerOrder();
        }
    }));
    /**
     * Reused for every element's bounds so that onDraw does not allocate.
     */
    private Rect mTempRect = new Rect();
    /** 当前Item上执行处理的动画 */
    private AnimationBase mCurrentAnimation;
    /**
     * Turns on anti-aliasing and bitmap filtering for everything drawn on the canvas.
     */
    private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * False from requestLayout until the next onMeasure; tells addElement whether sizes are
     * already known.
     */
    private boolean mIsMeasureComplete = false;
    protected Context mContext;
    /** 仅绘制骨架? */
    protected boolean mJustShowSkeleton;

    public UnionElementView(Context context) {
        super(context);
        init(context);
    }

    public UnionElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UnionElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置宽高，没有布局参数时新建一个
     */
    public void setLayoutParams(int width, int height) {
        // Missing params are first created as WRAP_CONTENT, then both sizes are overwritten.
        // Setting the params back requests a new layout.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    protected void init(Context context) {
        mContext = context;
    }

    /**
     * 向容器中添加子元素
     */
    public void addElement(BaseElement element) {
        if (element != null) {
            element.attachView(this);
            element.setElementChangeListener(this);
            mElements.add(element);
            // Before the first measure the element is left alone, since onMeasure checks every
            // element.
            if (mIsMeasureComplete) {
                element.checkoutLayoutParams();
            }
            invalidate();
        }
    }

    /**
     * 设置动画
     */
    public void setElementAnimation(AnimationBase anim) {
        this.mCurrentAnimation = anim;
        // Every animation passed in gets a fixed 300 ms duration.
        mCurrentAnimation.setDuration(300L);
    }

    /**
     * 注意，不一定走{@link View#onMeasure(int, int)}系列方法
     * 触发这个方法表示，后续一定会调用onMeasure()方法
     */
    @Override
    public void requestLayout() {
        // Marks sizes as stale, so elements added before the next measure wait for it.
        mIsMeasureComplete = false;
        super.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mIsMeasureComplete = true;

        // 根据当前view的宽高校正各个子Element的布局参数
        for (BaseElement baseElement : mElements) {
            // Runs after super.onMeasure so that the measured size is set before the elements
            // recheck their params.
            baseElement.checkoutLayoutParams();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public boolean isJustShowSkeleton() {
        return mJustShowSkeleton;
    }

    public void setJustShowSkeleton(boolean justShowSkeleton) {
        mJustShowSkeleton = justShowSkeleton;
    }

    /**
     * Removes every element, whereas clear only resets them in place.
     */
    public void clearElement() {
        mElements.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 简单锯齿处理
        super.onDraw(canvas);

        // The animation's bounds are refreshed on every draw, before any element draws.
        initEffectiveRect();
        canvas.setDrawFilter(mPaintFlagsDrawFilter);

        for (BaseElement element : mElements) {
            if (element != null && element.isEnable()) {
                // Disabled elements never draw, and in skeleton mode only skeleton elements draw.
                if (!justDrawSkeletonEnable() || element.isSkeleton()) {
                    drawElement(canvas, element);
                }
            }
        }
    }

    /**
     * 仅绘制Skeleton
     */
    protected boolean justDrawSkeletonEnable() {
        return mJustShowSkeleton;
    }

    protected void drawElement(Canvas canvas, BaseElement element) {
        if (canvas == null || element == null) {
            return;
        }

        // Emptied each time because the rect is shared across elements.
        Rect rect = mTempRect;
        rect.setEmpty();
        DisplayUtils.computeElementBounds(element, this, rect);
        canvas.save();
        // After the translation, the element draws in its own coordinates, with the origin at its
        // top-left corner.
        canvas.translate(rect.left, rect.top);
        // The clip is set before the animation transform, so later moving or scaling of the
        // element does not move the clip region.
        if (element.getClipCallback() != null) {
            element.getClipCallback().applyClip(canvas);
        }
        if (mCurrentAnimation != null && mCurrentAnimation.isAnimating()) {
            mCurrentAnimation.applyTransform(canvas, element, rect);
        }
        element.draw(canvas);
        canvas.restore();
    }

    /**
     * 元素变化时刷新视图
     *
     * @param needImmediateRefresh 是否需要立马刷新
     */
    @Override
    public void onChangeListener(boolean needImmediateRefresh) {
        // invalidate must be called on the UI thread; postInvalidate queues the redraw and may be
        // called from any thread.
        if (needImmediateRefresh) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * 此方法用于主动刷新组件，在api17+有invalidate的不可见坑，需兼容刷新parent
     */
    public void compactInvalidate() {
        // On API 17 the parent is invalidated as well as this view.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1
                && getParent() instanceof ViewGroup) { // 17有invalidate的不可见坑，需兼容刷新parent
            ((ViewGroup) getParent()).invalidate();
        }
        invalidate();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Routed through a protected hook, so subclasses can trigger the same animation response.
        onImitateFocusChanged(gainFocus);
    }

    protected void onImitateFocusChanged(boolean hasFocus) {
        if (mCurrentAnimation != null) {
            // Nothing happens without an animation, and subclasses can override animEnable to
            // suppress focus animations.
            if (animEnable()) {
                if (hasFocus) {
                    mCurrentAnimation.onFocusGained();
                } else {
                    mCurrentAnimation.onFocusLost();
                }

            }
        }
    }

    protected boolean animEnable() {
        return true;
    }

    public int getFixedWidth() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A positive layout width wins; MATCH_PARENT, WRAP_CONTENT or missing params fall back to
        // the measured width.
        if (lp != null && lp.width > 0) {
            return lp.width;
        }
        return getMeasuredWidth();
    }

    public int getFixedHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height > 0) {
            return lp.height;
        }
        return getMeasuredHeight();
    }

    /**
     * 初始化动画的有效边界
     */
    private void initEffectiveRect() {
        if (mCurrentAnimation == null) {
            return;
        }
        mCurrentAnimation.initEffectiveRect(this);
    }

    /**
     * 清除内容，如骨架矩形；方便外部调用
     */
    public void clear() {
        // Resets each element but keeps it in the set, and turns skeleton mode off.
        for (BaseElement element : mElements) {
            element.reset();
        }
        mJustShowSkeleton = false;
    }
}

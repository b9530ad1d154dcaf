package com.cyvenor.tv.lib.baseview.element;

import android.os.Looper;
import android.view.ViewGroup;

/**
 * One piece of content drawn by a UnionElementView.
 * <p>
 * The ElementSpec fields hold what the callers' builders put in them: marginLeft is the width and
 * marginTop the height (-1 fills the host, -2 wraps the content), marginRight the layout type (see
 * DisplayUtils.computeElementBounds); marginBottom, paddingTop, paddingLeft and paddingRight are the
 * left, top, right and bottom margins; paddingBottom, weight, gravity and maxWidth the left, top,
 * right and bottom paddings.
 */
public abstract class BaseElement implements Element {

    protected ElementSpec mParams;
    protected UnionElementView mHost;
    protected float mAlpha = 1.0f;

    private Element.ChangeListener mChangeListener;
    private ClipCallback mClipCallback;
    private int mLayerOrder;
    private boolean mEnable = true;
    private boolean mSkeleton;
    private int mWidth;
    private int mHeight;

    public void attachView(UnionElementView view) {
        mHost = view;
    }

    public void setElementChangeListener(Element.ChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    public int getLayerOrder() {
        return mLayerOrder;
    }

    public void setLayerOrder(int order) {
        mLayerOrder = order;
    }

    public void setLayoutParams(ElementSpec layoutParams) {
        mParams = layoutParams;
        if (mHost != null) {
            checkoutLayoutParams();
            invalidate();
        }
    }

    public ElementSpec getLayoutParams() {
        return mParams;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        if (mEnable != enable) {
            mEnable = enable;
            invalidate();
        }
    }

    public boolean isSkeleton() {
        return mSkeleton;
    }

    public void setSkeleton(boolean skeleton) {
        mSkeleton = skeleton;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        if (mAlpha != alpha) {
            mAlpha = alpha;
            invalidate();
        }
    }

    public ClipCallback getClipCallback() {
        return mClipCallback;
    }

    public void setClipCallback(ClipCallback clipCallback) {
        mClipCallback = clipCallback;
    }

    public UnionElementView getHost() {
        return mHost;
    }

    public boolean hasFocus() {
        return mHost != null && mHost.hasFocus();
    }

    /**
     * Asks the host to redraw: at once on the main thread, posted from any other.
     */
    public void invalidate() {
        if (mChangeListener != null) {
            mChangeListener.onChangeListener(Looper.myLooper() == Looper.getMainLooper());
        }
    }

    /**
     * Works out the size from the spec and the host's size; calls onResize when it changed.
     */
    @Override
    public void checkoutLayoutParams() {
        if (mParams == null) {
            return;
        }
        int width = resolveSize(mParams.marginLeft, true);
        int height = resolveSize(mParams.marginTop, false);
        if (width != mWidth || height != mHeight) {
            mWidth = width;
            mHeight = height;
            onResize();
        }
    }

    private int resolveSize(int size, boolean horizontal) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            if (mHost == null) {
                return 0;
            }
            int parent = horizontal
                    ? mHost.getFixedWidth() - mParams.marginBottom - mParams.paddingLeft
                    : mHost.getFixedHeight() - mParams.paddingTop - mParams.paddingRight;
            return Math.max(0, parent);
        }
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return horizontal ? measureWidthForWrapMode() : measureHeightForWrapMode();
        }
        return Math.max(0, size);
    }

    protected void onResize() {
    }

    protected int measureWidthForWrapMode() {
        return 0;
    }

    protected int measureHeightForWrapMode() {
        return 0;
    }

    /**
     * Clears the content before reuse; the spec and layer order stay.
     */
    public void reset() {
        mAlpha = 1.0f;
    }
}

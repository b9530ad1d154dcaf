/*
 * A HorizontalScrollView that reads a selfScale flag from its XML attributes and, when the flag is
 * set, hands itself to ScaleManager.scaleView on its first attach. After XML inflation it also
 * passes itself to ScaleManager.scaleChildren. Built from code with no attributes, the flag stays
 * false and only the children step can run.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ScaleHorizontalScrollView extends HorizontalScrollView {
    /**
     * 是否自己缩放
     */
    private boolean mSelfScale;

    public ScaleHorizontalScrollView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ScaleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ScaleHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     */
    public void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Without attributes (the one-argument constructor) this block is skipped, so
            // mSelfScale keeps its field default of false.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleHorizontalScrollView);
            mSelfScale = a.getBoolean(R.styleable.ScaleHorizontalScrollView_selfScale, false);
            // The TypedArray must be recycled once its value has been read, and must not be used
            // after this call.
            a.recycle();
        }
    }

    /**
     * 缩放
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared before scaling, so a later detach and re-attach does not scale the
        // size a second time.
        if (mSelfScale) {
            // 防止意外重复调用
            mSelfScale = false;
            // 尺寸缩放
            ScaleManager.getInstance().scaleView(this);
        }
    }

    /**
     * 缩放后实例化child view后调用
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // This runs once the XML children exist, so they can be scaled. Any exception is
            // printed and swallowed so that inflation still finishes.
            ScaleManager.getInstance().scaleChildren(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

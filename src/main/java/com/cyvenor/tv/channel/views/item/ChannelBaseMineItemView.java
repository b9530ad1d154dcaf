/*
 * Base item view for the "mine" page that swaps its background between two rounded drawables as it
 * gains or loses imitated focus. initSize builds both drawables with the same scaled corner
 * radius. initElement installs the normal one on the background element, so it depends on initSize
 * having run first. onImitateFocusChanged then swaps the drawable on every focus change.
 * attachElement pulls the background and light-wave elements one pixel up and left. setItemWidth
 * lets a caller fix the view's width through its layout params.
 */
package com.cyvenor.tv.channel.views.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

/**
 * 我的页面公共Item，聚焦时切换背景
 */
public class ChannelBaseMineItemView extends SimpleView {
    /**
     * Last width passed to setItemWidth; it is also written into the layout params there.
     */
    protected int itemWidth;
    protected int itemHeight;
    protected int itemPadding;
    /**
     * Both drawables are built once per view in initSize and reused on every focus change rather
     * than recreated.
     */
    private Drawable normalBackground;
    private Drawable focusBackground;

    public ChannelBaseMineItemView(Context context) {
        super(context);
    }

    public ChannelBaseMineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelBaseMineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        normalBackground = ViewHelper2.createDiagonalBackground(context,
                ViewHelper2.getScaledDimenByHeight(context, R.dimen.sdk_templateview_radius));
        focusBackground = ViewHelper2.createOrangeGradient(context,
                ViewHelper2.getScaledDimenByHeight(context, R.dimen.sdk_templateview_radius));
    }

    @Override
    protected void initElement() {
        super.initElement();
        mBgElement.setSkeleton(true);
        mBgElement.setDrawable(normalBackground);
        setStrokeWidth(0);
        setPlaceElementEnable(false);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        ElementSpec bgSpec = mBgElement.getLayoutParams();
        ElementSpec waveSpec = mLightWaveElement.getLayoutParams();
        // The background and light-wave elements are shifted together so they stay aligned with
        // each other. If either spec is missing, neither one is moved.
        if (bgSpec != null && waveSpec != null) {
            bgSpec.marginLeft = -1;
            bgSpec.marginTop = -1;
            waveSpec.marginLeft = -1;
            waveSpec.marginTop = -1;
        }
    }

    @Override
    public void setJustShowSkeleton(boolean show) {
        super.setJustShowSkeleton(show);
        // Re-enables the background element after the superclass call, so the item keeps its
        // background whichever way the skeleton flag is set.
        mBgElement.setEnable(true);
    }

    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        // True selects the orange focus gradient; false restores the diagonal normal background.
        if (hasFocus) {
            mBgElement.setDrawable(focusBackground);
        } else {
            mBgElement.setDrawable(normalBackground);
        }
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A view not yet attached has no layout params, so WRAP_CONTENT params are created. Only
        // the width is then overridden, and the height stays wrap-content.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = itemWidth;
        setLayoutParams(lp);
    }
}

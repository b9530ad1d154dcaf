/*
 * Tag item for the immersive flash row that adds a black rounded cover element under the other
 * elements at layer 0. The cover starts fully transparent and returns to transparent on detach.
 * setBackgroundAlpha switches the stroke shadow and both tag elements off at alpha 0 or below and
 * back on at 1 or above.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.sdk.templateview.item.BaseTagView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class ImmersiveFlashItemView extends BaseTagView {
    private RoundImageElement backgroundElement;

    public ImmersiveFlashItemView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
    }

    @Override
    protected void initElement() {
        super.initElement();
        backgroundElement = new RoundImageElement();
        backgroundElement.setSolidColor(ViewHelper2.getColor2(mContext, R.color.black));
        // The cover starts invisible; setCoverAlpha is its only opacity control.
        setCoverAlpha(0f);
        setRadius();
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        addBackgroundElement();
    }

    private void addBackgroundElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-1).withMarginTop(-1);
        backgroundElement.setLayoutParams(builder.build());
        backgroundElement.setLayerOrder(0);
        addElement(backgroundElement);
    }

    @Override
    public void setBackgroundAlpha(float alpha) {
        super.setBackgroundAlpha(alpha);
        // Values strictly between 0 and 1 leave the elements' enabled state as it was, so it
        // changes only at the ends of a fade.
        if (alpha <= 0) {
            mStrokeShadowElement.setEnable(false);
            mShapeTagElement.setEnable(false);
            mBotShapeTagElement.setEnable(false);
        } else if (alpha >= 1.0f) {
            mStrokeShadowElement.setEnable(true);
            mShapeTagElement.setEnable(true);
            mBotShapeTagElement.setEnable(true);
        }
    }

    public void setCoverAlpha(float alpha) {
        backgroundElement.setAlpha(alpha);
    }

    @Override
    public void setRadius(int radius) {
        super.setRadius(radius);
    }

    @Override
    protected void onImitateFocusChanged(boolean focused) {
        super.onImitateFocusChanged(focused);
        // Runs on every focus change, whether the item gained or lost focus.
        setPlayState(0);//控制动画开关
    }

    //脱离窗口时重置遮罩透明度
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setCoverAlpha(0f);
    }
}

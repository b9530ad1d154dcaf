/*
 * Builds a tag-style template item that layers a shimmer background, a black cover with adjustable
 * alpha and a strip of indicator bars on top of the base BaseTagView elements. initSize scales the
 * indicator sizes, initElement uses them to set up the elements, and attachElement adds the
 * background, cover and indicator with layer orders 0, 0 and 2. The indicator stays disabled until
 * setNeedShowIndicator(true). The shimmer runs only while the item is focused with the indicator
 * shown. Losing focus or leaving the window stops both the shimmer and the indicator animation.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.graphics.Color;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.IndicatorElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.ShimmerElement;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.sdk.templateview.TemplateConfig;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.BaseTagView;

public class AutoPlayFlashItemView extends BaseTagView {
    private ShimmerElement backgroundElement;
    private RoundImageElement coverElement;
    private IndicatorElement indicatorElement;
    private int itemWidth;//单个指示条宽度
    private int itemMarginBottom;//指示条的marginBottom
    private int titleHeight;//单个指示条高度
    private int titleSpace;//指示条间距
    private int itemMarginLeft;//指示条的marginLeft
    private int focusMarginBottom;//聚焦时指示条的marginBottom
    private boolean showIndicator;

    public AutoPlayFlashItemView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        itemMarginLeft = DisplayUtils.toScaledWidth(context, R.dimen.channel_page_auto_play_indicator_item_margin_left);
        titleHeight = DisplayUtils.toScaledHeight(mContext, R.dimen.sdk_template_title_in_play_indicator_height);
        titleSpace = DisplayUtils.toScaledWidth(mContext, R.dimen.sdk_template_title_in_play_indicator_space);
        itemWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.sdk_template_title_in_play_indicator_item_width);
        itemMarginBottom = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_page_auto_play_indicator_item_margin_bottom);
        focusMarginBottom = DisplayUtils.toScaledHeight(mContext, R.dimen.sdk_template_title_in_play_indicator_item_margin_bottom_focus);
    }

    @Override
    protected void initElement() {
        super.initElement();

        backgroundElement = new ShimmerElement();
        backgroundElement.setRepeatCount(0);
        backgroundElement.setBitmap(TemplateConfig.getInstance().getLightWaveBitmap(mContext));

        coverElement = new RoundImageElement();
        coverElement.setSolidColor(ViewHelper2.getColor2(mContext, R.color.black));
        // The cover starts at alpha 0 and changes only through setCoverAlpha.
        setCoverAlpha(0);

        indicatorElement = new IndicatorElement(4, 0.02f);
        // Bar height, gap and width come from the values scaled in initSize.
        indicatorElement.setIndicatorHeight(titleHeight);
        indicatorElement.setIndicatorPadding(titleSpace);
        indicatorElement.setIndicatorWidth(itemWidth);
        indicatorElement.setSelectedColor(Color.WHITE);
        // Disabled here and enabled only by setNeedShowIndicator(true), so a new item draws no
        // bars.
        indicatorElement.setEnable(false);
        indicatorElement.release();
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        addBackgroundElement();
        addCoverElement();
        addIndicatorElement();
    }

    private void addBackgroundElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-1).withMarginTop(-1);
        backgroundElement.setLayoutParams(builder.build());
        backgroundElement.setLayerOrder(0);
        addElement(backgroundElement);
    }

    private void addCoverElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-1).withMarginTop(-1);
        coverElement.setLayoutParams(builder.build());
        coverElement.setLayerOrder(0);
        addElement(coverElement);
    }

    private void addIndicatorElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-2)
                .withMarginTop(-2)
                .withMarginBottom(itemMarginLeft).withPaddingRight(itemMarginBottom).
                withMarginRight(4);
        indicatorElement.setLayoutParams(builder.build());
        indicatorElement.setLayerOrder(2);
        addElement(indicatorElement);
    }

    @Override
    public void setBackgroundAlpha(float alpha) {
        super.setBackgroundAlpha(alpha);
        // At or below 0, the stroke shadow and both shape tags are disabled; at or above 1, they
        // are enabled again. Alphas strictly between leave them as they were, so 0.5 after 0 keeps
        // them off and 0.5 after 1 keeps them on.
        if (alpha <= 0) {
            mStrokeShadowElement.setEnable(false);
            mShapeTagElement.setEnable(false);
            mBotShapeTagElement.setEnable(false);
        } else if (alpha >= 1) {
            mStrokeShadowElement.setEnable(true);
            mShapeTagElement.setEnable(true);
            mBotShapeTagElement.setEnable(true);
        }
    }

    public void setCoverAlpha(float alpha) {
        coverElement.setAlpha(alpha);
    }

    @Override
    public void setRadius(int radius) {
        super.setRadius(radius);
        backgroundElement.setCornerRadius(radius);
    }

    public void setNeedShowIndicator(boolean visible) {
        // Passing the current value returns early and skips the layout check and the redraw.
        if (showIndicator == visible) {
            return;
        }
        showIndicator = visible;
        // Otherwise the enable flag follows the new value, the indicator's layout params are
        // rechecked, and the view is invalidated so the change is drawn.
        indicatorElement.setEnable(showIndicator);
        indicatorElement.checkoutLayoutParams();
        invalidate();
    }

    public void startIndicator() {
        indicatorElement.startAnimation();
    }

    public void stopIndicator() {
        // Stops the bar animation, then calls release on the indicator, the same call made once in
        // initElement.
        indicatorElement.cancelAnimation();
        indicatorElement.release();
    }


    @Override
    protected void onImitateFocusChanged(boolean focused) {
        super.onImitateFocusChanged(focused);
        // The shimmer starts only when the item is focused and the indicator is enabled. Every
        // other case, including a focused item without an indicator, stops the shimmer and the
        // indicator animation; the indicator itself is never started here.
        if (focused && showIndicator) {
            backgroundElement.startAnimation();
        } else {
            backgroundElement.stopAnimation();
            stopIndicator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window runs the same cleanup as losing focus, stopping both animations.
        backgroundElement.stopAnimation();
        stopIndicator();
    }
}

/*
 * Adds an indicator element to the title-in item card, drawn on the same layer value as the title
 * texts. Sizes are read once per class from resources and copied into instance fields by initSize.
 * initElement builds the indicator disabled and tints it with the inherited main text color, and
 * attachElement lays it out and adds it. setNeedShowIndicator enables it only while the title is
 * shown, which also enlarges the main title's bottom padding. After that, focus changes swap the
 * indicator's paddingRight and selected color, and startIndicatorAnimation and resetIndicator
 * drive its animation.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.IndicatorElement;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;

/**
 * 内容区在内其内容有当前进度指示器
 * <p>
 */
public class TitleInPlayView extends TitleInView {

    /**
     * Computed when the class loads, from the application context, so every instance shares the
     * same scaled values; per-instance copies are taken in initSize.
     */
    private static int textPaddingExtra = DisplayUtils.toScaledWidth(AppContext.getContext(),R.dimen.sdk_template_title_in_play_item_text_padding_extra);

    private static int paddingLeft = DisplayUtils.toScaledWidth(AppContext.getContext(),R.dimen.sdk_template_title_in_play_item_padding_left);

    private static int indicatorHeight = DisplayUtils.toScaledHeight(AppContext.getContext(),R.dimen.sdk_template_title_in_play_indicator_height);

    private static int indicatorSpace = DisplayUtils.toScaledWidth(AppContext.getContext(),R.dimen.sdk_template_title_in_play_indicator_space);

    private static int indicatorItemWidth = DisplayUtils.toScaledWidth(AppContext.getContext(),R.dimen.sdk_template_title_in_play_indicator_item_width);

    private static int indicatorItemMarginBottom = DisplayUtils.toScaledHeight(AppContext.getContext(),R.dimen.sdk_template_title_in_play_indicator_item_margin_bottom);

    /**
     * Only the starting value for indicatorFocusMarginBottom; setShowTitle recomputes that field
     * per instance.
     */
    private static int indicatorItemMarginBottomHideTitle = DisplayUtils.toScaledHeight(AppContext.getContext(),R.dimen.sdk_template_title_in_play_indicator_item_margin_bottom_hide_title);

    private int textPaddingExtraSize;

    private int paddingLeftSize;

    private int indicatorHeightSize;

    private int indicatorSpaceSize;

    private int indicatorItemWidthSize;

    private int indicatorMarginBottom;

    private int indicatorFocusMarginBottom;

    /**
     * Stays false until setNeedShowIndicator turns it on; onImitateFocusChanged does nothing to
     * the indicator while it is false.
     */
    private boolean showIndicator;

    private IndicatorElement indicatorElement;

    public TitleInPlayView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        textPaddingExtraSize = textPaddingExtra;
        paddingLeftSize = paddingLeft;
        indicatorHeightSize = indicatorHeight;
        indicatorSpaceSize = indicatorSpace;
        indicatorItemWidthSize = indicatorItemWidth;
        indicatorMarginBottom = indicatorItemMarginBottom;
        // The focus value starts from the hide-title dimension; it becomes the focus dimension
        // only once setShowTitle(true) is called.
        indicatorFocusMarginBottom = indicatorItemMarginBottomHideTitle;
    }

    @Override
    protected void initElement() {
        super.initElement();
        indicatorElement = new IndicatorElement(4, 0.02F);
        indicatorElement.setIndicatorHeight(indicatorHeightSize);
        indicatorElement.setIndicatorPadding(indicatorSpaceSize);
        indicatorElement.setIndicatorWidth(indicatorItemWidthSize);
        // mainTextColor is filled by the base initSize, so this relies on initSize having run
        // before initElement.
        indicatorElement.setSelectedColor(mainTextColor);
        // The indicator starts disabled, so startIndicatorAnimation does nothing until
        // setNeedShowIndicator(true) enables it.
        indicatorElement.setEnable(false);
        indicatorElement.release();
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        addIndicatorElement();
    }

    @Override
    public void setShowTitle(boolean showTitle) {
        super.setShowTitle(showTitle);
        // Reads the dimension through mContext each call; the new value is applied on the next
        // focus change, not immediately.
        this.indicatorFocusMarginBottom = DisplayUtils.toScaledHeight(mContext, showTitle ? R.dimen.sdk_template_title_in_play_indicator_item_margin_bottom_focus : R.dimen.sdk_template_title_in_play_indicator_item_margin_bottom_hide_title);
    }

    public void setNeedShowIndicator(boolean showIndicator) {
        // A hidden title forces the request to false. For example, with showTitle false,
        // setNeedShowIndicator(true) becomes false and, if the indicator is already off, nothing
        // happens.
        showIndicator = this.showTitle ? showIndicator : false;
        // Acts only on a real change, so repeated calls with the same value neither touch the
        // padding nor invalidate.
        if (this.showIndicator != showIndicator) {
            this.showIndicator = showIndicator;
            ElementSpec params = mainTitleElement.getLayoutParams();
            if (showIndicator) {
                // The padding is rebuilt from textPadding instead of being added to the current
                // value, so switching on and off repeatedly never accumulates extra padding.
                params.paddingBottom = textPaddingExtraSize + textPadding;
            } else {
                params.paddingBottom = textPadding;
            }
            indicatorElement.setEnable(this.showIndicator);
            // The edited title spec and the indicator's enabled state are committed before the
            // redraw is requested.
            indicatorElement.checkoutLayoutParams();
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any running indicator animation when the view leaves the window.
        indicatorElement.cancelAnimation();
    }

    public void startIndicatorAnimation() {
        // Starts only when the indicator is enabled, which means the title is shown and
        // setNeedShowIndicator(true) was called.
        if (indicatorElement.isEnable()) {
            indicatorElement.startAnimation();
        }
    }

    public void resetIndicator() {
        indicatorElement.cancelAnimation();
        // Cancels first, then releases, the same release call initElement makes right after
        // building the indicator.
        indicatorElement.release();
    }

    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        // A hidden indicator keeps its spec and color untouched on focus changes.
        if (!showIndicator) {
            return;
        }
        ElementSpec params = indicatorElement.getLayoutParams();
        if (params == null) {
            return;
        }
        if (hasFocus) {
            // Focused state uses indicatorFocusMarginBottom and the focused text color; the else
            // branch restores the values set in addIndicatorElement and initElement.
            params.paddingRight = indicatorFocusMarginBottom;
            indicatorElement.setSelectedColor(focusedTextColor);
        } else {
            params.paddingRight = indicatorMarginBottom;
            indicatorElement.setSelectedColor(mainTextColor);
        }
        indicatorElement.checkoutLayoutParams();
    }

    private void addIndicatorElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // paddingRight starts at indicatorMarginBottom, the same value the unfocused branch of
        // onImitateFocusChanged restores.
        builder.withMarginLeft(-2).withMarginTop(-2).withMarginBottom(paddingLeftSize)
                .withPaddingRight(indicatorMarginBottom).withMarginRight(4);
        indicatorElement.setLayoutParams(builder.build());
        // Same layer order value the base class gives its title elements.
        indicatorElement.setLayerOrder(1073741823);
        addElement(indicatorElement);
    }
}

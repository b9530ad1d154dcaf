/*
 * Draws a list-style watch-history item: a poster area with a shadow cover, main and sub text
 * lines, a source-device icon, a delete icon and a title below the image, all as layered elements.
 * Shared metrics come from a static block, and initSize copies them and derives the full height as
 * image plus title area plus padding. attachElement builds each element's ElementSpec. On every
 * imitated focus change, updateFocusLayout edits those same spec objects in place, shifting the
 * elements and the focus stroke by half the title's extra height, then restores the original
 * values when focus leaves. Setters swap the texts, title color, source icon and delete mode.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.GradientElement;
import com.cyvenor.tv.lib.baseview.element.MarqueeTextElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.TextElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.TemplateConfig;

//观看历史(列表样式)
public class HistoryModuleView extends SimpleView {
    /**
     * textAreaBaseHeight is only a copy of textAreaHeight taken in the static block; both stay
     * fixed once the class is loaded.
     */
    private static int itemWidth, itemHeight, innerPadding2, textAreaHeight, textAreaBaseHeight,
            itemTextSize, mainTextColor, subTextColor, subTextMarginBottom, titleTextColor,
            titleFocusColor, titleTextSize, textAreaPaddingTop, titleAreaHeight, sourceIconSize,
            deleteIconSize, lineSpaceAdd, shadowAreaHeight, focusStrokePadding;

    static {
        Context appContext = AppContext.getContext();
        itemWidth = DisplayUtils.toScaledWidth(appContext, R.dimen.sdk_template_hor_item_width);
        itemHeight = DisplayUtils.toScaledHeight(appContext, R.dimen.sdk_template_hor_item_height);
        innerPadding2 = DisplayUtils.toScaledWidth(appContext, R.dimen.sdk_template_history_item_inner_padding);
        textAreaHeight = DisplayUtils.toScaledHeight(appContext, R.dimen.sdk_template_history_item_text_area_height);
        textAreaBaseHeight = textAreaHeight;
        itemTextSize = DisplayUtils.toScaledWidth(appContext, R.dimen.sdk_template_history_item_text_size);
        mainTextColor = appContext.getResources().getColor(R.color.sdk_template_white);
        subTextColor = appContext.getResources().getColor(R.color.sdk_template_white_60);
        subTextMarginBottom = DisplayUtils.toScaledHeight(appContext, R.dimen.sdk_template_history_item_sub_text_margin_b);
        titleTextColor = appContext.getResources().getColor(R.color.sdk_template_main_text_color);
        titleFocusColor = appContext.getResources().getColor(R.color.sdk_template_black_90);
        titleTextSize = DisplayUtils.toScaledWidth(appContext, R.dimen.sdk_template_normal_text_size);
        textAreaPaddingTop = DisplayUtils.toScaledWidth(appContext, R.dimen.sdk_template_history_item_text_area_padding_top);
        titleAreaHeight = DisplayUtils.toScaledHeight(appContext, R.dimen.sdk_template_history_item_title_text_area_height);
        sourceIconSize = DisplayUtils.toScaledHeight(appContext, R.dimen.sdk_template_history_item_source_icon_size);
        deleteIconSize = DisplayUtils.toScaledHeight(appContext, R.dimen.sdk_template_history_item_delete_icon_size);
        lineSpaceAdd = DisplayUtils.toScaledHeight(appContext, R.dimen.sdk_template_normal_line_space_add);
        shadowAreaHeight = DisplayUtils.toScaledHeight(appContext, R.dimen.sdk_template_title_in_item_shadow_area_height);
        focusStrokePadding = DisplayUtils.toScaledHeight(appContext, R.dimen.sdk_template_focus_fill_stroke_padding);
    }

    // metrics
    private int layoutWidth, layoutHeight;
    private int imageHeight;
    private int innerPadding;
    private int mainTextAreaHeight;
    private int mainTextSize;
    private int subTextSize;

    private int subTextTop;
    private int subTextMargin;
    private int mainTextTop;
    private int mainTextFocusColor;
    private int subTextFocusColor;
    private int titleFocused;
    private int textPaddingTop; // 文字区域上边留白
    private int titleHeight; // 标题高度
    private int sourceIconDim;
    private int deleteIconDim;
    private int lineSpacing;
    private int shadowHeight;

    // UI
    private GradientElement coverView;
    private TextElement titleView;
    private TextElement2 mainTextView;
    private MarqueeTextElement subTextView;

    private RoundImageElement sourceIconView;
    private RoundImageElement deleteIconView;
    private int titleFontSize;
    private int titleColor;
    /**
     * Protected so subclasses can read the stroke padding that the focus offsets subtract and
     * double.
     */
    protected int strokePadding;

    public HistoryModuleView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        layoutWidth = itemWidth;
        imageHeight = itemHeight;
        innerPadding = innerPadding2;
        // The main text area height and its top value start equal; subTextTop adds
        // subTextMarginBottom to the same base, so 60 and 12 give 72.
        mainTextTop = mainTextAreaHeight = textAreaHeight;
        mainTextFocusColor = mainTextColor;
        mainTextSize = itemTextSize;
        subTextFocusColor = subTextColor;
        subTextTop = textAreaBaseHeight + subTextMarginBottom;
        subTextSize = itemTextSize;
        subTextMargin = subTextMarginBottom;
        titleFocused = titleFocusColor;
        titleColor = titleTextColor;
        titleFontSize = titleTextSize;
        textPaddingTop = textAreaPaddingTop;
        titleHeight = titleAreaHeight;
        sourceIconDim = sourceIconSize;
        deleteIconDim = deleteIconSize;
        lineSpacing = lineSpaceAdd;
        shadowHeight = shadowAreaHeight;
        strokePadding = focusStrokePadding;

        // Full item height is the image, the title area and the gap above the title, so 200, 40
        // and 8 give 248; this is also the stroke area height restored on blur.
        layoutHeight = imageHeight + titleHeight + textPaddingTop;
    }

    @Override
    protected void initElement() {
        super.initElement();
        mainTextView = new TextElement2();
        subTextView = new MarqueeTextElement();
        titleView = new TextElement();
        sourceIconView = new RoundImageElement();
        coverView = new GradientElement();
        deleteIconView = new RoundImageElement();

        mainTextView.setTextSize(mainTextSize);
        mainTextView.setTextColor(mainTextFocusColor);
        subTextView.setTextSize(subTextSize);
        subTextView.setTextColor(subTextFocusColor);
        titleView.setTextEllipsize(1);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(titleFontSize);
        titleView.setLineSpacing(lineSpacing);
        // The cover is a flat fill in the TemplateConfig shadow color, laid over the lower part of
        // the image in layoutCover.
        coverView.setColor(TemplateConfig.getInstance().getShadowColor(mContext));

        // Starts with the normal trash drawable; updateFocusLayout switches between the focused
        // and normal versions.
        deleteIconView.setFallbackDrawable(mContext.getResources().getDrawable(R.drawable.sdk_template_history_icon_trash_normal));

        setLayoutParams(layoutWidth, layoutHeight);
        // The image spans the full item width but only imageHeight, leaving the title area below
        // it.
        setImageWidth(layoutWidth);
        setImageHeight(imageHeight);
        setCommonAnimation(titleView);
        setRadius();

        // The focus stroke color comes from TemplateConfig rather than from a resource in this
        // class.
        mStrokeElement.setColor(TemplateConfig.getInstance().getStrokeColor(mContext));
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        // Elements are added in the order cover, main text, sub text, source icon, delete icon,
        // title. Draw layers are set separately in each method, with the delete icon one above the
        // title at the top.
        layoutCover();
        layoutMainText();
        layoutSubText();
        layoutSourceIcon();
        layoutDeleteIcon();
        layoutTitle();
    }

    @Override
    protected void onImitateFocusChanged(boolean gainFocus) {
        super.onImitateFocusChanged(gainFocus);
        updateFocusLayout(gainFocus);
    }

    private void updateFocusLayout(boolean gainFocus) {
        // Gets the live spec objects and changes their fields directly, so no new specs are built
        // for focus.
        ElementSpec titleViewLP = titleView.getLayoutParams();
        ElementSpec mainTextViewLP = mainTextView.getLayoutParams();
        ElementSpec subTextViewLP = subTextView.getLayoutParams();
        ElementSpec sourceIconViewLP = sourceIconView.getLayoutParams();
        ElementSpec coverViewLP = coverView.getLayoutParams();

        if (null == titleViewLP
                || null == mainTextViewLP
                || null == subTextViewLP
                || null == sourceIconViewLP
                || null == coverViewLP) {
            // A null spec means attachElement has not yet given that element its layout, so
            // nothing moves. The delete icon's spec is neither checked nor moved.
            return;
        }

        if (gainFocus) {
            subTextView.startMarquee();
            deleteIconView.setFallbackDrawable(mContext.getResources().getDrawable(R.drawable.sdk_template_history_icon_trash_focused));
            titleView.setTextColor(titleFocused);

            // The title's text height sets the shift. A text height of 30 with strokePadding 3
            // gives diffWidth 36 and diffHalf 18, and an odd diffWidth such as 37 also gives 18 by
            // integer division. Each spec below gains diffHalf, and the cover loses it.
            int borderWidth = titleView.getTextHeight();
            int diffWidth = borderWidth + strokePadding * 2;
            int diffHalf = diffWidth / 2;
            titleViewLP.paddingRight = diffHalf + textPaddingTop - strokePadding;
            coverViewLP.paddingTop = imageHeight - shadowHeight - diffHalf;
            mainTextViewLP.paddingRight = subTextTop + diffHalf;
            subTextViewLP.paddingRight = subTextMargin + diffHalf;
            sourceIconViewLP.paddingRight = titleHeight + textPaddingTop
                    + innerPadding / 2 + diffHalf;

            // The stroke grows by the full diffWidth, while its area becomes the image height plus
            // diffHalf.
            mStrokeElement.setExtraHeight(diffWidth);
            setStrokeElementArea(layoutWidth, imageHeight + diffHalf);

            titleView.checkoutLayoutParams();
        } else {
            // Each value restored here must equal the one set in layoutCover, layoutMainText,
            // layoutSubText and layoutSourceIcon, or an item that gains and then loses focus ends
            // up placed differently from a fresh one. The title's paddingRight goes to 0, a value
            // layoutTitle never passes.
            subTextView.stopMarquee();
            deleteIconView.setFallbackDrawable(mContext.getResources().getDrawable(R.drawable.sdk_template_history_icon_trash_normal));
            titleView.setTextColor(titleColor);

            mStrokeElement.setExtraHeight(0);
            titleViewLP.paddingRight = 0;
            coverViewLP.paddingTop = imageHeight - shadowHeight;
            mainTextViewLP.paddingRight = subTextTop;
            subTextViewLP.paddingRight = subTextMargin;
            sourceIconViewLP.paddingRight = titleHeight + textPaddingTop + innerPadding / 2;

            titleView.checkoutLayoutParams();
            setStrokeElementArea(layoutWidth, layoutHeight);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the sub text scroll on detach; the focused spec values are left as they are.
        subTextView.stopMarquee();
    }

    public void setTitle(String title) {
        setContentDescription(title);
        titleView.setText(title);
        // Picks the focused or normal color from the current focus state, so a title set while
        // focused still matches, and invalidate redraws it.
        titleView.setTextColor(hasFocus() ? titleFocused : titleColor);
        invalidate();
    }

    public void setTitleColor(int color) {
        // The color is not kept: the next focus change, setTitle or setHistoryOffline(false) sets
        // it again from the focus state.
        titleView.setTextColor(color);
    }

    public void setMainText(String mainText) {
        mainTextView.setText(mainText);
    }

    public void setSubText(String subText) {
        subTextView.setText(subText);
    }

    // 刷新状态
    public void setDeleteEnabled(boolean enabled) {
        deleteIconView.setEnable(enabled);
        // Enabling delete mode sets the focus scale to 0 and disabling it sets 1.1. A focused item
        // leaving delete mode re-runs the focus scale animation, and any focused item re-applies
        // the focused layout and redraws.
        float scaleX = enabled ? 0 : 1.1f;
        setFocusScale(scaleX);
        if (hasFocus() && !enabled) {
            FocusUtils.animateFocusScale(this, true);
        }
        if (hasFocus()) {
            updateFocusLayout(true);
            invalidate();
        }
    }

    // 刷新状态
    public void setHistoryOffline(boolean offline) {
        if (offline) {
            // The offline color is not stored, so a later focus change or setTitle call puts back
            // the focus-based color.
            titleView.setTextColor(mContext.getResources().getColor(R.color.sdk_template_white_40));
        } else {
            titleView.setTextColor(hasFocus() ? titleFocused : titleColor);
        }
    }

    public void setHistorySourceIcon(int deviceId) {
        // Values 1 to 4 each enable the icon with their own drawable. Any other value, including 0
        // or a negative one, hides it and leaves the last drawable on the element.
        if (deviceId == 1) { // 网页
            sourceIconView.setEnable(true);
            sourceIconView.setFallbackDrawable(mContext.getResources().getDrawable(R.drawable.sdk_template_history_icon_from_pc_web));
        } else if (deviceId == 2) { // 手机
            sourceIconView.setEnable(true);
            sourceIconView.setFallbackDrawable(mContext.getResources().getDrawable(R.drawable.sdk_template_history_icon_from_phone));
        } else if (deviceId == 3) { // ipad
            sourceIconView.setEnable(true);
            sourceIconView.setFallbackDrawable(mContext.getResources().getDrawable(R.drawable.sdk_template_history_icon_from_pad));
        } else if (deviceId == 4) { // tv
            sourceIconView.setEnable(true);
            sourceIconView.setFallbackDrawable(mContext.getResources().getDrawable(R.drawable.sdk_template_history_icon_from_ott));
        } else { // 不显示
            sourceIconView.setEnable(false);
        }
    }

    private void layoutCover() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        // Full width, with shadowHeight in the top margin setter and imageHeight minus
        // shadowHeight as top padding; updateFocusLayout lowers that padding by diffHalf on focus.
        specBuilder.withMarginLeft(layoutWidth)
                .withMarginTop(shadowHeight)
                .withPaddingTop(imageHeight - shadowHeight);

        coverView.setLayerOrder(1);
        coverView.setLayoutParams(specBuilder.build());
        addElement(coverView);
    }

    private void layoutMainText() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        specBuilder.withMarginLeft(layoutWidth)
                .withMarginTop(mainTextAreaHeight)
                .withPaddingRight(subTextTop)
                .withPaddingBottom(innerPadding)
                .withGravity(innerPadding)
                .withMarginRight(4);

        mainTextView.setLayerOrder(2);
        mainTextView.setLayoutParams(specBuilder.build());
        addElement(mainTextView);
    }

    private void layoutSubText() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        // Reuses mainTextTop, the main text's top margin value, and passes withGravity a value
        // sourceIconDim larger than the main text's.
        specBuilder.withMarginLeft(layoutWidth)
                .withMarginTop(mainTextTop)
                .withGravity(innerPadding + sourceIconDim)
                .withPaddingBottom(innerPadding)
                .withPaddingRight(subTextMargin)
                .withMarginRight(5);

        subTextView.setLayerOrder(4);
        subTextView.setLayoutParams(specBuilder.build());
        addElement(subTextView);
    }

    private void layoutSourceIcon() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        // The right padding sum here is the one the unfocused branch of updateFocusLayout
        // restores; the focused branch adds diffHalf to it.
        specBuilder.withMarginLeft(sourceIconDim)
                .withMarginTop(sourceIconDim)
                .withPaddingLeft(innerPadding / 2)
                .withPaddingRight(titleHeight + textPaddingTop + innerPadding / 2)
                .withMarginRight(5);

        sourceIconView.setLayerOrder(5);
        sourceIconView.setLayoutParams(specBuilder.build());
        addElement(sourceIconView);
    }

    private void layoutDeleteIcon() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        // Top padding is half the image height minus half the icon, each halved by integer
        // division, so 200 and 40 give 80, and 201 and 41 also give 80. The bottom margin uses
        // layoutWidth the same way.
        specBuilder.withMarginLeft(deleteIconDim)
                .withMarginTop(deleteIconDim)
                .withPaddingTop(imageHeight / 2 - deleteIconDim / 2)
                .withMarginBottom(layoutWidth / 2 - deleteIconDim / 2);

        // One above the title's layer of Integer.MAX_VALUE / 2 and above every other element here;
        // the sum stays below Integer.MAX_VALUE.
        deleteIconView.setLayerOrder(Integer.MAX_VALUE / 2 + 1);
        deleteIconView.setLayoutParams(specBuilder.build());
        addElement(deleteIconView);
    }

    private void layoutTitle() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        specBuilder.withMarginLeft(layoutWidth)
                .withMarginTop(titleHeight)
                .withPaddingBottom(innerPadding)
                .withGravity(innerPadding)
                .withMarginRight(4);

        // Lies below the delete icon only and above every other element in this item.
        titleView.setLayerOrder(Integer.MAX_VALUE / 2);
        titleView.setLayoutParams(specBuilder.build());
        addElement(titleView);
    }

}

/*
 * Horizontal item with an image and a main title and subtitle placed below it. Unlike its sibling
 * views, initSize reads every size and color per instance from the given context. The subtitle
 * stays disabled until focus. Focus shifts both titles by half the focus band height, sets their
 * paddingBottom and gravity, recolors the main title, shows the subtitle and extends the stroke
 * area over the band. Unfocusing returns the titles to zero, except the subtitle's own offset, and
 * commits both specs.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;

/**
 * 横向带大标题的Item
 * <p>
 */
public class TitleOutHorViewTemp extends BaseTagView {

    /** 宽 */
    protected int width;
    /** 高 */
    protected int height;
    /** 图片高度 */
    protected int imageHeight;

    private int mainTextSize;
    private int focusTextBgHeight;
    /** 文字阴影高度 */
    private int textAreaBgHeight;
    /** 主标题字体颜色 */
    private int mainTextColor;
    /** 主标题聚焦时字体颜色 */
    private int focusTextColor;
    /** 副标题颜色 */
    private int subTextColor;
    /** 副标题大小 */
    private int subTextSize;
    /** 副标题底部所占宽度 */
    private int subTextMarginBottom;
    /** 副标题高度 */
    private int subTextHeight;
    /** 文字右边到边缘的距离 */
    private int textAreaPaddingRight;

    private TextElement2 mainTextElement;// 主标题相关
    private TextElement2 subTextElement;// 副标题标题相关

    public TitleOutHorViewTemp(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        // Read each time an instance is built, from the context passed in, not from static fields.
        width = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_hor_item_width);
        height = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_title_out_hor_item_height);
        imageHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_hor_item_height);
        textAreaBgHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_title_out_hor_item_text_area_bg_height);
        focusTextBgHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_title_out_hor_item_focus_text_bg_height);
        mainTextSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_normal_text_size);
        subTextSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_small_text_size);
        subTextMarginBottom = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_title_out_hor_item_sub_text_margin_bottom);
        subTextHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_title_out_hor_item_sub_text_height);
        textAreaPaddingRight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_title_out_hor_item_text_area_padding_right);
        // Colors are read through Resources.getColor on the given context.
        mainTextColor = context.getResources().getColor(R.color.sdk_template_white_80);
        focusTextColor = context.getResources().getColor(R.color.sdk_template_black_90);
        subTextColor = context.getResources().getColor(R.color.sdk_template_black_60);
    }

    @Override
    protected void initElement() {
        super.initElement();
        mainTextElement = new TextElement2();
        subTextElement = new TextElement2();
        // The subtitle shows only while focused, as onImitateFocusChanged enables it.
        subTextElement.setEnable(false);
        mainTextElement.setTextSize(mainTextSize);
        mainTextElement.setTextColor(mainTextColor);
        subTextElement.setTextSize(subTextSize);
        subTextElement.setTextColor(subTextColor);
        mainTextElement.setSkeleton(true);
        subTextElement.setSkeleton(true);
        // The view uses the taller item height, while the image uses imageHeight, which leaves
        // room for the titles below it.
        setLayoutParams(width, height);
        setImageWidth(width);
        setImageHeight(imageHeight);
        setFillColor();
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        addMainTextElement();
        addSubTextElement();
        setCommonAnimation(mainTextElement, subTextElement);
        // The common radius is applied directly to the background, placeholder and stroke
        // elements.
        mBgElement.setRadius(mCommonRadius);
        mPlaceElement.setRadius(mCommonRadius);
        mStrokeElement.setRadius(mCommonRadius);
    }

    /**
     * set image title
     */
    public void setMainTitle(String mainTitle) {
        setContentDescription(mainTitle);
        mainTextElement.setText(mainTitle);
    }

    public void setSubTitle(String subTitle) {
        subTextElement.setText(subTitle);
    }

    private void addMainTextElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(width).withMarginTop(textAreaBgHeight).withMarginRight(4);
        mainTextElement.setLayoutParams(builder.build());
        // The main title uses layer 2 and the subtitle layer 3, so the subtitle is drawn above the
        // main title.
        mainTextElement.setLayerOrder(2);
        addElement(mainTextElement);
    }

    private void addSubTextElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The subtitle's paddingRight starts at subTextMarginBottom, the value the unfocused
        // branch restores.
        builder.withMarginLeft(width).withMarginTop(subTextHeight).withMarginRight(4).withPaddingRight(subTextMarginBottom);
        subTextElement.setLayoutParams(builder.build());
        subTextElement.setLayerOrder(3);
        addElement(subTextElement);
    }

    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        ElementSpec params = mainTextElement.getLayoutParams();
        ElementSpec subParams = subTextElement.getLayoutParams();
        // If either spec is missing, neither title changes on focus.
        if (params == null || subParams == null) {
            return;
        }
        if (hasFocus) {
            // For example, with focusTextBgHeight 60 and subTextMarginBottom 30, the main title
            // gets 30 and the subtitle 60, so the subtitle keeps its extra offset in both states.
            params.paddingRight = focusTextBgHeight / 2;
            subParams.paddingRight = focusTextBgHeight / 2 + subTextMarginBottom;
            params.paddingBottom = textAreaPaddingRight;
            params.gravity = textAreaPaddingRight;
            subParams.paddingBottom = textAreaPaddingRight;
            subParams.gravity = textAreaPaddingRight;
            mainTextElement.setTextColor(focusTextColor);
            subTextElement.setEnable(true);
            // With the same 60 band, the stroke area height is imageHeight + 30, covering the band
            // below the image.
            setStrokeElementArea(width, imageHeight + focusTextBgHeight / 2, focusTextBgHeight);
            mainTextElement.checkoutLayoutParams();
            subTextElement.checkoutLayoutParams();
        } else {
            params.paddingRight = 0;
            subParams.paddingRight = subTextMarginBottom;
            params.paddingBottom = 0;
            params.gravity = 0;
            subParams.paddingBottom = 0;
            subParams.gravity = 0;
            mainTextElement.setTextColor(mainTextColor);
            subTextElement.setEnable(false);
            // Unfocused, the stroke area spans the full view height with no band.
            setStrokeElementArea(width, height, 0);
            mainTextElement.checkoutLayoutParams();
            subTextElement.checkoutLayoutParams();
        }

    }



}

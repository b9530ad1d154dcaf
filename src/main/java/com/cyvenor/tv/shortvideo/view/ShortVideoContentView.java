/*
 * Shows a focusable card for a short-video item, adding a shadow layer and a one-line title over
 * the base view's background and stroke. initSize reads the scaled sizes and colors that
 * initElement and addTitleElement then use, so it must run before them. setElementsEnable turns
 * shadow, stroke, title and background on or off as a group and records the choice, while
 * setShadowElementEnable toggles only the shadow.
 */
package com.cyvenor.tv.shortvideo.view;

import android.content.Context;
import android.view.Gravity;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.StrokeElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.shortvideo.R;
import com.cyvenor.tv.shortvideo.data.provider.SourceProvider;
import com.cyvenor.tv.shortvideo.util.ShortVideoTransitionAnimator;

/**
 * 短视频item
 */
public class ShortVideoContentView extends SimpleView {
    private int itemWidth;                      //item的宽度
    private int itemHeight;                     //item的高度
    private int titleTextSize;                  //标题的字号
    private int titleTextHeight;                //标题的高度
    private int textColor;                      //文字颜色
    private int contentPadding;                 //标题的左、右padding
    private int contentMarginBottom;            //标题的下边距
    private int strokeWidth;                    //描边的宽度

    private TextElement2 titleText;             //标题元素
    private RoundImageElement shadowElement;    //阴影
    /**
     * Holds the last value passed to setElementsEnable; it is false until that is called, and
     * setShadowElementEnable does not change it, so it can disagree with the shadow's own state.
     */
    private boolean elementsEnabled;

    public ShortVideoContentView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.short_video_topic_item_width);
        itemHeight = DisplayUtils.toScaledHeight(context, R.dimen.short_video_topic_item_height);
        titleTextSize = DisplayUtils.toScaledWidth(context, R.dimen.short_video_topic_item_sub_text_size);
        // The title box is exactly one text size tall.
        titleTextHeight = titleTextSize;
        textColor = context.getResources().getColor(R.color.short_video_white);
        contentPadding = DisplayUtils.toScaledWidth(context, R.dimen.short_video_topic_content_item_padding);
        contentMarginBottom = DisplayUtils.toScaledWidth(context, R.dimen.short_video_topic_content_item_margin_b);
        strokeWidth=DisplayUtils.toScaledWidth(context, R.dimen.short_video_topic_content_item_stroke_width);
    }

    @Override
    protected void initElement() {
        super.initElement();
        titleText = new TextElement2();
        shadowElement = new RoundImageElement();

        titleText.setTextSize(titleTextSize);
        titleText.setTextColor(textColor);
        titleText.setTextEllipsize(1);
        titleText.setTextGravity(Gravity.CENTER_HORIZONTAL);

        shadowElement.setFallbackDrawable(SourceProvider.getInstance().provideShadowDrawable(mContext));
        setLayoutParams(itemWidth, itemHeight);
        setFocusScale(ShortVideoTransitionAnimator.scale);
        // Both the view and its stroke element get the width here; in debug mode only the view's
        // width is reset to 0 below, while the stroke element keeps strokeWidth.
        setStrokeWidth(strokeWidth);
        mStrokeElement.setStrokeWidth(strokeWidth);
        mStrokeElement.setMode(StrokeElement.StrokeMode.STROKE_OUT_RECT);
        setFocusableInTouchMode(true);//设置焦点
        if (GlobalConfig.getDebugMode()) {
            setStrokeWidth(0);
        }
        //设置当前控件圆角的大小
        setRadius(mCommonRadius / 2);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        addShadowElement();
        addTitleElement();
    }


    @Override
    public void onHoverChanged(boolean hovered) {
        if (hovered) {
            ViewHelper2.isViewActive(this);
        }
    }

    private void addShadowElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-1).withMarginTop(-1);
        shadowElement.setLayoutParams(builder.build());
        shadowElement.setLayerOrder(1);
        addElement(shadowElement);
    }

    private void addTitleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Layout type 4 (bottom left) is the spec's marginRight, the left and right paddings its
        // paddingBottom and gravity, the bottom margin its paddingRight (see BaseElement).
        builder.withMarginLeft(itemWidth)
                .withMarginTop(titleTextHeight)
                .withMarginRight(4)
                .withPaddingBottom(contentPadding)
                .withGravity(contentPadding)
                .withPaddingRight(contentMarginBottom);
        titleText.setLayoutParams(builder.build());
        titleText.setLayerOrder(2);
        addElement(titleText);
    }

    public void setTitle(String title) {
        // The content description mirrors the title so the same text reaches accessibility
        // services.
        setContentDescription(title);
        titleText.setText(title);
    }

    public boolean isElementsEnabled() {
        return elementsEnabled;
    }

    public void setElementsEnable(boolean enabled) {
        // Flips four elements together, the shadow, stroke, title and background, and then redraws
        // once.
        elementsEnabled = enabled;
        shadowElement.setEnable(enabled);
        mStrokeElement.setEnable(enabled);
        titleText.setEnable(enabled);
        mBgElement.setEnable(enabled);
        invalidate();
    }

    public void setShadowElementEnable(boolean enabled) {
        shadowElement.setEnable(enabled);
        invalidate();
    }
}

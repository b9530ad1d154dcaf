/*
 * Short-video tile with a single-line ellipsized caption over the inherited mTextBgElement strip.
 * The strip is enabled only for a non-empty caption and is disabled while focused. It is
 * re-checked after caption changes, background image changes and focus changes. On focus the
 * caption takes the focused color, its paddingRight becomes minus half the content-item height,
 * and the stroke area's height grows by that half. Losing focus restores color, padding and area.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class ShortVideoContentView extends BaseTagView{

    private static int topicWidth;
    private static int topicHeight;
    private static int subTextSize;
    private static int contentItemHeight;
    private static int textColor;
    private static int focusedTextColor;
    private static int contentPadding;
    private static int contentMarginBottom;

    static {
        Context context = AppContext.getContext();
        topicWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_video_clips_topic_width);
        topicHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_video_clips_topic_height);
        subTextSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_video_clips_sub_text_size);
        contentItemHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_video_clips_content_item_height);
        textColor = ViewHelper2.getColor2(context, R.color.sdk_template_white_90);
        focusedTextColor = ViewHelper2.getColor2(context, R.color.sdk_template_default_text_color_focused);
        contentPadding = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_video_clips_content_padding);
        contentMarginBottom = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_video_clips_content_margin_b);

    }

    private int initTextColor;
    private int initFocusedTextColor;
    private int initSubTextSize;
    private int initContentItemHeight;
    private int itemWidth;
    private int itemHeight;
    private int initContentPadding;
    private int initContentMarginBottom;
    private TextElement2 titleElement;

    public ShortVideoContentView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        itemWidth = topicWidth;
        itemHeight = topicHeight;
        initSubTextSize = subTextSize;
        initContentItemHeight = contentItemHeight;
        initTextColor = textColor;
        initFocusedTextColor = focusedTextColor;
        initContentPadding = contentPadding;
        initContentMarginBottom = contentMarginBottom;
    }

    @Override
    protected void initElement() {
        super.initElement();
        titleElement = new TextElement2();
        titleElement.setTextSize(initSubTextSize);
        titleElement.setTextColor(initTextColor);
        titleElement.setTextEllipsize(1);
        setRadius();
        setCommonAnimation(titleElement);
        setFillColor();
        setLayoutParams(itemWidth, itemHeight);
        setPlayIconEnable(true);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        addTitleElement();
    }

    /**
     * The caption spans the item width with the content-item height; its paddingRight starts at
     * the bottom content margin, the value onImitateFocusChanged restores when focus leaves.
     */
    private void addTitleElement(){
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(itemWidth)
                .withMarginTop(initContentItemHeight)
                .withMarginRight(4)
                .withPaddingBottom(initContentPadding)
                .withGravity(initContentPadding)
                .withPaddingRight(initContentMarginBottom);
        titleElement.setLayoutParams(builder.build());
        titleElement.setLayerOrder(1073741823);
        addElement(titleElement);
    }

    /**
     * After the parent applies the image, the strip is re-derived from the current caption, so an
     * empty caption gets no strip.
     */
    @Override
    public void setBackgroundImage(Bitmap bitmap) {
        super.setBackgroundImage(bitmap);
        mTextBgElement.setEnable(!StringUtils2.isEmptyText(titleElement.getText()));
    }

    @Override
    public void setBackgroundImage(Drawable drawable) {
        super.setBackgroundImage(drawable);
        mTextBgElement.setEnable(!StringUtils2.isEmptyText(titleElement.getText()));
    }

    public void setTitle(String title) {
        setContentDescription(title);
        titleElement.setText(title);
        mTextBgElement.setEnable(!StringUtils2.isEmptyText(title));
    }

    /**
     * The inherited focus handling always runs, but a caption without a spec stops further
     * changes. Example: content-item height 60 and item height 200 give paddingRight -30 and a
     * stroke area of itemWidth by 230 with third argument 60. Unfocus gives paddingRight
     * contentMarginBottom and itemWidth by 200 with 0. Integer division makes 61 behave like 60.
     */
    @Override
    protected void onImitateFocusChanged(boolean gainFocus) {
        super.onImitateFocusChanged(gainFocus);
        ElementSpec spec = titleElement.getLayoutParams();
        if(spec==null) return;
        if (gainFocus) {
            titleElement.setTextColor(initFocusedTextColor);
            mTextBgElement.setEnable(false);
            spec.paddingRight = -initContentItemHeight / 2;
            titleElement.checkoutLayoutParams();
            setStrokeElementArea(itemWidth, itemHeight + initContentItemHeight / 2, initContentItemHeight);
        } else {
            titleElement.setTextColor(initTextColor);
            mTextBgElement.setEnable(!StringUtils2.isEmptyText(titleElement.getText()));
            spec.paddingRight = initContentMarginBottom;
            titleElement.checkoutLayoutParams();
            setStrokeElementArea(itemWidth, itemHeight, 0);
        }
    }
}

/*
 * Builds a topic card from two one-line text elements over the base card: initElement creates and
 * styles them, attachElement places them at the bottom left, and setMainTitle and setSubTitle fill
 * them in. Sizes and colours sit in static fields that are read once, when the class loads, and
 * shared by every card, so AppContext must already hold a context by then. Both elements share the
 * base class's common animation and are layered just under its stroke.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * Short-video topic card: the topic's picture with its name and, under it, a sub title, both at
 * the card's bottom left.
 */
public class ShortVideoTopicView extends BaseTagView {

    private static int topicWidth;
    private static int topicHeight;
    private static int textSize;
    private static int padding;
    private static int mainTextColor;
    private static int subTextColor;

    static {
        Context context = AppContext.getContext();
        topicWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_video_clips_topic_width);
        topicHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_video_clips_topic_height);
        textSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_video_clips_sub_text_size);
        padding = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_video_clips_content_padding);
        mainTextColor = ViewHelper2.getColor2(context, R.color.sdk_template_white);
        subTextColor = ViewHelper2.getColor2(context, R.color.sdk_template_white_90);
    }

    private TextElement2 mainTitleElement;
    private TextElement2 subTitleElement;

    public ShortVideoTopicView(Context context) {
        super(context);
    }

    @Override
    protected void initElement() {
        super.initElement();
        mainTitleElement = new TextElement2();
        mainTitleElement.setTextSize(textSize);
        mainTitleElement.setTextColor(mainTextColor);
        mainTitleElement.setTextBold(true);
        mainTitleElement.setTextEllipsize(1);
        subTitleElement = new TextElement2();
        // The sub title takes the base card's bottom tag text size, not textSize.
        subTitleElement.setTextSize(mBotTagTextSize);
        subTitleElement.setTextColor(subTextColor);
        subTitleElement.setTextEllipsize(1);
        setRadius();
        setCommonAnimation(mainTitleElement, subTitleElement);
        setLayoutParams(topicWidth, topicHeight);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        // Bottom-left (layout type 4), full width less the side paddings; the main title sits one
        // sub title line above the sub title.
        int subLineHeight = mBotTagTextSize * 3 / 2;
        addTitle(subTitleElement, subLineHeight, padding);
        // With mBotTagTextSize 20 and padding 16, the sub title line is 30 high and sits 16 above
        // the bottom, and the main title sits at 16 + 30 = 46.
        addTitle(mainTitleElement, textSize * 3 / 2, padding + subLineHeight);
    }

    private void addTitle(TextElement2 element, int height, int bottomMargin) {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The builder's fields carry other values here: marginLeft holds the width, marginTop the
        // line height, marginRight the layout type, marginBottom the side padding and paddingRight
        // the offset from the bottom.
        builder.withMarginLeft(topicWidth - 2 * padding).withMarginTop(height).withMarginRight(4)
                .withMarginBottom(padding).withPaddingRight(bottomMargin);
        element.setLayoutParams(builder.build());
        element.setLayerOrder(LAYOUT_ORDER_STROKE - 1);
        addElement(element);
    }

    public void setMainTitle(String title) {
        // The main title also serves as the card's content description.
        setContentDescription(title);
        mainTitleElement.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleElement.setText(subTitle);
    }
}

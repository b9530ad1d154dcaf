/*
 * Shows a horizontal image with a multi-line title below it. initSize sets totalHeight to the
 * image height plus the top text padding plus the text height, and the view is sized to that
 * total. On focus, the title shifts by an offset derived from its measured text height plus the
 * fill-stroke padding, and the stroke area grows to cover a band of that height below the image.
 * Unfocusing restores a zero offset and a stroke area over the whole height with no band.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.MultiLineTextElement;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class TitleOutHorNewView extends BaseTagView {

    /**
     * Computed once when the class loads, from the application context, and shared by all
     * instances.
     */
    private static int itemWidth = DisplayUtils.toScaledWidth(AppContext.getContext(), R.dimen.sdk_template_hor_item_width);
    private static int itemHeight = DisplayUtils.toScaledHeight(AppContext.getContext(), R.dimen.sdk_template_hor_item_height);
    private static int newsTextHeight = DisplayUtils.toScaledHeight(AppContext.getContext(), R.dimen.sdk_template_title_out_hor_news_item_text_height);
    private static int textAreaPaddingRight = DisplayUtils.toScaledHeight(AppContext.getContext(), R.dimen.sdk_template_title_out_hor_item_text_area_padding_right);
    private static int textAreaPaddingTop = DisplayUtils.toScaledWidth(AppContext.getContext(), R.dimen.sdk_template_title_out_hor_item_text_area_padding_top);
    private static int normalTextSize = DisplayUtils.toScaledWidth(AppContext.getContext(), R.dimen.sdk_template_normal_text_size);
    private static int lineSpaceAdd = DisplayUtils.toScaledHeight(AppContext.getContext(), R.dimen.sdk_template_normal_line_space_add);
    private static int whiteColor = ViewHelper2.getColor2(AppContext.getContext(), R.color.sdk_template_white);
    private static int focusTextColor = ViewHelper2.getColor2(AppContext.getContext(), R.color.sdk_template_default_text_color_focused);

    /**
     * 长度
     */
    protected int width;
    /**
     * 元素总长度
     */
    protected int totalHeight;
    /**
     * 图片长度
     */
    protected int imageHeight;

    private int textSize;
    private int textHeight;// title相关
    private int textAreaPaddingRightValue;
    private int textAreaPaddingTopValue;
    private int textColor;
    private int focusTextColorValue;
    private int lineSpace;

    private MultiLineTextElement titleElement;

    public TitleOutHorNewView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        width = itemWidth;
        imageHeight = itemHeight;
        textHeight = newsTextHeight;
        textAreaPaddingRightValue = textAreaPaddingRight;
        textAreaPaddingTopValue = textAreaPaddingTop;
        textSize = normalTextSize;
        lineSpace = lineSpaceAdd;
        textColor = whiteColor;
        focusTextColorValue = focusTextColor;
        // For example, with image 180, top padding 10 and text height 60, totalHeight is 250.
        totalHeight = imageHeight + textAreaPaddingTopValue + textHeight;
    }

    @Override
    protected void initElement() {
        super.initElement();
        titleElement = new MultiLineTextElement();
        titleElement.setSkeleton(true);
        titleElement.setTextSize(textSize);
        titleElement.setTextColor(textColor);
        titleElement.setTextGravity(2);
        titleElement.setIncludePad(lineSpace);
        setLayoutParams(width, totalHeight);
        setImageWidth(width);
        setImageHeight(imageHeight);
        setFillColor();
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        addTitleElement();
        setCommonAnimation(titleElement);
        setRadius();
    }

    /**
     * set image title
     */
    public void setMainTitle(String mainTitle) {
        setContentDescription(mainTitle);
        titleElement.setText(mainTitle);
        // The line spacing is set again every time the text changes, so it applies to the new
        // text.
        titleElement.setLineSpacing(2);
    }

    private void addTitleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Every spec value comes from the sizes copied in initSize; the title takes the top layer
        // order value used by other items.
        builder.withMarginLeft(width).withMarginTop(textHeight).withMarginRight(4).withWeight(textAreaPaddingTopValue).withPaddingBottom(textAreaPaddingRightValue).withGravity(textAreaPaddingRightValue);
        titleElement.setLayoutParams(builder.build());
        titleElement.setLayerOrder(1073741823);
        addElement(titleElement);
    }

    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        ElementSpec params = titleElement.getLayoutParams();
        if (params == null) {
            return;
        }
        if (hasFocus) {
            titleElement.setTextColor(focusTextColorValue);
            // The band is measured at each focus from the current text. For example, with text
            // height 40 and mFillStrokeTextPadding 8, the band is 56 and half is 28, so
            // paddingRight = 28 - 8 + 10 = 30 with a top padding of 10.
            int innerTextHeight = titleElement.getTextHeight() + this.mFillStrokeTextPadding * 2;
            int halfInnerTextHeight = innerTextHeight / 2;
            params.paddingRight = halfInnerTextHeight - this.mFillStrokeTextPadding + textAreaPaddingTopValue;
            // For example, with imageHeight 180 and a band of 56, the stroke area height becomes
            // 208.
            setStrokeElementArea(width, imageHeight + halfInnerTextHeight, innerTextHeight);
            titleElement.checkoutLayoutParams();
        } else {
            titleElement.setTextColor(textColor);
            // Unfocused, the title goes back to its original zero offset and the stroke area spans
            // totalHeight with no band.
            params.paddingRight = 0;
            setStrokeElementArea(width, totalHeight, 0);
        }
    }
}

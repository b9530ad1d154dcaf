/*
 * Label for one notice time entry, drawn as a text element at layer 0 and a rounded solid-color
 * indicator at layer 1. Sizes and colors are resolved in the constructor before the elements are
 * built and added, because both read them. The indicator stays hidden until setItemSelected marks
 * the entry, and that call also switches the text between the 80% white and full white colors.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class NoticeTimeView extends UnionElementView {
    private TextElement2 textElement;
    private RoundImageElement backgroundElement;
    private int itemWidth;
    private int itemHeight;
    private int textSize;
    private int textColorNormal;
    private int textColorSelected;
    private int indicatorWidth;
    private int indicatorHeight;
    private int selectedTextSize;
    private int indicatorColor;

    public NoticeTimeView(Context context) {
        this(context, null);
    }

    public NoticeTimeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NoticeTimeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Must run before initElements, which reads every size and color resolved here.
        initDimens(context);
        initElements();
        addElements();
    }

    private void initDimens(Context context) {
        itemWidth = ViewHelper2.getScaledDimen(context, R.dimen.sdk_template_ver_item_width);
        itemHeight = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_notice_item_height);
        textSize = ViewHelper2.getScaledDimen(context, R.dimen.channel_notice_item_text_size);
        selectedTextSize = textSize;
        textColorNormal = ViewHelper2.getColor2(context, R.color.sdk_template_white_80);
        textColorSelected = ViewHelper2.getColor2(context, R.color.sdk_template_white);
        indicatorWidth = ViewHelper2.getScaledDimen(context, R.dimen.channel_notice_item_indicator_width);
        indicatorHeight = ViewHelper2.getScaledDimen(context, R.dimen.channel_notice_item_indicator_height);
        // The indicator color comes from the resource that ViewHelper2.getOrangeColor chooses.
        indicatorColor = ViewHelper2.getColor2(mContext, ViewHelper2.getOrangeColor(mContext));
    }

    protected void initElements() {
        textElement = new TextElement2();
        textElement.setTextSize(textSize);
        textElement.setTextColor(textColorNormal);
        textElement.setTextGravity(Gravity.CENTER_HORIZONTAL);
        backgroundElement = new RoundImageElement();
        backgroundElement.setSolidColor(indicatorColor);
        // Hidden until selected.
        backgroundElement.setEnable(false);
        // The view size is fixed to the vertical item width and the notice item height.
        setLayoutParams(itemWidth, itemHeight);
    }

    protected void addElements() {
        addTextElement();
        addIndicatorElement();
    }

    private void addTextElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(itemWidth).withMarginTop(-2);
        textElement.setLayoutParams(builder.build());
        // Layer 0 puts the text below the indicator, which uses layer 1.
        textElement.setLayerOrder(0);
        addElement(textElement);
    }

    private void addIndicatorElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(indicatorWidth).withMarginTop(indicatorHeight)
                .withMarginBottom((itemWidth - indicatorWidth) / 2).withMarginRight(4);
        backgroundElement.setLayoutParams(builder.build());
        backgroundElement.setLayerOrder(1);
        addElement(backgroundElement);
    }

    public void setText(final String text) {
        textElement.setText(text);
    }

    /**
     * Selection only swaps the text color and shows or hides the indicator; the text size stays
     * the same.
     */
    public void setItemSelected(boolean isSelected) {
        textElement.setTextColor(isSelected ? textColorSelected : textColorNormal);
        backgroundElement.setEnable(isSelected);
    }
}

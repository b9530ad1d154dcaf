/*
 * Builds a fixed-size rounded card that holds a multi-line title and an image icon, drawn as
 * elements of a SimpleView rather than as child views. A static block reads every size and color
 * once, when the class loads. initSize copies those values into instance fields, which initElement
 * and attachElement then read, so initSize has to run first. initElement creates the two elements
 * and sets the card size, corner radius, background and text style. attachElement lays out and
 * adds the title on layer 1, then the icon on layer 2, and setTitle and setIcon replace the
 * content afterwards.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.MultiLineTextElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class HeadHorView extends SimpleView {

    /**
     * Shared by every instance, filled once in the static block below and never written again in
     * this class.
     */
    private static int cardItemWidth, cardItemHeight, allTextSize;
    private static int allIconWidth, allIconHeight, allTextMargin, titleTextWidth, titleColor,
            bgColor;

    static {
        // Runs when the class is first loaded, so AppContext must already hold a context by then;
        // the text size and heights go through toScaledHeight, the widths and text margin through
        // toScaledWidth.
        Context context = AppContext.getContext();
        cardItemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_history_card_item_width);
        cardItemHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_history_card_item_height);
        allTextSize = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_history_all_text_size);
        allIconWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_history_all_icon_width);
        allIconHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_history_all_icon_height);
        allTextMargin = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_history_all_text_margin);
        titleTextWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_history_all_text_width);
        titleColor = ViewHelper2.getColor2(context, R.color.sdk_template_history_title_color);
        bgColor = ViewHelper2.getColor2(context, R.color.sdk_templeteview_history_bg_normal);
    }

    // UI elements
    private RoundImageElement iconElement;
    private MultiLineTextElement titleElement;
    // metrics
    private int titleTextColor;
    private int backgroundColor;
    private int itemWidth;
    private int itemHeight;
    private int iconWidth;
    private int iconHeight;
    private int titleLeftMargin;
    private int titleTextSize;
    private int titleWidth;

    public HeadHorView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        itemWidth = cardItemWidth;
        itemHeight = cardItemHeight;
        titleTextSize = allTextSize;
        iconWidth = allIconWidth;
        iconHeight = allIconHeight;
        titleLeftMargin = allTextMargin;
        titleWidth = titleTextWidth;
        titleTextColor = titleColor;
        backgroundColor = bgColor;
    }

    @Override
    protected void initElement() {
        super.initElement();
        titleElement = new MultiLineTextElement();
        iconElement = new RoundImageElement();

        // Reads itemWidth and itemHeight, which are still Java's default 0 unless initSize has
        // already run.
        setLayoutParams(itemWidth, itemHeight);
        setRadius(DisplayUtils.toScaledWidth(mContext, R.dimen.sdk_template_normal_radius));
        setBackgroundColor(backgroundColor);

        titleElement.setTextSize(titleTextSize);
        titleElement.setTextColor(titleTextColor);
        // Default icon, kept until setIcon supplies another drawable.
        iconElement.setDrawable(mContext.getResources().getDrawable(R.drawable.sdk_templateview_history_shape));
        // please also initialize common animation
        setCommonAnimation();
    }

    public void setTitle(String title) {
        titleElement.setText(title);
        // The title also becomes the accessibility content description, so the two always change
        // together.
        setContentDescription(title);
    }

    public void setIcon(Drawable icon) {
        iconElement.setDrawable(icon);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        // Adds the title before the icon; each layout method sets its element's layer order, 1 for
        // the title and 2 for the icon.
        layoutTitle();
        layoutIcon();
    }

    private void layoutIcon() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        // iconWidth and iconHeight are read only here, through the left and top margin setters of
        // the spec.
        specBuilder.withMarginLeft(iconWidth)
                .withMarginTop(iconHeight)
                .withMarginRight(4);

        iconElement.setLayoutParams(specBuilder.build());
        iconElement.setLayerOrder(2);
        addElement(iconElement);
    }

    private void layoutTitle() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        // titleWidth and titleLeftMargin are read only here, through the left margin and bottom
        // margin setters.
        specBuilder.withMarginLeft(titleWidth)
                .withMarginTop(-2)
                .withMarginBottom(titleLeftMargin)
                .withMarginRight(6);

        titleElement.setLayoutParams(specBuilder.build());
        titleElement.setLayerOrder(1);
        addElement(titleElement);
    }

    @Override
    protected void onImitateFocusChanged(boolean gainFocus) {
        super.onImitateFocusChanged(gainFocus);
    }

}

/*
 * A vertical poster with an outside title that adds one extra text element as a left-corner rank
 * badge. initSize must run before initElement, which styles the badge with those sizes and color,
 * and initElement before attachElement, which lays the badge out and adds it after the base
 * elements. setText shows or hides the badge depending on whether the text is empty, and
 * setLeftShapTagBackground passes the badge background through. Both setters need the badge
 * created by initElement.
 */
package com.cyvenor.tv.pianku.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.ad.library.baseview.utils.ElementUtil;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.pianku.R;
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;

/**
 * 带左侧角标的分类排行海报view
 */
public class RankPosterView extends TitleOutVerView {

    private RankLeftShapTagElement tagElement;
    private int leftTagWidth;
    private int leftTagHeight;
    private int leftTagTextSize;
    private int leftTagTextColor;

    public RankPosterView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        leftTagWidth = ElementUtil.getScaledWidthByRes(context, R.dimen.rank_poster_view_left_tag_width);
        leftTagHeight = ElementUtil.getScaledHeightByRes(context, R.dimen.rank_poster_view_left_tag_height);
        leftTagTextSize = ElementUtil.getScaledWidthByRes(context, R.dimen.rank_poster_view_left_tag_text_size);
        leftTagTextColor = context.getResources().getColor(R.color.pianku_text_focus_color);
    }

    @Override
    protected void initElement() {
        super.initElement();
        tagElement = new RankLeftShapTagElement();
        tagElement.setTextSize(leftTagTextSize);
        tagElement.setTextColor(leftTagTextColor);
        tagElement.setTextGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        initLeftTag();
    }

    private void initLeftTag() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The tag width and height are used as the left and top margins, not as the element's
        // size; the right margin of 2 is not scaled.
        builder.withMarginLeft(leftTagWidth).withMarginTop(leftTagHeight).withMarginRight(2);
        tagElement.setLayoutParams(builder.build());
        tagElement.setLayerOrder(0);
        addElement(tagElement);
    }

    public void setText(String text) {
        // Empty text clears and disables the badge; any other text first re-enables it and then
        // sets the text.
        if (StringUtils2.isEmpty(text)) {
            tagElement.setText(null);
            tagElement.setEnable(false);
        } else {
            tagElement.setEnable(true);
            tagElement.setText(text);
        }
    }

    public void setLeftShapTagBackground(Drawable drawable) {
        tagElement.setDrawable(drawable);
    }
}

/*
 * Rank-list row with two layered elements: a stroked rank number spanning the item at layer order
 * 1, and a rounded image at layer order 2. The image is sized by the image width and the item
 * height. setRankText and setImgUrl fill them, and all sizes and colors are resolved per instance
 * in initSize.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.StrokeTextElement;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class RankListView extends SimpleView {
    private int itemWidth;
    private int itemHeight;
    private int imgWidth;
    private RoundImageElement imageElement;
    private int imgHeight;
    private int imgRadius;
    private StrokeTextElement rankTextElement;
    private int rankTextSize;
    private int rankImgLeft;
    private int rankTextStroke;
    private int rankTextColor;
    private int rankBgColor;
    private int dimTextColor;
    private int textColor;

    public RankListView(Context context) {
        super(context);
    }

    /**
     * Shows the number as decimal text, so 7 becomes "7".
     */
    public void setRankText(int index) {
        rankTextElement.setText(index + "");
    }

    /**
     * Does nothing when the image element is not yet created or StringUtils2.isEmpty reports the
     * URL empty, leaving any earlier image in place; otherwise loads the URL into the element with
     * the factor 1.0F.
     */
    public void setImgUrl(String url) {
        if (imageElement != null && !StringUtils2.isEmpty(url)) {
            ViewHelper2.loadElementBackground(mContext, imageElement, url, 1.0F);
        }

    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        this.itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_rank_list_item_width);
        this.itemHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_rank_list_item_height);
        this.imgWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_rank_list_img_width);
        // Reads the item-height dimension, so the image is as tall as the row.
        this.imgHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_rank_list_item_height);
        this.imgRadius = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_rank_list_img_radius);
        this.rankTextSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_rank_list_rank_text_size);
        this.rankImgLeft = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_rank_list_rank_img_left);
        this.rankTextStroke = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_rank_list_rank_text_stroke);
        this.rankTextColor = context.getResources().getColor(R.color.sdk_template_channel_child_circle_tag_normal_color);
        this.rankBgColor = context.getResources().getColor(R.color.sdk_template_white_10);
        this.dimTextColor = context.getResources().getColor(R.color.sdk_template_white_30);
        this.textColor = context.getResources().getColor(R.color.sdk_template_white);
    }

    @Override
    protected void initElement() {
        super.initElement();
        this.rankTextElement = new StrokeTextElement();
        this.imageElement = new RoundImageElement();
        this.setLayoutParams(this.itemWidth, this.itemHeight);
        this.setRadius(DisplayUtils.toScaledWidth(this.mContext, R.dimen.sdk_template_normal_radius));
        // Color 0 at alpha 0 makes the row's own background fill fully transparent.
        this.setBackgroundColor(0);
        this.setBackgroundAlpha(0.0F);
        // The rank number is filled with dimTextColor and outlined with textColor at the scaled
        // stroke width.
        this.rankTextElement.setTextSize(this.rankTextSize);
        this.rankTextElement.setTextColor(this.dimTextColor);
        this.rankTextElement.setStrokeWidth(this.rankTextStroke);
        this.rankTextElement.setStrokeColor(this.textColor);
        this.imageElement.setRadius(this.imgRadius);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        this.addRankTextElement();
        this.addImageElement();
    }

    private void addImageElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(this.imgWidth).withMarginTop(this.imgHeight).withMarginRight(3);
        this.imageElement.setLayoutParams(builder.build());
        this.imageElement.setLayerOrder(2);
        this.addElement(this.imageElement);
    }

    private void addRankTextElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(this.itemWidth).withMarginTop(this.itemHeight).withMarginRight(4);
        this.rankTextElement.setLayoutParams(builder.build());
        this.rankTextElement.setLayerOrder(1);
        this.addElement(this.rankTextElement);
    }

    @Override
    protected void onImitateFocusChanged(boolean gainFocus) {
        super.onImitateFocusChanged(gainFocus);
    }
}

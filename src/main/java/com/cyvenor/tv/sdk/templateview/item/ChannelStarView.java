/*
 * Shows a star card: an image area, a centered description text and a rounded name tag whose fill
 * switches between a normal color and an orange color with focus. initSize reads the scaled sizes
 * and colors for each instance. initElement styles both elements and sets the card and image size,
 * and attachElement adds the description before the name tag.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.view.Gravity;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.ShapeTagElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;

public class ChannelStarView extends SimpleView {
    private int starWidth;
    private int starHeight;
    private int radius;
    private int imageHeight;
    private int textAreaHeight;
    private int textSize;
    private int textColor;
    private int nameAreaWidth;
    private int nameAreaHeight;
    private int nameAreaMarginHorizontal;
    private int nameAreaMarginVertical;
    private int tagColorNormal;
    private int tagColorFocused;
    private int normalRadius;

    private ShapeTagElement nameElement;
    private TextElement2 descriptionElement;

    public ChannelStarView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        radius = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_star_radius);
        starWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_star_width);
        starHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_star_height);
        imageHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_star_image_height);
        textAreaHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_star_text_area_height);
        textSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_normal_text_size);
        textColor = context.getResources().getColor(R.color.sdk_template_white);
        nameAreaWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_star_name_area_width);
        nameAreaHeight = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_star_name_area_height);
        nameAreaMarginHorizontal = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_star_name_area_margin_h);
        nameAreaMarginVertical = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_star_name_area_margin_v);
        tagColorNormal = context.getResources().getColor(R.color.sdk_template_channel_star_tag_color);
        tagColorFocused = context.getResources().getColor(R.color.sdk_templeteview_orange);
        normalRadius = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_normal_radius);
    }

    @Override
    protected void initElement() {
        super.initElement();
        descriptionElement = new TextElement2();
        nameElement = new ShapeTagElement();
        descriptionElement.setTextSize(textSize);
        descriptionElement.setTextColor(textColor);
        descriptionElement.setTextGravity(Gravity.CENTER_HORIZONTAL);
        nameElement.setShapeColor(tagColorNormal);
        nameElement.setTextColor(textColor);
        nameElement.setTextSize(textSize);
        nameElement.setRadius(normalRadius);
        nameElement.setTextGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(starWidth, starHeight);
        setImageWidth(starWidth);
        setImageHeight(imageHeight);
        setRadius(radius);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        addDescribeElement();
        addNameElement();
    }

    /**
     * Only sets the tag text; this method calls no invalidate.
     */
    public void setStarName(String starName) {
        nameElement.setText(starName);
    }

    /**
     * Only sets the description text; this method calls no invalidate.
     */
    public void setDescribeText(String desText) {
        descriptionElement.setText(desText);
    }

    private void addNameElement() {
        // A new spec is built on every attach from the name area values read in initSize.
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(nameAreaWidth)
                .withMarginTop(nameAreaHeight)
                .withMarginBottom(nameAreaMarginHorizontal)
                .withPaddingLeft(nameAreaMarginHorizontal)
                .withPaddingRight(nameAreaMarginVertical)
                .withMarginRight(4);
        nameElement.setLayoutParams(builder.build());
        nameElement.setLayerOrder(1073741824);
        addElement(nameElement);
    }

    private void addDescribeElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-1).withMarginTop(textAreaHeight)
                .withMarginRight(4);
        descriptionElement.setLayoutParams(builder.build());
        descriptionElement.setLayerOrder(1);
        addElement(descriptionElement);
    }

    @Override
    protected void onImitateFocusChanged(boolean isFocused) {
        super.onImitateFocusChanged(isFocused);
        // Only the tag fill changes with focus; the text colors stay fixed.
        nameElement.setShapeColor(isFocused ? tagColorFocused : tagColorNormal);
    }
}

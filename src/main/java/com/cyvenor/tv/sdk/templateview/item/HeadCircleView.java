/*
 * Draws a round item with a title centered over its image area and a background that switches from
 * a solid color to an orange gradient on focus. initSize reads scaled sizes and colors for each
 * instance and builds the gradient with the card's radius. initElement sizes the card, image and
 * stroke shadow, drops the placeholder drawable and sets the solid background, and attachElement
 * then adds the title.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.MarqueeTextElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.TemplateConfig;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class HeadCircleView extends SimpleView {
    private int radius;
    private int itemWidth;
    private int itemHeight;
    private int imageHeight;
    private int textAreaHeight;
    private int textSize;
    private int textColorNormal;
    private int textColorFocused;
    private int bgColorNormal;
    private Drawable focusBackground;
    private TextElement2 titleElement;

    public HeadCircleView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        // The gradient uses the same radius later passed to setRadius, so the focused background
        // follows the card's corners.
        super.initSize(context);
        radius = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_title_out_circle_item_radius);
        itemWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_title_out_circle_item_width);
        itemHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_title_out_circle_item_height);
        imageHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_title_out_circle_item_image_height);
        textAreaHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_title_out_circle_item_text_area_height);
        textSize = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_main_text_size);
        textColorNormal = context.getResources().getColor(R.color.sdk_template_white_90);
        textColorFocused = context.getResources().getColor(R.color.sdk_template_white);
        bgColorNormal = ViewHelper2.getColor2(mContext,
                R.color.sdk_templeteview_bg_normal);
        focusBackground = ViewHelper2.createOrangeGradient(mContext,
                radius);
    }

    @Override
    protected void initElement() {
        super.initElement();
        titleElement = new MarqueeTextElement();
        titleElement.setTextSize(textSize);
        titleElement.setTextColor(textColorNormal);
        titleElement.setTextGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(itemWidth, itemHeight);
        setImageWidth(itemWidth);
        setImageHeight(imageHeight);
        // The stroke shadow covers only the image area rather than the full item height, and uses
        // the circle shadow drawable from TemplateConfig.
        setStrokeElementArea(itemWidth, imageHeight);
        setRadius(radius);
        setStrokeShadowDrawable(TemplateConfig.getInstance().getStrokeCircleShadowDrawable(mContext));
        setPlaceDrawable(null);
        setBackgroundColor(bgColorNormal);
        setStrokeWidth(0);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        addTitleElement();
    }

    public void setTitle(String title) {
        // The title also becomes the content description.
        setContentDescription(title);
        titleElement.setText(title);
    }

    private void addTitleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The top padding centers the text area within the image height: imageHeight 200 and
        // textAreaHeight 40 give 100 - 20 = 80, with each half rounded down separately.
        builder.withMarginLeft(itemWidth).withMarginTop(textAreaHeight).withPaddingTop(
                imageHeight / 2 - textAreaHeight / 2);
        titleElement.setLayoutParams(builder.build());
        titleElement.setLayerOrder(1);
        addElement(titleElement);
    }

    @Override
    protected void onImitateFocusChanged(boolean isFocused) {
        super.onImitateFocusChanged(isFocused);
        // Focused shows the gradient image over a transparent color. Unfocused clears the image and
        // restores the solid color and the normal text color here.
        if (isFocused) {
            setBackgroundColor(Color.TRANSPARENT);
            setBackgroundImage(focusBackground);
            titleElement.setTextColor(textColorFocused);
        } else {
            setBackgroundImage((Drawable) null);
            setBackgroundColor(bgColorNormal);
            titleElement.setTextColor(textColorNormal);
        }
    }
}

/*
 * Lays out a circular-image item with a marquee title below the image. Resource sizes are loaded
 * once per class and copied into instance fields by initSize. initElement sizes the view, the
 * image and the stroke area, and sets the radius and the shadow drawable; attachElement adds the
 * title. Focus swaps the title color and starts or stops the marquee, detaching also stops it, and
 * skeleton-only drawing follows mJustShowSkeleton alone.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.MarqueeTextElement;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.TemplateConfig;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class TitleOutCircleView extends SimpleView {

    /**
     * Computed once when the class loads, from the application context, and shared by every
     * instance.
     */
    private static int radius = DisplayUtils.toScaledWidth(AppContext.getContext(),
        R.dimen.sdk_template_title_out_circle_item_radius);

    private static int itemWidth = DisplayUtils.toScaledWidth(AppContext.getContext(),
        R.dimen.sdk_template_title_out_circle_item_width);
    private static int itemHeight = DisplayUtils.toScaledHeight(AppContext.getContext(),
        R.dimen.sdk_template_title_out_circle_item_height);
    private static int imageHeight = DisplayUtils.toScaledHeight(AppContext.getContext(),
        R.dimen.sdk_template_title_out_circle_item_image_height);
    private static int textAreaHeight = DisplayUtils.toScaledHeight(AppContext.getContext(),
        R.dimen.sdk_template_title_out_circle_item_text_area_height);
    private static int normalTextSize = DisplayUtils.toScaledWidth(AppContext.getContext(),
        R.dimen.sdk_template_normal_text_size);
    private static int mainTextColor = ViewHelper2.getColor2(AppContext.getContext(),
        R.color.sdk_template_main_text_color);
    private static int whiteColor = ViewHelper2.getColor2(AppContext.getContext(),
        R.color.sdk_template_white);

    private int radiusValue;
    private int width;
    private int height;
    private int imageHeightValue;
    private int textAreaHeightValue;
    private int textSize;
    private int textColor;
    private int focusTextColor;
    private MarqueeTextElement titleElement;

    public TitleOutCircleView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        radiusValue = radius;
        width = itemWidth;
        height = itemHeight;
        imageHeightValue = imageHeight;
        textAreaHeightValue = textAreaHeight;
        textSize = normalTextSize;
        textColor = mainTextColor;
        focusTextColor = whiteColor;
    }

    @Override
    protected void initElement() {
        super.initElement();
        titleElement = new MarqueeTextElement();
        titleElement.setTextSize(textSize);
        titleElement.setTextColor(textColor);
        titleElement.setTextGravity(1);
        // The view takes the full item height, while the image and stroke area use only
        // imageHeightValue, so the title area lies outside the stroke.
        setLayoutParams(width, height);
        setImageWidth(width);
        setImageHeight(imageHeightValue);
        setStrokeElementArea(width, imageHeightValue);
        setRadius(radiusValue);
        // The shadow drawable comes from the TemplateConfig singleton, resolved with this view's
        // context.
        setStrokeShadowDrawable(TemplateConfig.getInstance().getStrokeShadowDrawable(mContext));
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        addTitleElement();
    }

    /**
     * set image title
     */
    public void setTitle(String title) {
        setContentDescription(title);
        titleElement.setText(title);
    }

    private void addTitleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The title spec is built from the view width and the text area height, and uses layer
        // order 1.
        builder.withMarginLeft(width).withMarginTop(textAreaHeightValue).withMarginRight(4);
        titleElement.setLayoutParams(builder.build());
        titleElement.setLayerOrder(1);
        addElement(titleElement);
    }

    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        // Focused text uses the white color; unfocused text uses the main text color set in
        // initElement.
        titleElement.setTextColor(hasFocus ? focusTextColor : textColor);
        if (hasFocus) {
            // The marquee runs only while the item is focused.
            titleElement.startMarquee();
        } else {
            titleElement.stopMarquee();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the marquee once the view is off the window, so it does not keep running after a
        // focus-loss callback that never came.
        titleElement.stopMarquee();
    }

    @Override
    protected boolean justDrawSkeletonEnable() {
        // Ignores focus and background content, unlike items that force full drawing while
        // focused.
        return mJustShowSkeleton;
    }
}

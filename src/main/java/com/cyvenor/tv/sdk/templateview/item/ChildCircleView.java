/*
 * Draws a circular child-category item: an image area with a rounded border, a solid circle behind
 * a marquee title, and a stroke shadow drawable. Scaled sizes and colors are computed once into
 * static fields and copied into instance fields by initSize. initElement uses them and installs
 * clip callbacks that cut the background and placeholder short above the bottom shadowHeight band.
 * attachElement adds the circle and title and adjusts the base shadow and placeholder specs; the
 * border is added whenever the base class adds its stroke shadow. Focus switches the circle and
 * title colors and starts or stops the title marquee.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.Gravity;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.baseview.element.ClipCallback;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.MarqueeTextElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.StrokeElement;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.TemplateConfig;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class ChildCircleView extends SimpleView {
    private static int circleRadius;
    private static int itemWidth;
    private static int itemHeight;
    private static int imageHeight;
    private static int textAreaWidth;
    private static int textAreaHeight;
    private static int textSize;
    private static int mainTextColor;
    private static int black90Color;
    private static int white10Color;
    private static int whiteColor;
    private static int shadowAreaHeight;
    private static int strokeItemWidth;
    private static int itemWidthVertical;
    private static int placeMarginTop;
    private static int textAreaPadding;
    static {
        // Runs once per class load with the application context. strokeItemWidth repeats
        // itemWidth's dimension and scale, while itemWidthVertical reads the same item width
        // dimension through the height scale.
        Context context = AppContext.getContext();
        circleRadius = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_child_circle_radius);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_child_circle_item_width);
        itemHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_child_circle_item_height);
        imageHeight = DisplayUtils
                .toScaledHeight(context, R.dimen.sdk_template_child_circle_image_height);
        textAreaWidth = DisplayUtils
                .toScaledWidth(context, R.dimen.sdk_template_child_circle_text_area_width);
        textAreaHeight = DisplayUtils
                .toScaledHeight(context, R.dimen.sdk_template_child_circle_text_area_height);
        textSize = DisplayUtils
                .toScaledWidth(context, R.dimen.sdk_template_child_circle_text_size);
        mainTextColor = ViewHelper2.getColor2(context, R.color.sdk_template_main_text_color);
        black90Color = ViewHelper2.getColor2(context, R.color.sdk_template_black_90);
        white10Color = ViewHelper2.getColor2(context, R.color.sdk_template_white_10);
        whiteColor = ViewHelper2.getColor2(context, R.color.sdk_template_white);

        shadowAreaHeight = DisplayUtils
                .toScaledHeight(context, R.dimen.sdk_template_child_circle_shadow_area_height);
        strokeItemWidth = DisplayUtils
                .toScaledWidth(context, R.dimen.sdk_template_child_circle_item_width);
        itemWidthVertical = DisplayUtils
                .toScaledHeight(context, R.dimen.sdk_template_child_circle_item_width);
        placeMarginTop = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_child_circle_place_area_margin_top);
        textAreaPadding = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_child_circle_text_area_padding);
    }

    private MarqueeTextElement titleElement;
    private RoundImageElement circleElement;
    private StrokeElement borderElement;
    private int circleRadiusCurrent;
    private int itemWidthCurrent;
    private int itemHeightCurrent;
    private int imageHeightCurrent;
    private int textAreaWidthCurrent;
    private int textSizeCurrent;
    private int titleColor;
    private int shadowHeight;
    private int titleColorFocused;
    private int circleColor;
    private int circleColorFocused;
    private int strokeAreaHeight;
    private int strokeAreaWidth;
    private int placeHeight;
    private int placeMarginTopCurrent;
    private int textPadding;
    private RectF clipBounds = new RectF();

    public ChildCircleView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        circleRadiusCurrent = circleRadius;
        itemWidthCurrent = itemWidth;
        itemHeightCurrent = itemHeight;
        imageHeightCurrent = imageHeight;
        textAreaWidthCurrent = textAreaWidth;
        // shadowHeight takes the text area height and placeHeight the vertically scaled item
        // width; both clip callbacks below are built from these values.
        shadowHeight = textAreaHeight;
        textSizeCurrent = textSize;
        titleColor = mainTextColor;
        titleColorFocused = black90Color;
        circleColor = white10Color;
        circleColorFocused = whiteColor;
        strokeAreaHeight = shadowAreaHeight;
        strokeAreaWidth = strokeItemWidth;
        placeHeight = itemWidthVertical;
        placeMarginTopCurrent = placeMarginTop;
        textPadding = textAreaPadding;
    }

    @Override
    protected void initElement() {
        super.initElement();
        // Clips the background to the stroke area width and to itemHeightCurrent - shadowHeight,
        // so no background is painted in the bottom shadowHeight pixels.
        mBgElement.setClipCallback(new ClipCallback() {
            @Override
            public void applyClip(Canvas canvas) {
                clipBounds.set(new RectF(0, 0, strokeAreaWidth, itemHeightCurrent - shadowHeight));
                canvas.clipRect(clipBounds);
            }
        });
        titleElement = new MarqueeTextElement();
        circleElement = new RoundImageElement();
        // The clip height is placeHeight - (shadowHeight - (itemHeightCurrent -
        // imageHeightCurrent)). For example, with itemHeight 300, imageHeight 240 and shadowHeight
        // 80, the inner difference is 60 and the clip is placeHeight - 20. If shadowHeight is
        // smaller than itemHeight - imageHeight, the clip becomes taller than placeHeight.
        mPlaceElement.setClipCallback(new ClipCallback() {
            @Override
            public void applyClip(Canvas canvas) {
                clipBounds.set(new RectF(0, 0, strokeAreaWidth, placeHeight -
                        (shadowHeight - (itemHeightCurrent - imageHeightCurrent))));
                canvas.clipRect(clipBounds);
            }
        });
        borderElement = new StrokeElement();
        titleElement.setTextSize(textSizeCurrent);
        titleElement.setTextColor(titleColor);
        titleElement.setTextGravity(Gravity.CENTER_HORIZONTAL);

        circleElement.setSolidColor(circleColor);
        circleElement.setRadius(circleRadiusCurrent);

        // The border and placeholder both get half the item width as corner radius, which makes a
        // circle wherever the area is as tall as it is wide. The border takes the unfocused title
        // color.
        borderElement.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        borderElement.setRadius(itemWidthCurrent / 2);
        borderElement.setColor(titleColor);
        mPlaceElement.setRadius(itemWidthCurrent / 2);

        setLayoutParams(itemWidthCurrent, itemHeightCurrent);
        setImageWidth(itemWidthCurrent);
        setImageHeight(imageHeightCurrent);
        // The base stroke and light wave are turned off. The stroke shadow is limited to itemWidth
        // by the shadow area height and uses the child circle shadow drawable from TemplateConfig.
        setStrokeWidth(0);
        mLightWaveElement.setEnable(false);
        setStrokeElementArea(itemWidthCurrent, strokeAreaHeight);
        setStrokeShadowDrawable(
                TemplateConfig.getInstance().getChildCircleShadowDrawable(mContext));
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        addCircleElement();
        addTitleElement();
        // Both specs are changed in place, and only when the base attach has set them. The
        // placeholder gets the same width, height and top padding as the border, and
        // checkoutLayoutParams then applies the shadow element's change.
        ElementSpec buildSpec = mStrokeShadowElement.getLayoutParams();
        ElementSpec placeSpec = mPlaceElement.getLayoutParams();
        if (buildSpec != null && placeSpec != null) {
            buildSpec.gravity = 4;
            placeSpec.marginLeft = strokeAreaWidth;
            placeSpec.marginTop = placeHeight;
            placeSpec.paddingTop = placeMarginTopCurrent;
            mStrokeShadowElement.checkoutLayoutParams();
        }
    }

    @Override
    protected void addStrokeShadowElement() {
        super.addStrokeShadowElement();
        addBorderElement();
    }

    private void addBorderElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(strokeAreaWidth)
                .withMarginTop(placeHeight)
                .withPaddingTop(placeMarginTopCurrent);
        borderElement.setLayoutParams(builder.build());
        borderElement.setLayerOrder(0);
        addElement(borderElement);
    }

    private void addCircleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The circle and the title both take (itemWidth - textAreaWidth) / 2 as their bottom
        // margin value; for example, 200 and 160 give 20. The title also adds textPadding as
        // bottom padding.
        builder.withMarginLeft(textAreaWidthCurrent).withMarginTop(shadowHeight)
                .withMarginBottom((itemWidthCurrent - textAreaWidthCurrent) / 2)
                .withMarginRight(4);
        circleElement.setLayoutParams(builder.build());
        circleElement.setLayerOrder(2);
        addElement(circleElement);
    }

    private void addTitleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(textAreaWidthCurrent)
                .withMarginTop(shadowHeight)
                .withMarginBottom((itemWidthCurrent - textAreaWidthCurrent) / 2)
                .withPaddingBottom(textPadding)
                .withGravity(textPadding)
                .withMarginRight(4);
        titleElement.setLayoutParams(builder.build());
        titleElement.setLayerOrder(3);
        addElement(titleElement);
    }

    public void setTitle(String title) {
        titleElement.setText(title);
    }

    @Override
    protected void onImitateFocusChanged(boolean isFocused) {
        // The circle fill and title color flip together, and the marquee scrolls only while the
        // item is focused.
        super.onImitateFocusChanged(isFocused);
        circleElement.setSolidColor(isFocused ? circleColorFocused : circleColor);
        titleElement.setTextColor(isFocused ? titleColorFocused : titleColor);
        if (isFocused) {
            titleElement.startMarquee();
        } else {
            titleElement.stopMarquee();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the marquee on detach too, so scrolling ends when the view leaves the window even
        // if focus was never cleared.
        super.onDetachedFromWindow();
        titleElement.stopMarquee();
    }
}

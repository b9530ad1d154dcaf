/*
 * Draws one card of the play-history column as a SimpleView with three elements: a scrolling
 * title, a subtitle and a progress bar. initSize caches scaled sizes, colors and the orange focus
 * gradient. initElement builds the elements from those values and sizes the card, and
 * attachElement positions and adds them. Callers fill the card through setMainTitle, setSubTitle
 * and setPercentage. onImitateFocusChanged switches between a resting look (flat color, progress
 * bar) and a focused look (gradient, marquee title, subtitle).
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.MarqueeTextElement;
import com.cyvenor.tv.lib.baseview.element.ProgressElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

public class HistoryItemView extends SimpleView {

    private ProgressElement percentageElement;
    private MarqueeTextElement titleElement;
    private TextElement2 subTitleElement;

    private int titleTextSize;
    private int titleTextColor;

    private int subTitleTextSize;
    private int subTitleTextColor;

    private int leftPartWidth;
    private int textPadding;

    private int normalBackgroundColor;
    private Drawable focusBackground;

    public HistoryItemView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);

        // Sizes and colors are cached here because initElement reads them, so this must run before
        // initElement.
        textPadding = DisplayUtils.toScaledWidth(mContext,
                R.dimen.sdk_template_text_normal_padding);
        leftPartWidth = DisplayUtils.toScaledWidth(mContext,
                R.dimen.channel_home_one_plus_n_history_left_part_width);

        titleTextSize = DisplayUtils.toScaledWidth(mContext,
                R.dimen.sdk_template_normal_text_size);
        titleTextColor = mContext.getResources().getColor(R.color.sdk_template_white);

        // The subtitle reuses the title's text size instead of reading a dimension of its own.
        subTitleTextSize = titleTextSize;
        subTitleTextColor = mContext.getResources().getColor(R.color.sdk_template_white);

        normalBackgroundColor = mContext.getResources().getColor(R.color.sdk_templeteview_bg_normal);

        // The gradient is built once and reused on every focus gain.
        focusBackground = ViewHelper2.createOrangeGradient(mContext, 0);
    }

    @Override
    protected void initElement() {
        super.initElement();

        titleElement = new MarqueeTextElement();
        subTitleElement = new TextElement2();
        percentageElement = new ProgressElement();

        titleElement.setTextSize(titleTextSize);
        titleElement.setTextColor(titleTextColor);

        subTitleElement.setTextSize(subTitleTextSize);
        subTitleElement.setTextColor(subTitleTextColor);

        // The card takes its width and height from the history item dimensions. HistoryListView
        // uses the same width for its look-all card.
        setLayoutParams(
                DisplayUtils.toScaledWidth(mContext,
                        R.dimen.channel_home_one_plus_n_history_item_width),
                DisplayUtils.toScaledHeight(mContext,
                        R.dimen.channel_home_one_plus_n_history_item_height)
        );

        setStrokeWidth(0);
        setRadius(DisplayUtils.toScaledWidth(mContext, R.dimen.sdk_template_normal_radius));

        setBackgroundColor(normalBackgroundColor);
    }

    @Override
    protected void attachElement() {
        super.attachElement();

        setupTitle();
        setupSubTitle();
        setupPercentage();
    }

    public void setMainTitle(String text) {
        // The title is also the content description, so accessibility services read the same text
        // the card shows.
        setContentDescription(text);
        titleElement.setText(text);
    }

    public void setSubTitle(String text) {
        subTitleElement.setText(text);
    }

    public void setPercentage(float percentage) {
        percentageElement.setProgress(percentage);
        // Any positive value shows the bar and zero or less hides it. For example, 0.4 enables it
        // and 0 disables it; focus changes may hide it again afterwards.
        percentageElement.setEnable(percentage > 0);
    }

    private void setupTitle() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The title starts leftPartWidth in from the left edge.
        builder.withMarginLeft(leftPartWidth)
                .withMarginTop(-1)
                .withMarginRight(2)
                .withMarginBottom(textPadding)
        ;
        titleElement.setLayoutParams(builder.build());
        titleElement.setLayerOrder(1);
        addElement(titleElement);
    }

    private void setupSubTitle() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginTop(-1)
                .withMarginLeft(-2)
                .withMarginRight(3)
                .withGravity(textPadding)
                .withPaddingBottom(textPadding)
        ;
        subTitleElement.setLayoutParams(builder.build());
        subTitleElement.setLayerOrder(2);
        // The subtitle stays hidden until focus, because onImitateFocusChanged enables it only
        // while the card is focused.
        subTitleElement.setEnable(false);
        addElement(subTitleElement);
    }

    private void setupPercentage() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();

        int normalRadius = DisplayUtils.toScaledWidth(mContext, R.dimen.sdk_template_normal_radius);
        builder.withMarginLeft(-1)
                .withMarginTop(normalRadius)
                .withMarginRight(4);
        percentageElement.setLayoutParams(builder.build());
        percentageElement.setLayerOrder(3);
        percentageElement.setBarHeight(12);
        percentageElement.setTrackColor(getResources().getColor(R.color.sdk_template_white_20));
        percentageElement.setProgressColor(getResources().getColor(ViewHelper2.getOrangeColor(mContext)));
        // The bar starts hidden, and setPercentage shows it once a positive progress arrives.
        percentageElement.setEnable(false);
        percentageElement.setCornerRadius((float) normalRadius);

        addElement(percentageElement);
    }

    @Override
    protected void onImitateFocusChanged(boolean focused) {
        super.onImitateFocusChanged(focused);
        // On focus the background color is cleared to transparent before the gradient image is
        // applied. On blur the image is removed before the flat color returns, so only one of the
        // two backgrounds is ever set.
        if (focused) {
            titleElement.startMarquee();
            setBackgroundColor(Color.TRANSPARENT);
            setBackgroundImage(focusBackground);
        } else {
            titleElement.stopMarquee();
            setBackgroundImage((Drawable) null);
            setBackgroundColor(normalBackgroundColor);
        }
        subTitleElement.setEnable(focused);
        // The bar takes turns with the subtitle. A card with progress shows the bar only while
        // unfocused, and a card without progress keeps the bar hidden in both states.
        if (percentageElement.getProgress() > 0) {
            percentageElement.setEnable(!focused);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This stops a marquee started by a focus gain when the card leaves the window, even if no
        // focus loss came first.
        titleElement.stopMarquee();
    }

}

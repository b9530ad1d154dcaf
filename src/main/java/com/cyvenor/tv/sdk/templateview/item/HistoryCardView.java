/*
 * Draws a watch-history card made of a colored cover area, a gradient progress bar, a wrapped
 * title, a time line and a marquee title, all layered elements of one SimpleView. Class-wide
 * metrics are read once from the app context. initSize copies them and derives the text column's
 * width and left offset, which the title, marquee, time and progress layouts all use. initElement
 * builds and styles the five elements from those metrics, and attachElement adds them on layers 0
 * to 5. Focus decides which title shows: the wrapped one when unfocused, the scrolling marquee
 * when focused, and detaching resets to the unfocused pair.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.GradientElement;
import com.cyvenor.tv.lib.baseview.element.MarqueeTextElement;
import com.cyvenor.tv.lib.baseview.element.MultiLineTextElement;
import com.cyvenor.tv.lib.baseview.element.ProgressElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

//观看历史(分屏样式)
public class HistoryCardView extends SimpleView {

    /**
     * Shared by all instances and computed once in the static block; timeLeftMargin is read
     * straight from here in initSize, not copied to an instance field.
     */
    private static int cardWidth, cardHeight, coverWidth, titleTextSize, titlePadding,
            timeHeight, timeTextSize, timeRightMargin, timeLeftMargin, lineSpace,
            imageRadius, titleColor, timeColor, progressStart,
            progressEnd, bgColor, progressMarginBottom;

    static {
        Context context = AppContext.getContext();
        cardWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_history_card_item_width);
        cardHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_history_card_item_height);
        coverWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_history_card_img_width);
        titleTextSize = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_history_card_title_text_size);
        titlePadding = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_history_card_title_text_padding);
        timeHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_history_card_time_text_height);
        timeTextSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_history_card_time_text_size);
        timeRightMargin = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_history_card_time_right_margin);
        timeLeftMargin = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_history_card_time_left_margin);
        lineSpace = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_normal_line_space_add);
        imageRadius = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_rank_list_img_radius);

        titleColor = ViewHelper2.getColor2(context, R.color.sdk_template_history_title_color);
        // The time text uses the same color resource as the title.
        timeColor = ViewHelper2.getColor2(context, R.color.sdk_template_history_title_color);
        progressStart = ViewHelper2.getColor2(context, R.color.sdk_template_history_progress_color_start);
        progressEnd = ViewHelper2.getColor2(context, R.color.sdk_template_history_progress_color_end);
        bgColor = ViewHelper2.getColor2(context, R.color.sdk_templeteview_history_bg_normal);
        progressMarginBottom = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_history_card_progress_margin_bottom);

    }

    private int itemWidth;
    private int itemHeight;
    private int imageWidth;
    private int titleFontSize;
    private int titleLeftPadding; // 文字区域上边留白
    private int timeViewHeight;
    private int timeFontSize;
    private int timeTextColor;
    private int textRightMargin;
    private int titleWidth;
    private int titleLeft;
    private int titleTextColor;
    private int backgroundColor;
    private int lineSpacing;
    private int progressStartColor;
    private int progressEndColor;
    private int coverRadius;
    private int progressBottomMargin;

    private MultiLineTextElement titleView;
    private MarqueeTextElement marqueeTitle;
    private TextElement2 timeView;
    private GradientElement imageView;
    private ProgressElement progressView;

    public HistoryCardView(Context context) {
        super(context);
    }

    /**
     * Calls made before initElement has created the progress element are ignored.
     */
    public void setWatchProgress(float value) {
        if (progressView != null) {
            progressView.setProgress(value);
        }
    }

    /**
     * The content description is updated only inside the null check, that is, once the elements
     * exist.
     */
    public void setTitle(String title) {
        if(titleView != null) {
            setContentDescription(title);
            titleView.setText(title);
        }
        // Stops any running scroll before the text changes. It then restarts only if the marquee
        // element is enabled, which showFocusedState does on focus, so an unfocused card never
        // starts scrolling here.
        marqueeTitle.stopMarquee();
        marqueeTitle.setText(title);
        if(marqueeTitle.isEnable()) marqueeTitle.startMarquee();
    }

    public void setRemainTimeText(String time) {
        if (timeView != null) {
            timeView.setText(time);
        }
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        itemWidth = cardWidth;
        itemHeight = cardHeight;
        imageWidth = coverWidth;
        titleFontSize = titleTextSize;
        titleLeftPadding = titlePadding;
        timeViewHeight = timeHeight;
        timeFontSize = timeTextSize;
        textRightMargin = timeRightMargin;
        lineSpacing = lineSpace;
        coverRadius = imageRadius;
        titleTextColor = titleColor;
        timeTextColor = timeColor;
        progressStartColor = progressStart;
        progressEndColor = progressEnd;
        backgroundColor = bgColor;
        // The text column takes what is left to the right of the cover. For example, a 400 card,
        // 160 cover, 10 right margin and 12 left margin give titleWidth 218 and titleLeft 172. If
        // the cover and margins reach the card width, titleWidth comes out zero or negative.
        titleWidth = itemWidth - imageWidth - textRightMargin - timeLeftMargin;
        titleLeft = imageWidth + timeLeftMargin;
        progressBottomMargin = progressMarginBottom;
    }

    @Override
    protected void initElement() {
        super.initElement();
        titleView = new MultiLineTextElement();
        marqueeTitle = new MarqueeTextElement();
        imageView = new GradientElement();
        progressView = new ProgressElement();
        timeView = new TextElement2();

        // Relies on initSize having set coverRadius, itemWidth and itemHeight; the card and the
        // cover element share one radius.
        setRadius(coverRadius);
        setLayoutParams(itemWidth, itemHeight);
        layoutBackground();
        setImageWidth(imageWidth);
        setImageLayoutOrder(1);

        imageView.setRadius(coverRadius);
        // The cover element is a flat fill in the card's background color.
        imageView.setColor(backgroundColor);
        titleView.setTextSize(titleFontSize);
        titleView.setTextColor(titleTextColor);
        // When unfocused, the title wraps to at most two lines. The marquee replaces it on focus.
        // MultiLineTextElement keeps its line limit under setLineSpacing and its line spacing under
        // setIncludePad.
        titleView.setLineSpacing(2);
        titleView.setIncludePad(lineSpacing);

        marqueeTitle.setTextSize(titleFontSize);
        marqueeTitle.setTextColor(titleTextColor);

        timeView.setTextSize(timeFontSize);
        timeView.setTextColor(timeTextColor);
        // you should also initialize common animation
        setCommonAnimation();
        // Starts in the unfocused arrangement that showUnfocusedState also sets: the marquee stays
        // disabled until focus arrives.
        marqueeTitle.setEnable(false);

    }

    @Override
    protected void attachElement() {
        super.attachElement();
        // Layers set below run 0 cover, 2 progress, 3 title, 4 time and 5 marquee. The wrapped
        // title and the marquee get identical specs, so their enable flags alone decide which one
        // shows in that spot.
        layoutImage();
        layoutProgress();
        layoutTitle();
        layoutTime();
        layoutMarqueeTitle();
    }

    private void layoutMarqueeTitle() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        // Built with exactly the same calls as layoutTitle, so the marquee sits where the wrapped
        // title sits; change both together.
        specBuilder.withMarginLeft(titleWidth)
                .withMarginTop(-2)
                .withMarginBottom(titleLeft)
                .withPaddingTop(titleLeftPadding)
                .withPaddingLeft(textRightMargin)
                .withMarginRight(2);

        marqueeTitle.setLayoutParams(specBuilder.build());
        marqueeTitle.setLayerOrder(5);
        addElement(marqueeTitle);
    }

    /**
     * The background and placeholder elements get identical radii arrays, so their corners match.
     */
    private void layoutBackground() {
        // bg
        mBgElement.setRadii(new float[]{coverRadius, coverRadius, 0, 0, 0, 0, coverRadius, coverRadius});
        mPlaceElement.setRadii(new float[]{coverRadius, coverRadius, 0, 0, 0, 0, coverRadius, coverRadius});
    }

    private void layoutImage() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        // itemWidth and itemHeight go into the left and top margin setters, the same slots the
        // text elements fill with titleWidth and their own heights.
        specBuilder.withMarginLeft(itemWidth)
                .withMarginTop(itemHeight)
                .withMarginRight(4);

        imageView.setLayoutParams(specBuilder.build());
        imageView.setLayerOrder(0);
        addElement(imageView);
    }

    private void layoutProgress() {
        // Read on each layout rather than in the static block. The corner radius below is half of
        // it as a float: a height of 6 gives 3.0, and 5 gives 2.5.
        int progressHeight = DisplayUtils.toScaledWidth(mContext, R.dimen.sdk_template_history_card_progress_height);
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        specBuilder.withMarginLeft(titleWidth)
                .withMarginTop(progressHeight)
                .withMarginBottom(titleLeft)
                .withPaddingLeft(textRightMargin)
                .withPaddingRight(progressBottomMargin)
                .withMarginRight(4);

        progressView.setLayoutParams(specBuilder.build());
        progressView.setLayerOrder(2);
        // The unfilled track uses the sdk_template_white_20 color; the filled part runs from
        // progressStartColor to progressEndColor.
        progressView.setTrackColor(getResources().getColor(R.color.sdk_template_white_20));
        progressView.setProgressColors(progressStartColor, progressEndColor);
        progressView.setCornerRadius(progressHeight / 2f);
        addElement(progressView);
    }

    private void layoutTitle() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        specBuilder.withMarginLeft(titleWidth)
                .withMarginTop(-2)
                .withMarginBottom(titleLeft)
                .withPaddingTop(titleLeftPadding)
                .withPaddingLeft(textRightMargin)
                .withMarginRight(2);

        titleView.setLayoutParams(specBuilder.build());
        titleView.setLayerOrder(3);
        addElement(titleView);
    }

    private void layoutTime() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        specBuilder.withMarginLeft(titleWidth)
                .withMarginTop(timeViewHeight)
                .withMarginBottom(titleLeft)
                .withMarginRight(4);

        timeView.setLayoutParams(specBuilder.build());
        timeView.setLayerOrder(4);
        addElement(timeView);
    }

    @Override
    protected void onImitateFocusChanged(boolean focus) {
        super.onImitateFocusChanged(focus);
        if (focus) {
            showFocusedState();
        } else {
            showUnfocusedState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A card detached while focused is reattached with the wrapped title shown and the marquee
        // disabled and stopped.
        super.onDetachedFromWindow();
        showUnfocusedState();
    }

    @Override
    protected boolean justDrawSkeletonEnable() {
        // Returns the inherited mJustShowSkeleton flag unchanged.
        return mJustShowSkeleton;
    }

    private void showUnfocusedState() {
        // Both state helpers flip the same two enable flags in opposite directions; the marquee is
        // stopped after being disabled and started after being enabled.
        titleView.setEnable(true);
        marqueeTitle.setEnable(false);
        marqueeTitle.stopMarquee();
    }

    private void showFocusedState() {
        titleView.setEnable(false);
        marqueeTitle.setEnable(true);
        marqueeTitle.startMarquee();
    }

}

/*
 * Lays out the middle-window progress bar as stacked elements: background strip, current and total
 * time labels, the base bar, an orange gradient that grows with playback and an optional thumb
 * marker, in layer orders 0 to 5. All sizes are read in the initColors override because it is the
 * first hook the base constructor runs, so initElements and the attach methods find them filled.
 * Each setter updates its time label and, through the base class, the gradient's span via
 * setProgressFraction. Call setTotalTime before setProgress, because the fraction uses whatever
 * total is stored at that moment and is not recomputed when the total changes later.
 */
package com.cyvenor.tv.shortvideo.view;

import android.content.Context;
import android.graphics.Color;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.playerframework.util.PlayerUtils;
import com.cyvenor.tv.shortvideo.R;
import com.cyvenor.tv.shortvideo.data.constant.ShortVideoConfig;

/**
 * 进度条(中窗口)
 */
public class MiddleWindowProgressView extends BaseProgressView {
    /**
     * Scaled pixel sizes with no initializers, so the values written during the base constructor
     * are not overwritten once this class's own initialization runs.
     */
    private int viewWidth;
    private int viewHeight;
    private int timeTextWidth;
    private int timeTextSize;
    private int timeTextMarginLeft;
    private int timeTextMarginRight;
    private int progressBarWidth;
    private int progressBarHeight;
    private int progressBarMarginLeft;
    private int progressBarMarginTop;
    private int previewWidth;

    /**
     * Created in initElements and filled in by the setTotalTime and setProgress overrides.
     */
    private TextElement2 currentTimeText;
    private TextElement2 totalTimeText;
    private RoundImageElement thumbElement;

    public MiddleWindowProgressView(Context context) {
        super(context);
    }

    @Override
    protected void initColors(Context context) {
        super.initColors(context);
        viewWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.short_video_player_progress_middle_width);
        viewHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.short_video_player_progress_middle_height);
        timeTextWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.short_video_player_progress_middle_text_width);
        timeTextSize = DisplayUtils.toScaledWidth(context,
                R.dimen.short_video_small_text_size);
        timeTextMarginLeft = DisplayUtils.toScaledWidth(context,
                R.dimen.short_video_player_progress_middle_text_margin_l);
        timeTextMarginRight = DisplayUtils.toScaledWidth(context,
                R.dimen.short_video_player_progress_middle_text_margin_r);
        progressBarWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.short_video_player_progress_middle_progressbar_width);
        progressBarHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.short_video_player_progress_middle_progressbar_height);
        progressBarMarginLeft = DisplayUtils.toScaledWidth(context,
                R.dimen.short_video_player_progress_middle_progressbar_margin_l);
        progressBarMarginTop = DisplayUtils.toScaledHeight(context,
                R.dimen.short_video_player_progress_middle_progressbar_margin_t);
        previewWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.short_video_player_progress_middle_preview_width);
    }

    @Override
    protected void initElements() {
        super.initElements();
        currentTimeText = new TextElement2();
        thumbElement = new RoundImageElement();

        currentTimeText.setTextSize(timeTextSize);
        currentTimeText.setTextColor(Color.WHITE);
        totalTimeText = new TextElement2();
        totalTimeText.setTextSize(timeTextSize);
        totalTimeText.setTextColor(Color.WHITE);

        // viewWidth and viewHeight are already set here because initColors ran first.
        setLayoutParams(viewWidth, viewHeight);
    }

    @Override
    protected void attachElements() {
        super.attachElements();
        //背景条
        addBackgroundElement();
        //左边-当前播放时间
        addCurrentTimeElement();
        //右边-视频总时长
        addTotalTimeElement();
        //进度条
        addProgressElement();
        //进度条上偏移的橙色渐变
        addGradientElement();
        //thumb预览
        if (ShortVideoConfig.isShortVideoNeedPreview()) {
            addPreviewElement();
        }
    }

    /**
     * Colors the thumb only while leftSeconds is positive and makes it transparent otherwise, then
     * moves it by the bar's left inset plus the played share of the bar width: inset 20, bar width
     * 400 and 30 of 120 seconds give 20 + 100 = 120.
     */
    public void updateThumbPosition(int totalSeconds, int leftSeconds) {
        if (thumbElement == null) {
            return;
        }
        if (leftSeconds <= 0) {
            thumbElement.setSolidColor(Color.TRANSPARENT);
        } else {
            thumbElement.setSolidColor(getResources().getColor(R.color.sdk_templateview_topic_rank_first));
        }
        // Layout params are assigned only in addPreviewElement, so with preview off this may find
        // none and only the color changes.
        ElementSpec layoutParams = thumbElement.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.marginBottom = progressBarMarginLeft
                    + (int) (leftSeconds * 1.0f / totalSeconds * progressBarWidth);
            thumbElement.setLayoutParams(layoutParams);
        }
        thumbElement.invalidate();
    }

    private void addBackgroundElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Receives the same width and height pair the view passes to setLayoutParams, at the
        // lowest layer 0.
        builder.withMarginLeft(viewWidth)
                .withMarginTop(viewHeight);
        backgroundElement.setLayoutParams(builder.build());
        backgroundElement.setLayerOrder(0);
        addElement(backgroundElement);
    }

    /**
     * previewWidth fills both the marginLeft and marginTop slots, which in the other elements
     * carry width and height, and layer 5 puts the marker above all other elements.
     */
    private void addPreviewElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(previewWidth)
                .withMarginTop(previewWidth)
                .withPaddingTop(progressBarMarginTop);
        thumbElement.setLayoutParams(builder.build());
        thumbElement.setLayerOrder(5);
        addElement(thumbElement);
    }

    private void addCurrentTimeElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The marginBottom slot takes timeTextMarginLeft, the same slot the bars and
        // updateThumbPosition use for a left offset.
        builder.withMarginLeft(timeTextWidth)
                .withMarginTop(viewHeight)
                .withMarginBottom(timeTextMarginLeft);
        currentTimeText.setLayoutParams(builder.build());
        currentTimeText.setLayerOrder(1);
        addElement(currentTimeText);
    }

    private void addTotalTimeElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Layout type 3 (top right) is the spec's marginRight, the right margin its paddingLeft
        // (see BaseElement).
        builder.withMarginLeft(timeTextWidth)
                .withMarginTop(viewHeight)
                .withPaddingLeft(timeTextMarginRight)
                .withMarginRight(3);
        totalTimeText.setLayoutParams(builder.build());
        totalTimeText.setLayerOrder(2);
        addElement(totalTimeText);
    }

    private void addProgressElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The base bar keeps its full progressBarWidth and sits at layer 3 under the gradient.
        builder.withMarginLeft(progressBarWidth)
                .withMarginTop(progressBarHeight)
                .withPaddingTop(progressBarMarginTop)
                .withMarginBottom(progressBarMarginLeft);
        progressElement.setLayoutParams(builder.build());
        progressElement.setLayerOrder(3);
        addElement(progressElement);
    }

    private void addGradientElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Starts at 0 in the slot that carries progressBarWidth for the base bar, with the same
        // top and left offsets, so at layer 4 it covers the played part of the bar once
        // setProgressFraction widens it.
        builder.withMarginLeft(0)
                .withMarginTop(progressBarHeight)
                .withPaddingTop(progressBarMarginTop)
                .withMarginBottom(progressBarMarginLeft);
        gradientElement.setLayoutParams(builder.build());
        gradientElement.setLayerOrder(4);
        addElement(gradientElement);
    }

    @Override
    public void setTotalTime(int time) {
        // super stores the total and invalidates before the label text changes.
        super.setTotalTime(time);
        totalTimeText.setText(PlayerUtils.formatTime(time));
    }

    @Override
    public void setProgress(int progress) {
        // super has already resized the gradient through setProgressFraction before the label is
        // updated.
        super.setProgress(progress);
        currentTimeText.setText(PlayerUtils.formatTime(progress));
    }

    @Override
    protected void setProgressFraction(float fractionProgress) {
        super.setProgressFraction(fractionProgress);
        ElementSpec layoutParams = gradientElement.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // The spec is edited in place: fraction 0.25 with a bar width of 400 sets the slot to 100,
        // and the int cast truncates any remainder.
        layoutParams.marginLeft = (int) (fractionProgress * progressBarWidth);
        gradientElement.checkoutLayoutParams();
        gradientElement.invalidate();
    }
}

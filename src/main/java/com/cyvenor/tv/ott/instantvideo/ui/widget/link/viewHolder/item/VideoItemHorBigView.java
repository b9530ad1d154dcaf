/*
 * Draws a large horizontal video card as layered elements over a poster background: a black
 * backdrop, the base card's elements, a duration label, an animated play indicator and a corner
 * mark. initSize caches scaled sizes and colours, and initElement builds the elements from them,
 * so initSize must run first. attachElement then gives each element a layout spec and a layer
 * order before adding it. Callers supply data through setPostUrl, setVideoTime and setMark and
 * switch playback with setItemState. onViewRecycled stops the animation and clears the image
 * request before the view is reused.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.IndicatorElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.util.InstantVideoUtils;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item.element.ShaderTextElement;
import com.cyvenor.tv.sdk.ad.util.AdUrlUtil;
import com.cyvenor.tv.sdk.templateview.item.BaseTitleOutView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class VideoItemHorBigView extends BaseTitleOutView implements IVideoItemView {
    /**
     * Passed with INDICATOR_ITEM_COUNT to the IndicatorElement constructor.
     */
    private static final float INDICATOR_INIT_OFFSET = 0.02f;
    private static final int INDICATOR_ITEM_COUNT = 4;

    /**
     * Reused as the duration label's bottom margin and as the indicator's left padding.
     */
    private int mOriginPaddingHor;
    private int mTimeTextSize;
    private int mTimeTextColor;
    private int mIndicatorHeight;
    private int mIndicatorItemWidth;
    private int mIndicatorSpace;
    private int mIndicatorColor;
    private int mMarkWidth;
    private int mMarkHeight;
    private int mMarkTextSize;
    private int mMarkRadius;
    private int mIndicatorTop;
    private int mTimeTop;
    private int mMarkRight;
    private int mMarkTop;

    /**
     * Created in initElement, so these are null before it runs.
     */
    private IndicatorElement mPlayIndicatorElement;
    private TextElement2 mTimeElement;
    private ShaderTextElement mMarkElement;
    private RoundImageElement mBlackImageElement;

    public VideoItemHorBigView(Context context) {
        super(context);
    }

    @Override
    public void setItemState(boolean isPlay) {
        // Enabling comes before startAnimation; stopping cancels the animation and releases it
        // before disabling the element.
        if (isPlay) {
            mPlayIndicatorElement.setEnable(true);
            mPlayIndicatorElement.startAnimation();
        } else {
            mPlayIndicatorElement.cancelAnimation();
            mPlayIndicatorElement.release();
            mPlayIndicatorElement.setEnable(false);
        }
    }

    @Override
    public void setPostUrl(String url) {
        // An empty URL keeps whatever background is already loaded.
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        ViewHelper2.loadBackground(mContext, this, url, true, 1.0f);
    }

    @Override
    public void setVideoTime(String totalTime) {
        if (!StringUtils2.isEmpty(totalTime)) {
            // Only a positive parsed value is formatted, so for example "0" leaves the previous
            // duration text in place.
            int totalTimeLong = AdUrlUtil.toInt(totalTime);
            if (totalTimeLong > 0) {
                String timeText = InstantVideoUtils.formatTime(totalTimeLong);
                mTimeElement.setText(timeText);
            }
        }
    }

    @Override
    public void setMark(String text, String textColor) {
        // The mark is shown only for non-empty text, but the text is set even when it is empty.
        mMarkElement.setEnable(!StringUtils2.isEmpty(text));
        mMarkElement.setText(text);
        if (!StringUtils2.isEmpty(textColor)) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot read; the
            // exception is printed and setColor is skipped.
            try {
                mMarkElement.setColor(Color.parseColor(textColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onViewRecycled() {
        // clear() runs first, then the image loader's request for this view is dropped; an
        // IllegalArgumentException from the loader is only printed, so the cleanup below still
        // runs.
        clear();
        try {
            ImageLoader2.getInstance().clearView(VideoItemHorBigView.this.getContext(), VideoItemHorBigView.this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        mPlayIndicatorElement.cancelAnimation();
        mPlayIndicatorElement.release();
        // The backdrop stays hidden until setBackgroundImage receives a non-null image.
        mBlackImageElement.setEnable(false);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        mTimeTextSize = DisplayUtils.toScaledWidth(context, R.dimen.instant_video_video_list_item_hor_time_text);

        mIndicatorHeight = DisplayUtils.toScaledWidth(context, R.dimen.instant_video_video_list_item_hor_indicator_height);
        mIndicatorItemWidth = DisplayUtils.toScaledHeight(context, R.dimen.instant_video_video_list_item_hor_indicator_item_width);
        mIndicatorSpace = DisplayUtils.toScaledHeight(context, R.dimen.instant_video_video_list_item_hor_indicator_item_space);

        mMarkWidth = DisplayUtils.toScaledWidth(context, R.dimen.instant_video_video_list_item_mark_width);
        mMarkHeight = DisplayUtils.toScaledHeight(context, R.dimen.instant_video_video_list_item_mark_height);
        mMarkTextSize = DisplayUtils.toScaledWidth(context, R.dimen.instant_video_video_list_item_mark_text);
        mMarkRadius = DisplayUtils.toScaledWidth(context, R.dimen.instant_video_video_list_item_mark_radius);

        // Read from the template's title-out padding dimension rather than one of this module's
        // own dimensions.
        mOriginPaddingHor = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_title_out_hor_item_text_area_padding_right);

        mTimeTextColor = context.getResources().getColor(R.color.instant_video_video_list_text);
        mIndicatorTop = DisplayUtils.toScaledHeight(context, R.dimen.instant_video_video_list_item_hor_indicator_top);
        mTimeTop = DisplayUtils.toScaledHeight(context, R.dimen.instant_video_video_list_item_hor_time_top);
        mMarkRight = DisplayUtils.toScaledWidth(context, R.dimen.instant_video_video_list_item_hor_mark_right_big);
        mMarkTop = DisplayUtils.toScaledWidth(context, R.dimen.instant_video_video_list_item_hor_mark_top_big);

        mIndicatorColor = Color.WHITE;
    }

    @Override
    protected void initImageWidthAndHeight(Context context) {
        // Assigns base-class fields; addBlackImageElement uses the height as the backdrop's
        // height.
        mOriginImageWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_hor_item_width);
        mOriginImageHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_hor_item_height);
    }

    @Override
    protected void initElement() {
        super.initElement();
        mTimeElement = new TextElement2();
        mTimeElement.setTextSize(mTimeTextSize);
        mTimeElement.setTextColor(mTimeTextColor);

        // Built disabled and released, so no bars show until setItemState(true).
        mPlayIndicatorElement = new IndicatorElement(INDICATOR_ITEM_COUNT, INDICATOR_INIT_OFFSET);
        mPlayIndicatorElement.setIndicatorHeight(mIndicatorHeight);
        mPlayIndicatorElement.setIndicatorPadding(mIndicatorSpace);
        mPlayIndicatorElement.setIndicatorWidth(mIndicatorItemWidth);
        mPlayIndicatorElement.setSelectedColor(mIndicatorColor);
        mPlayIndicatorElement.setEnable(false);
        mPlayIndicatorElement.release();
        mMarkElement = new ShaderTextElement();
        mMarkElement.setTextColor(Color.WHITE);
        mMarkElement.setTextGravity(Gravity.CENTER_HORIZONTAL);
        mMarkElement.setTextEllipsize(1);
        mMarkElement.setTextSize(mMarkTextSize);
        mMarkElement.setRadius(mMarkRadius);

        // Solid black backdrop, kept disabled until an image arrives.
        mBlackImageElement = new RoundImageElement();
        mBlackImageElement.setEnable(false);
        mBlackImageElement.setSolidColor(Color.BLACK);
    }

    @Override
    public void setBackgroundImage(Bitmap bitmap) {
        super.setBackgroundImage(bitmap);
        // A null bitmap leaves both elements as they were.
        if (bitmap != null) {
            mBlackImageElement.setEnable(true);
            mTextBgElement.setEnable(true);
        }
    }

    @Override
    public void setBackgroundImage(Drawable drawable) {
        super.setBackgroundImage(drawable);
        if (drawable != null) {
            mBlackImageElement.setEnable(true);
            mTextBgElement.setEnable(true);
        }
    }

    @Override
    protected void attachElement() {
        // The backdrop is added before the base elements with layer order 0; the time, indicator
        // and mark elements get 3, 4 and 5.
        addBlackImageElement();
        super.attachElement();
        attachTimeElement();
        attachPlayIndicatorElement();
        attachMarkElement();
    }

    private void attachTimeElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec
                .ElementSpecBuilder()
                .withMarginLeft(-1 * 2)
                .withMarginTop(mTimeTextSize)
                .withPaddingTop(mTimeTop)
                .withMarginRight(2)
                .withMarginBottom(mOriginPaddingHor);
        mTimeElement.setLayoutParams(builder.build());
        mTimeElement.setLayerOrder(3);
        addElement(mTimeElement);
    }

    private void attachPlayIndicatorElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec
                .ElementSpecBuilder()
                .withMarginLeft(-1 * 2)
                .withMarginTop(-1 * 2)
                .withPaddingTop(mIndicatorTop)
                .withMarginRight(3)
                .withPaddingLeft(mOriginPaddingHor);
        mPlayIndicatorElement.setLayoutParams(builder.build());
        mPlayIndicatorElement.setLayerOrder(4);
        addElement(mPlayIndicatorElement);
    }

    private void attachMarkElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder
                .withMarginLeft(mMarkWidth)
                .withMarginTop(mMarkHeight)
                .withPaddingTop(mMarkTop)
                .withPaddingLeft(mMarkRight)
                .withMarginRight(3);
        mMarkElement.setLayoutParams(builder.build());
        mMarkElement.setLayerOrder(5);
        addElement(mMarkElement);
    }

    private void addBlackImageElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The width comes from the base class's mOriginWidth and the height from
        // initImageWidthAndHeight.
        builder.withMarginLeft(mOriginWidth).withMarginTop(mOriginImageHeight);
        mBlackImageElement.setLayerOrder(0);
        mBlackImageElement.setLayoutParams(builder.build());
        addElement(mBlackImageElement);
    }
}

/*
 * A horizontal-style video list item that draws a title, a duration, an animated play indicator
 * and a corner mark as layered elements on a SimpleView, with no poster. The constructor must run
 * initViewSize, initViewElement and attachViewElement in that order: sizes and colors are loaded
 * first, elements are built from them, then each element gets a layout spec and is added. Callers
 * fill the item through the IVideoItemView setters, and setItemState switches the indicator on or
 * off. Focus changes swap the text colors and the background, and onViewRecycled stops the
 * indicator before reuse.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.MultiLineTextElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.baseview.element.IndicatorElement;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.util.InstantVideoUtils;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item.element.ShaderTextElement;
import com.cyvenor.tv.sdk.ad.util.AdUrlUtil;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class VideoItemHorView extends SimpleView implements IVideoItemView {
    /**
     * Passed to setLineSpacing on the title element in initViewElement.
     */
    private static final int MAX_TEXT_LINE_HIDE_POST = 2;
    /**
     * Passed, with the next constant, to the IndicatorElement constructor.
     */
    private static final int INDICATOR_ITEM_COUNT = 4;
    private static final float INDICATOR_INIT_OFFSET = 0.02f;
    /**
     * Set in initViewSize, which is protected. Used in initViewElement for the view's layout size
     * and image height, and in attachMainTitleElement.
     */
    protected int mOriginWidth;
    protected int mOriginHeight;
    private int mMainTextSize;
    private int mTimeTextSize;
    private int mTimeTextColor;
    private int mTimeTop;
    private int mMainSpaceAdd;
    private int mTimeTextFocusColor;
    private int mIndicatorSpace;
    private int mIndicatorItemWidth;
    private int mIndicatorHeight;
    private MultiLineTextElement mMainTextElement;
    private TextElement2 mTimeElement;
    private IndicatorElement mPlayIndicatorElement;
    private int mOriginPaddingHor;
    private int mMainTextColor;
    private int mMainTextFocusColor;
    private int mMainTextTop;
    private int mBgColor;
    private ShaderTextElement mMarkElement;
    private int mMarkWidth;
    private int mMarkHeight;
    private int mMarkRight;
    private int mMarkTop;
    private int bgRadius;
    private int mMarkTextSize;
    private int mMarkRadius;
    /**
     * Built once in initViewSize. The focus branch checks it for null and leaves the background
     * untouched when it is missing.
     */
    private GradientDrawable mFocusBackDrawable;
    private int mIndicatorTop;
    private int mIndicatorColor;

    /**
     * The three init calls depend on each other in this order; attaching before initViewElement
     * would add null elements.
     */
    public VideoItemHorView(Context context) {
        super(context);
        initViewSize(context);
        initViewElement();
        attachViewElement();
    }

    @Override
    public void setPostUrl(String url) {
        // 横屏样式不显示海报
    }

    @Override
    public void setItemState(boolean isPlaying) {
        if (isPlaying) {
            mPlayIndicatorElement.setEnable(true);
            mPlayIndicatorElement.startAnimation();
        } else {
            mPlayIndicatorElement.cancelAnimation();
            mPlayIndicatorElement.release();
            mPlayIndicatorElement.setEnable(false);
        }
    }

    @Override
    public void setTitle(String title) {
        if(!StringUtils2.isEmpty(title)) {
            setContentDescription(title);
            mMainTextElement.setText(title);
        }
    }

    @Override
    public void setVideoTime(String playTime) {
        if (!StringUtils2.isEmpty(playTime)) {
            int time = AdUrlUtil.toInt(playTime);
            if (time > 0) {
                String formatTimeStr = InstantVideoUtils.formatTime(time);
                mTimeElement.setText(formatTimeStr);
            }
        }
    }

    @Override
    public void setMark(String mark, String markColor) {
        mMarkElement.setEnable(!StringUtils2.isEmpty(mark));
        mMarkElement.setText(mark);
        if (!StringUtils2.isEmpty(markColor)) {
            try {
                mMarkElement.setColor(Color.parseColor(markColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewRecycled() {
        clear();
        mPlayIndicatorElement.cancelAnimation();
        mPlayIndicatorElement.release();
    }

    /**
     * 模拟View焦点变化
     */
    @Override
    protected void onImitateFocusChanged(boolean focus) {
        // The superclass handling runs first, then this style changes its own colors and
        // background.
        super.onImitateFocusChanged(focus);
        if (focus) {
            mMainTextElement.setTextColor(mMainTextFocusColor);
            mTimeElement.setTextColor(mTimeTextFocusColor);
            // On focus, the solid color is set to 0 and the gradient drawable is applied, so the
            // drawable alone shows. On loss of focus, the solid color is restored and the drawable
            // is cleared with a null Drawable cast, which picks the Drawable overload.
            if (mFocusBackDrawable != null) {
                mBgElement.setSolidColor(0);
                mBgElement.setDrawable(mFocusBackDrawable);
            }
        } else {
            mMainTextElement.setTextColor(mMainTextColor);
            mTimeElement.setTextColor(mTimeTextColor);
            mBgElement.setSolidColor(mBgColor);
            mBgElement.setDrawable((Drawable) null);
        }
    }

    /**
     * Dimensions are turned into scaled pixels either through DisplayUtils with a resource id or
     * through ScaleManager with a raw pixel size; colors are read with Resources.getColor(int).
     * All fields must be set here before initViewElement reads them.
     */
    protected void initViewSize(Context context) {
        mTimeTextSize = DisplayUtils.toScaledWidth(context, R.dimen.instant_video_video_list_item_hor_time_text);
        mMainTextSize = DisplayUtils.toScaledWidth(context, R.dimen.instant_video_video_list_item_hor_text_size);
        mIndicatorHeight = DisplayUtils.toScaledWidth(context, R.dimen.instant_video_video_list_item_hor_indicator_height);
        mIndicatorItemWidth = DisplayUtils.toScaledHeight(context, R.dimen.instant_video_video_list_item_hor_indicator_item_width);
        mIndicatorSpace = DisplayUtils.toScaledHeight(context, R.dimen.instant_video_video_list_item_hor_indicator_item_space);

        mMarkWidth = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_mark_width));

        mMarkHeight = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_mark_height));
        mMarkTextSize = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_mark_text));
        mMarkRadius = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_mark_radius));

        mMainSpaceAdd = DisplayUtils.toScaledHeight(context, R.dimen.instant_video_video_list_item_title_space_hor_small);
        mTimeTextColor = context.getResources().getColor(R.color.instant_video_video_list_time_small);
        mIndicatorTop = DisplayUtils.toScaledHeight(context, R.dimen.instant_video_video_list_item_hor_time_top_small);
        mTimeTop = DisplayUtils.toScaledHeight(context, R.dimen.instant_video_video_list_item_hor_time_top_small);
        mOriginWidth = DisplayUtils.toScaledWidth(context, R.dimen.instant_video_video_list_item_width_hor_small);
        mOriginHeight = DisplayUtils.toScaledHeight(context, R.dimen.instant_video_video_list_item_hor_height_small);
        mOriginPaddingHor = DisplayUtils.toScaledWidth(context, R.dimen.instant_video_video_list_item_hor_padding_small);

        mMainTextColor = context.getResources().getColor(R.color.instant_video_video_list_text_small);
        mMainTextFocusColor = context.getResources().getColor(R.color.instant_video_video_list_hor_title_focus_small);
        mTimeTextFocusColor = context.getResources().getColor(R.color.instant_video_video_list_hor_time_focus_small);
        mMainTextTop = DisplayUtils.toScaledHeight(context, R.dimen.instant_video_video_list_item_hor_text_top_small);

        mBgColor = context.getResources().getColor(R.color.sdk_template_white_10);
        bgRadius = DisplayUtils.toScaledWidth(context, R.dimen.instant_video_video_list_item_radius);

        mMarkRight = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_hor_mark_right_small));
        mMarkTop = ScaleManager.getInstance().scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_hor_mark_top_small));

        // Uses bgRadius, the same value later given to setRadius, so the focused background has
        // the same corner radius as the unfocused one.
        mFocusBackDrawable = ViewHelper2.createOrangeGradient(context, bgRadius);
        mIndicatorColor = context.getResources().getColor(R.color.instant_video_video_list_hor_indicator_small);
    }

    /**
     * Builds the four elements from the fields loaded in initViewSize, then sizes the view itself
     * and sets its unfocused look.
     */
    protected void initViewElement() {
        mMainTextElement = new MultiLineTextElement();
        mMainTextElement.setTextSize(mMainTextSize);
        mMainTextElement.setTextColor(mMainTextColor);

        mTimeElement = new TextElement2();
        mTimeElement.setTextSize(mTimeTextSize);
        mTimeElement.setTextColor(mTimeTextColor);

        mPlayIndicatorElement = new IndicatorElement(INDICATOR_ITEM_COUNT, INDICATOR_INIT_OFFSET);
        mPlayIndicatorElement.setIndicatorHeight(mIndicatorHeight);
        mPlayIndicatorElement.setIndicatorPadding(mIndicatorSpace);
        mPlayIndicatorElement.setIndicatorWidth(mIndicatorItemWidth);
        mPlayIndicatorElement.setSelectedColor(mIndicatorColor);
        // The indicator starts disabled and released, and stays that way until setItemState(true).
        mPlayIndicatorElement.setEnable(false);
        mPlayIndicatorElement.release();

        mMarkElement = new ShaderTextElement();
        // The mark text is always white; only the element color set in setMark changes.
        mMarkElement.setTextColor(Color.WHITE);
        mMarkElement.setTextGravity(1);
        mMarkElement.setTextEllipsize(1);
        mMarkElement.setTextSize(mMarkTextSize);
        mMarkElement.setRadius(mMarkRadius);

        // The view and its image height both use the origin dimensions from initViewSize.
        setLayoutParams(mOriginWidth, mOriginHeight);
        mMainTextElement.setTextEllipsize(1);
        // Turns off the stroke element inherited from SimpleView for this style.
        mStrokeElement.setEnable(false);
        mMainTextElement.setLineSpacing(MAX_TEXT_LINE_HIDE_POST);
        mMainTextElement.setIncludePad(mMainSpaceAdd);
        setImageHeight(mOriginHeight);
        setBackgroundColor(mBgColor);
        // Applies the shared corner radius to the whole item, matching the focus gradient.
        setRadius(bgRadius);
    }

    /**
     * Each attach call gives its element a layer order, rising 2, 3, 4, 5 in call order, so the
     * mark has the highest value.
     */
    protected void attachViewElement() {
        attachMainTitleElement();
        attachTimeElement();
        attachPlayIndicatorElement();
        attachMarkElement();
    }

    private void attachMainTitleElement() {
        // The title spec uses the origin width and horizontal padding, plus mMainTextTop as its
        // top padding.
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(mOriginWidth).withPaddingBottom(mOriginPaddingHor).
                withGravity(mOriginPaddingHor).withMarginTop(-2)
                .withPaddingTop(mMainTextTop)
                .withMarginRight(2);
        mMainTextElement.setLayoutParams(builder.build());
        mMainTextElement.setLayerOrder(2);
        addElement(mMainTextElement);
    }

    private void attachTimeElement() {
        // The time spec uses mTimeTextSize and mTimeTop, plus the horizontal padding as its bottom
        // margin.
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder()
                .withMarginLeft(-2)
                .withMarginTop(mTimeTextSize).withPaddingTop(mTimeTop)
                .withMarginRight(2).withMarginBottom(mOriginPaddingHor);
        mTimeElement.setLayoutParams(builder.build());
        mTimeElement.setLayerOrder(3);
        addElement(mTimeElement);
    }

    private void attachPlayIndicatorElement() {
        // The indicator spec uses mIndicatorTop as its top padding and the horizontal padding as
        // its left padding.
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder()
                .withMarginLeft(-2)
                .withMarginTop(-2).withPaddingTop(mIndicatorTop)
                .withMarginRight(3)
                .withPaddingLeft(mOriginPaddingHor);
        mPlayIndicatorElement.setLayoutParams(builder.build());
        mPlayIndicatorElement.setLayerOrder(4);
        addElement(mPlayIndicatorElement);
    }

    private void attachMarkElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The mark spec uses the scaled mark width and height, with mMarkTop and mMarkRight as its
        // paddings.
        builder.withMarginLeft(mMarkWidth).withMarginTop(mMarkHeight).withPaddingTop(mMarkTop)
                .withPaddingLeft(mMarkRight).withMarginRight(3);

        mMarkElement.setLayoutParams(builder.build());
        mMarkElement.setLayerOrder(5);
        addElement(mMarkElement);
    }
}

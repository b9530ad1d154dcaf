/*
 * Draws one card of a TV video list from layered elements: a title, a duration label, a corner
 * mark, a left selection bar, an animated play icon, and, in poster mode, a rounded poster over a
 * black backing. Two config flags are read once in the constructor and fixed for the card's
 * lifetime. The poster flag chooses between a poster layout and a text-only layout; the theme flag
 * chooses the card and title widths. Construction runs three steps in order: compute scaled sizes,
 * create and style the elements from those sizes, then attach each element with an ElementSpec and
 * a layer order. Afterwards, selection state and simulated focus together decide the title colour,
 * the selection bar and the play icon, while the setters fill in content per item.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.GradientElement;
import com.cyvenor.tv.lib.baseview.element.MultiLineTextElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.StrokeElement;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.config.InstantVideoConfig;
import com.cyvenor.tv.ott.instantvideo.util.InstantVideoUtils;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item.element.ShaderTextElement;
import com.cyvenor.tv.sdk.ad.util.AdUrlUtil;
import com.cyvenor.tv.sdk.templateview.element.PlayAnimationView;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

public class VideoItemVerView extends SimpleView implements IVideoItemView {

    private RoundImageElement mPostElement;
    private GradientElement mImageBgElement;
    private MultiLineTextElement mTextElement;
    private ShaderTextElement mTimeElement;
    private ShaderTextElement mMarkElement;
    private GradientElement mIndicatorElement;
    private PlayAnimationView mPlayElement;

    private int mOriginWidth, mOriginHeight, mBgWidth, mTextWidth, mTextLeftMargin,
            mPostRightMargin, mPostTopMargin,
            mIndicatorWidth, mBgRadius, mPostWidth, mPostHeight;

    private int mTextColor, mSelectTextColor, mTextSize, mTextTopMargin;
    private int mBgColor, mBgColorFocus;
    private int mTimeWidth, mTimeHeight, mTimeLeftPadding, mTimeTopMargin, mTimeLeftMargin,
            mTimeTextSize, mTimeTextColor;
    private float mIndicatorRadii[];
    private int mIndicatorColor[], mTimeBgColor[];

    private int mMarkWidth, mMarkHeight, mMarkTextSize, mMarkLeft, mMarkRight, mMarkTop,
            mMarkRadius, mMarkBottom;
    private int mPlaySize, mPlayInnerLeft, mPlayInnerTop, mPlayTop, mPlayRight, mPlayIconSize;

    private boolean isSelected;

    private static final int MAX_TEXT_LINE_SHOW_POST = 3;
    private static final int MAX_TEXT_LINE_HIDE_POST = 2;

    private boolean isShowChildTheme = true;
    private boolean isShowPost = true;

    /**
     * Both flags are read before initViewSize because nearly every size and colour below branches
     * on them. The three private steps must stay in this order: sizes feed element styling, and
     * attaching uses elements that exist only after initViewElement.
     */
    public VideoItemVerView(Context context) {
        super(context);
        isShowPost = InstantVideoConfig.getInstance().isShowPost();
        isShowChildTheme = InstantVideoConfig.getInstance().isShowChildTheme();
        initViewSize();
        initViewElement();
        attachViewElement();
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
    }

    @Override
    protected void initElement() {
        super.initElement();
    }

    @Override
    protected void attachElement() {
        super.attachElement();
    }

    /**
     * Converts dimension resources to screen pixels through ScaleManager, using scaleWidth for
     * horizontal values and scaleHeight for vertical ones. In text-only mode, mPostWidth and
     * mPostHeight are still computed, because mTimeTopMargin reads them.
     */
    private void initViewSize() {
        if (isShowChildTheme) {
            mOriginWidth = ScaleManager.getInstance()
                    .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_width));
        } else {
            mOriginWidth = ScaleManager.getInstance()
                    .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_width_big));
        }
        mOriginHeight = ScaleManager.getInstance()
                .scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_height));
        // Leaves one stroke width on each side of the background. For example, a 300 px card with
        // a 2 px stroke gives 296.
        mBgWidth = mOriginWidth - super.DEFAULT_STROKE_WIDTH * 2;
        if (isShowChildTheme) {
            mTextWidth = ScaleManager.getInstance()
                    .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_title_width));
        } else {
            mTextWidth = ScaleManager.getInstance()
                    .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_title_width_large));
        }

        mBgRadius = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_radius));
        mIndicatorWidth = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_indicator_width));
        mTextLeftMargin = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_text_left));

        mPostRightMargin = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_post_left));
        mPostTopMargin = ScaleManager.getInstance()
                .scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_post_top));
        mPostWidth = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_post_width));
        mPostHeight = ScaleManager.getInstance()
                .scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_post_height));

        mTimeLeftPadding = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_time_padding_left));
        mTimeLeftMargin = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_time_left_margin));
        mTextSize = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_text_size));
        mTimeTextSize = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_time_size));

        mMarkWidth = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_mark_width));
        mMarkHeight = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_mark_height));
        mMarkTextSize = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_mark_text));
        mMarkLeft = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_mark_left));
        mMarkRight = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_mark_right));
        mMarkTop = ScaleManager.getInstance()
                .scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_mark_top));
        mMarkBottom = ScaleManager.getInstance()
                .scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_mark_bottom));
        mMarkRadius = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_mark_radius));

        mPlaySize = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_play_size));
        mPlayInnerLeft = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_play_inner_left));
        mPlayInnerTop = ScaleManager.getInstance()
                .scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_play_inner_top));
        mPlayTop = ScaleManager.getInstance()
                .scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_play_top));
        mPlayRight = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_play_right));
        mPlayIconSize = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_play_icon_size));

        mTextColor = Color.WHITE;
        mSelectTextColor = getResources().getColor(R.color.instant_video_child_theme_text_focus);

        mBgColor = getResources().getColor(R.color.sdk_template_white_10);
        mBgColorFocus = getResources().getColor(R.color.sdk_template_white_20);

        mIndicatorColor = new int[]{getResources().getColor(R.color.sdk_templeteview_orange_start),
                getResources().getColor(R.color.sdk_templeteview_orange_end)};

        // In poster mode, the duration strip matches the poster's width and has a fixed height
        // with a transparent-to-dark gradient. In text-only mode it wraps its content, takes the
        // mark's height, and mTextTopMargin is set only here, which is why it is read only in the
        // text-only branch of addTitleElement.
        if (isShowPost) {
            mTimeTextColor = getResources().getColor(R.color.instant_video_video_list_hor_time_text);
            mTimeBgColor = new int[]{getResources().getColor(R.color.transparent),
                    getResources().getColor(R.color.sdk_template_black_80)};
            mTimeWidth = mPostWidth;
            mTimeHeight = ScaleManager.getInstance().scaleHeight(
                    getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_time_center_height));
        } else {
            mTimeTextColor = getResources().getColor(R.color.sdk_template_white_80);
            mTextTopMargin = ScaleManager.getInstance()
                    .scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_title_top));
            mTimeWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            mTimeHeight = mMarkHeight;
        }

        // Places the duration strip so its bottom edge lines up with the poster's bottom. For
        // example, post height 200, time height 40 and post top 20 give 180, and 180 + 40 = 220 =
        // 20 + 200.
        mTimeTopMargin = mPostHeight - mTimeHeight + mPostTopMargin;

        // Eight values: the first two and last two entries get the card radius, and the middle
        // four are zero.
        mIndicatorRadii = new float[]{mBgRadius, mBgRadius, 0, 0, 0, 0, mBgRadius, mBgRadius};
    }

    @Override
    protected void addStrokeElement() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        specBuilder.withMarginLeft(mOriginWidth).withMarginTop(mOriginHeight);
        mStrokeElement.setLayoutParams(specBuilder.build());
        mStrokeElement.setLayerOrder(7);
        addElement(mStrokeElement);
    }

    private void addIndicatorElement() {
        // Like the other add methods, the first two builder calls receive the element's own width
        // and height values computed in initViewSize.
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder()
                .withMarginLeft(mIndicatorWidth).withMarginTop(-1).withMarginBottom(DEFAULT_STROKE_WIDTH);
        mIndicatorElement.setLayoutParams(specBuilder.build());
        mIndicatorElement.setLayerOrder(1);
        addElement(mIndicatorElement);
    }

    private void addTitleElement() {
        // The poster layout limits the title to mTextWidth and uses mTextLeftMargin as a bottom
        // margin. The text-only layout pushes the title down by mTextTopMargin and pads its right
        // side.
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder()
                .withMarginLeft(isShowPost ? mTextWidth : -1).withMarginTop(-2).withMarginRight(6);
        if (!isShowPost) {
            specBuilder.withMarginRight(2).withPaddingTop(mTextTopMargin)
                    .withPaddingRight(mTextLeftMargin);
        } else {
            specBuilder.withMarginRight(6)
                    .withMarginBottom(mTextLeftMargin);
        }
        mTextElement.setLayoutParams(specBuilder.build());
        mTextElement.setLayerOrder(2);
        addElement(mTextElement);
    }

    private void addPostElement() {
        // mPostElement and mImageBgElement are created only in poster mode, so these guards keep
        // attaching safe when the flag is off.
        if (this.mPostElement == null) {
            return;
        }
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder()
                .withMarginLeft(mPostWidth).withMarginTop(mPostHeight).withMarginRight(3)
                .withPaddingLeft(mPostRightMargin).withPaddingTop(mPostTopMargin);
        mPostElement.setLayoutParams(specBuilder.build());
        mPostElement.setLayerOrder(4);
        addElement(mPostElement);
    }

    private void addPostBgElement() {
        if (this.mImageBgElement == null) {
            return;
        }
        // Uses exactly the same spec as the poster but layer order 3, one below the poster's 4, so
        // the black backing sits in the poster's rectangle.
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder()
                .withMarginLeft(mPostWidth).withMarginTop(mPostHeight).withMarginRight(3)
                .withPaddingLeft(mPostRightMargin).withPaddingTop(mPostTopMargin);
        mImageBgElement.setLayoutParams(specBuilder.build());
        mImageBgElement.setLayerOrder(3);
        addElement(mImageBgElement);
    }

    private void addTimeElement() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder()
                .withMarginLeft(mTimeWidth).withMarginTop(mTimeHeight);
        // In poster mode the strip is positioned by padding relative to the poster, using
        // mTimeTopMargin. In text-only mode it is anchored from the bottom, and setMark later
        // rewrites its marginBottom.
        if (isShowPost) {
            specBuilder.withMarginRight(3)
                    .withPaddingRight(mTimeLeftPadding).withPaddingLeft(mPostRightMargin)
                    .withPaddingTop(mTimeTopMargin);
        } else {
            specBuilder.withMarginRight(4).withMarginBottom(mTimeLeftMargin).withPaddingBottom(mMarkBottom);
        }
        mTimeElement.setLayoutParams(specBuilder.build());
        mTimeElement.setLayerOrder(6);
        addElement(mTimeElement);
    }

    private void addMarkElement() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder()
                .withMarginLeft(mMarkWidth).withMarginTop(mMarkHeight);
        // In text-only mode the mark's bottom margin is mTextLeftMargin, the same value setMark
        // gives the duration label when there is no mark, so the duration moves into the mark's
        // slot.
        if (isShowPost) {
            specBuilder.withMarginRight(3)
                    .withPaddingTop(mMarkTop).withPaddingLeft(mMarkRight);
        } else {
            specBuilder.withMarginRight(4).withMarginBottom(mTextLeftMargin).withPaddingBottom(mMarkBottom);
        }
        mMarkElement.setLayoutParams(specBuilder.build());
        mMarkElement.setLayerOrder(5);
        addElement(mMarkElement);
    }

    private void addPlayIconElement() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder()
                .withMarginLeft(mPlaySize).withMarginTop(mPlaySize)
                .withMarginRight(3)
                .withPaddingTop(mPlayTop).withPaddingLeft(mPlayRight);
        mPlayElement.setLayoutParams(specBuilder.build());
        mPlayElement.setLayerOrder(7);
        addElement(mPlayElement);
    }

    @Override
    public void setItemState(boolean isSelected) {
        // Repeated calls with the same state return early, so the colour and animation are not
        // reset on every rebind.
        if (this.isSelected == isSelected) {
            return;
        }
        this.isSelected = isSelected;
        if (isSelected) {
            // 当前列表项选中
            mTextElement.setTextColor(mSelectTextColor);
            // While the card itself has focus, the selection bar stays hidden;
            // onImitateFocusChanged applies the same rule when focus changes later.
            if (!isFocused()) {
                mIndicatorElement.setEnable(true);
            }

            mPlayElement.setState(3);
            // State 3 and the inner offset are applied together on select; deselecting returns the
            // play view to state 0, the state it was created with.
            mPlayElement.setIndicatorOffset(mPlayInnerLeft, mPlayInnerTop);
            mPlayElement.setEnable(true);
        } else {
            // 当前列表项取消选中
            mTextElement.setTextColor(mTextColor);
            mIndicatorElement.setEnable(false);

            mPlayElement.setState(0);
            mPlayElement.setEnable(false);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    @Override
    public void setTitle(String title) {
        // An empty title is ignored, so the element keeps whatever text it already holds. A
        // non-empty title also becomes the content description for accessibility.
        if (!StringUtils2.isEmpty(title)) {
            setContentDescription(title);
            mTextElement.setText(title);
        }
    }

    /**
     * 设置图片
     *
     * @param url 图片地址
     */
    @Override
    public void setPostUrl(String url) {
        // Loads only in poster mode, at the poster's scaled size. InstantVideoUtils.loadPoster is
        // given this view, and setPostImg is the setter that puts a drawable into the poster
        // element.
        if (!StringUtils2.isEmpty(url) && isShowPost) {
            InstantVideoUtils.loadPoster(mContext, this, url, 1f, mPostWidth, mPostHeight);
        }
    }

    public void setPostImg(Drawable drawable) {
        mPostElement.setDrawable(drawable);
    }

    /**
     * 设置时长
     *
     * @param time 时长
     */
    @Override
    public void setVideoTime(String time) {
        if (!StringUtils2.isEmpty(time)) {
            // Only values that AdUrlUtil.toInt turns into a positive int are shown. For example,
            // "95" becomes 95 and is passed to formatTime, while "0" leaves the previous label
            // untouched.
            int times = AdUrlUtil.toInt(time);
            if (times > 0) {
                String timeStr = InstantVideoUtils.formatTime(times);
                mTimeElement.setText(timeStr);
            }
        }
    }

    /**
     * 设置角标
     *
     * @param mark      角标
     * @param markColor 角标颜色
     */
    @Override
    public void setMark(String mark, String markColor) {
        boolean hasMark = !StringUtils2.isEmpty(mark);
        // The mark is shown only when its text is non-empty. The text is still set below even when
        // it is empty.
        mMarkElement.setEnable(hasMark);
        // 没有角标时，调整时间标签的位置
        if (!isShowPost) {
            ElementSpec paddingParams = mTimeElement.getLayoutParams();
            paddingParams.marginBottom = hasMark ? mTimeLeftMargin : mTextLeftMargin;
            mTimeElement.setLayoutParams(paddingParams);
            mTimeElement.checkoutLayoutParams();
        }
        mMarkElement.setText(mark);
        // Color.parseColor throws IllegalArgumentException for strings it cannot read; that
        // exception is caught and printed, and the mark keeps its earlier colour.
        if (!StringUtils2.isEmpty(markColor)) {
            try {
                mMarkElement.setColor(Color.parseColor(markColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onImitateFocusChanged(boolean imitateFocus) {
        super.onImitateFocusChanged(imitateFocus);
        // The background brightens while simulated focus is on and returns to the base colour when
        // it is off.
        if (imitateFocus) {
            setBackgroundColor(mBgColorFocus);
        } else {
            setBackgroundColor(mBgColor);
        }
        // An unselected card shows the play icon only while focused, while a selected card always
        // keeps it on. A selected card hides its selection bar during focus and shows it again
        // when focus leaves.
        if (!isSelected) {
            mPlayElement.setEnable(imitateFocus);
        }

        if (isSelected) {
            mIndicatorElement.setEnable(!imitateFocus);
        }
    }

    private void initViewElement() {
        // The background image width is the stroke-adjusted width, and a focus scale of 0 is set;
        // the stroke is then drawn inside the card rectangle with no offset.
        setLayoutParams(mOriginWidth, mOriginHeight);
        // 设置卡片背景颜色
        setImageWidth(mBgWidth);
        setRadius(mBgRadius);
        setBackgroundColor(mBgColor);
        setFocusScale(0);

        // 设置内置边框
        setStrokeMode(StrokeElement.StrokeMode.STROKE_IN_RECT);
        mStrokeElement.setHorizontalOffset(0);
        mStrokeElement.setVerticalOffset(0);

        // 标题
        mTextElement = new MultiLineTextElement();
        mTextElement.setTextColor(mTextColor);
        mTextElement.setTextSize(mTextSize);
        mTextElement.setTextEllipsize(1);

        // 左侧选中标识
        mIndicatorElement = new GradientElement();
        mIndicatorElement.setRoundEnabled(true);
        mIndicatorElement.setRadii(mIndicatorRadii);
        mIndicatorElement.setOrientation(GradientElement.Orientation.TOP_BOTTOM);
        mIndicatorElement.setColors(mIndicatorColor);

        // 时长
        mTimeElement = new ShaderTextElement();
        mTimeElement.setTextSize(mTimeTextSize);
        mTimeElement.setTextColor(mTimeTextColor);


        // 角标
        mMarkElement = new ShaderTextElement();
        mMarkElement.setTextColor(Color.WHITE);
        mMarkElement.setTextGravity(1);
        mMarkElement.setTextSize(mMarkTextSize);
        mMarkElement.setTextEllipsize(1);
        mMarkElement.setRadius(mMarkRadius);

        mPlayElement = new PlayAnimationView(getContext());
        mPlayElement.setState(0);
        mPlayElement.setEnable(false);

        // Poster mode creates the poster, its black rounded backing and the gradient duration
        // strip, and uses a title line spacing of 3. Text-only mode leaves the poster fields null,
        // centres the duration text with colour 0, and uses a line spacing of 2.
        if (isShowPost) {
            mTextElement.setLineSpacing(3);
            // 海报示例
            mPostElement = new RoundImageElement();
            mPostElement.setFallbackDrawable(getResources().getDrawable(R.drawable.sdk_templateview_defalut_img));

            mTimeElement.setTextGravity(0);
            mTimeElement.setOrientation(GradientElement.Orientation.TOP_BOTTOM);
            // mTimeBgColor is assigned only in the poster branch of initViewSize, so inside this
            // branch it is already set.
            if (mTimeBgColor != null) {
                mTimeElement.setColors(mTimeBgColor);
            }
            mImageBgElement = new GradientElement();
            mImageBgElement.setRoundEnabled(true);
            mImageBgElement.setColor(Color.BLACK);
        } else {
            mTextElement.setLineSpacing(2);
            mTimeElement.setTextGravity(1);
            mTimeElement.setColor(0);
        }
        // The selection bar starts hidden and is enabled only through setItemState and
        // onImitateFocusChanged.
        mIndicatorElement.setEnable(false);

        // Reserves one stroke width at the bottom of the background element.
        ElementSpec bgParams = mBgElement.getLayoutParams();
        bgParams.marginBottom = DEFAULT_STROKE_WIDTH;
        mBgElement.setLayoutParams(bgParams);
    }

    private void attachViewElement() {
        addIndicatorElement();
        addTitleElement();
        // The poster and its backing are attached only in poster mode, matching where
        // initViewElement creates them.
        if (isShowPost) {
            addPostElement();
            addPostBgElement();
        }
        addTimeElement();
        addMarkElement();
        addPlayIconElement();
    }

    @Override
    public void onViewRecycled() {
        // Clears the view first, then asks ImageLoader2 to drop any image request bound to this
        // view. An IllegalArgumentException from that call is caught and printed, so recycling
        // continues.
        clear();
        try {
            ImageLoader2.getInstance().clearView(getContext(), this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}

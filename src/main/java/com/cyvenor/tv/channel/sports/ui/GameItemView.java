package com.cyvenor.tv.channel.sports.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.sports.util.SportGameHelper;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.MarqueeTextElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;
import com.cyvenor.tv.loft.channel.views.shape.RoundedGradientView;
import com.cyvenor.tv.loft.channel.views.shape.StrokeRoundRectView;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Program guide card for one sports game. setData may be called again on the same instance, so
 * every bind rewrites each text element (empty when missing) and picks visibility and background
 * by show type. Elements are created in initElement from sizes computed in initSize, then
 * positioned and added in attachElement.
 */
public class GameItemView extends SimpleView {
    private int leftPadding;

    private int titleWidth;
    private int titleHeight;
    private int titleMarginTop;
    private int titleTextSize;

    private int whiteColor;

    private MarqueeTextElement titleView;

    // 预约中
    private int appointWidth;
    private int appointHeight;
    private int appointMarginTop;
    private int appointMarginLeft;
    private int appointTextLeft;
    private int appointTextSize;
    private int appointTextColor;
    private int appointRadiusLeftTop;
    private int appointRadiusRightTop;
    private int appointRadiusLeftBottom;
    private int appointBgColorStart;
    private int appointBgColorEnd;
    private String appointedText;
    private RoundedGradientView appointedView;

    private int startTimeHeight;
    private int startTimeMarginTop;
    private int startTimeTextSize;
    private int startTimeTextColor;
    private TextElement2 startTimeView;

    private int commentaryWidth;
    private int commentaryHeight;
    private int commentaryTextSize;
    private int commentaryTextColor;
    private int commentaryMarginTop;
    private int commentaryMarginLeft;
    private TextElement2 commentaryView;

    private int subTextWidth;
    private int subTextHeight;
    private int subTextSize;
    private int subTextColor;
    private int subTextMarginTop;
    private int subTextMarginLeft;
    private MarqueeTextElement subTitleView;

    private int statusWidth;
    private int statusHeight;
    private int statusTextSize;
    private int statusStrokeWidth;
    private int statusMarginLeft;
    private int statusMarginTop;
    private int statusRadius;
    private int statusEndTextColor;
    private int statusEndBgColor;
    private int statusRecordTextColor;
    private int statusRecordBgColor;
    private int statusStrokeColor;
    private int statusLivingTextColor;
    private int statusLivingBgColor;
    private StrokeRoundRectView statusView;


    private int head1ImgWidth;
    private int head1ImgMarginLeft;
    private int head1ImgMarginTop;
    private int head1TextColor;
    private int head1TextSize;
    private int head1TextWidth;
    private int head1TextHeight;
    private int head1TextMarginLeft;
    private int head1TextMarginTop;
    private RoundImageElement head1ImageView;
    private TextElement2 team1NameView;

    private int head2ImgWidth;
    private int head2ImgMarginLeft;
    private int head2ImgMarginTop;
    private RoundImageElement head2ImageView;
    private int head2TextColor;
    private int head2TextSize;
    private int head2TextMarginLeft;
    private int head2TextMarginTop;
    private TextElement2 team2NameView;

    private int scoreTextWidth;
    private int scoreTextHeight;
    private int scoreMarginLeft;
    private int scoreMarginTop;
    private int scoreTextSize;
    private int scoreTextColor;
    private String scoreFormat;
    private int scoreVsColorStart;
    private int scoreVsColorEnd;
    private int scoreVsCenterLeft;
    private SegmentedTextView scoreView;

    private int cornerTextSize;
    private int cornerTextColor;
    private int cornerBgColorStart;
    private int cornerBgColorEnd;
    private int cornerMarginRight;
    private int cornerTextLeft;
    private int cornerRadius;
    private int cornerMaxWidth;
    private int cornerHeight;
    private RoundedGradientView cornerView;

    //appoint button
    private DrawableTextElement appointButton;
    private int appointBtnTextSize;
    private int appointBtnTextColor;
    private int appointBtnWidth;
    private Drawable appointBtnBackground;
    private String cancelAppointText;
    private String clickAppointText;
    /**
     * Combined with each game's isAppointable in setData; the button is enabled only when both are
     * true.
     */
    private boolean appointEnabled;

    /** Bumped on each bind so avatar loads started for an earlier game are dropped. */
    private int avatarLoadVersion;

    /**
     * hasScoreBackground is used only for show type "2"; every other show type gets
     * normalBackground.
     */
    private Drawable hasScoreBackground;
    private Drawable normalBackground;

    public GameItemView(Context context) {
        super(context);
        setFocusScale(1.05f);
        setPlaceDrawable(null);
    }

    public void setAppointEnabled(boolean enabled) {
        appointEnabled = enabled;
        appointButton.setEnable(enabled);
    }

    /**
     * After this, setData keeps the button disabled for every game until setAppointEnabled is
     * called.
     */
    public void disableAppoint() {
        appointEnabled = false;
        appointButton.setEnable(false);
    }

    public void setData(SportGameBean data) {
        if (data == null) {
            return;
        }

        avatarLoadVersion++;

        // Accessibility label is the raw title, which may be null.
        setContentDescription(data.getTitle());

        //标题设置
        setTextOrEmpty(titleView, data.getTitle());

        // reset() comes before setText in both branches. When the game is not appointed, the tag
        // text is set to "" rather than the element being disabled.
        if (data.hasAppointed()) {
            appointedView.setText(appointedText);
            appointButton.reset();
            appointButton.setText(cancelAppointText);
        } else {
            appointedView.setText("");
            appointButton.reset();
            appointButton.setText(clickAppointText);
        }

        // Evaluated on every bind, so a game that is not appointable disables a button that an
        // earlier game enabled.
        appointButton.setEnable(appointEnabled && data.isAppointable());

        setTextOrEmpty(startTimeView, SportGameHelper.extractClockTimes(data.getStartTime()));
        setTextOrEmpty(commentaryView, data.getCommentary());

        // Game status drives five properties here: label text, text color, fill, stroke color and
        // stroke width. Codes outside 1 to 8 get 0 for the colors and the stroke width, and 0 is a
        // fully transparent ARGB color.
        String status = mContext.getString(SportGameHelper.getStatusResId(data.getGameStatus()));
        setTextOrEmpty(statusView, status);
        statusView.setTextColor(getStatusTextColor(data.getGameStatus()));
        statusView.setShapeColor(getStatusBgColor(data.getGameStatus()));
        statusView.setStrokeColor(getStatusStrokeColor(data.getGameStatus()));
        statusView.setStrokeWidth(getStatusStrokeWidth(data.getGameStatus()));

        // "1" shows only the subtitle. "2" shows the team avatars, names and score.
        if ("1".equals(data.getShowType())) {
            hideTeamViews();
            showSubTitle();
            setTextOrEmpty(subTitleView, data.getSubTitle());
            setBackgroundDrawable(normalBackground);
        } else if ("2".equals(data.getShowType())) {
            // Team elements must be enabled before loadAvatar runs, because it returns without
            // loading when the element is disabled.
            hideSubTitle();
            showTeamViews();
            loadAvatar(head1ImageView, data.getImageHead1());
            setTextOrEmpty(team1NameView, data.getTeamName1());

            loadAvatar(head2ImageView, data.getImageHead2());
            setTextOrEmpty(team2NameView, data.getTeamName2());
            // Segment order is score1, then the gradient separator from scoreFormat, then score2.
            // A new list is built on each bind.
            List<SegmentedTextView.TextSegment> segments = new ArrayList<>();
            segments.add(new SegmentedTextView.TextSegment(data.getScore1(), scoreTextColor));

            int[] vsTextColors = new int[2];
            vsTextColors[0] = scoreVsColorStart;
            vsTextColors[1] = scoreVsColorEnd;
            SegmentedTextView.TextSegment scoreVsSegment = new SegmentedTextView.TextSegment(scoreFormat, vsTextColors, true);
            scoreVsSegment.setTail(true, scoreVsCenterLeft);
            segments.add(scoreVsSegment);
            segments.add(new SegmentedTextView.TextSegment(data.getScore2(), scoreTextColor));
            scoreView.setSegments(segments);
            setBackgroundDrawable(hasScoreBackground);
        } else {
            hideTeamViews();
            hideSubTitle();
            setBackgroundDrawable(normalBackground);
        }

        setTextOrEmpty(cornerView, data.getCornerText());
        // Validation guards Color.parseColor, which throws IllegalArgumentException on strings it
        // cannot parse. A valid color fills both gradient stops, so the corner renders as one flat
        // color; otherwise the default two-stop gradient is used.
        if (StringUtils2.isValidColor(data.getCornerColor())) {
            int color = Color.parseColor(data.getCornerColor());
            int[] backgroundColors = new int[2];
            backgroundColors[0] = color;
            backgroundColors[1] = color;
            cornerView.setColors(backgroundColors);
        } else {
            int[] backgroundColors = new int[2];
            backgroundColors[0] = cornerBgColorStart;
            backgroundColors[1] = cornerBgColorEnd;
            cornerView.setColors(backgroundColors);
        }
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        Resources res = context.getResources();

        //左边距(标题、开始时间距离左边的距离)
        leftPadding = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_left_padding);

        //标题控件大小,字体大小,间距
        titleWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_title_width);
        titleHeight = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_title_height);
        titleTextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_title_text_size);
        titleMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_title_margin_top);

        // Read here because the text colors below reuse it.
        whiteColor = res.getColor(R.color.channel_white);

        //预约已预约
        appointTextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_appoint_text_size);
        appointTextColor = whiteColor;
        appointWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_appoint_width);
        appointHeight = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_appoint_height);
        appointBgColorStart = res.getColor(R.color.channel_sports_game_appoint_bg_color_start);
        appointBgColorEnd = res.getColor(R.color.channel_sports_game_appoint_bg_color_end);
        appointMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_appoint_margin_left);
        appointTextLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_appoint_text_left);
        appointMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_appoint_margin_top);
        appointRadiusLeftTop = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_appoint_radius_left_top);
        appointRadiusRightTop = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_appoint_radius_right_top);
        appointRadiusLeftBottom = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_appoint_radius_left_bottom);
        appointedText = mContext.getString(R.string.channel_sports_game_appointed);

        //开始时间
        startTimeTextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_start_time_text_size);
        startTimeTextColor = res.getColor(R.color.channel_white_50);
        startTimeMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_start_time_margin_top);
        startTimeHeight = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_start_time_height);

        //解说词
        commentaryTextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_commentary_text_size);
        commentaryTextColor = whiteColor;
        commentaryMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_commentary_margin_top);
        commentaryMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_commentary_margin_left);
        commentaryWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_commentary_width);
        commentaryHeight = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_commentary_height);

        //专题展示
        subTextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_sub_text_size);
        subTextColor = whiteColor;
        subTextMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_sub_text_margin_top);
        subTextWidth = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_sub_text_width);
        subTextHeight = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_sub_text_height);
        subTextMarginLeft = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_sub_text_margin_left);

        // 状态样式
        statusTextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_status_text_size);
        statusEndTextColor = res.getColor(R.color.channel_sports_game_status_end_text_color);
        statusEndBgColor = res.getColor(R.color.channel_sports_game_status_end_bg_color);
        statusLivingTextColor = res.getColor(R.color.channel_sports_game_status_living_text_color);
        statusLivingBgColor = res.getColor(R.color.channel_sports_game_status_living_bg_color);
        statusRecordTextColor = res.getColor(R.color.channel_sports_game_status_record_text_color);
        statusRecordBgColor = res.getColor(R.color.channel_sports_game_status_record_bg_color);
        statusStrokeColor = res.getColor(R.color.channel_sports_game_status_record_stroke_color);
        statusStrokeWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_status_stroke_width);
        statusRadius = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_status_radius);
        statusMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_status_margin_left);
        statusMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_status_margin_top);
        statusWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_status_width);
        statusHeight = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_status_height);

        //比分值
        scoreMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_score_margin_left);
        scoreTextWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_score_text_width);
        scoreTextHeight = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_score_text_height);
        scoreMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_score_margin_top);
        scoreTextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_score_text_size);
        scoreTextColor = res.getColor(R.color.channel_sports_game_score_text_color);
        scoreFormat = mContext.getString(R.string.channel_sports_game_score_value);
        scoreVsColorStart = res.getColor(R.color.channel_sports_game_score_vs_color_start);
        scoreVsColorEnd = res.getColor(R.color.channel_sports_game_score_vs_color_end);
        scoreVsCenterLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_score_vs_center_left);

        //主队样式设置
        head1ImgWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_head1_img_width);
        head1ImgMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_head1_img_margin_left);
        head1ImgMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_head1_img_margin_top);
        head1TextColor = whiteColor;
        head1TextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_head1_text_size);
        head1TextMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_head1_text_margin_left);
        head1TextMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_head1_text_margin_top);
        head1TextWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_head1_text_width);
        head1TextHeight = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_head1_text_height);

        //客队样式设置
        head2ImgWidth = head1ImgWidth;
        head2ImgMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_head2_img_margin_left);
        head2ImgMarginTop = head1ImgMarginTop;
        head2TextColor = whiteColor;
        head2TextSize = head1TextSize;
        head2TextMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_head2_text_margin_left);
        head2TextMarginTop = head1TextMarginTop;

        //视频角标设置
        cornerTextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_corner_text_size);
        cornerTextColor = whiteColor;
        cornerBgColorStart = res.getColor(R.color.channel_sports_game_corner_bg_color_start);
        cornerBgColorEnd = res.getColor(R.color.channel_sports_game_corner_bg_color_end);
        cornerMarginRight = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_corner_margin_right);
        cornerTextLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_corner_text_left);
        cornerRadius = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_corner_radius);
        cornerMaxWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_corner_max_width);
        cornerHeight = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_corner_height);

        //预约/取消预约按钮
        appointBtnTextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_appoint_btn_text_size);
        appointBtnTextColor = res.getColor(R.color.channel_sports_game_appoint_btn_text_color);
        appointBtnWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_appoint_btn_width);
        // A new ColorDrawable is created per card, so setBounds in DrawableTextElement never
        // touches another card's background.
        appointBtnBackground = new ColorDrawable(res.getColor(R.color.white));
        cancelAppointText = mContext.getString(R.string.channel_sports_game_cancel_appoint);
        clickAppointText = mContext.getString(R.string.channel_sports_game_click_appoint);

        hasScoreBackground = res.getDrawable(R.drawable.channel_sport_game_item_bg_has_score);
        normalBackground = res.getDrawable(R.drawable.channel_sport_game_item_bg_normal);
    }

    @Override
    protected void initElement() {
        super.initElement();

        //标题属性设置
        titleView = new MarqueeTextElement();
        titleView.setTextSize(titleTextSize);
        titleView.setTextColor(whiteColor);
        titleView.setTextBold(true);
        titleView.setMaxWidth(titleWidth);

        //预约状态设置
        appointedView = new RoundedGradientView();
        appointedView.setTextSize(appointTextSize);
        appointedView.setTextColor(appointTextColor);
        float[] radiusArray = new float[4];
        radiusArray[0] = appointRadiusLeftTop;
        radiusArray[1] = appointRadiusRightTop;
        radiusArray[2] = appointRadiusLeftTop;
        radiusArray[3] = appointRadiusLeftBottom;
        appointedView.setCornerRadii(radiusArray);
        int[] backgroundColors = new int[2];
        backgroundColors[0] = appointBgColorStart;
        backgroundColors[1] = appointBgColorEnd;
        appointedView.setColors(backgroundColors);
        appointedView.setText(mContext.getString(R.string.channel_sports_game_appointed));
        appointedView.setTextBold(true);

        //开始时间赛事
        startTimeView = new TextElement2();
        startTimeView.setTextSize(startTimeTextSize);
        startTimeView.setTextColor(startTimeTextColor);

        //解说词
        commentaryView = new TextElement2();
        commentaryView.setTextSize(commentaryTextSize);
        commentaryView.setTextColor(commentaryTextColor);
        commentaryView.setTextGravity(Gravity.CENTER_HORIZONTAL);
        commentaryView.setTextEllipsize(1);

        //展示文字
        subTitleView = new MarqueeTextElement();
        subTitleView.setTextSize(subTextSize);
        subTitleView.setTextColor(subTextColor);
        subTitleView.setTextBold(true);
        subTitleView.setTextGravity(Gravity.CENTER_HORIZONTAL);

        //状态样式设置
        statusView = new StrokeRoundRectView();
        statusView.setTextSize(statusTextSize);
        statusView.setRadius(statusRadius);
        statusView.setTextGravity(Gravity.CENTER_HORIZONTAL);

        //角标设置
        cornerView = new RoundedGradientView();
        cornerView.setTextSize(cornerTextSize);
        cornerView.setTextColor(cornerTextColor);
        cornerView.setMaxWidth(cornerMaxWidth);
        // Only indices 2 and 3 get cornerRadius; indices 0 and 1 stay square.
        float[] cornerRadii = new float[4];
        cornerRadii[0] = 0;
        cornerRadii[1] = 0;
        cornerRadii[2] = cornerRadius;
        cornerRadii[3] = cornerRadius;
        cornerView.setCornerRadii(cornerRadii);
        cornerView.setTextGravity(Gravity.CENTER_HORIZONTAL);
        cornerView.setTextBold(true);
        cornerView.setTextEllipsize(1);

        //主队样式
        head1ImageView = new RoundImageElement();
        team1NameView = new TextElement2();
        team1NameView.setTextSize(head1TextSize);
        team1NameView.setTextColor(head1TextColor);
        team1NameView.setTextGravity(Gravity.CENTER_HORIZONTAL);
        team1NameView.setTextEllipsize(1);

        //客队
        head2ImageView = new RoundImageElement();
        team2NameView = new TextElement2();
        team2NameView.setTextSize(head2TextSize);
        team2NameView.setTextColor(head2TextColor);
        team2NameView.setTextGravity(Gravity.CENTER_HORIZONTAL);
        team2NameView.setTextEllipsize(1);

        //比分
        scoreView = new SegmentedTextView();
        scoreView.setSegmentTextSize(scoreTextSize);

        // 预约/取消预约按钮
        appointButton = new DrawableTextElement();
        // Stays disabled until setData evaluates appointEnabled together with the game's
        // isAppointable.
        appointButton.setEnable(false);
        appointButton.setDrawableBackground(appointBtnBackground);
        appointButton.setTextSize(appointBtnTextSize);
        appointButton.setTextColor(appointBtnTextColor);
        appointButton.setTextGravity(Gravity.CENTER_HORIZONTAL);

        // Every game card uses this fixed scaled size.
        setLayoutParams(DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_game_item_width),
                DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_game_item_height));
    }

    @Override
    protected boolean justDrawSkeletonEnable() {
        return mJustShowSkeleton;
    }

    @Override
    public void clear() {
        head1ImageView.setEnable(false);
        head2ImageView.setEnable(false);
        super.clear();
    }

    @Override
    protected void onImitateFocusChanged(boolean focused) {
        super.onImitateFocusChanged(focused);
        if (focused) {
            titleView.startMarquee();
            subTitleView.startMarquee();
        } else {
            titleView.stopMarquee();
            subTitleView.stopMarquee();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        titleView.stopMarquee();
        subTitleView.stopMarquee();
        head1ImageView.setEnable(false);
        head2ImageView.setEnable(false);
    }

    @Override
    protected void attachElement() {
        super.attachElement();

        layoutTitle();
        layoutAppointedText();
        layoutStartTime();
        layoutCommentary();
        layoutSubTitle();
        layoutHead1Image();
        layoutHead1Text();
        layoutHead2Image();
        layoutHead2Text();
        layoutStatus();
        layoutScore();
        layoutCorner();
        layoutAppointButton();
    }

    @Override
    public void draw(Canvas canvas) {
        updateAppointPosition();
        super.draw(canvas);
    }

    private void hideSubTitle() {
        subTitleView.setEnable(false);
    }

    private void showSubTitle() {
        subTitleView.setEnable(true);
    }

    private void hideTeamViews() {
        head1ImageView.setEnable(false);
        team1NameView.setEnable(false);
        scoreView.setEnable(false);
        team2NameView.setEnable(false);
        head2ImageView.setEnable(false);
    }

    private void showTeamViews() {
        head1ImageView.setEnable(true);
        team1NameView.setEnable(true);
        scoreView.setEnable(true);
        team2NameView.setEnable(true);
        head2ImageView.setEnable(true);
    }

    private void layoutTitle() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-2)
                .withMarginTop(titleHeight)
                .withMarginBottom(leftPadding)
                .withPaddingTop(titleMarginTop);
        titleView.setLayoutParams(builder.build());
        addElement(titleView);
    }

    /**
     * 预约状态
     */
    private void layoutAppointedText() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(appointWidth)
                .withMarginTop(appointHeight)
                .withPaddingTop(appointMarginTop)
                .withPaddingLeft(appointTextLeft);
        // Kept one above the corner tag's 1073741824; these two values set the order of the two
        // tags relative to each other.
        appointedView.setLayerOrder(1073741825);
        appointedView.setLayoutParams(builder.build());
        addElement(appointedView);
    }

    private void layoutStartTime() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-2)
                .withMarginTop(startTimeHeight)
                .withMarginBottom(leftPadding)
                .withPaddingTop(startTimeMarginTop);
        startTimeView.setLayoutParams(builder.build());
        addElement(startTimeView);
    }

    private void layoutCommentary() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(commentaryWidth)
                .withMarginTop(commentaryHeight)
                .withMarginBottom(commentaryMarginLeft)
                .withPaddingTop(commentaryMarginTop);
        commentaryView.setLayoutParams(builder.build());
        addElement(commentaryView);
    }

    private void layoutSubTitle() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginTop(subTextHeight)
                .withMarginLeft(subTextWidth)
                .withMarginBottom(subTextMarginLeft)
                .withPaddingTop(subTextMarginTop);
        subTitleView.setLayoutParams(builder.build());
        addElement(subTitleView);
    }

    private void layoutHead1Image() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginTop(head1ImgWidth)
                .withMarginLeft(head1ImgWidth)
                .withMarginBottom(head1ImgMarginLeft)
                .withPaddingTop(head1ImgMarginTop);
        head1ImageView.setLayoutParams(builder.build());
        addElement(head1ImageView);
    }

    private void layoutHead1Text() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginTop(head1TextHeight)
                .withMarginLeft(head1TextWidth)
                .withMarginBottom(head1TextMarginLeft)
                .withPaddingTop(head1TextMarginTop);
        team1NameView.setLayoutParams(builder.build());
        addElement(team1NameView);
    }

    private void layoutHead2Image() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginTop(head2ImgWidth)
                .withMarginLeft(head2ImgWidth)
                .withMarginBottom(head2ImgMarginLeft)
                .withPaddingTop(head2ImgMarginTop);
        head2ImageView.setLayoutParams(builder.build());
        addElement(head2ImageView);
    }

    private void layoutHead2Text() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginTop(head1TextHeight)
                .withMarginLeft(head1TextWidth)
                .withMarginBottom(head2TextMarginLeft)
                .withPaddingTop(head2TextMarginTop);
        team2NameView.setLayoutParams(builder.build());
        addElement(team2NameView);
    }


    private void layoutStatus() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginTop(statusHeight)
                .withMarginLeft(statusWidth)
                .withMarginBottom(statusMarginLeft)
                .withPaddingTop(statusMarginTop);
        statusView.setLayoutParams(builder.build());
        addElement(statusView);
    }

    private void layoutScore() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginTop(scoreTextHeight)
                .withMarginLeft(scoreTextWidth)
                .withMarginBottom(scoreMarginLeft)
                .withPaddingTop(scoreMarginTop);
        scoreView.setLayoutParams(builder.build());
        addElement(scoreView);
    }

    private void layoutCorner() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The spec's layout type (3, top right) is its marginRight, the right margin its
        // paddingLeft, the text's side insets its paddingBottom and gravity (see BaseElement).
        builder.withMarginTop(cornerHeight)
                .withMarginRight(3)
                .withMarginLeft(-2)
                .withPaddingLeft(cornerMarginRight)
                .withPaddingBottom(cornerTextLeft)
                .withGravity(cornerTextLeft);
        cornerView.setLayerOrder(1073741824);
        cornerView.setLayoutParams(builder.build());
        addElement(cornerView);
    }

    private void layoutAppointButton() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Layout type 5: the button fills the card's height at its right end.
        builder.withMarginTop(-1)
                .withMarginLeft(appointBtnWidth)
                .withMarginRight(5);
        appointButton.setLayoutParams(builder.build());
        addElement(appointButton);
    }

    /**
     * Null or empty text becomes "", so a rebound card never keeps text from the previous game. A
     * null element is ignored.
     */
    private void setTextOrEmpty(TextElement2 textView, String text) {
        if(null == textView) {
            return;
        }
        if (StringUtils2.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    /**
     * The fallback is set before the early return, so an empty url or a disabled element still
     * shows the default avatar. Both avatars load as a head1ImgWidth square, which equals
     * head2ImgWidth.
     */
    private void loadAvatar(final RoundImageElement avatarElement, final String url) {
        final int version = avatarLoadVersion;
        avatarElement.setFallbackDrawable(mContext.getResources().getDrawable(R.drawable.channel_icon_avatar_default));
        if(StringUtils2.isEmpty(url) || !avatarElement.isEnable()) {
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // Rechecked on the IO thread because clear() or detach may have disabled the
                // element since the task was scheduled.
                if(StringUtils2.isEmpty(url) || !avatarElement.isEnable()) {
                    return;
                }
                final Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(AppContext.getContext(), url, head1ImgWidth, head1ImgWidth);
                if(null != bitmap && avatarElement.isEnable()) {
                    // The bitmap is applied on the UI thread through post, with reset() called
                    // before setBitmap.
                    GameItemView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            if (version != avatarLoadVersion) {
                                return;
                            }
                            avatarElement.reset();
                            avatarElement.setBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    /**
     * 预约动态位置调整
     */
    private void updateAppointPosition() {
        ElementSpec layoutParams = appointedView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Places the tag after the title. Example: title width 300, leftPadding 40 and
        // appointMarginLeft 12 give marginBottom 352. Before the title has a width, the value
        // falls back to appointMarginLeft alone. The value is written into the existing
        // ElementSpec without rebuilding it.
        layoutParams.marginBottom = titleView.getWidth() <= 0 ? appointMarginLeft :
                titleView.getWidth() + leftPadding + appointMarginLeft;
    }

    /**
     * Status mapping: 3 uses the living colors, 1 the end colors, and 2 and 4 to 8 the record
     * colors; any other code yields 0. Keep all four status methods aligned when adding a code.
     */
    private int getStatusTextColor(int status) {
        int res = 0;
        switch (status) {
            case 3:
                res = statusLivingTextColor;
                break;
            case 1:
                res = statusEndTextColor;
                break;
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                res = statusRecordTextColor;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Only the record group (2 and 4 to 8) gets an outline; all other codes draw without a stroke.
     */
    private int getStatusStrokeWidth(int status) {
        int res = 0;
        switch (status) {
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                res = statusStrokeWidth;
                break;
            default:
                res = 0;
                break;
        }
        return res;
    }

    private int getStatusStrokeColor(int status) {
        int res = 0;
        switch (status) {
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                res = statusStrokeColor;
                break;
            default:
                res = 0;
                break;
        }
        return res;
    }

    private int getStatusBgColor(int status) {
        int res = 0;
        switch (status) {
            case 3:
                res = statusLivingBgColor;
                break;
            case 1:
                res = statusEndBgColor;
                break;
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                res = statusRecordBgColor;
                break;
            default:
                break;
        }
        return res;
    }

}

/*
 * Draws one tile for a sports game out of lightweight elements rather than child views. initSize
 * turns dimension and color resources into scaled pixel sizes and colors. initElement builds the
 * elements from those values, so the sizes must exist first. attachElement then places each
 * element with an ElementSpec and a fixed layer order. setData fills the text, picks status and
 * score colors from the game status, starts avatar loads, and uses the show type to switch whole
 * groups of elements on or off and choose the background. Avatar bitmaps decode on an IO thread
 * and are applied on the view's thread only if they still match the latest URL requested for that
 * element.
 */
package com.cyvenor.tv.loft.channel.views.sports;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.MarqueeTextElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;
import com.cyvenor.tv.loft.channel.helper.SportGameUtils;
import com.cyvenor.tv.loft.channel.views.shape.RoundedGradientView;
import com.cyvenor.tv.loft.channel.views.shape.StrokeRoundRectView;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 单个线上直播和赛程回看展示视图
 */
public class SportsItemView extends SimpleView {
    // 辅助属性
    private final float focusScale = 1.05f;
    /**
     * Multiplier applied to text sizes in layoutTeam1Name, layoutTeam2Name, layoutTitle and
     * layoutStartTime before the result goes to withMarginTop; a 30 px size gives 30 * 1.2 = 36
     * after the int cast.
     */
    private final float heightScale = 1.2f;

    // 大小属性
    private int statusWidth;
    private int statusHeight;
    private int fightWidth;
    private int fightHeight;
    private int head1ImgWidth;
    private int head1ImgMarginLeft;
    private int head1ImgMarginTop;
    private int head1TextSize;
    private int head1TextColor;
    private int head1TextMarginLeft;
    private int head1TextMarginTop;
    private int head2ImgWidth;
    private int head2ImgMarginLeft;
    private int head2ImgMarginTop;
    private int head2TextSize;
    private int head2TextMarginLeft;
    private int head2TextColor;
    private int head2TextMarginTop;
    private int fightMarginLeft;
    private int fightMarginTop;
    private int fightTextSize;
    private int fightStartNormalColor;
    private int fightEndNormalColor;
    private int fightStartLivingColor;
    private int fightEndLivingColor;
    private int cornerTextSize;
    private int cornerWidth;
    private int cornerHeight;
    private int cornerRadius;
    private int cornerMarginRight;
    private int cornerTextLeft;
    private int cornerTextColor;
    private int cornerBgStartColor;
    private int cornerBgEndColor;

    // 标题相关大小属性
    private int titleWidth;
    private int titleTextSize;
    private int titleTextColor;
    private int titleMarginLeft;
    private int titleMarginTop;

    // 小标题相关大小属性
    private int subTitleWidth;
    private int subTitleHeight;
    private int subTitleTextSize;
    private int subTitleTextColor;
    private int subTitleMarginLeft;
    private int subTitleMarginTop;

    // 状态相关大小属性
    private int statusTextSize;
    private int statusEndTextColor;
    private int statusLivingTextColor;
    private int statusRecordTextColor;
    private int statusRecordStrokeColor;
    private int statusStrokeWidth;
    private int statusEndBgColor;
    private int statusLivingBgColor;
    private int statusRecordBgColor;
    private int statusRadius;
    private int statusMarginLeft;
    private int statusMarginTop;

    // 开始时间相关大小属性
    private int startTimeTextColor;
    private int startTimeMarginTop;

    // 比分文案与队名/状态文字大小
    private String scoreFormat;
    /**
     * Read from the same dimension as statusTextSize; it sizes the status text and both team
     * names, so those and the start time all share one scaled size.
     */
    private int fieldTextSize;

    // 队名文字宽度
    private int headTextWidth;

    // 背景
    private Drawable bgWithScore;
    private Drawable bgNoScore;

    // 头像控件1
    private RoundImageElement head1Image;

    // 队伍1名称
    private TextElement2 team1Name;

    // 对战比分
    private GradientTextView fightText;

    // 头像控件2
    private RoundImageElement head2Image;

    // 队伍2名称
    private TextElement2 team2Name;

    // 比赛信息角标
    private RoundedGradientView cornerView;

    // 赛事标题
    private MarqueeTextElement titleView;

    // 小标题
    private MarqueeTextElement subTitleView;

    // 比赛状态
    private StrokeRoundRectView statusView;

    // 开始时间
    private TextElement2 startTimeView;

    // 每个头像控件当前请求的地址
    private final Map<RoundImageElement, String> headUrls = new HashMap<>();


    public SportsItemView(Context context) {
        super(context);
    }

    /**
     * Fills every element from one game bean; a null bean returns at once and leaves the previous
     * content in place. Status colors and stroke come from the four status lookups below. The
     * score gradient switches to the living pair only for status 3, and the show type decides
     * which groups are enabled. Title, start time and corner are never enabled or disabled here;
     * the corner is switched by setCornerEnable.
     */
    public void setData(SportGameBean gameBean) {
        if (gameBean == null) {
            return;
        }
        this.setTextOrEmpty(titleView, gameBean.getTitle());
        // The title doubles as the content description, so accessibility services read the same
        // text the tile shows.
        setContentDescription(gameBean.getTitle());
        this.setTextOrEmpty(subTitleView, gameBean.getSubTitle());
        // Only the part extracted by extractGameTime is shown; an empty or unmatched start time
        // leaves the element empty.
        this.setTextOrEmpty(startTimeView, extractGameTime(gameBean.getStartTime()));
        // getSportsStatusText yields a string resource id for the status, resolved here through
        // the context.
        String statusText = mContext.getString(SportGameUtils.getSportsStatusText(gameBean.getGameStatus()));
        this.setTextOrEmpty(statusView, statusText);
        this.setTextOrEmpty(fightText, scoreFormat);
        // For status 5, the four lookups give the record text color, record background, record
        // stroke color and statusStrokeWidth; for status 3 they give the living colors with a zero
        // stroke width.
        statusView.setTextColor(statusTextColor(gameBean.getGameStatus()));
        statusView.setShapeColor(statusBgColorOf(gameBean.getGameStatus()));
        statusView.setStrokeColor(statusStrokeColorOf(gameBean.getGameStatus()));
        statusView.setStrokeWidth(statusStrokeWidthOf(gameBean.getGameStatus()));
        // Status 3 is the value that maps to the living colors in statusTextColor and
        // statusBgColorOf, and the score gradient follows the same choice.
        if (3 == gameBean.getGameStatus()) {
            fightText.setColors(fightStartLivingColor, fightEndLivingColor);
        } else {
            fightText.setColors(fightStartNormalColor, fightEndNormalColor);
        }
        // Each call records its URL before the load starts, so a slower load left over from an
        // earlier bean cannot overwrite this avatar.
        this.loadHeadImage(head1Image, gameBean.getImageHead1());
        this.setTextOrEmpty(team1Name, gameBean.getTeamName1());
        this.loadHeadImage(head2Image, gameBean.getImageHead2());
        this.setTextOrEmpty(team2Name, gameBean.getTeamName2());
        this.setTextOrEmpty(cornerView, gameBean.getCornerText());
        // A valid custom color is used for both gradient stops, giving a flat fill. Otherwise the
        // default start and end colors are set again, which also undoes a custom color left from
        // an earlier bean.
        if (StringUtils2.isValidColor(gameBean.getCornerColor())) {
            int cornerColor = Color.parseColor(gameBean.getCornerColor());
            cornerView.setColors(new int[]{cornerColor, cornerColor});
        } else {
            cornerView.setColors(new int[]{cornerBgStartColor, cornerBgEndColor});
        }

        // Show type "2" is the head-to-head layout: avatars, names, score and status on the score
        // background, with the subtitle hidden.
        if ("2".equals(gameBean.getShowType())) {
            head1Image.setEnable(true);
            team1Name.setEnable(true);
            team2Name.setEnable(true);
            head2Image.setEnable(true);
            fightText.setEnable(true);
            subTitleView.setEnable(false);
            statusView.setEnable(true);
            setBackgroundImage(bgWithScore);
        } else if ("1".equals(gameBean.getShowType())) {
            head1Image.setEnable(false);
            team1Name.setEnable(false);
            team2Name.setEnable(false);
            head2Image.setEnable(false);
            fightText.setEnable(false);
            statusView.setEnable(true);
            subTitleView.setEnable(true);
            setBackgroundImage(bgNoScore);
        } else {
            head1Image.setEnable(false);
            team1Name.setEnable(false);
            team2Name.setEnable(false);
            head2Image.setEnable(false);
            statusView.setEnable(false);
            fightText.setEnable(false);
            subTitleView.setEnable(false);
            setBackgroundImage(bgNoScore);
        }
    }

    /**
     * Converts dimension resources into screen-scaled pixels, widths with toScaledWidth and
     * heights with toScaledHeight, then reads colors, the score string and both backgrounds.
     * initElement and the layout methods read these fields, so they must be filled before those
     * run.
     */
    @Override
    protected void initSize(final Context context) {
        super.initSize(context);

        titleMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_title_margin_left);
        titleWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_title_width);
        titleTextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_title_text_size);
        titleMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_item_title_margin_top);

        subTitleWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_sub_title_width);
        subTitleHeight = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_item_sub_title_height);
        subTitleMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_sub_title_margin_left);
        subTitleMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_item_sub_title_margin_top);
        subTitleTextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_sub_title_text_size);

        statusTextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_status_text_size);

        startTimeMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_item_start_time_margin_top);

        fieldTextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_status_text_size);

        statusRadius = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_status_radius);
        statusMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_status_margin_left);
        statusMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_item_status_margin_top);
        statusWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_status_width);
        statusHeight = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_item_status_height);

        fightMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_fight_margin_left);
        fightMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_item_fight_margin_top);
        fightTextSize = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_item_fight_text_size);
        fightWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_fight_width);
        fightHeight = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_item_fight_height);

        head1ImgWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_head1_img_width);
        head1ImgMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_head1_img_margin_left);
        head1ImgMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_item_head1_img_margin_top);
        // Both team names reuse fieldTextSize instead of reading a dimension of their own.
        head1TextSize = fieldTextSize;
        head1TextMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_head1_text_margin_left);
        head1TextMarginTop = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_item_head1_text_margin_top);
        headTextWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_head_text_width);

        // The second avatar copies its size and vertical offsets from the first, and only its left
        // offset has its own dimension. loadHeadImage relies on this when it decodes both avatars
        // at head1ImgWidth.
        head2ImgWidth = head1ImgWidth;
        head2ImgMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_head2_img_margin_left);
        head2ImgMarginTop = head1ImgMarginTop;
        head2TextSize = fieldTextSize;
        head2TextMarginLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_head2_text_margin_left);
        head2TextMarginTop = head1TextMarginTop;

        cornerTextSize = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_corner_text_size);
        cornerMarginRight = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_corner_margin_right);
        cornerTextLeft = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_corner_text_left);
        cornerRadius = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_corner_radius);
        cornerWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_corner_width);
        cornerHeight = DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_item_corner_height);

        Resources res = mContext.getResources();
        // Title, subtitle, team names and corner text all share this one white.
        final int white = res.getColor(R.color.sdk_template_white);
        subTitleTextColor = white;
        startTimeTextColor = res.getColor(R.color.sdk_template_white_60);

        titleTextColor = white;
        head1TextColor = white;
        head2TextColor = white;
        cornerTextColor = white;
        cornerBgStartColor = res.getColor(R.color.channel_sports_item_bg_color_start);
        cornerBgEndColor = res.getColor(R.color.channel_sports_item_bg_color_end);
        statusEndTextColor = res.getColor(R.color.channel_sports_item_status_end_text_color);
        statusEndBgColor = res.getColor(R.color.channel_sports_item_status_end_bg_color);
        statusLivingTextColor = res.getColor(R.color.channel_sports_item_status_living_text_color);
        statusLivingBgColor = res.getColor(R.color.channel_sports_item_status_living_bg_color);
        statusRecordTextColor = res.getColor(R.color.channel_sports_item_status_record_text_color);
        statusRecordBgColor = res.getColor(R.color.channel_sports_item_status_record_bg_color);
        statusRecordStrokeColor = res.getColor(R.color.channel_sports_item_status_record_stroke_color);
        statusStrokeWidth = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_status_stroke_width);
        fightStartNormalColor = res.getColor(R.color.channel_sports_item_fight_start_normal);
        fightEndNormalColor = res.getColor(R.color.channel_sports_item_fight_end_normal);
        fightStartLivingColor = res.getColor(R.color.channel_sports_item_fight_start_living);
        fightEndLivingColor = res.getColor(R.color.channel_sports_item_fight_end_living);

        scoreFormat = res.getString(R.string.channel_sports_game_score_value);

        bgWithScore = res.getDrawable(R.drawable.channel_sport_item_bg_with_score);
        bgNoScore = res.getDrawable(R.drawable.channel_sport_item_bg_no_score);

    }

    /**
     * Builds every element from the values set in initSize and sets their starting state. Avatars,
     * team names, score and subtitle start disabled on the no-score background. That matches what
     * setData picks for a show type other than "1" or "2", except that status is not switched off
     * here.
     */
    @Override
    protected void initElement() {
        super.initElement();

        titleView = new MarqueeTextElement();
        titleView.setTextSize(titleTextSize);
        titleView.setTextColor(titleTextColor);

        startTimeView = new TextElement2();
        startTimeView.setTextSize(statusTextSize);
        startTimeView.setTextColor(startTimeTextColor);

        statusView = new StrokeRoundRectView();
        statusView.setTextSize(fieldTextSize);
        statusView.setRadius(statusRadius);
        statusView.setTextGravity(Gravity.CENTER_HORIZONTAL);

        cornerView = new RoundedGradientView();
        cornerView.setTextSize(cornerTextSize);
        cornerView.setTextColor(cornerTextColor);
        cornerView.setMaxWidth(cornerWidth);
        float radius = cornerRadius;
        // Only the last two of the four entries get cornerRadius; the first two stay 0.
        cornerView.setCornerRadii(new float[]{0, 0, radius, radius});
        int gradientColors[] = {cornerBgStartColor, cornerBgEndColor};
        cornerView.setColors(gradientColors);
        cornerView.setTextGravity(Gravity.CENTER_HORIZONTAL);
        cornerView.setTextBold(true);
        cornerView.setTextEllipsize(1);

        head1Image = new RoundImageElement();
        head1Image.setSkeleton(false);
        team1Name = new TextElement2();
        team1Name.setTextSize(head1TextSize);
        team1Name.setTextColor(head1TextColor);
        team1Name.setTextGravity(Gravity.CENTER_HORIZONTAL);
        team1Name.setTextEllipsize(1);

        head2Image = new RoundImageElement();
        head2Image.setSkeleton(false);
        team2Name = new TextElement2();
        team2Name.setTextSize(head2TextSize);
        team2Name.setTextColor(head2TextColor);
        team2Name.setTextGravity(Gravity.CENTER_HORIZONTAL);
        team2Name.setTextEllipsize(1);

        fightText = new GradientTextView();
        fightText.setTextSize(fightTextSize);
        // The score starts with the normal gradient; setData switches it to the living pair for
        // status 3 and back to normal otherwise.
        fightText.setColors(fightStartNormalColor, fightEndNormalColor);
        fightText.setText(scoreFormat);

        subTitleView = new MarqueeTextElement();
        subTitleView.setTextSize(subTitleTextSize);
        subTitleView.setTextColor(subTitleTextColor);

        head1Image.setEnable(false);
        team1Name.setEnable(false);
        team2Name.setEnable(false);
        head2Image.setEnable(false);
        fightText.setEnable(false);
        subTitleView.setEnable(false);

        setRadius();
        // The tile size comes from the same item width and height dimensions that SportsListView
        // reads when it adds this view.
        setLayoutParams(DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_width),
                DisplayUtils.toScaledHeight(mContext, R.dimen.channel_sports_item_height));
        setBackgroundImage(bgNoScore);
        setPlaceElementEnable(false);
        // The 1.05 factor from focusScale is handed to the superclass for the focused state.
        setFocusScale(focusScale);
    }

    /**
     * Re-enables the background element after the superclass has changed skeleton mode, so the
     * tile background stays enabled whichever way bool goes.
     */
    @Override
    public void setJustShowSkeleton(boolean bool) {
        super.setJustShowSkeleton(bool);
        mBgElement.setEnable(true);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Each layout method adds its element and sets an explicit layer order from 1 to 10: avatar 1,
     * team name 1, avatar 2, team name 2, score, subtitle, status, title, start time, corner. The
     * numbering does not follow the order of these calls.
     */
    @Override
    protected void attachElement() {
        super.attachElement();
        layoutHead1Image();
        layoutTeam1Name();
        layoutFightText();
        layoutSubTitle();
        layoutHead2Image();
        layoutTeam2Name();
        layoutStartTime();
        layoutTitle();
        layoutStatus();
        layoutCorner();
    }

    /**
     * SportsListView calls this after setData; the null check makes it a no-op if initElement has
     * not built cornerView yet.
     */
    public void setCornerEnable(boolean enable) {
        if (cornerView != null) {
            cornerView.setEnable(enable);
        }
    }

    /**
     * Every layout method below follows the same steps: build an ElementSpec from fields set in
     * initSize, attach it, set the layer order and add the element. The element must already
     * exist, so initElement has to have run first.
     */
    private void layoutHead1Image() {
        ElementSpec.ElementSpecBuilder headImageLayoutParams = new ElementSpec.ElementSpecBuilder();
        headImageLayoutParams.withMarginTop(head1ImgWidth)
                .withMarginLeft(head1ImgWidth)
                .withMarginBottom(head1ImgMarginLeft)
                .withPaddingTop(head1ImgMarginTop);
        head1Image.setLayoutParams(headImageLayoutParams.build());
        head1Image.setLayerOrder(1);
        addElement(head1Image);
    }

    private void layoutTeam1Name() {
        ElementSpec.ElementSpecBuilder teamNameLayoutParams = new ElementSpec.ElementSpecBuilder();
        teamNameLayoutParams.withMarginTop((int) (head1TextSize * heightScale))
                .withMarginLeft(headTextWidth)
                .withMarginBottom(head1TextMarginLeft)
                .withPaddingTop(head1TextMarginTop);
        team1Name.setLayoutParams(teamNameLayoutParams.build());
        team1Name.setLayerOrder(2);
        addElement(team1Name);
    }

    private void layoutHead2Image() {
        ElementSpec.ElementSpecBuilder headImageLayoutParams = new ElementSpec.ElementSpecBuilder();
        headImageLayoutParams.withMarginTop(head2ImgWidth)
                .withMarginLeft(head2ImgWidth)
                .withMarginBottom(head2ImgMarginLeft)
                .withPaddingTop(head2ImgMarginTop);
        head2Image.setLayoutParams(headImageLayoutParams.build());
        head2Image.setLayerOrder(3);
        addElement(head2Image);
    }

    private void layoutTeam2Name() {
        ElementSpec.ElementSpecBuilder teamNameLayoutParams = new ElementSpec.ElementSpecBuilder();
        teamNameLayoutParams.withMarginTop((int) (head2TextSize * heightScale))
                .withMarginLeft(headTextWidth)
                .withMarginBottom(head2TextMarginLeft)
                .withPaddingTop(head2TextMarginTop);
        team2Name.setLayoutParams(teamNameLayoutParams.build());
        team2Name.setLayerOrder(4);
        addElement(team2Name);
    }

    private void layoutFightText() {
        ElementSpec.ElementSpecBuilder fightLayoutParams = new ElementSpec.ElementSpecBuilder();
        fightLayoutParams.withMarginTop(fightHeight)
                .withMarginLeft(fightWidth)
                .withMarginBottom(fightMarginLeft)
                .withPaddingTop(fightMarginTop);
        // Gravity and bold for the score are set here rather than in initElement, so they take
        // effect only once attachElement has run.
        fightText.setTextGravity(Gravity.CENTER_HORIZONTAL);
        fightText.setTextBold(true);
        fightText.setLayoutParams(fightLayoutParams.build());
        fightText.setLayerOrder(5);
        addElement(fightText);
    }

    private void layoutSubTitle() {
        ElementSpec.ElementSpecBuilder subTitleLayoutParams = new ElementSpec.ElementSpecBuilder();
        subTitleLayoutParams.withMarginTop(subTitleHeight)
                .withMarginLeft(subTitleWidth)
                .withMarginBottom(subTitleMarginLeft)
                .withPaddingTop(subTitleMarginTop);
        subTitleView.setTextGravity(Gravity.CENTER_HORIZONTAL);
        subTitleView.setLayoutParams(subTitleLayoutParams.build());
        subTitleView.setLayerOrder(6);
        addElement(subTitleView);
    }

    private void layoutStatus() {
        ElementSpec.ElementSpecBuilder statusLayoutParams = new ElementSpec.ElementSpecBuilder();
        statusLayoutParams.withMarginTop(statusHeight)
                .withMarginLeft(statusWidth)
                .withMarginBottom(statusMarginLeft)
                .withPaddingTop(statusMarginTop);
        statusView.setLayoutParams(statusLayoutParams.build());
        statusView.setLayerOrder(7);
        addElement(statusView);
    }

    private void layoutTitle() {
        ElementSpec.ElementSpecBuilder titleViewLayoutParams = new ElementSpec.ElementSpecBuilder();
        titleViewLayoutParams.withMarginLeft(titleWidth)
                .withMarginTop((int) (titleTextSize * heightScale))
                .withMarginBottom(titleMarginLeft)
                .withPaddingTop(titleMarginTop);
        titleView.setLayoutParams(titleViewLayoutParams.build());
        titleView.setLayerOrder(8);
        addElement(titleView);
    }

    private void layoutStartTime() {
        ElementSpec.ElementSpecBuilder startTimeViewLayoutParams = new ElementSpec.ElementSpecBuilder();
        startTimeViewLayoutParams.withMarginLeft(-2)
                .withMarginTop((int) (statusTextSize * heightScale))
                .withMarginBottom(titleMarginLeft)
                .withPaddingTop(startTimeMarginTop);
        startTimeView.setLayoutParams(startTimeViewLayoutParams.build());
        startTimeView.setLayerOrder(9);
        addElement(startTimeView);
    }

    private void layoutCorner() {
        ElementSpec.ElementSpecBuilder cornerViewLayoutParams = new ElementSpec.ElementSpecBuilder();
        cornerViewLayoutParams.withMarginRight(3)
                .withMarginTop(cornerHeight)
                .withMarginLeft(-2)
                .withPaddingLeft(cornerMarginRight)
                .withPaddingBottom(cornerTextLeft)
                .withGravity(cornerTextLeft);
        cornerView.setLayoutParams(cornerViewLayoutParams.build());
        cornerView.setLayerOrder(10);
        addElement(cornerView);
    }

    /**
     * Text that StringUtils2.isStringEmpty reports as empty is written as "", so a value left from
     * an earlier bean is cleared instead of kept; a null element is ignored. The score, status and
     * corner elements are passed here too, as TextElement2 subtypes.
     */
    private void setTextOrEmpty(TextElement2 element, String text) {
        if (element == null) {
            return;
        }
        if (StringUtils2.isStringEmpty(text)) {
            element.setText("");
        } else {
            element.setText(text);
        }
    }

    /**
     * Sets the default avatar as fallback, records url as the latest request for this element,
     * then decodes the bitmap on an IO thread at head1ImgWidth square. The result is posted to the
     * view's thread and applied only if headUrls still holds the same url for that element, so
     * when a tile is rebound quickly the older load is dropped. A null bitmap posts nothing and
     * leaves the element as it was.
     */
    private void loadHeadImage(final RoundImageElement element, final String url) {
        element.setFallbackDrawable(mContext.getResources().getDrawable(R.drawable.channel_icon_avatar_default));
        headUrls.put(element, url);

        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(mContext, url, head1ImgWidth, head1ImgWidth);
                if (bitmap != null) {
                    SportsItemView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            // TextUtils.equals treats two nulls as equal, so a null url still
                            // matches a null entry.
                            if (!TextUtils.equals(url, headUrls.get(element))) {
                                return;
                            }
                            element.reset();
                            element.setBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    /**
     * Title and subtitle scroll only while the tile holds focus.
     */
    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        if (hasFocus) {
            titleView.startMarquee();
            subTitleView.startMarquee();
        } else {
            titleView.stopMarquee();
            subTitleView.stopMarquee();
        }
    }

    /**
     * Stops both marquees on detach as well, so they do not keep running after a focused tile
     * leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        titleView.stopMarquee();
        subTitleView.stopMarquee();
    }

    /**
     * Status 3 gets the living color, 1 the end color, and 2 or 4 to 8 the record color. Any other
     * value returns 0, which Android reads as fully transparent.
     */
    private int statusTextColor(int gameStatus) {
        switch (gameStatus) {
            case 3:
                return statusLivingTextColor;
            case 1:
                return statusEndTextColor;
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return statusRecordTextColor;
            default:
                return 0;
        }
    }

    /**
     * Only the record statuses 2 and 4 to 8 get a stroke width; 1, 3 and unknown values return 0.
     */
    private int statusStrokeWidthOf(int gameStatus) {
        switch (gameStatus) {
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return statusStrokeWidth;
            default:
                return 0;
        }
    }

    /**
     * Uses the same status set as statusStrokeWidthOf, so a stroke color comes back only where a
     * stroke width does.
     */
    private int statusStrokeColorOf(int gameStatus) {
        switch (gameStatus) {
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return statusRecordStrokeColor;
            default:
                return 0;
        }
    }

    /**
     * Same grouping as statusTextColor: 3 living, 1 end, 2 and 4 to 8 record, anything else 0.
     */
    private int statusBgColorOf(int gameStatus) {
        switch (gameStatus) {
            case 3:
                return statusLivingBgColor;
            case 1:
                return statusEndBgColor;
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return statusRecordBgColor;
            default:
                return 0;
        }
    }

    /**
     * Keeps only month-day hour:minute pieces of one or two digits each. For a value laid out as
     * year-month-day hour:minute:second, the year fails to match because a space must follow the
     * day, so the match is the month-day hour:minute part and the seconds are dropped. No match
     * gives an empty string.
     */
    private String extractGameTime(String startTime) {
        if (StringUtils2.isStringEmpty(startTime)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Pattern pattern = Pattern.compile("(\\d{1,2})-(\\d{1,2}) (\\d{1,2}):(\\d{1,2})");
        Matcher matcher = pattern.matcher(startTime);
        // find is repeated, so every match is appended with no separator; a single timestamp gives
        // one match.
        while(matcher.find()) {
            builder.append(matcher.group());
        }
        return builder.toString();
    }

}

/*
 * Renders one live-program entry in a TV playbill list on top of BasePlayBillItem: a scrolling
 * title, a time line, a status label with an optional orange dot, and a small live icon. initSize
 * loads scaled sizes, colors and status strings, initElement creates and styles the elements from
 * them, and attachElement positions them and adds them in layer order. Callers then fill the item
 * through setTitle, setTime, setLiveStatus and setLiveShowMode. liveStatus is shared with the
 * focus handler, which reads it to choose the title color when focus leaves.
 */
package com.cyvenor.tv.live.ui.playbillview;

import android.content.Context;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.IconTextElement;
import com.cyvenor.tv.lib.baseview.element.MarqueeTextElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.DrawableCache;

public class LivePlayBillItem extends BasePlayBillItem {
    /**
     * Picks how the title sits: MODE_LIVE_ROOM keeps the live icon and shifts the title beside it,
     * MODE_OTHER_LIVE hides the icon and gives the title the icon's room.
     */
    public enum LiveShowMode {
        MODE_LIVE_ROOM,//在直播房间的item
        MODE_OTHER_LIVE
    }

    private int itemWidth;//item宽度
    private int normalHeight;//item默认高度
    private int innerPadding;
    private int halfPadding;
    private int liveLittleWidth;//直播小图标的宽度
    private int liveLittleHeight;
    private int titleHeight;// 标题的大小
    private int titleTextSize;// 标题的大小
    private int subTitleTextSize;// 副标题的大小
    private int whiteColor;
    private int shallowWhiteColor;//默认颜色
    private int timeHeight;// 时间栏的高
    private int circleSize;//圆点
    private int orangeColor;

    private String liveText;
    private String liveEndText;
    private String liveNotStartText;

    private RoundImageElement liveIconElement;
    private MarqueeTextElement titleElement;//节目名称
    private TextElement2 timeElement;//时间
    private IconTextElement statusElement;// 直播状态

    /**
     * Starts at 0, which setLiveStatus and the focus handler treat as live, matching the dot that
     * initElement draws.
     */
    private int liveStatus = 0;
    /**
     * Starts as MODE_LIVE_ROOM, the same layout layoutShadow builds, so calling setLiveShowMode
     * with this mode first does nothing.
     */
    private LiveShowMode liveShowMode = LiveShowMode.MODE_LIVE_ROOM;

    public LivePlayBillItem(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_item_width);
        normalHeight = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_item_normal_height);
        liveLittleWidth = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_item_live_little_width);
        liveLittleHeight = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_item_live_little_height);
        titleHeight = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_program_title_size);
        innerPadding = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_item_inner_padding);
        // Integer halving, so an odd padding rounds down: 21 gives 10.
        halfPadding = innerPadding / 2;
        // Reads the same dimension as titleHeight, so the title's box height and its text size
        // move together.
        titleTextSize = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_program_title_size);
        subTitleTextSize = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_sub_title_size);
        whiteColor = context.getResources().getColor(R.color.ottlive_white);
        shallowWhiteColor = context.getResources().getColor(R.color.ottlive_shallow_white);
        timeHeight = DisplayUtils.toScaledHeight(context, R.dimen.ottlive_playbill_live_item_time_height);
        circleSize = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_little_circle_size);
        orangeColor = context.getResources().getColor(R.color.ottlive_orange);
        liveText = context.getString(R.string.ottlive_live);
        liveEndText = context.getString(R.string.ottlive_live_end);
        liveNotStartText = context.getString(R.string.ottlive_live_not_start);
    }

    @Override
    protected void initElement() {
        // Uses the sizes, colors and strings set in initSize, which must already have run.
        super.initElement();
        titleElement = new MarqueeTextElement();
        timeElement = new TextElement2();
        liveIconElement = new RoundImageElement();
        statusElement = new IconTextElement();

        setLayoutParams(itemWidth, normalHeight);
        titleElement.setTextColor(whiteColor);
        titleElement.setTextSize(titleTextSize);
        timeElement.setTextColor(shallowWhiteColor);
        timeElement.setTextSize(subTitleTextSize);
        liveIconElement.setFallbackDrawable(DrawableCache.getInstance().getLiveIconDrawable(mContext));

        statusElement.setTextColor(shallowWhiteColor);
        statusElement.setTextSize(subTitleTextSize);
        statusElement.setText(liveText);
        //默认显示圆点
        layoutSubscript();
    }

    @Override
    protected void attachElement() {
        // Layer orders run from baseLayerOrder + 1 to + 4 in the order icon, title, time, status,
        // so later elements draw above earlier ones.
        super.attachElement();
        layoutPlayingIcon();//直播中图标
        layoutShadow();//节目名称
        addTimeElement();//时间
        addStatusElement();//直播状态
    }

    /**
     * 设置title
     *
     * @param title 节目标题
     */
    public void setTitle(String title) {
        // The title also serves as the item's accessibility description.
        setContentDescription(title);
        titleElement.setText(title);
    }

    /**
     * 设置时间
     *
     * @param time 节目时间
     */
    public void setTime(String time) {
        timeElement.setText(time);
    }

    /**
     * 设置直播状态
     */
    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
        // 1: 未开始, 2: 已结束, 其他: 直播中
        switch (this.liveStatus) {
            case 1:
                // Not started and ended both drop the dot; only the ended state dims the title,
                // and the focus handler repeats that rule when focus leaves.
                layoutImage();
                statusElement.setText(liveNotStartText);
                titleElement.setTextColor(whiteColor);
                break;
            case 2:
                layoutImage();
                statusElement.setText(liveEndText);
                titleElement.setTextColor(shallowWhiteColor);
                break;
            default:
                layoutSubscript();
                statusElement.setText(liveText);
                titleElement.setTextColor(whiteColor);
                break;
        }
    }

    /**
     * 设置是否有正在直播的标示
     *
     * @param enable 是否有
     */
    public void setPlaying(boolean enable) {
        // Passes straight to the base class, which decides which elements the flag affects.
        setElementsEnabled(enable);
    }

    public void setLiveShowMode(LiveShowMode liveShowMode) {
        // Skips repeat calls with the same mode, so the spec is only rewritten on a real change.
        if (liveShowMode == this.liveShowMode) {
            return;
        }
        this.liveShowMode = liveShowMode;
        ElementSpec titleSpec = titleElement.getLayoutParams();
        // The mode is stored before this check, so a call made before attachElement has built the
        // title spec records the mode and returns without changing the layout.
        if (titleSpec == null) {
            return;
        }
        switch (this.liveShowMode) {
            case MODE_OTHER_LIVE:
                liveIconElement.setEnable(false);
                // Both modes keep marginLeft + marginBottom equal to itemWidth: with itemWidth 400
                // and innerPadding 20 this gives 20 and 380.
                titleSpec.marginBottom = innerPadding;
                titleSpec.marginLeft = itemWidth - titleSpec.marginBottom;
                break;
            case MODE_LIVE_ROOM:
            default:
                liveIconElement.setEnable(true);
                // This leaves room for the icon. With liveLittleWidth 30, halfPadding 10 and
                // innerPadding 20, the left margin is 60 and the width is 340.
                titleSpec.marginBottom = liveLittleWidth + halfPadding + innerPadding;
                titleSpec.marginLeft = itemWidth - titleSpec.marginBottom;
                break;
        }
        // Spec fields are edited in place, so a redraw is needed for the new margins to show.
        invalidate();
    }

    /**
     * 添加圆点
     */
    private void layoutSubscript() {
        statusElement.setIconWidth(circleSize);
        statusElement.setIconHeight(circleSize);
        statusElement.setCornerRadius(circleSize / 2);
        statusElement.setTextPadding(circleSize);
        //设置背景的颜色
        statusElement.setShapeColor(orangeColor);
    }

    /**
     * 隐藏圆点
     */
    private void layoutImage() {
        // A zero-sized icon with no padding leaves only the text; the shape color is still set, so
        // a later layoutSubscript needs no other change.
        statusElement.setIconWidth(0);
        statusElement.setIconHeight(0);
        statusElement.setCornerRadius(0);
        statusElement.setTextPadding(0);
        statusElement.setShapeColor(orangeColor);
    }

    /**
     * Uses the icon's own width and height plus the bottom inner padding, so the icon's size comes
     * only from these dimensions.
     */
    private void layoutPlayingIcon() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The layout type (4, bottom left) is the spec's marginRight, the bottom margin its
        // paddingRight (see BaseElement): icon and title stand above the time row.
        builder.withMarginLeft(liveLittleWidth).withMarginTop(liveLittleHeight)
                .withMarginBottom(innerPadding).withPaddingRight(timeHeight).withMarginRight(4);
        liveIconElement.setLayoutParams(builder.build());
        liveIconElement.setLayerOrder(baseLayerOrder + 1);
        addElement(liveIconElement);
    }

    private void layoutShadow() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // marginLeft and marginBottom split itemWidth: with itemWidth 400, liveLittleWidth 30,
        // halfPadding 10 and innerPadding 20, marginBottom is 60 and marginLeft 340, the same
        // numbers setLiveShowMode writes for MODE_LIVE_ROOM.
        builder.withMarginLeft(itemWidth - liveLittleWidth - halfPadding - innerPadding).withMarginTop(titleHeight)
                .withPaddingTop(innerPadding).withPaddingRight(timeHeight)
                .withMarginBottom(liveLittleWidth + halfPadding + innerPadding).withMarginRight(4);
        titleElement.setLayoutParams(builder.build());
        titleElement.setLayerOrder(baseLayerOrder + 2);
        addElement(titleElement);
    }

    private void addTimeElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Sits on the time row (marginTop timeHeight) with the same bottom inner padding as the
        // icon.
        builder.withMarginLeft(-2).withMarginTop(timeHeight).withMarginBottom(innerPadding).withMarginRight(4);
        timeElement.setLayoutParams(builder.build());
        timeElement.setLayerOrder(baseLayerOrder + 3);
        addElement(timeElement);
    }

    private void addStatusElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Shares the time row with the time element but uses a different layout type and a left
        // padding.
        builder.withMarginLeft(-2).withMarginTop(timeHeight)
                .withPaddingLeft(innerPadding).withMarginRight(5);
        statusElement.setLayoutParams(builder.build());
        statusElement.setLayerOrder(baseLayerOrder + 4);
        addElement(statusElement);
    }

    @Override
    public int getExtraBottomSpace() {
        // Reports the inner padding as extra room below the item, the same gap the icon and time
        // rows keep from the bottom.
        return innerPadding;
    }

    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        // Focus brightens all text and starts the title scrolling so a long name can be read.
        if (hasFocus) {
            titleElement.startMarquee();
            timeElement.setTextColor(whiteColor);
            statusElement.setTextColor(whiteColor);
            titleElement.setTextColor(whiteColor);
        } else {
            titleElement.stopMarquee();
            statusElement.setTextColor(shallowWhiteColor);
            timeElement.setTextColor(shallowWhiteColor);
            // Unlike time and status, the title does not always go back to the dim color: only an
            // ended program (status 2) dims it, matching setLiveStatus.
            if (liveStatus == 2){
                titleElement.setTextColor(shallowWhiteColor);
            }else {
                titleElement.setTextColor(whiteColor);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the marquee started on focus even if the item is detached while focused and no
        // focus-loss call has run.
        titleElement.stopMarquee();
    }
}

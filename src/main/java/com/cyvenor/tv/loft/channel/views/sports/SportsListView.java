/*
 * Lays out a one-column grid of four tiles: three SportsItemView game tiles followed by one
 * TotalSportsItem that opens the sports topic page. init builds this fixed set of children once.
 * bindData fills them by child index, relying on the game tiles being children 0 to 2 and the
 * total tile last. A click on a game tile goes through onItemClick, which chooses a plugin, live,
 * VOD or topic page target from the game's fields.
 */
package com.cyvenor.tv.loft.channel.views.sports;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.callback.ChannelClickCallback;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.helper.SportGameUtils;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.views.BaseGridLayout;
import com.cyvenor.tv.sdk.plugin.PluginManager;
import com.cyvenor.tv.sdk.plugin.PluginNavigateUtils;

import java.util.List;

/**
 * 线上直播和赛程回看模版视图
 */
public class SportsListView extends BaseGridLayout {

    // 行数
    private final int rowCount = 4;

    // 角标展示类型
    private String cornerType;

    // 单个条目的宽高
    private int itemWidth;
    private int itemHeight;
    private int totalItemHeight;
    /**
     * Passed as the last createLayoutParams argument for each game tile only; the total tile
     * passes 0 there.
     */
    private int itemExtraSpace;
    /**
     * Used by applyMarginsAndPadding both as a negative margin and as an equal padding on all four
     * sides.
     */
    private int listExtraSpace;
    private String allGameText;
    private Drawable allGameIcon;
    private Drawable allItemBg;

    public SportsListView(Context context) {
        super(context);
    }


    /**
     * Sizes and resources are read first because the item creation below uses itemWidth,
     * itemHeight and totalItemHeight. Children are added only here, rowCount - 1 = 3 game tiles
     * and then the total tile, and bindData never adds or removes any.
     */
    @Override
    protected void init(Context context) {
        super.init(context);

        cornerType = context.getResources().getString(R.string.channel_sports_item_corner_type);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_sports_item_width);
        itemHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_sports_item_height);
        totalItemHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_sports_item_total_item_height);
        itemExtraSpace = DisplayUtils.toScaledHeight(context, R.dimen.channel_sports_item_extra_space);
        listExtraSpace = DisplayUtils.toScaledWidth(mContext, R.dimen.channel_sports_item_list_extra_space);
        allGameText = getResources().getString(R.string.channel_sports_item_all_game);
        allGameIcon = getResources().getDrawable(R.drawable.channel_sport_all_icon);
        allItemBg = getResources().getDrawable(R.drawable.channel_sport_all_item_bg);

        applyMarginsAndPadding();

        setRowCount(rowCount);
        setColumnCount(1);

        for (int i = 0; i < rowCount - 1; i++) {
            addSportsItem();
        }
        addTotalItem();
    }

    /**
     * Wraps the current layout params, or WRAP_CONTENT ones if none are set yet, in
     * MarginLayoutParams. With listExtraSpace = 10 the margins are -10 and the padding 10 on each
     * side, so the bounds grow by 10 all round while the children keep their place, as far as the
     * parent applies margins.
     */
    private void applyMarginsAndPadding() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(params);
        marginLayoutParams.setMargins(-listExtraSpace, -listExtraSpace, -listExtraSpace, -listExtraSpace);
        setLayoutParams(marginLayoutParams);
        setPadding(listExtraSpace, listExtraSpace, listExtraSpace, listExtraSpace);
    }

    private void addSportsItem() {
        SportsItemView sportsItemView = new SportsItemView(getContext());
        sportsItemView.setLayoutParams(itemWidth, itemHeight);
        addView(sportsItemView, createLayoutParams(sportsItemView, 1, 1, 0, 0, 0, itemExtraSpace));
    }

    private void addTotalItem() {
        TotalSportsItem sportsItemView = new TotalSportsItem(getContext());
        sportsItemView.setLayoutParams(itemWidth, totalItemHeight);
        addView(sportsItemView, createLayoutParams(sportsItemView, 1, 1, 0, 0, 0, 0));
    }

    public void bindData(final ChannelVideoModel model, List<SportGameBean> gameList, final String cornerType,
            final ModuleAdapter moduleAdapter) {
        // Fewer than three games, or any null argument, leaves the tiles unbound; longer lists are
        // accepted, but only their first three entries are used.
        if (model == null || gameList == null || gameList.size() < rowCount - 1 || moduleAdapter == null) {
            return;
        }
        // Only those first three are sorted, so a game beyond the third is never brought in by the
        // sort.
        gameList = SportGameUtils.sortSportGames(gameList.subList(0, rowCount - 1));
        int totalChildCount = this.getChildCount();
        for (int index = 0; index < totalChildCount; index++) {
            View child = this.getChildAt(index);
            if (child instanceof SportsItemView) {
                // Child index doubles as game index, which holds because init added the three game
                // tiles before the total tile.
                if (index < gameList.size()) {
                    final SportGameBean gameBean = gameList.get(index);
                    SportsItemView sportsItemView = (SportsItemView) child;
                    sportsItemView.setData(gameBean);
                    // The parameter cornerType shadows the field. The corner shows only when the
                    // passed value equals the resource value in this.cornerType, and a null
                    // argument hides it.
                    if (this.cornerType.equals(cornerType)) {
                        sportsItemView.setCornerEnable(true);
                    } else {
                        sportsItemView.setCornerEnable(false);
                    }
                    sportsItemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClick(model, gameBean, moduleAdapter);
                        }
                    });
                    ChannelUtils.bindElementView(sportsItemView, moduleAdapter);
                }
            } else if (child instanceof TotalSportsItem) {
                TotalSportsItem totalSportsItem = (TotalSportsItem) child;
                totalSportsItem.setIcon(allGameIcon);
                totalSportsItem.setBackgroundImage(allItemBg);
                totalSportsItem.setTitle(allGameText);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The all-games item goes through handleClick with a callback that
                        // opens the sports topic page.
                        ChannelUtils.handleClick(model, moduleAdapter, new ChannelClickCallback() {
                            @Override
                            public boolean onClick(Context context) {
                                return ChannelJumpUtils.jumpSportsTopicPage(model);
                            }
                        });
                    }
                });
                ChannelUtils.bindElementView(totalSportsItem, moduleAdapter);
            }
        }
    }

    /**
     * A null bean is swapped for an empty one so the field reads below do not throw on the bean
     * itself. ChannelUtils.handleClick runs only when the adapter has a channel host. Targets are
     * tried in order: an ottSn plugin URI, then activityId for live, then partId parsed to int for
     * VOD, then the sports topic page. A bean with both an activity id and a part id therefore
     * opens live.
     */
    private void onItemClick(final ChannelVideoModel model, SportGameBean gameBean,
                               final ModuleAdapter moduleAdapter) {
        if (gameBean == null) {
            gameBean = new SportGameBean();
        }

        if (moduleAdapter != null && moduleAdapter.getChannelHost() != null) {
            ChannelUtils.handleClick(model, moduleAdapter);
        }
        String activityId = gameBean.getActivityId();
        String partId = gameBean.getPartId();

        if (PluginNavigateUtils.isPluginNavigateUri(gameBean.getUri(), "ottSn")) {
            PluginManager.getInstance().openPlugin(mContext, "ottSn", gameBean.getUri());
        } else if (!StringUtils2.isStringEmpty(activityId)) {
            ChannelJumpUtils.jumpLiveById(gameBean.getActivityId());
        } else if (!StringUtils2.isStringEmpty(partId)) {
            ChannelJumpUtils.jumpVodByPartId(ParseUtils.parseInt(gameBean.getPartId()));
        } else {
            ChannelJumpUtils.jumpSportsTopicPage(model);
        }
    }
}

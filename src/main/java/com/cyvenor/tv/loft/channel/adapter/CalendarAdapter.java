/*
 * Builds a two-card calendar module from the first two videos of a module: each card is bound
 * either as a live anchor view or as a sports list, depending on which holder type the grid
 * supplies for that position. The constructor fills positionMap with a running rank for every
 * video whose jump kind is not space, and copies the module's sports map keyed by card position.
 * bindViewHolder reads cardList, sportsMap and positionMap. bindAnchor decides live playback from
 * this card's index in the outer CardAdapter and from isAllStatic, which in turn depends on
 * getItemSpan. With fewer than two videos, cardList stays empty and getDataCount reports zero.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.controller.PlayerController;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.views.ChannelPlayAnchorView;
import com.cyvenor.tv.loft.channel.views.sports.SportsListView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.CardAdapter;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历模块：直播锚点与赛事列表
 */
public class CalendarAdapter extends GridModuleAdapter<ChannelVideoModel> {

    /**
     * Holds either zero or exactly two entries, copied in the constructor from the head of
     * videoList.
     */
    private List<ChannelVideoModel> cardList = new ArrayList<>();       //直播锚点和日历条
    /**
     * Keyed by card position, the same index bindViewHolder receives. It stays an empty map unless
     * the module supplies one, so a lookup may return null.
     */
    private Map<Integer, List<SportGameBean>> sportsMap = new HashMap<>();
    private PlayerController listener;
    /**
     * One InitPosition instance is shared by every anchor view this adapter binds.
     */
    private ChannelPlayAnchorView.InitPosition anchorState = new ChannelPlayAnchorView.InitPosition();
    /**
     * Maps a videoList index to its rank among the videos that are not space entries. For example,
     * [space, a, b] maps 1 to 0 and 2 to 1, and index 0 has no entry.
     */
    private HashMap<Integer, Integer> positionMap;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set in bindAnchor; clicks on views without a ChannelVideoModel tag are
            // ignored.
            Object tag = v.getTag(R.id.channel_page_tag_click);
            if (!(tag instanceof ChannelVideoModel)) {
                return;
            }
            ChannelUtils.handleClick((ChannelVideoModel) tag, CalendarAdapter.this);
        }
    };

    private int cardWidth;
    private int cardHeight;

    public CalendarAdapter(Context context, List<ChannelVideoModel> videoList, ChannelModuleListBean module, PlayerController listener) {
        super(context, videoList, module);
        // Both sizes are scaled from dimension resources and reused by getItemWidth and by
        // setLayoutParams in bindAnchor.
        cardWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_title_in_big_view_width);
        cardHeight = DisplayUtils.toScaledHeight(this.context, R.dimen.channel_home_title_in_big_view_height);
        this.listener = listener;
        positionMap = new HashMap<>();
        if (videoList != null && videoList.size() > 0) {
            // The counter starts at -1, so the first counted video gets rank 0. Null or space
            // entries don't advance it.
            int index = -1;
            for (int i = 0; i < videoList.size(); i++) {
                ChannelVideoModel video = videoList.get(i);
                if (video != null && !ChannelUtils.isSpace(video.getJumpKind())) {
                    index++;
                    positionMap.put(i, index);
                }
            }
        }
        //此处写死数据位置
        if (videoList == null || videoList.size() < 2) {
            // Returning here skips the sports map and leaves cardList empty, so getDataCount
            // returns 0 and bindViewHolder binds nothing.
            return;
        }
        if (module != null && module.getSportsListArray() != null) {
            sportsMap = module.getSportsListArray();
        }
        // subList is only a view of videoList; addAll copies the two references into cardList.
        cardList.addAll(videoList.subList(0, 2));
    }

    @Override
    protected int getItemWidth() {
        return cardWidth;
    }


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This guard covers every position when cardList is empty.
        if (cardList == null || cardList.size() <= position) {
            return;
        }
        if (cardList.get(position) == null) {
            return;
        }
        ChannelVideoModel data = cardList.get(position);

        if (holder instanceof SportsHolder) {
            SportsHolder holder1 = (SportsHolder) holder;
            // The game list may be null when sportsMap has no entry for this position.
            holder1.sportsView.bindData(data, sportsMap.get(position), data.getRightCorner(), this);
        } else if (holder instanceof AnchorHolder) {
            AnchorHolder holder1 = (AnchorHolder) holder;
            bindAnchor(data, holder1.anchorView);
            // Positions missing from positionMap (space or null entries) get no corner number and
            // no proxy index. The offset makes the number module-wide: rank 1 with start 5 gives
            // 6.
            Integer viewIndex = positionMap.get(position);
            if (viewIndex != null && viewIndex.intValue() >= 0) {
                data.setCornerNumber(viewIndex.intValue() + getStartPosition());
                ViewHelper2.setProxyIndex(viewIndex.intValue() + getStartPosition(), holder1.anchorView);
            }
        }
    }

    public List<ChannelVideoModel> getCardList() {
        return cardList;
    }

    public Map<Integer, List<SportGameBean>> getSportsMap() {
        return sportsMap;
    }

    private void bindAnchor(ChannelVideoModel data, ChannelPlayAnchorView view) {
        if (data == null || view == null) {
            return;
        }
        view.setTag(R.id.channel_page_tag_click, data);
        view.setPlayerController(listener);
        view.setLayoutParams(cardWidth, cardHeight);
        view.setOnClickListener(clickListener);
        view.setVideoModel(data);
        view.setPageId(getSourceTag());
        view.setInitPosition(anchorState);
        CardAdapter adapter2 = getAdapter2();
        // Live playback is turned on only for the first card of the outer adapter, and only when
        // isAllStatic finds at least one span-27 card with auto-play enabled.
        if (adapter2 != null && adapter2.indexOfCard(this) == 0 && !isAllStatic()) {
            view.setHasLiveAbility(true);
        } else {
            view.setHasLiveAbility(false);
        }
        // Reads shouldAutoPlay after setHasLiveAbility above, so the indicator follows the live
        // decision.
        view.setNeedShowIndicator(view.shouldAutoPlay());
        // enterPage runs only when a controller is attached and addMainTitleElement returns true.
        if (view.getPlayerController() != null && view.addMainTitleElement()) {
            view.getPlayerController().enterPage(getSourceTag());
        }
        // Views with a subtitle element keep their size on focus; all others grow by 10%.
        if (view.addSubTitleElement()) {
            view.setFocusScale(1.0f);
        } else {
            view.setFocusScale(1.1f);
        }
        ChannelUtils.bindElementView(view, this);
        ChannelUtils.bindTagView(view, this, data);
        view.setMainTitle(data.getName());
        view.setSubTitle(data.getSubName());
    }

    @Override
    public int getDataCount() {
        // Fixed at two whenever cardList is not empty, which matches the constructor filling it
        // with exactly two.
        return cardList.size() <= 0 ? 0 : 2;
    }

    @Override
    public int getItemSpan(int position) {
        //对视频和数据的位置进行划分占用矩阵
        if (cardList != null && cardList.size() >= 2) {
            ChannelVideoModel data = cardList.get(position);
            // Space entries take span 28. Every other case, including a null entry or a short
            // cardList, takes 27; isAllStatic uses 27 to find anchor cards.
            if (data != null && ChannelUtils.isSpace(data.getJumpKind())) {
                return 28;
            }
        }
        return 27;
    }

    @Override
    protected int getSlotCount() {
        // Caps the slot count at two: three ranked videos give 2, one gives 1.
        return positionMap.size() <= 2 ? positionMap.size() : 2;
    }

    public static class AnchorHolder extends UnionElementHolder {
        private ChannelPlayAnchorView anchorView;

        public AnchorHolder(ChannelPlayAnchorView itemView) {
            super(itemView);
            this.anchorView = itemView;
            // Proxying starts disabled here; bindViewHolder later assigns the proxy index for
            // ranked positions.
            ViewHelper2.enableProxyElement(anchorView, false);
        }

        @Override
        public void bindFragment(Fragment fragment) {
            bindUnionView(anchorView, fragment);
        }
    }

    public static class SportsHolder extends UnionElementHolder {
        private SportsListView sportsView;

        public SportsHolder(SportsListView itemView) {
            super(itemView);
            this.sportsView = itemView;
        }

        @Override
        public void bindFragment(Fragment fragment) {
            sportsView.setFragmentForChildren(fragment);
        }
    }

    /**
     * True only when no card has span 27 with auto-play enabled. An empty cardList gives true.
     */
    private boolean isAllStatic() {
        int count = cardList.size();
        boolean allStatic = true;
        for (int i = 0; i < count; ++i) {
            ChannelVideoModel video = cardList.get(i);
            //显示锚点并且可以自动直播的显示动态锚点
            if (getItemSpan(i) == 27 && ChannelUtils.isAutoPlayEnabled(video)) {
                allStatic = false;
            }
        }
        return allStatic;
    }

    @Override
    public int getColumnCount() {
        // Two columns, one per card.
        return 2;
    }
}

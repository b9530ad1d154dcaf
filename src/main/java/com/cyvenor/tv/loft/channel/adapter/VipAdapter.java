/*
 * Shows the whole membership module as a single item: one ChannelVipTwoAndFourView that receives
 * up to six videos and the membership entry list. The constructor copies both lists, seeds the
 * inherited report items with the kept videos, and computes a footer count from two scaled
 * dimensions. Binding hands the lists, the fragment and the start position to the view.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.views.vip.ChannelVipTwoAndFourView;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;

import java.util.ArrayList;
import java.util.List;

public class VipAdapter extends GridModuleAdapter<ChannelVideoModel> {

    private List<ChannelVideoModel> videos = new ArrayList<>();
    private List<VipDynamicEntryNewBean> vipEntries = new ArrayList<>();
    private final int scrollOffset;

    public VipAdapter(Context context, List<ChannelVideoModel> channelVideos,
            ChannelModuleListBean bean) {
        super(context, channelVideos, bean);
        setAttached(false);
        // The footer count is the scaled scroll offset minus the scaled top padding. For example,
        // 120 and 40 give 80.
        scrollOffset = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_home_recycler_view_scroll_ver_offset)
                - DisplayUtils.toScaledHeight(context,
                R.dimen.channel_home_recycler_view_padding_top);
        // With an empty list the constructor stops here, leaving videos, entries and report items
        // untouched, though the module still reports one item.
        if (channelVideos.size() <= 0) {
            return;
        }
        // Only the first six videos are kept. addAll copies them into this adapter's own list, so
        // later changes to the caller's list do not reach it.
        if (channelVideos.size() > 6) {
            videos.addAll(channelVideos.subList(0, 6));
        } else {
            videos.addAll(channelVideos);
        }
        resetReportItems();
        reportItems.addAll(videos);
        if (bean != null && bean.getVipDynamicNewList() != null) {
            vipEntries.addAll(bean.getVipDynamicNewList());
        }
    }

    @Override
    protected int getItemWidth() {
        return contentWidth;
    }

    @Override
    public int getDataCount() {
        // The module is one view however many videos were given.
        return 1;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof VipViewHolder)) {
            return;
        }
        VipViewHolder vipHolder = (VipViewHolder) holder;
        vipHolder.vipView.bindData(videos, vipEntries, getFragment(), this);
        vipHolder.vipView.setLeftTopStartIndex(getStartPosition());
    }

    @Override
    public int getFooterCount() {
        return scrollOffset;
    }

    @Override
    public List<ReportData> getReportItemsInRange(int first, int last, boolean isExpose) {
        return reportItems;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getItemSpan(int position) {
        return 62;
    }

    public static class VipViewHolder extends UnionElementHolder {

        private ChannelVipTwoAndFourView vipView;

        public VipViewHolder(View itemView) {
            super(itemView);
            vipView = (ChannelVipTwoAndFourView) itemView;
        }

        @Override
        public void bindFragment(Fragment fragment) {
            vipView.bindFragment(fragment);
        }
    }
}

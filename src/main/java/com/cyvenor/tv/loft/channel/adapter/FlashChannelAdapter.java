/*
 * Adapts a list of channel videos into a single grid cell that a CommonFlashView renders as a
 * whole, so the module shows one row however many videos it holds. The constructor copies the
 * videos, and any VIP entries from the module bean, into private lists. bindViewHolder hands both
 * lists to the view together with a focus record kept on the adapter. While an ImmersiveController
 * reports it is entered, the view's own record replaces the stored one, so later binds reuse it.
 * In normal mode, report data is read with the range shifted by two, and the first two items are
 * put in front.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.callback.ContentRecorderListener;
import com.cyvenor.tv.loft.channel.controller.ImmersiveController;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.views.CommonFlashView;
import com.cyvenor.tv.loft.channel.views.FixScrollRecyclerView;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;

import java.util.ArrayList;
import java.util.List;

public class FlashChannelAdapter extends GridModuleAdapter<ChannelVideoModel> {
    private ImmersiveController immersiveController;
    private int scrollOffset;
    private List<ChannelVideoModel> videoList = new ArrayList<>();
    private List<VipDynamicEntryNewBean> vipDynamicList = new ArrayList<>();
    private boolean isFlashMode = false;
    /**
     * Passed into every setData call; replaced by the view's own record while immersive mode is
     * entered, so focus state carries over between binds.
     */
    private FixScrollRecyclerView.FocusRecord contentRecorder = new FixScrollRecyclerView.FocusRecord();

    private int itemWidth;

    public FlashChannelAdapter(Context context, List<ChannelVideoModel> objectList,
       ChannelModuleListBean module2, ImmersiveController immersiveController, boolean isFlashMode) {
        super(context, objectList, module2);
        setAttached(false);
        this.immersiveController = immersiveController;
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_hor_item_width);
        // Vertical scroll offset minus the list's top padding, both scaled to the screen height;
        // getFooterCount returns this value.
        scrollOffset = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_home_recycler_view_scroll_ver_offset)
            - DisplayUtils.toScaledHeight(context,
                R.dimen.channel_home_recycler_view_padding_top);
        // An empty list returns here, so isFlashMode stays false, both lists stay empty and
        // getDataCount reports 0.
        if(objectList.size() <= 0){
            return;
        }
        this.isFlashMode = isFlashMode;
        videoList.addAll(objectList);
        // The report list is reset and refilled with every video, so it starts out as the full
        // list rather than a visible range.
        resetReportItems();
        reportItems.addAll(videoList);
        if (module2 != null && module2.getVipDynamicNewList() != null) {
            vipDynamicList.addAll(module2.getVipDynamicNewList());
        }
    }

    public FlashChannelAdapter(Context context, List<ChannelVideoModel> objectList,
            ChannelModuleListBean module2, ImmersiveController immersiveController) {
        this(context, objectList, module2, immersiveController, false);
    }

    @Override
    public int getDataCount() {
        // All videos share one cell, so the count is 1 for any non-empty list, never the number of
        // videos.
        return videoList.size() <= 0 ? 0 : 1;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FlashViewHolder) {
            FlashViewHolder flashViewHolder = (FlashViewHolder) holder;
            // The record is taken from the view only when the view has one; otherwise the
            // adapter's current record is passed back in unchanged.
            if (immersiveController != null && immersiveController.isEntered()
                    && flashViewHolder.flashView.getContentRecorder()!=null) {
                contentRecorder = flashViewHolder.flashView.getContentRecorder();
            }
            // Only a module inserted at position 0 receives the immersive controller.
            if (getInsertPosition() == 0) {
                flashViewHolder.flashView.setImmersiveController(immersiveController);
            }
            flashViewHolder.flashView
                    .setData(videoList, getSourceTag(), getFragment(), this, contentRecorder);
            flashViewHolder.flashView.setVipEntries(vipDynamicList);
        }
    }

    public static class FlashViewHolder extends UnionElementHolder implements ContentRecorderListener {

        private CommonFlashView flashView;

        public FlashViewHolder(CommonFlashView flashView) {
            super(flashView);
            this.flashView = flashView;
        }

        @Override
        public void bindFragment(Fragment fragment) {
            flashView.release(fragment);
        }

        @Override
        public RecyclerView.LayoutManager getLayoutManager() {
          return flashView == null ? null : flashView.getContentLayoutManger();
        }
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    public int getItemSpan(int index) {
        // One of two fixed spans, chosen by the mode flag set in the constructor.
        return isFlashMode ? 61 : 26;
    }

    @Override
    public int getFooterCount() {
        return scrollOffset;
    }

    public boolean isFlashMode() {
        return isFlashMode;
    }

    @Override
    public List<ReportData> getReportItemsInRange(int sp, int ep, boolean fromHistory) {
        if (isFlashMode) {
            return super.getReportItemsInRange(sp, ep, fromHistory);
        }
        // In normal mode the range is shifted by two and the super call's return value is ignored.
        // reportItems is then read and, unless the request comes from history, item 1 and then
        // item 0 are inserted at the front. Inserting item 1 first and item 0 second leaves the
        // list starting item 0, item 1, followed by whatever reportItems already held.
        super.getReportItemsInRange(sp + 2, ep + 2, fromHistory);
        if (reportItems != null && !fromHistory) {
            ReportData data0 = getReportItem(1);
            if (data0 != null) {
                reportItems.add(0, data0);
            }
            ReportData data1 = getReportItem(0);
            if (data1 != null) {
                reportItems.add(0, data1);
            }
        }
        return reportItems;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }
}

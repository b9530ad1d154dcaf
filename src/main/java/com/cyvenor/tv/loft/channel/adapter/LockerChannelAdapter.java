/*
 * Presents a tabbed locker module as one grid cell drawn by a LockerView. Its content comes from
 * the module bean's locker item list, not from the adapter's own list, which starts empty. Tab
 * state lives in a TabRecord and scroll state in a FocusRecord. Both are adapter fields handed to
 * the view on every bind, so they persist across rebinds. The bean at the record's tab index
 * serves as the module bean and as the source of report data, while a listener keeps
 * currentVideoList in step with tab selection.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.views.FixScrollRecyclerView;
import com.cyvenor.tv.loft.channel.views.lockerview.LockerView;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;

import java.util.ArrayList;
import java.util.List;

public class LockerChannelAdapter extends GridModuleAdapter {
    private ChannelModuleListBean moduleBean2;
    private int titleMarginTop;
    private FixScrollRecyclerView.FocusRecord scrollRecorder = new FixScrollRecyclerView.FocusRecord();
    private int itemCount;
    private List<ChannelVideoModel> currentVideoList;
    private LockerView.TabRecord lockTabRecorder = new LockerView.TabRecord();
    private LockTabChangeListener lockTabChangeListener;

    public LockerChannelAdapter(Context context, ChannelModuleListBean module) {
        // An empty list goes to the superclass; all videos are read from the module bean.
        super(context, new ArrayList(), module);
        setAttached(false);
        this.moduleBean2 = module;
        itemMarginBig = DisplayUtils
            .toScaledHeight(context, R.dimen.channel_home_recycler_view_text_item_margin_b);
        titleMarginTop = DisplayUtils.toScaledHeight(AppContext.getContext(),
            R.dimen.channel_home_recycler_view_item_title_margin_top);

        // 根据类型计算数量
        if ("Horizontal".equals(moduleType)) {
            itemCount = 4;
        } else {
            itemCount = 6;
        }

        // Until a tab is selected, the first tab's videos are current; with no locker items,
        // currentVideoList stays null.
        if (moduleBean2 != null && moduleBean2.getLockerItemList() != null
            && moduleBean2.getLockerItemList().size() > 0) {
            // 默认使用tab第一个
            currentVideoList = moduleBean2.getLockerItemList().get(0).getVideoList();
        }

        lockTabChangeListener = new LockTabChangeListener() {

            @Override
            public void onLockTabSelected(int index) {
                // A negative or too-large index is ignored, so the previous tab's videos stay
                // current.
                if (index >= 0 && moduleBean2 != null && moduleBean2.getLockerItemList() != null
                    && moduleBean2.getLockerItemList().size() > index) {
                    currentVideoList = moduleBean2.getLockerItemList().get(index)
                        .getVideoList();
                }
            }
        };

    }

    @Override
    protected int getItemWidth() {
        return contentWidth;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LockerViewHolder) {
            LockerViewHolder lockerViewHolder = (LockerViewHolder) holder;
            lockerViewHolder.lockerView.setLeftTopStartIndex(getStartPosition());
            lockerViewHolder.lockerView.setLockTabItemChange(lockTabChangeListener);
            lockerViewHolder.lockerView.setTabRecorder(lockTabRecorder);
            // The tab index is read from lockTabRecorder, which this class only reads; the same
            // recorder object is passed to the view just above.
            lockerViewHolder.lockerView
                .bindData(moduleBean2, lockTabRecorder.index, scrollRecorder, getFragment(), this);
        }
    }

    @Override
    public void applyItemRect(int index, Rect inoutRect) {
        // The single cell gets the title margin above it and the text-item margin below it.
        inoutRect.bottom = itemMarginBig;
        inoutRect.top = titleMarginTop;
    }

    public static class LockerViewHolder extends
            UnionElementHolder {
        private LockerView lockerView;

        public LockerViewHolder(LockerView lockerView) {
            super(lockerView);
            this.lockerView = lockerView;
        }

        /*
         * 默认release
         */
        @Override
        public void bindFragment(Fragment fragment) {
            // The tab listener is detached before release, so the released view no longer reports
            // tab changes to this adapter.
            if (lockerView != null) {
                lockerView.setLockTabItemChange(null);
                lockerView.release();
            }
        }
    }

    @Override
    public int getItemSpan(int index) {
        return "Horizontal".equals(moduleType) ? 24 : 25;
    }

    /**
     * Returns null when there is no module bean or the recorded tab index is out of range.
     */
    @Override
    public ChannelModuleListBean getModuleListBean() {
        // 对于动态数据来说，数据是从子列表获取到
        return getCurrentLockerBean();
    }

    @Override
    public List<ReportData> getReportItemsInRange(int sp, int ep, boolean fromHistory) {
        // The range and the history flag are ignored, and every video of the current tab is
        // reported. Returns null, not an empty list, when there is no current tab bean or it has
        // no video list.
        ChannelModuleListBean currentModuleBean2 = getCurrentLockerBean();
        if (currentModuleBean2 != null && currentModuleBean2.getVideoList() != null) {
            resetReportItems();
            reportItems.addAll(currentModuleBean2.getVideoList());
            return reportItems;
        }
        return null;
    }

    /**
     * 获取锁定tab的当前bean
     */
    private ChannelModuleListBean getCurrentLockerBean() {
        if (moduleBean2 == null) {
            return null;
        }
        List<ChannelModuleListBean> lockerMoudles = moduleBean2.getLockerItemList();
        // With tab index 2 and three locker items, the third item is returned; with only two
        // items, the result is null.
        if (lockTabRecorder.index >= 0 && lockerMoudles != null
            && lockerMoudles.size() > lockTabRecorder.index) {
            return lockerMoudles.get(lockTabRecorder.index);
        }
        return null;
    }

    public interface LockTabChangeListener {

        void onLockTabSelected(int index);
    }

    @Override
    protected int getSlotCount() {
        return itemCount;
    }

    public List<ChannelVideoModel> getCurrentVideoList() {
        return currentVideoList;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getDataCount() {
        // The whole locker is always one cell.
        return 1;
    }
}

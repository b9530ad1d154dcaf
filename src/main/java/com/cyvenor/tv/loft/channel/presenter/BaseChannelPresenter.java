/*
 * Base for presenters that feed one module's items to a WrapperRecyclerView. attachTo stores the
 * view and item adapter that the other methods read, so calls made before it see no items. Its
 * data is shared with the module adapter, and updateData refills both together. It starts or stops
 * auto-play as focus moves, and an optional limit caps the shown count.
 */
package com.cyvenor.tv.loft.channel.presenter;

import android.graphics.Rect;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.controller.AutoPlayController;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.views.WrapperRecyclerView;
import com.cyvenor.tv.sdk.templateview.adapter.OnReleaseListener;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description Presenter 基类
 */
public abstract class BaseChannelPresenter implements WrapperRecyclerView.Presenter {

    protected OnReleaseListener holder;
    protected WrapperRecyclerView recyclerView;
    protected WrapperRecyclerView.ItemAdapter dataAdapter;
    protected AutoPlayController focusHandler;
    protected GridModuleAdapter listAdapter;
    protected List<ReportData> reportItems;
    /**
     * Maximum number of items shown; zero or less means no cap, see getItemCount2.
     */
    protected int limit;
    protected boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public BaseChannelPresenter(GridModuleAdapter adapter) {
        this.listAdapter = adapter;
    }

    public void setHolder(OnReleaseListener holder) {
        this.holder = holder;
    }

    /**
     * Refills the module adapter's own list in place, so anyone holding that list sees the new
     * items. It then hands the given list, null included, to the item adapter. If the module
     * adapter has no list, nothing changes.
     */
    public void updateData(List dataList) {
        if (listAdapter.getDataList() == null) {
            return;
        }
        listAdapter.getDataList().clear();
        if (dataList != null && dataList.size() != 0) {
            Logger.d("BasePresenter", " onUpdate ! dataList not null");
            listAdapter.getDataList().addAll(dataList);
        } else {
            Logger.d("BasePresenter", "onUpdate ! dataList is null");
        }
        if (dataAdapter != null) {
            dataAdapter.setItems(dataList);
        }
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setFocusHandler(AutoPlayController focusHandler) {
        this.focusHandler = focusHandler;
    }

    @Override
    public void attachTo(WrapperRecyclerView view, WrapperRecyclerView.ItemAdapter itemAdapter) {
        this.recyclerView = view;
        this.dataAdapter = itemAdapter;
    }

    /**
     * Only a gained focus on an in-range ChannelVideoModel acts: a valid auto-play id starts the
     * player on the focused view, an invalid one stops it.
     */
    @Override
    public void onItemFocusChanged(SimpleView view, boolean gainFocus, int position) {
        if (focusHandler == null) {
            return;
        }
        if (view == null || !gainFocus || dataAdapter == null || dataAdapter.getItems() == null) {
            return;
        }
        if (position < 0 || position >= dataAdapter.getItems().size()) {
            return;
        }
        Object data = dataAdapter.getItems().get(position);
        if (!(data instanceof ChannelVideoModel)) {
            return;
        }
        ChannelVideoModel videoModel = (ChannelVideoModel) data;
        if (!ChannelUtils.isValidId(videoModel.getAutoPlayVideoId())) {
            focusHandler.stopPlayer(false);
        } else {
            focusHandler.startPlayer(view, videoModel.getAutoPlayVideoId());
        }
    }

    /**
     * A positive limit caps the count, so limit 10 over 15 items shows 10; zero or less shows all.
     */
    @Override
    public int getItemCount2() {
        if (dataAdapter == null) {
            return 0;
        }
        if (limit > 0) {
            return Math.min(limit, dataAdapter.getItems().size());
        }
        return dataAdapter.getItems().size();
    }

    @Override
    public void onHolderRecycled(SimpleViewHolder viewHolder) {
        viewHolder.bindFragment(listAdapter.getFragment());
    }

    public void adjustRect(Rect rect) {
    }

    /**
     * Releases the holder at most once, since the field is cleared after onRelease.
     */
    public void releaseHolder() {
        if (holder != null) {
            holder.onRelease();
            holder = null;
        }
    }

    public void stopAutoPlay() {
        if (focusHandler != null) {
            focusHandler.stopPlayer(false);
        }
    }

    @Override
    public void release() {
    }

    public int getHeaderOffset() {
        return 0;
    }

    /**
     * Same clamping as the module adapter's version, but over the item adapter's list. With an
     * empty list, end becomes -1, the loop is skipped and the shared list is returned empty.
     */
    public List<ReportData> collectReportItems(int start, int end) {
        if (dataAdapter == null) {
            return null;
        }
        List items = dataAdapter.getItems();
        resetReportItems();
        start = Math.max(0, start);
        end = Math.min(items.size() - 1, end);
        for (int i = start; i <= end; i++) {
            Object t = items.get(i);
            if (t instanceof ReportData) {
                reportItems.add((ReportData) t);
            }
        }
        return reportItems;
    }

    protected void resetReportItems() {
        if (reportItems == null) {
            reportItems = new ArrayList<ReportData>();
        }
        reportItems.clear();
    }
}

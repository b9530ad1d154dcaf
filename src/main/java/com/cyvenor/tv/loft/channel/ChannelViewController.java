/*
 * Holds one channel's display settings (title visibility, whether more content exists, code and
 * name) and passes list binding, click reports, position history, exposure scheduling and
 * recommended content through to an ExposureReportController that it builds from the same data
 * provider. Each pass-through method checks the presenter for null, so after release() they do
 * nothing and the getters return null.
 */
package com.cyvenor.tv.loft.channel;

import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.loft.channel.data.bean.RecommendContentDatas;
import com.cyvenor.tv.loft.channel.provider.ChannelDataProvider;
import com.cyvenor.tv.loft.channel.callback.ModuleDataSource;
import com.cyvenor.tv.loft.channel.exposure.ExposureReportController;
import com.cyvenor.tv.sdk.templateview.adapter.CardAdapter;

public class ChannelViewController {

    private boolean showTitle;
    private boolean hasMore;
    private String channelCode;
    private String channelName;
    private ChannelDataProvider dataProvider;
    private ExposureReportController presenter;

    public ChannelViewController(ChannelDataProvider dataProvider) {
        this.dataProvider = dataProvider;
        // The presenter is built from the same provider held here, so both objects work with one
        // provider.
        presenter = new ExposureReportController(dataProvider);
    }

    /**
     * Preset with more content, no title and code "A"; the channel name comes from the caller.
     */
    public static ChannelViewController createTypeA(String channelName, ChannelDataProvider dataProvider) {
        ChannelViewController controller = new ChannelViewController(dataProvider);
        controller.setChannelName(channelName);
        controller.setHasMore(true);
        controller.setShowTitle(false);
        controller.setChannelCode("A");
        return controller;
    }

    /**
     * Matches createTypeA except that hasMore is false and the code is "IX".
     */
    public static ChannelViewController createTypeIX(String channelName, ChannelDataProvider dataProvider) {
        ChannelViewController controller = new ChannelViewController(dataProvider);
        controller.setChannelName(channelName);
        controller.setHasMore(false);
        controller.setShowTitle(false);
        controller.setChannelCode("IX");
        return controller;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        // Returns null once release() has dropped the provider.
        return dataProvider == null ? null : dataProvider.getRecycledViewPool();
    }

    public void bindItem(CardAdapter adapter, RecyclerView recyclerView) {
        if (presenter != null) {
            // The code and name passed are the ones set at call time, so set them (or use a
            // factory) before binding.
            presenter.setup(adapter, recyclerView, channelCode, channelName);
        }
    }

    public void reportEvent(ReportData data, ModuleDataSource source) {
        if (presenter != null) {
            presenter.reportItemClick(data, source);
        }
    }

    /**
     * The code and name come from the arguments, not from this object's fields, so they may name a
     * different channel than the one configured here.
     */
    public void requestPage(String channelCode, String channelName, int maxPosition) {
        if (presenter != null) {
            presenter.recordHistory(channelCode, channelName, maxPosition);
        }
    }

    public void setPaused(boolean paused) {
        if (presenter != null) {
            presenter.scheduleExposureCheck(paused);
        }
    }

    public void setCallback(ModuleDataSource source) {
        if (presenter != null) {
            // Passes the source to reportLockerExposure and keeps no reference to it here.
            presenter.reportLockerExposure(source);
        }
    }
    public void attachRecyclerView(RecyclerView recyclerView) {
        if (presenter != null) {
            presenter.scheduleItemExposure(recyclerView);
        }
    }

    public RecommendContentDatas getContentDatas() {
        return presenter == null ? null : presenter.getRecommendContentDatas();
    }

    public void setContentDatas(RecommendContentDatas contentDatas) {
        if (presenter != null) {
            presenter.setRecommendContentDatas(contentDatas);
        }
    }

    /**
     * The presenter is released before its reference is cleared; a second call is a no-op because
     * of the null check.
     */
    public void release() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        dataProvider = null;
    }

}

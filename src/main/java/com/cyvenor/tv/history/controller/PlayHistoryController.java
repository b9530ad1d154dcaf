/*
 * Connects the history layout to the history data manager. loadHistory asks for the first page,
 * and the shared callback routes both results and errors into onHistoryLoaded, which fills or
 * appends to the layout and schedules a delayed page-show report. The layout calls back through
 * OnHistoryPageListener to reload, request further pages or delete items. A deleted item is
 * removed through HistoryOperatorManager at once but sent to the server only in the batch that
 * flushPendingDeletes sends. release cancels the posted tasks and drops the callback.
 */
package com.cyvenor.tv.history.controller;

import android.content.Context;
import android.view.View;

import com.cyvenor.nunai.history.core.HistoryOperatorManager;
import com.cyvenor.nunai.history.core.bean.Builder;
import com.cyvenor.tv.base.core.HandlerUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.history.R;
import com.cyvenor.tv.history.view.PlayHistoryLayout;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.sdk.history.HistoryManager;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryDataModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryResponseModel;
import com.cyvenor.tv.sdk.history.callback.PlayHistoryCallback;
import com.cyvenor.tv.sdk.history.manager.PlayHistoryDataManager;
import com.cyvenor.tv.sdk.history.report.HistoryReportUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放历史业务类，主要负责view与数据的连接操作
 *
 */
public class PlayHistoryController implements PlayHistoryLayout.OnHistoryPageListener {

    private View rootView;

    private PlayHistoryLayout historyLayout;

    private PlayHistoryDataManager historyManager;

    /**
     * Items deleted on screen but not yet sent to the server; onHistoryItemDeleted fills it and
     * flushPendingDeletes empties it.
     */
    private List<PlayHistoryModel> pendingDeletes = new CopyOnWriteArrayList<>();

    private MgtvLoadingView loadingView;

    /**
     * Requests page 0 as a fresh load with third argument 1, while onLoadingStarted asks for the
     * same page with 0.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            historyManager.loadHistoryPage(0, false, 1, callback);
        }
    };

    private static class ReportTask implements Runnable {
        String seqId;

        @Override
        public void run() {
            HistoryReportUtils.reportPageShow("PL", null, seqId);
        }
    }

    /**
     * A single reused task whose seqId is overwritten before each post, so only the latest load
     * gets reported.
     */
    private ReportTask reportTask = new ReportTask();


    public PlayHistoryController(Context ctx, View root) {
        rootView = root;
        historyManager = PlayHistoryDataManager.getInstance();
        HistoryOperatorManager.init(ctx, "0");
        bindLayout();
    }

    private void bindLayout() {
        historyLayout = rootView.findViewById(R.id.ott_history_content);
        if (historyLayout != null) {
            historyLayout.setOnHistoryPageListener(this);
            loadingView = historyLayout.getLoadingView();
        }

    }

    /**
     * 加载历史数据，在生命周期onResume中调用
     */
    public void loadHistory() {
        if (loadingView != null) {
            loadingView.show();
        }
        // The load runs 100 ms later on the main handler; when the layout already holds data,
        // onLoadingStarted also requests page 0 right away, so a resume with data makes two
        // requests.
        HandlerUtils.getMainHandler().postDelayed(loadRunnable, 100);

        if (historyLayout.isDataLoaded()) {
            onLoadingStarted();
        }
    }

    /**
     * 生命周期的onPause中
     * 若播放历史被删除未同步至后台，就发送同步
     */
    public void flushPendingDeletes() {
        // A page-show report that is still waiting when the page pauses is dropped.
        HandlerUtils.getWorkHandler().removeCallbacks(reportTask);

        if (pendingDeletes.size() > 0) {
            if (historyManager != null) {
                historyManager.removeHistory(pendingDeletes);
                pendingDeletes.clear();
            }
        }
    }

    /**
     * 释放
     * 释放各种回调，回调设置为null，避免内存泄露
     */
    public void release() {
        if (historyLayout != null) {
            historyLayout.unregisterDataObserver();
        }
        HandlerUtils.getMainHandler().removeCallbacks(loadRunnable);
        HandlerUtils.getWorkHandler().removeCallbacks(reportTask);
        callback = null;
    }

    /**
     * 播放历史数据监听对象
     */
    private PlayHistoryCallback callback = new PlayHistoryCallback() {
        @Override
        public void onData(PlayHistoryResponseModel result) {
            onHistoryLoaded(result);
        }

        @Override
        public void onError(ErrorObject error) {
            onHistoryLoaded((PlayHistoryResponseModel) null);
        }

    };

    //播放历史加载完毕后调用
    private void onHistoryLoaded(PlayHistoryResponseModel result) {
        if (loadingView != null) {
            loadingView.hide();
        }

        if (historyLayout != null) {
            historyLayout.registerDataObserver();
        }

        // A null result, which is also what onError passes, shows the empty page; a result without
        // data only hides the loading view.
        if (result == null) {
            if (historyLayout != null) {
                historyLayout.setHistoryData(null);//进去空页面
            }
        } else {
            if (result != null && result.getData() != null) {
                final PlayHistoryDataModel data = result.getData();
                if (historyLayout != null) {
                    // Paged results are appended to the layout, while a fresh load replaces its
                    // data.
                    if (result.isLoadMore()) { //是不是分页数据
                        historyLayout.appendHistoryData(data, result.getIsFilter());
                    } else {
                        historyLayout.applyHistoryData(data, result.getIsFilter());
                    }
                }

                // Removing the task before posting restarts the 1 s delay, so two loads 300 ms
                // apart report only the second seqId.
                HandlerUtils.getWorkHandler().removeCallbacks(reportTask);
                reportTask.seqId = result.getSeqId();
                HandlerUtils.getWorkHandler().postDelayed(reportTask, 1000);
            }
        }

    }

    @Override
    public void onLoadingStarted() {
        PlayHistoryDataManager.getInstance().loadHistoryPage(0, false, 0, callback);
    }

    @Override
    public void requestPage(int index, int partition) {
        // Further pages are requested with the load-more flag set, through the same callback as
        // the first page.
        PlayHistoryDataManager.getInstance().loadHistoryPage(index, true, partition, callback);
    }

    @Override
    public void onHistoryItemDeleted(PlayHistoryModel model) {

        if (model == null) {
            return;
        }

        //先保存model
        HistoryManager.getInstance().saveModel(model);

        Builder builder = new Builder();
        //删除操作系统播放历史
        int pId = model.getPid();
        // Only a positive pid is deleted through HistoryOperatorManager, passed as the album id in
        // string form; the server-side removal still waits for flushPendingDeletes.
        if (pId > 0) {
            Logger.log("PlayHistoryUIController", "delete OS history : id " + pId);
            builder.albumId(pId + "");
            HistoryOperatorManager.getInstance().delete(builder.build());
        }

        //添加删除此条，但是未操作到后台的缓存集合
        pendingDeletes.add(model);

    }


}

/*
 * Builds request parameters for the play-history server calls and runs one network task per call.
 * Page and detail fetches wrap the caller's PlayHistoryCallback to tag the result before
 * forwarding it. Upload and query hand the caller's callback straight to the task.
 * queryRecordThenRefresh turns either outcome into a history reload through
 * PlayHistoryDataManager. Every wrapper extends PlayHistoryCallback, so that base class logs and
 * reports each failure before any forwarding happens.
 */
package com.cyvenor.tv.sdk.history.manager;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryResponseModel;
import com.cyvenor.tv.sdk.history.callback.PlayHistoryCallback;
import com.cyvenor.tv.sdk.history.parameter.AddParameter;
import com.cyvenor.tv.sdk.history.parameter.DeleteParameter;
import com.cyvenor.tv.sdk.history.parameter.DetailParameter;
import com.cyvenor.tv.sdk.history.parameter.PageParameter;
import com.cyvenor.tv.sdk.history.parameter.QueryParameter;
import com.cyvenor.tv.sdk.history.task.DeleteHistoryTask;
import com.cyvenor.tv.sdk.history.task.FetchDetailTask;
import com.cyvenor.tv.sdk.history.task.FetchPageTask;
import com.cyvenor.tv.sdk.history.task.PlayHistoryQueryTask;
import com.cyvenor.tv.sdk.history.task.UploadHistoryTask;

import java.util.List;

public class HistoryRequester {

    /**
     * Package-private, so only classes in the manager package create requesters.
     */
    HistoryRequester() {
        super();
    }

    /**
     * 获取一页播放历史数据
     *
     * @param isFilter   是否过滤影片
     * @param loadMore   是否加载更多
     */
    void fetchPage(int needNum, int pageSize, long seqId, int pageNumber, final int isFilter, final boolean loadMore,
                   final PlayHistoryCallback callback) {
        // isFilter is sent with the request and, along with loadMore, copied onto the result, so
        // the page carries the mode it was requested in.
        final PageParameter parameter = new PageParameter(needNum, pageSize, seqId, pageNumber, isFilter);
        FetchPageTask task = new FetchPageTask(new PlayHistoryCallback() {
            @Override
            public void onData(PlayHistoryResponseModel result) {
                result.setLoadMore(loadMore);
                result.setIsFilter(isFilter);
                // A null callback is allowed here: the request still runs, and the result is
                // dropped.
                if (callback != null) {
                    callback.onData(result);
                }
            }

            @Override
            public void onError(ErrorObject errorObject) {
                if (callback != null) {
                    callback.onError(errorObject);
                }
            }
        }, parameter);
        // Unlike the other calls, this task runs through the no-argument execute.
        task.execute();
    }

    /**
     * 上传一条记录
     */
    void uploadModel(PlayHistoryModel model, final PlayHistoryCallback callback) {
        AddParameter parameter = new AddParameter(model);
        // The caller's callback is used as is, so its own onData and onError see the server
        // outcome directly.
        UploadHistoryTask task = new UploadHistoryTask(callback, parameter);
        task.execute(NetWorkTask.RequestMethod.POST, false);
    }

    /**
     * 根据clipId和pageId查询某条是否在播放历史列表中
     */
    void queryRecord(String clipId, String pageId, PlayHistoryCallback callback) {
        QueryParameter parameter = new QueryParameter(clipId, pageId);
        PlayHistoryQueryTask task = new PlayHistoryQueryTask(callback, parameter);
        task.execute(NetWorkTask.RequestMethod.POST, false);
    }

    /**
     * 查询某条播放记录，无论成功或失败都刷新列表
     */
    void queryRecordThenRefresh(String clipId, String pageId, final PlayHistoryCallback callback) {
        QueryParameter parameter = new QueryParameter(clipId, pageId);
        PlayHistoryQueryTask task = new PlayHistoryQueryTask(new PlayHistoryCallback() {
            @Override
            public void onData(PlayHistoryResponseModel result) {
                // Success and failure both reload with the same arguments, so callback receives
                // the reload's outcome and never the query's.
                PlayHistoryDataManager.getInstance().loadHistory(0, false, callback);
            }

            @Override
            public void onError(ErrorObject errorObject) {
                PlayHistoryDataManager.getInstance().loadHistory(0, false, callback);
            }
        }, parameter);
        task.execute(NetWorkTask.RequestMethod.POST, false);
    }

    /**
     * 删除
     */
    void deleteRecords(List<String> keyList) {
        // A null or empty key list sends no request.
        if (keyList != null && keyList.size() > 0) {
            DeleteParameter parameter = new DeleteParameter(keyList);
            // Both handlers are empty, so the outcome is ignored; failures are still logged and
            // reported by PlayHistoryCallback.
            DeleteHistoryTask task = new DeleteHistoryTask(new PlayHistoryCallback() {
                @Override
                public void onData(PlayHistoryResponseModel result) {

                }

                @Override
                public void onError(ErrorObject errorObject) {

                }
            }, parameter);
            task.execute(NetWorkTask.RequestMethod.POST, false);
        }
    }


    /**
     * 播放历史详情接口
     *
     * @param idList 剧集和影片的id列表
     * @param type   id的类型
     */
    void fetchDetail(String idList, final int type, final PlayHistoryCallback callback) {
        DetailParameter parameter = new DetailParameter(idList, type);
        FetchDetailTask task = new FetchDetailTask(new PlayHistoryCallback() {
            @Override
            public void onData(PlayHistoryResponseModel result) {
                // The id type is stored in the result's isFilter field before forwarding, and a
                // null callback drops the result.
                result.setIsFilter(type);
                if (callback != null) {
                    callback.onData(result);
                }
            }

            @Override
            public void onError(ErrorObject errorObject) {
                if (callback != null) {
                    callback.onError(errorObject);
                }
            }
        }, parameter);
        task.execute(NetWorkTask.RequestMethod.POST, false);
    }


}

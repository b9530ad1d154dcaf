/*
 * Turns each network response into one onData or onError call, reporting every failure through
 * HistoryReportUtils first. A transport failure passes its ErrorObject on. A missing result, or a
 * result code other than 200, counts as a server error and calls onError with null. Subclasses
 * implement only onData and onError.
 */
package com.cyvenor.tv.sdk.history.callback;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryResponseModel;
import com.cyvenor.tv.sdk.history.report.HistoryReportUtils;

/**
 * 播放历史记录请求的回调接口
 */
public abstract class PlayHistoryCallback implements NetworkCallback<PlayHistoryResponseModel> {

    protected String tag = "PlayHistoryBaseCallback";

    public PlayHistoryCallback() {
    }

    public PlayHistoryCallback(String tag) {
        this.tag = tag;
    }

    @Override
    public void onSuccess(NetworkResponse<PlayHistoryResponseModel> networkResponse) {
        // A null result is reported with error code "-1" before onError, so the report carries a
        // code even without a body.
        if (networkResponse.getResult() == null) {
            networkResponse.setErrorCode("-1");
            HistoryReportUtils.report(null, HistoryReportUtils.buildServerError(networkResponse));
            onError(null);
            Logger.error(tag, " on Success: but result is null!!");
        } else if (networkResponse.getResult().getCode() != 200) {
            // The server code becomes the error code, so 500 is reported as "500"; onError gets
            // null because no ErrorObject exists for this case.
            networkResponse.setErrorCode(String.valueOf(networkResponse.getResult().getCode()));
            HistoryReportUtils.report(null, HistoryReportUtils.buildServerError(networkResponse));
            onError(null);
        } else {
            onData(networkResponse.getResult());
            Logger.d(tag, " on Success:" + networkResponse.getResult().toString());
        }
    }

    @Override
    public void onFailure(ErrorObject errorObject, String errorMsg) {
        Logger.error(tag, " onFailure " + errorObject.toString());
        HistoryReportUtils.report(errorObject, null);
        onError(errorObject);
    }

    /**
     * 网络或服务器解析步骤上发生的错误
     */
    public abstract void onError(ErrorObject errorObject);

    /**
     * 服务器返回成功且获取到数据
     */
    public abstract void onData(PlayHistoryResponseModel result);


}

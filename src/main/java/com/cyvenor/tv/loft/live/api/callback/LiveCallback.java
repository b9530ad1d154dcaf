package com.cyvenor.tv.loft.live.api.callback;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.loft.live.data.apibase.LFMBaseResponseModel;

/**
 * 直播接口回调 with the live API's steps: the answer's data or its error envelope, the result
 * with its costs, a failed request and the error report.
 */
public abstract class LiveCallback<T> implements NetworkCallback<T> {

    public abstract void onResponseError(LFMBaseResponseModel<T> errorInfo, long costTime, String extraMsg);

    public abstract void onResponseData(T data, long costTime, String extraMsg);

    public abstract void onResult(int retCode, String retMsg, int costTime, long httpCode, String extraMsg);

    public abstract void onRequestError(ErrorObject errorObject, int costTime, int costStep);

    public abstract void reportErrorObject(ErrorObject error, ServerErrorObject onError);
}

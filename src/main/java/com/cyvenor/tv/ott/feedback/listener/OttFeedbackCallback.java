/*
 * Receives the outcome of a feedback submission: loading changes, success with a track id, local
 * failures or server-side failures.
 */
package com.cyvenor.tv.ott.feedback.listener;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;

/**
 * 反馈回调
 */
public interface OttFeedbackCallback {
    void onLoadingChanged(boolean loading); // 加载状态
    void onSuccess(String trackId); // 成功
    void onError(ErrorObject errorObject); // 本地错误
    void onServerError(ServerErrorObject serverErrorObject); // 服务端错误
}

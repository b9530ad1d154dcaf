package com.cyvenor.tv.base.network;

/**
 * 请求结果回调, called on the main thread.
 */
public interface NetworkCallback<T> {

    void onSuccess(NetworkResponse<T> response);

    void onFailure(ErrorObject errorObject, String errorMsg);
}

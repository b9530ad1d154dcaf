package com.cyvenor.tv.sdk.paycenter.callback;

import com.cyvenor.tv.base.network.ErrorObject;

/**
 * 请求接口回调
 *
 * @param <T> 返回结果类型
 */
public interface ResultCallback<T> {

    /**
     * 接口成功，返回结果
     */
    void onSuccess(T entity);


    /**
     * 接口失败回调
     */
    void onError(ErrorObject error, String reason);
}

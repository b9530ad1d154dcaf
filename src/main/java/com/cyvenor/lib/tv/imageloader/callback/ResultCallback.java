package com.cyvenor.lib.tv.imageloader.callback;

/**
 * 结果回调
 *
 * @param <T> 数据类型
 */
public interface ResultCallback<T> {
    /**
     * 回传处理好的结果
     *
     * @param result 实际结果数据
     */
    void onResult(T result);
}

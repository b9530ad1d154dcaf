package com.cyvenor.tv.base.core.fragment;

/**
 * 页面 show/hide 回调
 */
public interface PageCallback {
    /**
     * 页面显示
     */
    void onShow2();

    /**
     * 页面隐藏
     */
    void onHide2();
}

/*
 * Presenters hold the page only through this interface, so any view class can implement it.
 */
package com.cyvenor.tv.ott.instantvideo.base.mvp;

import android.content.Context;

/**
 * MVP中V对应的接口：presenter通过它取页面的Context并切换加载、错误、空页面状态
 */
public interface BaseView2 {

    Context getViewContext();

    void showLoading();

    void hideLoading();

    void showError();

    void showEmpty();
}

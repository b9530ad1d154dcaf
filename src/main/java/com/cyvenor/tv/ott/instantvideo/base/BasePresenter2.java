/*
 * Holds the presenter's view through a weak reference set in the constructor, so callbacks reach
 * the view through getView or isViewAttached only while it is reachable and not released.
 */
package com.cyvenor.tv.ott.instantvideo.base;

import com.cyvenor.tv.ott.instantvideo.base.mvp.BaseView2;
import com.cyvenor.tv.ott.instantvideo.base.mvp.Releasable;

import java.lang.ref.WeakReference;

/**
 * MVP中P对应的基类
 */
public abstract class BasePresenter2<V extends BaseView2> implements Releasable {

    //使用弱引用避免presenter内存泄漏，view页面主动销毁后view对象会自动被GC
    private WeakReference<V> viewRef;

    public BasePresenter2(V view) {
        attachView(view);
    }

    /**
     * 判断view是否attach到对应的presenter
     *
     * @return
     */
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * 获取绑定View的引用
     *
     * @return
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * 取消绑定View
     */
    @Override
    public void release() {
        // After release, getView returns null and isViewAttached returns false, so late callbacks
        // that check them do nothing.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    private void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }
}

/*
 * Keeps an H5Page only through a WeakReference, so the holder does not stop the page from being
 * collected. Callers check isAlive or null-check getTarget, and after clear both report no target.
 */
package com.cyvenor.tv.h5.ref;

import java.lang.ref.WeakReference;

public abstract class WeakRefHolder<V extends H5Page> {

    private WeakReference<V> ref;

    public WeakRefHolder (V h5Page) {
        setRef(h5Page);
    }

    // 判断弱引用所引用的对象是否仍然有效，通过WeakReference类的get方法得到弱引用所引用的对象
    public boolean isAlive() {
        return ref != null && ref.get() != null;
    }

    // 获取弱引用所引用的对象
    public V getTarget() {
        return ref != null ? ref.get() : null;
    }

    // 弱引用置空方法
    public void clear() {
        if (ref != null) {
            ref.clear();
            ref = null;
        }
    }

    // 设置弱引用的对象
    private void setRef(V activity) {
        ref = new WeakReference<>(activity);
    }

}

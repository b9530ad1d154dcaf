package com.cyvenor.tv.vod.dynamic.recycle.contract;

import android.view.View;

/**
 * 按偏移获取子view
 */
public interface ItemViewProvider {
    /**
     * 获取itemview按 position offset
     *
     * @param offset offset
     * @return childView
     */
    View getChildView(int offset);

}

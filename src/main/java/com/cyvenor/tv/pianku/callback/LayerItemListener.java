/*
 * Receives the chosen FLayerItem together with its index in the layer.
 */
package com.cyvenor.tv.pianku.callback;

import com.cyvenor.tv.pianku.http.bean.FLayerItem;

/**
 * 弹层的选择效果监听
 */
public interface LayerItemListener {
    void onItemSelected(FLayerItem item, int index);
}

/*
 * Receives a layer's show and hide events and its changed current FLayerItem.
 */
package com.cyvenor.tv.pianku.callback;

import com.cyvenor.tv.pianku.http.bean.FLayerItem;

public interface LayerCallback {
    void onLayerShow();

    void onLayerHide();

    void onLayerItemChanged(FLayerItem item);
}

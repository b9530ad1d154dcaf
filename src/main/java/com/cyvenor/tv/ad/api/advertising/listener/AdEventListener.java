/*
 * Callback that receives an ad event type with any number of payload values.
 */
package com.cyvenor.tv.ad.api.advertising.listener;

import com.cyvenor.tv.ad.api.event.AdEventType;

/**
 * 广告事件回调。
 */
public interface AdEventListener {
    
    void onEvent(AdEventType event, Object... data);
}

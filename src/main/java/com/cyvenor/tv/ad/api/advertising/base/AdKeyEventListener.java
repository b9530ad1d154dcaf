/*
 * Callback that receives a key event together with the ad data it applies to.
 */
package com.cyvenor.tv.ad.api.advertising.base;

import android.view.KeyEvent;

import com.cyvenor.tv.ad.parse.model.BaseCommonAd;

public interface AdKeyEventListener<T extends BaseCommonAd> {

    void onKeyEvent(KeyEvent event, T adData);
}

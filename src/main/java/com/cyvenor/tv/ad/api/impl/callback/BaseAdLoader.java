/*
 * Declares what an app calls on a non-video ad loader: a fetch that reports to a BaseAdListener, a
 * start into a view group for one AdType, and key, pause, resume and release handling.
 */
package com.cyvenor.tv.ad.api.impl.callback;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.impl.enumtype.AdType;

public interface BaseAdLoader {
    boolean fetchAd(BaseAdListener baseAdListener);

    void startAd(AdType adType, ViewGroup videoPlayerLayout);

    boolean dispatchKeyEvent(KeyEvent event);

    void pauseAd();

    void resumeAd();

    void release();
}

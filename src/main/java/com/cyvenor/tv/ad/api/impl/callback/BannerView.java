package com.cyvenor.tv.ad.api.impl.callback;

import android.view.KeyEvent;
import android.view.View;

/**
 * One banner ad of a channel row: its view, and its key handling (OK opens the ad).
 */
public interface BannerView {
    View getView();

    boolean dispatchKeyEvent(KeyEvent event);
}

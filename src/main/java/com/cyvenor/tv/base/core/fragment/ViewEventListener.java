/*
 * Receives the same view requests as ChannelEventListener, without a channel key.
 */
package com.cyvenor.tv.base.core.fragment;

import android.view.View;

public interface ViewEventListener {
    
    void showViews(View... view);

    void hideViews(View... view);

    void focusViews(View... view);

    void enableViews(View... view);
}

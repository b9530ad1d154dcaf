/*
 * Contract for a float ad view: bind a model into a root view, show, stop, report running and
 * visible state, expose the model, and release.
 */
package com.cyvenor.tv.ad.api.advertising.floating.view;

import android.view.ViewGroup;

import com.cyvenor.tv.ad.parse.model.FloatAdModel;

public interface FloatAdView {
    void bindView(ViewGroup rootView, FloatAdModel hoverAdModel);
    void show();
    void stop();
    FloatAdModel getFloatAd();
    boolean isRunning();

    /**
     * 是否正在显示
     */
    boolean isVisible();

    void release();
}

package com.cyvenor.tv.h5.video.interf;

/**
 * The H5 player view's events, passed on to the page that shows it.
 */
public interface IWebVideoListener {
    void onPlayerStart();

    void onFirstFrame();

    void onRenderStart();

    void onComplete();

    void onError(String msg);

    void onAuthSuccess(String url);

    void onAuthFailure(String msg);
}

/*
 * Requests, clears and looks up loading ads; a lookup takes the video id and title, the inputs
 * LoadingAdResult.contains matches on.
 */
package com.cyvenor.tv.ad.api.impl.callback;

import com.cyvenor.tv.ad.api.impl.bean.LoadingAdResult;

public interface ILoadingAdPresenter {
    void requestLoadingAd();

    void clearCachedAd();

    LoadingAdResult getLoadingAd(String videoId, String videoTitle);
}

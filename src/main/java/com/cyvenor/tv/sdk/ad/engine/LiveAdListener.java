package com.cyvenor.tv.sdk.ad.engine;

import com.cyvenor.tv.ad.api.impl.bean.CommonJumpData;
import com.cyvenor.tv.ad.api.impl.bean.PlayAdInfo;
import com.cyvenor.tv.ad.api.impl.callback.PreMovieAdListener;
import com.cyvenor.tv.ad.api.impl.enumtype.VideoAdType;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.parse.model.AdVipJumpData;

/**
 * The players' listener of their video ads. Every callback does nothing unless overridden; a
 * player overrides the ones it handles.
 */
public abstract class LiveAdListener implements PreMovieAdListener {

    /**
     * No pre-roll has been asked for this play yet, so the player should ask for it.
     */
    public void onNeedRequestAdData() {
    }

    public void onAdStart() {
    }

    @Override
    public void onAdFinish(VideoAdType videoAdType, boolean isSuccessful, AdError adError) {
    }

    @Override
    public void onFrontAdRequestFinish(boolean isAdRequestSuccessful, boolean hasAd) {
    }

    @Override
    public void onFrontAdPreRequestFinish(boolean preRequestSuccess, PlayAdInfo adInfo) {
    }

    @Override
    public void onAdReadyToShow(VideoAdType videoAdType) {
    }

    @Override
    public void onAdFirstVideoFrame(VideoAdType videoAdType) {
    }

    @Override
    public void onAdTipsShow(VideoAdType videoAdType) {
    }

    @Override
    public void onClickOkButton(VideoAdType videoAdType, AdVipJumpData adVipJumpData) {
    }

    @Override
    public void onClickJumpToPage(CommonJumpData commonJumpData) {
    }

    @Override
    public void reportVipSkip(CommonJumpData commonJumpData) {
    }
}

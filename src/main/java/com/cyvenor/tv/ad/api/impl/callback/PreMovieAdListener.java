/*
 * Every playback event is keyed by VideoAdType, so one listener serves all the slots of a play.
 * Clicks hand over either AdVipJumpData or CommonJumpData.
 */
package com.cyvenor.tv.ad.api.impl.callback;

import com.cyvenor.tv.ad.api.impl.bean.CommonJumpData;
import com.cyvenor.tv.ad.api.impl.bean.PlayAdInfo;
import com.cyvenor.tv.ad.api.impl.enumtype.VideoAdType;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.parse.model.AdVipJumpData;

/**
 * What PreMovieAdLoader tells the player about its video ads.
 */
public interface PreMovieAdListener {
    void onAdFinish(VideoAdType videoAdType, boolean isSuccessful, AdError adError);

    /**
     * Two separate flags: a request can succeed and still hold no ad.
     */
    void onFrontAdRequestFinish(boolean isAdRequestSuccessful, boolean hasAd);

    /**
     * The PlayAdInfo may be null; PlayAdHelper, for one, returns null when the answer has no
     * playable pre-roll.
     */
    void onFrontAdPreRequestFinish(boolean preRequestSuccess, PlayAdInfo adInfo);

    void onAdReadyToShow(VideoAdType videoAdType);

    void onAdFirstVideoFrame(VideoAdType videoAdType);

    void onAdTipsShow(VideoAdType videoAdType);

    void onClickOkButton(VideoAdType videoAdType, AdVipJumpData adVipJumpData);

    void onClickJumpToPage(CommonJumpData commonJumpData);

    void reportVipSkip(CommonJumpData commonJumpData);
}

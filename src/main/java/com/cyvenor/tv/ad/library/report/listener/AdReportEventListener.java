/*
 * Declares the report hooks that the ad request and player code call. They cover request steps,
 * per-ad events for a single creative, front and mid video events that choose the creative by
 * index, and the loss of an ad. BaseAdReportEventListener is the shown implementation, and its
 * subclasses inherit it unchanged.
 */
package com.cyvenor.tv.ad.library.report.listener;

import com.cyvenor.tv.ad.library.network.basehttp.ErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.cyvenor.tv.ad.parse.model.BaseCommonAd;
import com.cyvenor.tv.ad.parse.model.FrontAdModel;
import com.cyvenor.tv.ad.parse.model.MidBaseAdModel;
import com.cyvenor.tv.ad.parse.model.PauseAdModel;
import com.cyvenor.tv.ad.parse.xml.VideoAdTab;
import com.dalnorix.report.ad.AdMonitorErrorCode;

/**
 * What the ads report: the steps of their requests, and what was shown, played, clicked and lost.
 */
public interface AdReportEventListener {
    /**
     * The request-step methods carry ptype, URL, suuid and vid, which the implementation passes on
     * to the CDN report.
     */
    void onRequestAdStart(String ptype, String url, String suuid, String vid);

    void onGetAdResultSuccess(String ptype, String url, String suuid, String vid);

    /**
     * hasAd tells the report whether the video ad answer held an ad.
     */
    void onGetVideoAdResultSuccess(String ptype, String url, boolean hasAd, String suuid, String vid);

    /**
     * Either error may be null. The implementation logs both, then reports the server error when
     * there is one and the client error otherwise.
     */
    void onGetAdResultFail(String ptype, ServerErrorObject serverError, ErrorObject clientError, String suuid, String vid);

    /**
     * errorCode is given by the caller because a parse failure has no network or server error to
     * derive it from.
     */
    void onParseAdResultFail(String ptype, ResultObject result, String errorCode, String suuid, String vid);

    void onFrontAdFinish(String ptype, String url, String suuid, String vid);

    void onAdFinish(String ptype, String url, String suuid, String vid);

    /**
     * Has no ptype; the implementation reports it as "mid".
     */
    void onMidAdFinish(String url, String suuid, String vid);

    /**
     * Reads the error URL and identifiers from the ad. The overload below takes them as arguments
     * for callers without an ad model.
     */
    void onSrcLoadError(String ptype, String msg, BaseCommonAd ad);

    void onSrcLoadError(String ptype, String errorUrl, AdMonitorErrorCode code, String msg, String srcUrl, String suuid, String vid);

    void onShowSrcSuccess(BaseCommonAd ad);

    void onImpression(BaseCommonAd ad);

    void onViewClosedByUser(BaseCommonAd ad);

    void onVideoClick(BaseCommonAd ad);

    void onVideoSetUrl(BaseCommonAd ad);

    void onVideoFirstFrame(BaseCommonAd ad);

    void onVideoFirstQuartile(BaseCommonAd ad);

    void onVideoMidpoint(BaseCommonAd ad);

    void onVideoThirdQuartile(BaseCommonAd ad);

    void onVideoComplete(BaseCommonAd ad);

    void onVideoError(String detail, String url, BaseCommonAd ad);

    void onPauseViewShow(PauseAdModel ad);

    void onPauseViewClose(PauseAdModel ad);

    /**
     * index is the position of the playing creative in the ad's video list. An out-of-range index
     * makes the implementation send nothing.
     */
    void onFrontVideoSetUrl(FrontAdModel ad, int index);

    void onFrontVideoFirstFrame(FrontAdModel ad, int index);

    void onFrontVideoFirstQuartile(FrontAdModel ad, int index);

    void onFrontVideoMidpoint(FrontAdModel ad, int index);

    void onFrontVideoThirdQuartile(FrontAdModel ad, int index);

    void onFrontVideoComplete(FrontAdModel ad, int index);

    void onFrontVideoClick(FrontAdModel ad, int index);

    /**
     * errorUrl is the URL the implementation sends. The front and mid error hooks take it
     * ready-made rather than reading it from the creative.
     */
    void onFrontVideoError(String errorUrl, AdMonitorErrorCode code, String msg, String url, FrontAdModel ad);

    void onMidVideoSetUrl(MidBaseAdModel ad, int index);

    void onMidVideoFirstFrame(MidBaseAdModel ad, int index);

    void onMidVideoFirstQuartile(MidBaseAdModel ad, int index);

    void onMidVideoMidpoint(MidBaseAdModel ad, int index);

    void onMidVideoThirdQuartile(MidBaseAdModel ad, int index);

    void onMidVideoComplete(MidBaseAdModel ad, int index);

    void onMidVideoError(String errorUrl, AdMonitorErrorCode code, String msg, String url, MidBaseAdModel ad);

    /**
     * currentTime, cGuide and errorType are appended to the tab's lost URL. A null tab or absent
     * lost URL sends nothing.
     */
    void onAdLost(VideoAdTab tab, String errorType, String cGuide, String currentTime);
}

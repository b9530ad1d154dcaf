/*
 * Turns ad events into reports, which go out along two paths. Request steps, finishes and load
 * failures go to the static CdnAdDataReporter methods, keyed by ptype, request URL, suuid and vid.
 * Shows, plays, clicks, errors and losses read URLs from the ad's creative tab and send each one
 * through send, which fires a separate ReportRequest with no callback. For plain ads, tabOf reads
 * the creative straight from the ad. For front and mid ads, tabOf picks it from the ad's video
 * list by index. A null ad, tab, list or URL at any step sends nothing and throws nothing.
 */
package com.cyvenor.tv.ad.library.report.impl;

import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.network.basehttp.ErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.cyvenor.tv.ad.library.report.cdn.CdnAdDataReporter;
import com.cyvenor.tv.ad.library.report.cdn.ReportRequest;
import com.cyvenor.tv.ad.library.report.listener.AdReportEventListener;
import com.cyvenor.tv.ad.library.report.util.AdErrorReporter;
import com.cyvenor.tv.ad.library.report.util.ReportErrorUtil;
import com.cyvenor.tv.ad.library.report.util.ReportUtil;
import com.cyvenor.tv.ad.parse.model.BaseCommonAd;
import com.cyvenor.tv.ad.parse.model.FrontAdModel;
import com.cyvenor.tv.ad.parse.model.MidBaseAdModel;
import com.cyvenor.tv.ad.parse.model.PauseAdModel;
import com.cyvenor.tv.ad.parse.xml.BaseAdTab;
import com.cyvenor.tv.ad.parse.xml.TrackingEvent;
import com.cyvenor.tv.ad.parse.xml.VideoAdTab;
import com.dalnorix.report.ad.AdMonitorErrorCode;

import java.util.List;

/**
 * Sends the ad reports: the request steps to the CDN report, and the impression, tracking,
 * click, error and lost URLs that the ad's VAST creative carries.
 */
public class BaseAdReportEventListener implements AdReportEventListener {

    @Override
    public void onRequestAdStart(String ptype, String url, String suuid, String vid) {
        CdnAdDataReporter.onPrepareAdApi(ptype, url, suuid, vid);
    }

    @Override
    public void onGetAdResultSuccess(String ptype, String url, String suuid, String vid) {
        CdnAdDataReporter.onGetAdResultSuccess(ptype, url, suuid, vid);
    }

    @Override
    public void onGetVideoAdResultSuccess(String ptype, String url, boolean hasAd, String suuid, String vid) {
        CdnAdDataReporter.onGetVideoAdResultSuccess(ptype, url, hasAd, suuid, vid);
    }

    @Override
    public void onGetAdResultFail(String ptype, ServerErrorObject serverError, ErrorObject clientError,
            String suuid, String vid) {
        // The log gets both errors before one of them is picked for the CDN report.
        AdErrorReporter.getInstance().reportErrorInfo(ptype, clientError, serverError);
        // A server error wins and gives the URL, code and message. Otherwise the client error
        // gives the URL and code, with an empty message. If both are null, transUrl and
        // parseCDNReqErrorCode each return "", so the report still goes out with empty fields.
        if (serverError != null) {
            CdnAdDataReporter.onGetAdResultFail(ptype, ReportErrorUtil.transUrl(serverError),
                    ReportUtil.parseCDNReqErrorCode(serverError), serverError.getErrorMessage(), suuid, vid);
        } else {
            CdnAdDataReporter.onGetAdResultFail(ptype, ReportErrorUtil.transUrl(clientError),
                    ReportUtil.parseCDNReqErrorCode(clientError), "", suuid, vid);
        }
    }

    @Override
    public void onParseAdResultFail(String ptype, ResultObject result, String errorCode, String suuid, String vid) {
        // The error code is whatever the parser passes in, and the URL comes from the result,
        // which is "" when the result is null.
        CdnAdDataReporter.onGetAdResultFail(ptype, ReportErrorUtil.transUrl(result), errorCode, "", suuid, vid);
    }

    @Override
    public void onFrontAdFinish(String ptype, String url, String suuid, String vid) {
        // The front, plain and mid finishes all end in the same last-ad-finish report. The mid one
        // fixes ptype to "mid".
        CdnAdDataReporter.onPlayLastAdFinish(ptype, url, suuid, vid);
    }

    @Override
    public void onAdFinish(String ptype, String url, String suuid, String vid) {
        CdnAdDataReporter.onPlayLastAdFinish(ptype, url, suuid, vid);
    }

    @Override
    public void onMidAdFinish(String url, String suuid, String vid) {
        CdnAdDataReporter.onPlayLastAdFinish("mid", url, suuid, vid);
    }

    @Override
    public void onSrcLoadError(String ptype, String msg, BaseCommonAd ad) {
        // With a null ad there is no URL or identifier to report, so neither the error URL nor the
        // CDN failure is sent.
        if (ad != null) {
            send(ad.getBaseAdTab() == null ? null : ad.getBaseAdTab().getErrorUrl());
            // The code is always LOAD_PIC_FAIL here; the other overload lets the caller choose it.
            CdnAdDataReporter.onShowAdFail(ptype, ad.getReqUrl(), AdMonitorErrorCode.LOAD_PIC_FAIL.getValue(), msg,
                    ad.getSuuid(), ad.getVid());
        }
    }

    @Override
    public void onSrcLoadError(String ptype, String errorUrl, AdMonitorErrorCode code, String msg, String srcUrl,
            String suuid, String vid) {
        send(errorUrl);
        // A null code is reported as "" rather than dereferenced.
        CdnAdDataReporter.onShowAdFail(ptype, srcUrl, code == null ? "" : code.getValue(), msg, suuid, vid);
    }

    @Override
    public void onShowSrcSuccess(BaseCommonAd ad) {
        if (ad != null) {
            CdnAdDataReporter.onShowSrcSuccess(ad.getPtype(), ad.getReqUrl(), ad.getSuuid(), ad.getVid());
        }
    }

    @Override
    public void onImpression(BaseCommonAd ad) {
        // sendImpressions also runs on the first video frame, a pause-view show, and the mid or
        // front first frame.
        sendImpressions(tabOf(ad));
    }

    @Override
    public void onViewClosedByUser(BaseCommonAd ad) {
        // Sends only the tracking URLs whose type is CLOSE_VIEW. onPauseViewClose sends the same
        // type for a pause ad.
        track(tabOf(ad), TrackingEvent.TrackingEventType.CLOSE_VIEW);
    }

    @Override
    public void onVideoClick(BaseCommonAd ad) {
        sendClicks(tabOf(ad));
    }

    @Override
    public void onVideoSetUrl(BaseCommonAd ad) {
    }

    @Override
    public void onVideoFirstFrame(BaseCommonAd ad) {
        // Impressions go out together with the START events, so a video ad counts as seen once its
        // first frame plays.
        sendImpressions(tabOf(ad));
        track(tabOf(ad), TrackingEvent.TrackingEventType.START);
    }

    @Override
    public void onVideoFirstQuartile(BaseCommonAd ad) {
        track(tabOf(ad), TrackingEvent.TrackingEventType.FIRST_QUARTILE);
    }

    @Override
    public void onVideoMidpoint(BaseCommonAd ad) {
        track(tabOf(ad), TrackingEvent.TrackingEventType.MID_POINT);
    }

    @Override
    public void onVideoThirdQuartile(BaseCommonAd ad) {
        track(tabOf(ad), TrackingEvent.TrackingEventType.THIRD_QUARTILE);
    }

    @Override
    public void onVideoComplete(BaseCommonAd ad) {
        track(tabOf(ad), TrackingEvent.TrackingEventType.COMPLETE);
    }

    @Override
    public void onVideoError(String detail, String url, BaseCommonAd ad) {
        BaseAdTab tab = tabOf(ad);
        // The error URL comes from the ad's own creative. The detail and url arguments are not
        // sent.
        send(tab == null ? null : tab.getErrorUrl());
    }

    @Override
    public void onPauseViewShow(PauseAdModel ad) {
        sendImpressions(tabOf(ad));
        track(tabOf(ad), TrackingEvent.TrackingEventType.SHOW_VIEW);
    }

    @Override
    public void onPauseViewClose(PauseAdModel ad) {
        track(tabOf(ad), TrackingEvent.TrackingEventType.CLOSE_VIEW);
    }

    @Override
    public void onFrontVideoSetUrl(FrontAdModel ad, int index) {
    }

    @Override
    public void onFrontVideoFirstFrame(FrontAdModel ad, int index) {
        // The front ad goes down the mid path, which tabOf(ad, index) also needs to compile. So
        // FrontAdModel is a MidBaseAdModel, and a front first frame sends the same impressions,
        // START events and CDN first-frame report.
        onMidVideoFirstFrame(ad, index);
    }

    @Override
    public void onFrontVideoFirstQuartile(FrontAdModel ad, int index) {
        track(tabOf(ad, index), TrackingEvent.TrackingEventType.FIRST_QUARTILE);
    }

    @Override
    public void onFrontVideoMidpoint(FrontAdModel ad, int index) {
        track(tabOf(ad, index), TrackingEvent.TrackingEventType.MID_POINT);
    }

    @Override
    public void onFrontVideoThirdQuartile(FrontAdModel ad, int index) {
        track(tabOf(ad, index), TrackingEvent.TrackingEventType.THIRD_QUARTILE);
    }

    @Override
    public void onFrontVideoComplete(FrontAdModel ad, int index) {
        track(tabOf(ad, index), TrackingEvent.TrackingEventType.COMPLETE);
    }

    @Override
    public void onFrontVideoClick(FrontAdModel ad, int index) {
        sendClicks(tabOf(ad, index));
    }

    @Override
    public void onFrontVideoError(String errorUrl, AdMonitorErrorCode code, String msg, String url, FrontAdModel ad) {
        // Sends only the error URL the caller passes, not one read from the ad's creative.
        send(errorUrl);
    }

    @Override
    public void onMidVideoSetUrl(MidBaseAdModel ad, int index) {
    }

    @Override
    public void onMidVideoFirstFrame(MidBaseAdModel ad, int index) {
        sendImpressions(tabOf(ad, index));
        track(tabOf(ad, index), TrackingEvent.TrackingEventType.START);
        if (ad != null) {
            // The CDN first-frame report uses the ad's own identifiers and needs a non-null ad,
            // while the tab-based sends above already cope with null.
            CdnAdDataReporter.onPlayFirstFrame(ad.getPtype(), ad.getReqUrl(), ad.getSuuid(), ad.getVid());
        }
    }

    @Override
    public void onMidVideoFirstQuartile(MidBaseAdModel ad, int index) {
        track(tabOf(ad, index), TrackingEvent.TrackingEventType.FIRST_QUARTILE);
    }

    @Override
    public void onMidVideoMidpoint(MidBaseAdModel ad, int index) {
        track(tabOf(ad, index), TrackingEvent.TrackingEventType.MID_POINT);
    }

    @Override
    public void onMidVideoThirdQuartile(MidBaseAdModel ad, int index) {
        track(tabOf(ad, index), TrackingEvent.TrackingEventType.THIRD_QUARTILE);
    }

    @Override
    public void onMidVideoComplete(MidBaseAdModel ad, int index) {
        track(tabOf(ad, index), TrackingEvent.TrackingEventType.COMPLETE);
    }

    @Override
    public void onMidVideoError(String errorUrl, AdMonitorErrorCode code, String msg, String url, MidBaseAdModel ad) {
        send(errorUrl);
    }

    /**
     * The lost URL gets the reason, guide and play time as query parameters.
     */
    @Override
    public void onAdLost(VideoAdTab tab, String errorType, String cGuide, String currentTime) {
        // A null tab or a lost URL flagged by StringUtils.equalsNull ends the call without a
        // request.
        if (tab == null || StringUtils.equalsNull(tab.getAdLostUrl())) {
            return;
        }
        String url = tab.getAdLostUrl();
        // The separator depends on whether a query is already present. For example, "/lost" with
        // type 2, guide g and time 15 becomes "/lost?type=2&guide=g&time=15", and "/lost?a=1"
        // becomes "/lost?a=1&type=2&guide=g&time=15". Values are appended as given.
        send(url + (url.contains("?") ? "&" : "?") + "type=" + errorType + "&guide=" + cGuide + "&time=" + currentTime);
    }

    private static BaseAdTab tabOf(BaseCommonAd ad) {
        return ad == null ? null : ad.getBaseAdTab();
    }

    private static BaseAdTab tabOf(MidBaseAdModel ad, int index) {
        // Any index outside the list gives null, so later sends do nothing. With two videos, index
        // 2 or -1 reports nothing.
        if (ad == null || ad.getVideoInfos() == null || index < 0 || index >= ad.getVideoInfos().size()) {
            return null;
        }
        // The video list holds the creatives as BaseAdTab, one per played video.
        return ad.getVideoInfos().get(index);
    }

    private static void sendImpressions(BaseAdTab tab) {
        if (tab != null) {
            sendAll(tab.getImpressionList());
        }
    }

    private static void sendClicks(BaseAdTab tab) {
        if (tab != null) {
            sendAll(tab.getClickTrackings());
        }
    }

    /**
     * Every event of the matching type is sent, so a creative with three COMPLETE URLs makes three
     * requests. Null events are skipped.
     */
    private static void track(BaseAdTab tab, TrackingEvent.TrackingEventType type) {
        if (tab == null || tab.getTrackingEvents() == null) {
            return;
        }
        for (TrackingEvent event : tab.getTrackingEvents()) {
            if (event != null && event.getType() == type) {
                send(event.getUrl());
            }
        }
    }

    private static void sendAll(List<String> urls) {
        // A null list is skipped. Each entry in the list is handed to send, which drops the blank
        // ones.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            send(url);
        }
    }

    private static void send(String url) {
        if (!StringUtils.equalsNull(url)) {
            // Reports are fire-and-forget. With a null callback and null parameters, no answer or
            // failure reaches this class.
            new ReportRequest(url, null, null).execute();
        }
    }
}

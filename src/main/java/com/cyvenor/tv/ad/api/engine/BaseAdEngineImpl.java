/*
 * Coordinates up to five ad controllers (front, pause, float, mid and origin) around a video
 * player, building them once and routing player, layout, key and lifecycle calls to whichever of
 * them exist. An ad response arrives through xmlCallback and is checked and reported in
 * onXmlSuccess or onXmlFailure. It is then either handed out as a pre-request result or spread by
 * setXmlResult across the controllers, with the current ids stamped on each part. Front and origin
 * controller events return through dispatchEvent, which turns front completion codes into
 * finishFrontAd calls, while mid events skip the pre-request filter in notifyEvent. onLost clears
 * all ids and controllers so that the next initAdModules call rebuilds them.
 */
package com.cyvenor.tv.ad.api.engine;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.NotifyTimeManager;
import com.cyvenor.tv.ad.api.advertising.floating.FloatAdController;
import com.cyvenor.tv.ad.api.advertising.front.FrontAdController;
import com.cyvenor.tv.ad.api.advertising.origin.OriginAdController;
import com.cyvenor.tv.ad.api.advertising.mid.MidAdController;
import com.cyvenor.tv.ad.api.advertising.pause.PauseAdController;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.advertising.listener.AdEventListener;
import com.cyvenor.tv.ad.api.control.AdPlayerController;
import com.cyvenor.tv.ad.api.control.AdStateChecker;
import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.bean.AdTargetTimeBean;
import com.cyvenor.tv.ad.api.impl.bean.BaseAdParams;
import com.cyvenor.tv.ad.api.impl.bean.LiveAdParams;
import com.cyvenor.tv.ad.api.impl.bean.PlayAdHelper;
import com.cyvenor.tv.ad.api.impl.bean.PlayAdInfo;
import com.cyvenor.tv.ad.api.impl.bean.VodAdParams;
import com.cyvenor.tv.ad.api.impl.callback.AdVideoPlayCallback;
import com.cyvenor.tv.ad.api.impl.enumtype.AdLostType;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.http.ReqAdInfo;
import com.cyvenor.tv.ad.http.ReqDeviceInfo;
import com.cyvenor.tv.ad.http.config.ConfigDataProvider;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.network.basehttp.ErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.library.report.impl.AdReportEventListenerImpl;
import com.cyvenor.tv.ad.library.report.listener.AdReportEventListener;
import com.cyvenor.tv.ad.library.report.util.ErrorReporterUtils;
import com.cyvenor.tv.ad.parse.model.FrontAdModel;
import com.cyvenor.tv.ad.parse.model.MidAdsInfo;
import com.cyvenor.tv.ad.parse.model.OriginAdsInfo;
import com.cyvenor.tv.ad.parse.model.PauseAdsInfo;
import com.cyvenor.tv.ad.parse.model.ReqVideoInfo;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;
import com.cyvenor.tv.ad.utils.AdConstants;

public abstract class BaseAdEngineImpl implements AdPlayerController {
    private final String tag = "BaseAdEngineImpl";

    private AdEventListener eventListener;
    private FloatAdController floatAdController;
    private PauseAdController pauseAdController;
    private OriginAdController originAdController;
    /**
     * When false, setXmlResult skips the front ad and finishes it at once as failed with
     * AdError(13), even if the response carries one.
     */
    public boolean enabled = true;
    private FrontAdController frontAdController;
    /**
     * True from the moment setXmlResult starts loading a front ad until finishFrontAd or onLost
     * clears it; isFinished returns this flag, and onStart and onPrepared only act on the front ad
     * while it is set.
     */
    private boolean frontAdPlaying;
    private NotifyTimeManager adManager;
    /**
     * Set at the end of a successful initAdModules and cleared by onLost; while true,
     * initAdModules refreshes only preloadEnabled and adManager and keeps the existing
     * controllers.
     */
    private boolean initialized;
    private AdReportEventListener reportListener;
    /**
     * Entry point for the ad response; both branches only forward, so the checks, reporting and
     * exception catching live in onXmlSuccess and onXmlFailure.
     */
    public TaskCallback<AdXmlResult> xmlCallback = new TaskCallback<AdXmlResult>() {
        @Override
        public void onSuccess(ResultObject<AdXmlResult> result) {
            onXmlSuccess(result);
        }

        @Override
        public void onFailure(ErrorObject error, String message) {
            onXmlFailure(error, message);
        }
    };

    private AdJustType adJustType;
    private String reqUrl;
    private String mainAssetId;
    private String vid;
    private String suuid;
    private AdVideoPlayCallback playCallback;
    private ViewGroup containerView;
    private MidAdController midAdController;
    /**
     * Copied from the enablePreload argument on every initAdModules call, and sent back by
     * finishFrontAd as the third FRONT_COMPLETED parameter.
     */
    private boolean preloadEnabled;
    /**
     * When true, notifyEvent lets through only PRE_REQUEST_COMPLETED events and onXmlSuccess hands
     * the response out instead of binding it; set by setMuted and cleared by onLost.
     */
    private boolean preRequest;
    private ReqVideoInfo reqVideoInfo;
    private ReqAdInfo reqAdInfo;

    /**
     * Shared by the origin and mid controllers so each can ask about the other: isAdReady reports
     * whether the mid ad is showing, isAdReadyForType asks the origin controller about the given
     * type, and isAdFinished reports whether the origin ad is showing.
     */
    private AdStateChecker engineCallback = new AdStateChecker() {
        @Override
        public boolean isAdReady() {
            return isRunning();
        }

        @Override
        public boolean isAdReadyForType(int adType) {
            return originAdController != null && originAdController.hasOriginAdAt(adType);
        }

        @Override
        public boolean isAdFinished() {
            return isPrepared();
        }
    };
    /**
     * Builds the controllers right away; a later showAd call runs initAdModules again, which then
     * only updates the preload flag and adManager unless onLost ran in between.
     */
    public BaseAdEngineImpl(AdTargetTimeBean targetTimeBean, boolean enablePreload) {
        initAdModules(targetTimeBean, enablePreload);
    }

    @Override
    public void setMuted(boolean isMuted) {
        // Only the pre-request flag changes and no controller is touched, so this decides which
        // events notifyEvent forwards and whether onXmlSuccess binds or hands out the next
        // response.
        this.preRequest = isMuted;
    }

    @Override
    public void setXmlResult(AdXmlResult xmlResult) {
        // A null response finishes the front ad as failed and binds nothing, so no controller
        // receives data and no REQUEST_COMPLETED event is sent.
        if (xmlResult == null) {
            finishFrontAd(false, new AdError(13));
            return;
        }
        // Each part below is stamped with the ids saved by requestAd before it is bound; after
        // onLost these ids are null.
        xmlResult.setVid(vid);

        if (xmlResult.getPauseAdsInfo() != null && pauseAdController != null) {
            PauseAdsInfo pauseAdsInfo = xmlResult.getPauseAdsInfo();
            pauseAdsInfo.setReqVideoInfo(reqVideoInfo);
            pauseAdsInfo.setSuuid(this.suuid);
            pauseAdsInfo.setVid(this.vid);
            // The pause controller is reset before bind so that data from an earlier response is
            // dropped first.
            pauseAdController.reset();
            pauseAdController.bind(containerView, pauseAdsInfo);
        }

        if (xmlResult.getFloatAdInfo() != null && floatAdController != null) {
            xmlResult.getFloatAdInfo().setReqVideoInfo(reqVideoInfo);
            xmlResult.getFloatAdInfo().setSuuid(this.suuid);
            xmlResult.getFloatAdInfo().setVid(this.vid);
            // Released first so that a float ad from an earlier response stops before the new one
            // starts.
            floatAdController.release();
            floatAdController.bindPlayCallback(playCallback);
            floatAdController.start(containerView, xmlResult.getFloatAdInfo());
        }

        MidAdsInfo midAdsInfo = xmlResult.getMidAdsInfo();
        // A MidAdsInfo is created even when the response has none, so the top-level timing values
        // are still carried into it.
        if (midAdsInfo == null) {
            midAdsInfo = new MidAdsInfo();
        }
        midAdsInfo.setMidRollPreTime(xmlResult.getMidRollPreTime());
        midAdsInfo.setMidCountdown(xmlResult.getMidCountdown());
        midAdsInfo.setCreativeNetTimeout(xmlResult.getCreativeNetTimeout());
        if (midAdController != null) {
            midAdsInfo.setReqVideoInfo(reqVideoInfo);
            midAdsInfo.setSuuid(suuid);
            midAdsInfo.setVid(vid);
            midAdsInfo.setMainAssetId(mainAssetId);
            // The mid-roll pre time is written into AdConstants rather than kept on this object,
            // and only when a mid controller exists.
            AdConstants.setRollTime(midAdsInfo.getMidRollPreTime());
            midAdController.release();
            midAdController.setPlayCallback(playCallback);
            midAdController.attach(containerView, midAdsInfo, adJustType);
        }
        if (xmlResult.getOriginAdsInfo() != null) {
            OriginAdsInfo originAdsInfo = xmlResult.getOriginAdsInfo();
            // The creative timeout is copied even without an origin controller; the ids and
            // request info are set only when one exists.
            originAdsInfo.setCreativeNetTimeout(xmlResult.getCreativeNetTimeout());
            if (originAdController != null) {
                originAdsInfo.setReqVideoInfo(reqVideoInfo);
                originAdsInfo.setSuuid(suuid);
                originAdsInfo.setVid(vid);
                originAdsInfo.setMainAssetId(mainAssetId);
                originAdController.release();
                originAdController.bindPlayCallback(playCallback);
                originAdController.setupAdData(containerView, originAdsInfo, adJustType);
            }
        }
        // Sent after every side ad is bound and before the front ad starts; while preRequest is
        // true, notifyEvent drops it.
        notifyEvent(AdEventType.EVENT_TYPE_AD_FRONT_REQUEST_COMPLETED, true, xmlResult.getAdState());

        // The front ad plays only with a front part, enabled true and a live controller; otherwise
        // the else branch finishes it as failed. Example: enabled false with a front part present
        // gives finishFrontAd(false, AdError(13)) and no load.
        if (xmlResult.getFrontAd() != null && enabled && frontAdController != null) {
            frontAdPlaying = true;
            // Without a play callback the front ad is finished as failed at once; frontAdPlaying
            // was set just above, and finishFrontAd clears it again.
            if (playCallback != null) {
                frontAdController.attach(containerView, adJustType, playCallback);
                FrontAdModel adModel = xmlResult.getFrontAd();
                adModel.setSuuid(suuid);
                adModel.setVid(vid);
                adModel.setMainAssetId(mainAssetId);
                adModel.setPtype(getPlayType());
                adModel.setReqUrl(reqUrl);
                frontAdController.load(adModel);
            } else {
                finishFrontAd(false, new AdError("mVideoPlayCallback为空"));
            }
        }else {
            finishFrontAd(false, new AdError(13));
        }
    }

    @Override
    public void showAd(ViewGroup parentView, AdTargetTimeBean adTargetTimeBean, boolean enablePreload) {
        // Controllers are rebuilt only when not initialized; the container is stored afterwards,
        // so it is used by the next setXmlResult rather than by controllers that are already
        // bound.
        initAdModules(adTargetTimeBean,enablePreload);
        containerView = parentView;
    }

    @Override
    public void setAdJustType(AdJustType fitType) {
        adJustType = fitType;
    }

    @Override
    public void setDisplayRect(Rect rect) {
        // Layout changes go to the front, mid, origin and pause controllers; the float controller
        // receives neither setDisplayRect nor updateRect.
        if (frontAdController != null) {
            frontAdController.adjustPlayer(rect);
        }
        if (midAdController != null) {
            midAdController.setViewRect(rect);
        }
        if (originAdController != null) {
            originAdController.updateAdSize(rect);
        }
        if (pauseAdController != null) {
            pauseAdController.onSizeChanged(rect);
        }
    }

    @Override
    public void updateRect(Rect rect) {
        if (frontAdController != null) {
            frontAdController.updateViewScale(rect);
        }
        if (midAdController != null) {
            midAdController.updateScale(rect);
        }
        if (originAdController != null) {
            originAdController.updateScale(rect);
        }
        if (pauseAdController != null) {
            pauseAdController.onPositionChanged(rect);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Key events go to front, pause and float in that order, stopping at the first that
        // consumes one; the mid result is returned as is. The method returns false only when none
        // of them took the event and mid is absent or refuses it.
        if (frontAdController != null) {
            if (frontAdController.onKeyEvent(event)) {
                return true;
            }
        }

        if (pauseAdController != null) {
            if (pauseAdController.handleKeyEvent(event)) {
                return true;
            }
        }

        if (floatAdController != null) {
            if (floatAdController.handleKeyEvent(event)) {
                return true;
            }
        }
        if (midAdController != null) {
            return midAdController.onKeyEvent(event);
        }
        return false;
    }


    @Override
    public void stop() {
        // The stop call is mapped to a pause-ad request; no other controller is told.
        if (pauseAdController != null) {
            pauseAdController.requestAd();
        }
    }

    @Override
    public void hide() {
        if (pauseAdController != null) {
            pauseAdController.close();
        }
    }

    @Override
    public void reset() {
        // Only the float controller is asked for roll ads; nothing else is reset here.
        if (floatAdController != null) {
            floatAdController.requestRollAds();
        }
    }

    @Override
    public void setEventListener(AdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void reportLost(AdLostType adLostType) {
        onLost(adLostType);
    }

    /**
     * Each controller is released and then set to null, so later delegating calls here do nothing
     * until initAdModules runs again. Meanwhile setXmlResult binds nothing and finishes the front
     * ad as failed with AdError(13).
     */
    @Override
    public void onLost(AdLostType lostType) {
        preRequest = false;
        preloadEnabled = false;
        playCallback = null;
        vid = null;
        mainAssetId = null;
        suuid = null;
        frontAdPlaying = false;
        containerView = null;
        reqAdInfo = null;
        reqVideoInfo = null;

        if (frontAdController != null) {
            frontAdController.stop(lostType);
            frontAdController = null;
        }

        if (pauseAdController != null) {
            pauseAdController.reset();
            pauseAdController = null;
        }

        if (floatAdController != null) {
            floatAdController.release();
            floatAdController = null;
        }

        if (midAdController != null) {
            midAdController.release();
            midAdController = null;
        }

        if (originAdController != null) {
            originAdController.release();
            originAdController = null;
        }

        // adManager is dropped here and fetched again through getInstance by the next
        // initAdModules.
        if (adManager != null) {
            adManager.release();
            adManager = null;
        }

        // Cleared last so that the next initAdModules builds a fresh set of controllers and starts
        // adManager again.
        initialized = false;
    }

    @Override
    public void setFullScreen(boolean isFull) {
        if (pauseAdController != null) {
            pauseAdController.setTipVisible(isFull);
        }
    }

    @Override
    public boolean isFinished() {
        return frontAdPlaying;
    }

    @Override
    public void onStart() {
        // The front ad is paused here only while frontAdPlaying is set, since isFinished returns
        // that flag; onPrepared resumes it under the same condition.
        if (frontAdController != null && isFinished()) {
            frontAdController.pause();
        }
    }

    @Override
    public void onPrepared() {
        if (frontAdController != null && isFinished()) {
            frontAdController.resume();
        }
    }

    @Override
    public void onComplete() {
        if (floatAdController != null) {
            floatAdController.pause();
        }
    }

    @Override
    public void onError() {
        if (floatAdController != null) {
            floatAdController.resume();
        }
    }

    @Override
    public void onSkip() {
        if (pauseAdController != null) {
            pauseAdController.suspend();
        }
    }

    @Override
    public void onExposure() {
        if (pauseAdController != null) {
            pauseAdController.resume();
        }
    }

    @Override
    public void load() {
        if (midAdController != null) {
            midAdController.pause();
        }
    }

    /**
     * Prepares the mid controller and lets the origin controller schedule its ads; either step is
     * skipped when that controller was not built.
     */
    @Override
    public void pauseVideo() {
        if (midAdController != null) {
            midAdController.prepare();
        }
        if (originAdController != null) {
            originAdController.scheduleAds();
        }
    }

    /**
     * Shows the fixed mid-roll once the video has played its set time.
     */
    @Override
    public void resumeVideo() {
        if (midAdController != null) {
            midAdController.requestCurrentAd();
        }
    }

    @Override
    public void suspendMidAd() {
        if (midAdController != null) {
            midAdController.suspend();
        }
    }

    @Override
    public void onFinish() {
        if (frontAdController != null) {
            frontAdController.checkVip();
        }
        if (midAdController != null) {
            midAdController.updateVipState();
        }
    }

    @Override
    public void onTick() {
        if (midAdController != null) {
            midAdController.resume();
        }
    }

    @Override
    public void onClick() {
        if (originAdController != null) {
            originAdController.pausePlayback();
        }
    }

    @Override
    public void onBack() {
        if (originAdController != null) {
            originAdController.resumePlayback();
        }
    }

    /**
     * Reads the play time kept in AdConstants, not a value held by this engine.
     */
    @Override
    public int getCurrentProgress() {
        return AdConstants.getPlayTime();
    }

    @Override
    public void setSkippable(boolean disabled) {
        if (midAdController != null) {
            midAdController.setControllerEnabled(disabled);
        }
    }

    /**
     * Also backs engineCallback.isAdReady; always false when mid ads were not built for this ad
     * mode.
     */
    @Override
    public boolean isRunning() {
        return midAdController != null && midAdController.isMidAdShowing();
    }

    /**
     * Asks the origin controller's isMidAdShowing; also backs engineCallback.isAdFinished.
     */
    @Override
    public boolean isPrepared() {
        return originAdController != null && originAdController.isMidAdShowing();
    }

    @Override
    public void setVisible(boolean visible) {
        if (frontAdController != null) {
            frontAdController.setPressUpTipEnabled(visible);
            frontAdController.setControllerEnabled(visible);
        }
    }

    @Override
    public void setPlayCallback(AdVideoPlayCallback playCallback) {
        // adManager gets the callback at once, while the controllers receive the stored callback
        // only when setXmlResult binds them.
        if (adManager != null) {
            adManager.setPlayer(playCallback);
        }
        this.playCallback = playCallback;
    }

    /**
     * The subclass mode decides whether mid and origin controllers are built (mode 2) and whether
     * reports are labelled roll (mode 1) or front.
     */
    public abstract int getAdMode();

    public void setReqAdInfo(ReqAdInfo reqAdInfo) {
        this.reqAdInfo = reqAdInfo;
    }

    /**
     * The stored request info is attached to each ad part in setXmlResult.
     */
    public void setReqVideoInfo2(ReqVideoInfo reqVideoInfo) {
        this.reqVideoInfo = reqVideoInfo;
    }

    public ReqAdInfo getReqAdInfo() {
        return reqAdInfo;
    }

    public ReqVideoInfo getReqVideoInfo() {
        return reqVideoInfo;
    }

    /**
     * Records the request URL and ids that later stamp the response parts and label every report,
     * then reports the request start.
     */
    public void requestAd(String reqUrl, BaseAdParams baseAdParams) {
        this.reqUrl = reqUrl;
        suuid = baseAdParams.getSuuid();
        vid = String.valueOf(baseAdParams.getSubAssetId());
        mainAssetId = String.valueOf(baseAdParams.getMainAssetId());
        if (reportListener != null) {
            reportListener.onRequestAdStart(getPlayType(), reqUrl, suuid, vid);
        }
    }

    /**
     * Handles events from the front and origin controllers. FRONT_COMPLETED carries an integer
     * code: 1 means success, and any other code finishes the front ad as failed.
     */
    private void dispatchEvent(AdEventType eventType, Object... args) {
        if (eventType == AdEventType.EVENT_TYPE_AD_FRONT_COMPLETED) {
            boolean success = false;
            boolean finished = false;
            AdError error = new AdError();
            // Example: args[0] = 5 gives an AdError with code 5 and finishFrontAd(false, error).
            // args[0] = 2 keeps the default AdError. A missing or non-integer argument finishes
            // nothing at all.
            if (args != null && args.length > 0) {
                if (args[0] instanceof Integer) {
                    success = (int)args[0] == 1;
                    finished = (int)args[0] == 4;
                    if (success) {
                        finishFrontAd(true, null);
                    } else {
                        if ((int) args[0] == 4) {
                            error.setErrorCode((int) args[0]);
                        } else if ((int) args[0] == 5) {
                            error.setErrorCode((int) args[0]);
                        } else if ((int) args[0] == 6) {
                            error.setErrorCode((int) args[0]);
                        }
                        finishFrontAd(false, error);
                    }
                }
            }
            // Code 4 also tears the whole engine down through onLost, after the failure has been
            // reported.
            if (finished) {
                onLost(AdLostType.AD_FRONT_END_TYPE_NONE);
            }
        } else {
            // Every other event takes the normal path filtered by preRequest.
            notifyEvent(eventType, args);
        }
    }

    private void notifyEvent(AdEventType eventType, Object... params) {
        // Example: with preRequest true, a FRONT_COMPLETED event is dropped and
        // PRE_REQUEST_COMPLETED passes; with preRequest false it is the other way round.
        if (preRequest && eventType != AdEventType.EVENT_TYPE_AD_FRONT_PRE_REQUEST_COMPLETED) {
            return;
        }
        if (!preRequest && eventType == AdEventType.EVENT_TYPE_AD_FRONT_PRE_REQUEST_COMPLETED) {
            return;
        }
        if (eventListener != null) {
            eventListener.onEvent(eventType, params);
        }
    }

    /**
     * Mid events skip the preRequest filter, so they reach the listener in both modes.
     */
    private void notifyMidEvent(AdEventType eventType, Object... params) {
        if (eventListener != null) {
            eventListener.onEvent(eventType, params);
        }
    }

    private void onXmlSuccess(ResultObject<AdXmlResult> result) {
        try {
            AdXmlResult xmlResult = result.getResult();
            // For a response with no parsed result, both completion events are sent and
            // notifyEvent keeps only the one that matches preRequest. The front ad then fails with
            // AdError(6).
            if (xmlResult == null) {
                notifyEvent(AdEventType.EVENT_TYPE_AD_FRONT_REQUEST_COMPLETED, true, null);
                if (preRequest) {
                    notifyEvent(AdEventType.EVENT_TYPE_AD_FRONT_PRE_REQUEST_COMPLETED, false, null, null);
                }
                ServerErrorObject errorObject = ErrorReporterUtils.getServerErrorObject("20108204", "-1", result);
                if (reportListener != null) {
                    reportListener.onGetAdResultFail(getPlayType(), errorObject, null, suuid, vid);
                }
                finishFrontAd(false, new AdError(6));
                return;
            }

            // This flag only tells the success report whether a front ad came back.
            boolean success = xmlResult.getFrontAd() != null;
            // A non-zero result code is reported as a parse failure, but the response is still
            // used below.
            if (xmlResult.getResultCode() != 0) {
                if (reportListener != null) {
                    reportListener.onParseAdResultFail(getPlayType(), result, "104000", suuid, vid);
                }
            } else {
                if (reportListener != null) {
                    reportListener.onGetVideoAdResultSuccess(getPlayType(), reqUrl, success, suuid, vid);
                }
            }
            // The normal path binds at once through setXmlResult; with preRequest set, the
            // response is only handed out.
            if (!preRequest) {
                setXmlResult(xmlResult);
            } else {
                if (xmlResult != null) {
                    xmlResult.setVid(vid);
                }
                // Pre-request path: nothing is bound, and the response is converted into a
                // PlayAdInfo that is sent along with the raw result.
                PlayAdInfo playAdInfo = PlayAdHelper.AdXmlResult2PlayAdInfo(xmlResult, reportListener);
                notifyEvent(AdEventType.EVENT_TYPE_AD_FRONT_PRE_REQUEST_COMPLETED, true, playAdInfo, xmlResult);
            }
        } catch (Exception e) {
            // Any exception while handling the response is logged and kept from leaving this
            // method.
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void onXmlFailure(ErrorObject error, String adState) {
        try {
            // Sends the same event pair as an empty response, but the failure report goes out
            // after finishFrontAd and carries the ErrorObject instead of a server error object.
            notifyEvent(AdEventType.EVENT_TYPE_AD_FRONT_REQUEST_COMPLETED, false, null);
            if (preRequest) {
                notifyEvent(AdEventType.EVENT_TYPE_AD_FRONT_PRE_REQUEST_COMPLETED, false, null, null);
            }
            finishFrontAd(false, new AdError(6));
            if (reportListener != null) {
                reportListener.onGetAdResultFail(getPlayType(), null, error, suuid, vid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }
    private void finishFrontAd(boolean isSuccess, AdError adError) {
        try {
            frontAdPlaying = false;
            // The FRONT_COMPLETED event goes through notifyEvent, so it is dropped while
            // preRequest is true; the report is still sent.
            notifyEvent(AdEventType.EVENT_TYPE_AD_FRONT_COMPLETED, isSuccess, adError, preloadEnabled);
            if (reportListener != null) {
                reportListener.onFrontAdFinish(getPlayType(), reqUrl, suuid, vid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void initAdModules(AdTargetTimeBean adTargetTimeBean, boolean enablePreload) {
        try {
            // Set before the initialized check, so a repeated call still updates preloadEnabled
            // and adManager.
            preloadEnabled = enablePreload;
            adManager = NotifyTimeManager.getInstance();
            if (initialized) {
                return;
            }
            // Started only on the first build after construction or after onLost.
            adManager.start();

            reportListener = new AdReportEventListenerImpl();
            // The front controller is built with the subclass ad mode, and its events come back
            // through dispatchEvent.
            frontAdController = new FrontAdController(reportListener, getAdMode());
            frontAdController.setTargetTime(adTargetTimeBean);
            frontAdController.setPreloadEnabled(enablePreload);
            frontAdController.setEventListener(new AdEventListener() {
                @Override
                public void onEvent(AdEventType eventType, Object... params) {
                    dispatchEvent(eventType, params);
                }
            });
            pauseAdController = new PauseAdController(reportListener);
            floatAdController = new FloatAdController(reportListener, adManager);
            // Origin and mid controllers exist only when the remote config enables them and
            // getAdMode() is 2; otherwise their fields stay null and every call for them is
            // skipped.
            if (ConfigDataProvider.getInstance().isOriginAdEnable() && getAdMode() == 2) {
                originAdController = new OriginAdController(reportListener, adManager);
                originAdController.setEventListener(new AdEventListener() {
                    @Override
                    public void onEvent(AdEventType eventType, Object... params) {
                        dispatchEvent(eventType, params);
                    }
                });
                originAdController.setMidAdPlayer(engineCallback);
            }

            if (ConfigDataProvider.getInstance().isMidAdEnable() && getAdMode() == 2) {
                midAdController = new MidAdController(reportListener, adManager);
                midAdController.setOriginAdProvider(engineCallback);
                midAdController.setEventListener(new AdEventListener() {
                    @Override
                    public void onEvent(AdEventType eventType, Object... params) {
                        notifyMidEvent(eventType, params);
                    }
                });
            }
            // Reached only if nothing above threw; after an exception the flag stays false, so the
            // next call builds again and replaces any controllers that were already created.
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private String getPlayType() {
        // Mode 1 gives roll; every other mode, including 2, gives front.
        String playType = getAdMode() == 1 ? "roll" : "front";
        return  playType;
    }

    protected ReqAdInfo buildReqAdInfo(BaseAdParams baseParams) {
        ReqAdInfo reqAdInfo = new ReqAdInfo();
        ReqDeviceInfo reqDeviceInfo = new ReqDeviceInfo();
        ReqAdInfo.ReqExtraInfo reqExtraInfo = new ReqAdInfo.ReqExtraInfo();
        ReqAdInfo.ReqAdPosInfo reqAdPosInfo = new ReqAdInfo.ReqAdPosInfo();
        ReqAdInfo.ReqAdUserInfo reqAdUserInfo = new ReqAdInfo.ReqAdUserInfo();

        // Only live params fill the position type and carousel start time; for other params the
        // four parts stay empty but are still attached.
        if (baseParams instanceof VodAdParams) {
            //点播: 暂不处理
        } else if (baseParams instanceof LiveAdParams) {
            //直播
            LiveAdParams liveAdParams = (LiveAdParams) baseParams;
            reqAdPosInfo.setPtype(liveAdParams.getPtype());
            reqAdUserInfo.setTime(liveAdParams.getStartCarouselTime());
        }

        reqAdInfo.setC(reqDeviceInfo);
        reqAdInfo.setEx(reqExtraInfo);
        reqAdInfo.setM(reqAdPosInfo);
        reqAdInfo.setU(reqAdUserInfo);
        return reqAdInfo;
    }

    protected ReqVideoInfo buildReqVideoInfo(BaseAdParams baseParams) {
        ReqVideoInfo reqVideoInfo = new ReqVideoInfo();
        ReqVideoInfo.ReqMediaInfo reqMediaInfo = new ReqVideoInfo.ReqMediaInfo();

        // Both ids come from the base params for every type; VOD adds pay and preview as 1 or 0,
        // and live adds the clip type.
        reqMediaInfo.setId(baseParams.getSubAssetId());
        reqMediaInfo.setHid(baseParams.getMainAssetId());

        if (baseParams instanceof VodAdParams) {
            //点播
            reqMediaInfo.setIspay(baseParams.isIspay() ? 1 : 0);
            reqMediaInfo.setIspreview(baseParams.isIspreview() ? 1 : 0);
        } else if (baseParams instanceof LiveAdParams) {
            //直播
            reqMediaInfo.setClip_type(baseParams.getClipType());
        }

        reqVideoInfo.setV(reqMediaInfo);
        return reqVideoInfo;
    }

}

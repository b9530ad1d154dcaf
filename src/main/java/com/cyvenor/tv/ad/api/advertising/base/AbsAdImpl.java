/*
 * Base class for one ad: it loads the ad over a network request, shows a holder view inside a
 * parent view, and plays the ad through the renderer that createController returns. Subclasses
 * supply the request, the parsing, the views and the report listener. The base keeps the request
 * flag, the started and exposed flags, and a quartile cursor. adData must be set, by setAdData or
 * by subclass code, before startPlay runs. startPlay calls beginAd, which calls bindAdView(int) to
 * start the renderer and a 100 ms polling loop on the WeakHandler. Every event goes through
 * dispatchEvent, which updates state and then forwards to the listener from setEventListener;
 * releaseAd removes the view and clears the state.
 */
package com.cyvenor.tv.ad.api.advertising.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.advertising.listener.AdEventListener;
import com.cyvenor.tv.ad.api.advertising.listener.AdKeyListener;
import com.cyvenor.tv.ad.api.advertising.listener.AdRenderer;
import com.cyvenor.tv.ad.api.impl.callback.IAdCorePlayer;
import com.cyvenor.tv.ad.api.impl.download.ResourceDownloadWeakmethod;
import com.cyvenor.tv.ad.api.impl.enumtype.AdType;
import com.cyvenor.tv.ad.http.MgtvRequestWrapper;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.baseutil.thread.GlobalThreadPool;
import com.cyvenor.tv.ad.library.download.WeakHandler;
import com.cyvenor.tv.ad.library.network.basehttp.ErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvAbstractRequest;
import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.library.report.impl.BaseAdReportEventListener;
import com.cyvenor.tv.ad.parse.model.BaseCommonAd;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;

public abstract class AbsAdImpl<T extends BaseCommonAd, K extends BaseAdView>
        implements
        AdKeyListener,
        ResourceDownloadWeakmethod {

    private final String logTag = "BaseAbsAdImpl";

    /**
     * Outside listener. While it is null, events are only logged and applied to local state.
     */
    private AdEventListener eventListener;
    /**
     * Sends events into handleEvent and catches any exception, so a failing subclass handler never
     * reaches whoever raised the event.
     */
    protected AdEventListener internalEventListener;
    protected T adData;
    protected BaseAdReportEventListener reportListener;
    protected K adHolder;
    /**
     * Set after the first load, so later load calls send no second request. Only resetState clears
     * it. If buildRequest returns null, load returns before setting it.
     */
    protected boolean isRequested;
    protected AdType adType;
    protected boolean isExposed;
    protected boolean isStarted;
    protected ViewGroup adContainer;
    protected ViewGroup parentView;
    protected Context context;
    /**
     * Last position passed to updateTimeline. Progress ticks call updateTimeline only when the
     * renderer position is greater than this, so each position is reported once.
     */
    private int lastReportSecond;
    protected WeakHandler handler;
    protected AdRenderer controller;
    protected IAdCorePlayer playerCore;
    protected final float firstQuartileRatio = 0.25F;
    protected final float midpointRatio = 0.5F;
    protected final float thirdQuartileRatio = 0.75F;
    /**
     * Next quartile mark to report, as a fraction of duration: 0.25, then 0.5, then 0.75, then 0
     * once all three are sent. Exact float comparisons work because only these constants are ever
     * assigned.
     */
    protected float quartileProgress = 0.0F;

    public AbsAdImpl(Context context) {
        this.context = context;
        // Each branch catches its own exception so a failing callback does not escape the message
        // loop. handleMessage returns true for every code, including unknown ones.
        handler =
                new WeakHandler(
                        new Handler.Callback() {

                            // 100: progress tick, 101: playback started, 102: playback stopped
                            @Override
                            public boolean handleMessage(Message msg) {
                                switch (msg.what) {
                                    case 100:
                                        try {
                                            onProgressTick();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            AdMGLog.i("AdError", e.getMessage());
                                        }
                                        break;
                                    case 102:
                                        try {
                                            onPlayStop();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            AdMGLog.i("AdError", e.getMessage());
                                        }
                                        break;
                                    case 101:
                                        try {
                                            onPlayStart();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            AdMGLog.i("AdError", e.getMessage());
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                return true;
                            }
                        });
        internalEventListener =
                new AdEventListener() {
                    @Override
                    public void onEvent(AdEventType adEventType, Object... adParams) {
                        try {
                            handleEvent(adEventType, adParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AdMGLog.i("AdError", e.getMessage());
                        }
                    }
                };
        // createReportListener is abstract and runs inside the superclass constructor, before
        // subclass field initializers run, so implementations cannot rely on their own fields
        // here.
        reportListener = createReportListener();
    }

    public void setAdData(T adData) {
        this.adData = adData;
    }

    public void setEventListener(AdEventListener listener) {
        eventListener = listener;
    }

    public void startPlay(ViewGroup showParentView, IAdCorePlayer player) {
        // isStarted becomes true before the checks. On a null parent or player, the INNER_ERROR
        // event sets it back to false through dispatchEvent.
        isStarted = true;
        playerCore = player;
        parentView = showParentView;
        if (parentView == null) {
            dispatchEvent(AdEventType.EVENT_TYPE_AD_INNER_ERROR);
            return;
        }
        try {
            // The controller is created before the player check, so a null player still leaves a
            // renderer for releaseAd to reset and release.
            controller = createController();
            if (player == null) {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_INNER_ERROR);
                return;
            }
            beginAd(0);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
            dispatchEvent(AdEventType.EVENT_TYPE_AD_INNER_ERROR);
        }
    }


    /**
     * Hook for subclasses; by default the event goes unchanged to dispatchEvent.
     */
    protected void handleEvent(AdEventType adEventType, Object... adParams) {
        dispatchEvent(adEventType, adParams);
    }

    protected abstract BaseAdReportEventListener createReportListener();

    protected abstract AdRenderer createController();

    protected K getAdHolder() {
        return adHolder;
    }

    public abstract void bindAdView(K adHolder);

    protected abstract boolean needsPlayerView();

    protected abstract boolean isAdValid();

    public abstract K createHolder(AdType adType);

    protected abstract void initView();

    public void load() {
        if (!isRequested) {
            // onAdReset runs before each new request so subclasses can clear earlier data. The
            // request is sent as POST, and its start is reported with the request URL.
            onAdReset();
            MgtvRequestWrapper request = buildRequest();
            if (request == null) {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_DATA_ERROR);
                return;
            }
            request.execute(MgtvAbstractRequest.RequestMethod.POST, false);
            if (reportListener != null) {
                reportListener.onRequestAdStart(getReportId(), request.getRequestUrl(), "", null);
            }
        }
        isRequested = true;
    }

    protected void onAdReset() {

    }


    /**
     * onRequestFinished runs on both outcomes: after parsing on success, and after the failure
     * handling on error. onAdLoaded runs only on success, after parsing.
     */
    public TaskCallback<AdXmlResult> xmlCallback =
            new TaskCallback<AdXmlResult>() {
                @Override
                public void onSuccess(ResultObject<AdXmlResult> result) {
                    parseAdResult(result);
                    onRequestFinished();
                    onAdLoaded();
                }

                @Override
                public void onFailure(ErrorObject error, String errorMsg) {
                    onAdRequestFailed(error, errorMsg);
                    onRequestFinished();
                }
            };
    protected int getDelayMillis() {
        return 0;
    }

    protected int getTimeout() {
        return 0;
    }

    protected abstract MgtvRequestWrapper buildRequest();

    protected abstract void parseAdResult(ResultObject<AdXmlResult> result);

    protected void onRequestFinished() {
    }

    /**
     * Reschedules itself after each run, giving a poll every 100 ms until message 100 is removed
     * by pausePlayback or resetState. If getCurrentPosition throws, the reschedule is skipped and
     * polling stops.
     */
    private void onProgressTick() {
        try {
            int currentPosition = getCurrentPosition();
            if (currentPosition > lastReportSecond) {
                updateTimeline(currentPosition);
                lastReportSecond = currentPosition;
            }
            scheduleProgressTick();
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Returns 0 until createController has run.
     */
    protected int getCurrentPosition() {
        return controller == null ? 0 : controller.getCurrentPosition();
    }

    /**
     * Seeds lastReportSecond with startPosition / 1000, so 15000 gives 15 and 999 gives 0. It then
     * reports that point at once and starts polling.
     */
    protected void updateProgress(int startPosition) {
        lastReportSecond = startPosition / 1000;
        updateTimeline(lastReportSecond);
        scheduleProgressTick();
    }

    private void scheduleProgressTick() {
        // Removing any pending tick first keeps at most one tick queued, even when updateProgress
        // runs again while polling is active.
        handler.removeMessages(100);
        Message msg = Message.obtain();
        msg.what = 100;
        handler.sendMessageDelayed(msg, 100L);
    }

    private void updateTimeline(int currentPosition) {
        try {
            // Remaining time is duration minus position: duration 30 and position 12 give 18.
            // Without a controller the duration is 0, so the value is negative.
            onResourceWaiting(getDuration() - currentPosition);
            checkQuartileEvents(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    // remaining play time of the ad
    protected abstract void onResourceWaiting(long remaining);

    /**
     * Advances the cursor by at most one mark per call. With duration 20 and cursor 0.25, position
     * 5 meets 20 * 0.25 = 5, so the first quartile is reported and the cursor moves to 0.5. A jump
     * straight to position 16 still reports only the first quartile on that call; later marks wait
     * for later updates.
     */
    private void checkQuartileEvents(int currentPosition) {
        try {
            long duration = getDuration();
            // An unknown duration or a position of 0 never fires a quartile.
            if (duration <= 0 || currentPosition <= 0) {
                return;
            }
            // A cursor of 0 means all three marks were already reported for this ad.
            if (quartileProgress <= 0) {
                return;
            }
            if (currentPosition < duration * quartileProgress) {
                return;
            }
            if (quartileProgress == 0.25F) {
                if (reportListener != null) {
                    reportListener.onVideoFirstQuartile(adData);
                }
                quartileProgress = 0.5F;
            } else if (quartileProgress == 0.5F) {
                if (reportListener != null) {
                    reportListener.onVideoMidpoint(adData);
                }
                quartileProgress = 0.75F;
            } else if (quartileProgress == 0.75F) {
                if (reportListener != null) {
                    reportListener.onVideoThirdQuartile(adData);
                }
                quartileProgress = 0.0F;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Is 0 before the controller exists, which makes checkQuartileEvents return early.
     */
    private long getDuration() {
        return controller != null ? controller.getDuration() : 0;
    }

    protected void onPlayStart() {
    }

    protected void onPlayStop() {
    }

    /**
     * adEventType must not be null, since its name is logged first. Completion, back skip, the
     * error events and the OK-key click clear isStarted and queue the stop message. Exposure sets
     * isExposed and calls onAdExposed. State changes before the outside listener sees the event,
     * so the listener reads the updated flags.
     */
    public void dispatchEvent(AdEventType adEventType, Object... objs) {
        AdMGLog.i(logTag, "onEvent---> " + adEventType.name());
        if (adEventType == AdEventType.EVENT_TYPE_AD_COMPLETED
                || adEventType == AdEventType.EVENT_TYPE_AD_BACK_SKIP
                || adEventType == AdEventType.EVENT_TYPE_AD_PLAYE_ERROR
                || adEventType == AdEventType.EVENT_TYPE_AD_DATA_ERROR
                || adEventType == AdEventType.EVENT_TYPE_AD_NO_AD_ERROR
                || adEventType == AdEventType.EVENT_TYPE_AD_INNER_ERROR
                || adEventType == AdEventType.EVENT_TYPE_AD_CLICK_OK_KEY) {
            isStarted = false;
            scheduleStopTick();
        } else if (adEventType == AdEventType.EVENT_TYPE_AD_EXPOSURE) {
            isExposed = true;
            onAdExposed();
        }

        if (eventListener != null) {
            eventListener.onEvent(adEventType, objs);
        }
    }

    /**
     * Clears every pending message. This also stops progress polling and drops any queued start or
     * stop callback.
     */
    protected void resetState() {
        isExposed = false;
        isStarted = false;
        isRequested = false;
        adData = null;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Drops a queued stop and any earlier start, so only one onPlayStart is pending. It runs later
     * on the handler, not inside this call.
     */
    protected void scheduleStartTick() {
        if (handler != null) {
            handler.removeMessages(102);
            handler.removeMessages(101);
            handler.sendEmptyMessage(101);
        }
    }

    /**
     * Cancels a pending start so it cannot run after the stop. Earlier stops are not removed, so
     * repeated calls, such as exposure followed by completion, queue repeated onPlayStop runs.
     */
    protected void scheduleStopTick() {
        if (handler != null) {
            handler.removeMessages(101);
            handler.sendEmptyMessage(102);
        }
    }

    /**
     * Needs adData and a non-null parentView, which startPlay checks. The quartile cursor resets
     * to 0.25 for each new ad, and the holder view is added to parentView before bindAdView and
     * initView run.
     */
    protected void beginAd(int playPosition) {
        if (adData == null) {
            // Missing ad data ends the ad as NO_AD_ERROR, which also clears isStarted.
            dispatchEvent(AdEventType.EVENT_TYPE_AD_NO_AD_ERROR);
            return;
        }
        try {
            quartileProgress = firstQuartileRatio;
            adHolder = createHolder(adType);
            adContainer = adHolder.getContentView();
            parentView.addView(adContainer);
            boolean needsHideView = needsPlayerView();
            // The default onPlaybackBegin does nothing; needsPlayerView only decides whether that
            // hook runs.
            if (needsHideView) {
                onPlaybackBegin();
            }
            scheduleStartTick();
            // The holder overload binds the views. After initView, the int overload starts the
            // renderer at playPosition and starts the progress polling.
            bindAdView(adHolder);
            initView();
            bindAdView(playPosition);
        } catch (Exception e) {
            // Any failure during setup ends the ad with INNER_ERROR. A view that was already added
            // stays in parentView until releaseAd removes it.
            dispatchEvent(AdEventType.EVENT_TYPE_AD_INNER_ERROR);
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    protected void onPlaybackBegin() {
    }

    /**
     * tgtTime goes to the renderer unchanged and to updateProgress, which divides it by 1000. The
     * renderer gets the application context, not the stored context.
     */
    protected void bindAdView(int tgtTime) {
        try {
            if (adData == null) {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_DATA_ERROR);
                return;
            }
            if (controller != null) {
                controller.startPlay(getAdSource(), tgtTime, adData, ContextProvider.getApplicationContext());
            }
            updateProgress(tgtTime);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Like bindAdView, but calls controller.resumeStartPlay and restarts the timeline from seekPosition in
     * milliseconds.
     */
    protected void rebindAd(int seekPosition) {
        try {
            if (adData == null) {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_DATA_ERROR);
                return;
            }
            if (controller != null) {
                controller.resumeStartPlay(getAdSource(), seekPosition, adData, ContextProvider.getApplicationContext());
            }
            updateProgress(seekPosition);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    protected abstract String getAdSource();

    protected abstract String getAdTag();

    protected abstract String getAdPlace();

    /**
     * The position argument is ignored; the event's only parameter is adType.
     */
    @Override
    public void onResourcePrepared(long position) {
        dispatchEvent(AdEventType.EVENT_TYPE_AD_READY_TO_SHOW, adType);
    }

    /**
     * The load error is reported before NO_AD_ERROR ends playback through dispatchEvent.
     */
    @Override
    public void onResourceError(long position) {
        reportSrcLoadError();
        dispatchEvent(AdEventType.EVENT_TYPE_AD_NO_AD_ERROR);
    }

    /**
     * Sends only when both the report listener and adData exist; the page and message values are
     * fixed.
     */
    protected void reportSrcLoadError() {
        if (reportListener != null && adData != null) {
            reportListener.onSrcLoadError(
                    "page", "bitmap is null", adData);
        }
    }

    public void onAdInfo(String msg) {
    }

    /**
     * Ignored unless the ad is started and a controller exists. Removing message 100 stops
     * progress polling; resumePlayback only calls controller.resume and queues no tick.
     */
    public void pausePlayback() {
        try {
            if (!isStarted || controller == null) {
                return;
            }
            if (handler != null) {
                handler.removeMessages(100);
            }
            controller.pause();
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    public void resumePlayback() {
        try {
            if (!isStarted || controller == null) {
                return;
            }
            controller.resume();
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * releaseAd already resets and releases the controller, and then this releases it again. The
     * controller reference itself is kept.
     */
    public void resetAd() {
        releaseAd();
        if (controller != null) {
            controller.release();
        }
    }

    /**
     * The DATA_ERROR event goes out before the failure report, so listeners see it first.
     */
    protected void onAdRequestFailed(ErrorObject error, String errorMsg) {
        try {
            dispatchEvent(AdEventType.EVENT_TYPE_AD_DATA_ERROR);
            if (reportListener != null) {
                reportListener.onGetAdResultFail(getReportId(), null, error, "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    protected void onAdLoaded() {
    }

    protected abstract String getReportId();

    public void releaseAd() {
        try {
            // shutdownPool is a static call, so its effect reaches beyond this instance's own
            // fields.
            GlobalThreadPool.shutdownPool();

            if (controller != null) {
                controller.reset();
            }
            if (controller != null) {
                controller.release();
            }
            // The container is removed only when both views are set. Both references are then
            // nulled, so a second call skips removal. resetState runs last and clears adData and
            // all messages.
            if (parentView != null && adContainer != null) {
                parentView.removeView(adContainer);
                adContainer = null;
                parentView = null;
                AdMGLog.i(logTag, "reset--->移除父布局");
            }
            resetState();
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * By default exposure queues the stop message; an override that does not call super skips it.
     */
    protected void onAdExposed() {
        scheduleStopTick();
    }

    /**
     * With texture rendering the parent stays VISIBLE and only alpha changes between 1 and 0;
     * otherwise visibility switches between VISIBLE and INVISIBLE. Nothing happens unless both
     * parentView and playerCore are set.
     */
    protected void showPlayerView() {
        if (parentView != null && playerCore != null) {
            if (playerCore.isTextureRender()) {
                parentView.setVisibility(View.VISIBLE);
                parentView.setAlpha(1.0F);
            } else {
                parentView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void hidePlayerView() {
        if (parentView != null && playerCore != null) {
            if (playerCore.isTextureRender()) {
                parentView.setVisibility(View.VISIBLE);
                parentView.setAlpha(0.0F);
            } else {
                parentView.setVisibility(View.INVISIBLE);
            }
        }
    }
}

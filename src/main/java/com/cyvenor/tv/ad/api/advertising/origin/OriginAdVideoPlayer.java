/*
 * Plays a sequence of video ads inside a layout it inflates into a host ViewGroup, driving a
 * supplied IAdCorePlayer and reporting playback milestones to an AdReportEventListener. Models are
 * registered per show time with addModel, attachView builds the views and hands the player its
 * containers, and startPlay picks the model for a show time and begins at item 0. For each item an
 * optional companion clip plays first and then the main video; completion or error advances index
 * through playNextVideo until the items run out, when finishAd emits
 * EVENT_TYPE_AD_ORIGIN_COMPLETED and reset tears the views and state down. A WeakHandler carries
 * the delayed loading-view toggles and a 500 ms progress poll that drives quartile reports, and
 * pausePlayback/resumePlayback stop the current clip and reopen it at the saved position. Most
 * methods catch and log their own exceptions instead of letting them propagate.
 */
package com.cyvenor.tv.ad.api.advertising.origin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.api.advertising.listener.AdEventListener;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.callback.IAdCorePlayer;
import com.cyvenor.tv.ad.api.impl.callback.OnCompletionListener;
import com.cyvenor.tv.ad.api.impl.callback.OnErrorListener;
import com.cyvenor.tv.ad.api.impl.callback.OnFirstFrameListener;
import com.cyvenor.tv.ad.http.config.Config;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleViewTools;
import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleViewUtils;
import com.cyvenor.tv.ad.library.download.WeakHandler;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.dalnorix.report.ad.AdMonitorErrorCode;
import com.cyvenor.tv.ad.library.report.listener.AdReportEventListener;
import com.cyvenor.tv.ad.library.report.util.AdErrorReporter;
import com.cyvenor.tv.ad.parse.model.OriginAdModel;
import com.cyvenor.tv.ad.parse.model.OriginAdTab;
import com.cyvenor.tv.ad.parse.xml.VideoAdTab;
import com.cyvenor.tv.ad.utils.DataUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OriginAdVideoPlayer {
    private final String TAG = "SDKOriginAdVideoPlayer";
    private Context context;
    private ViewGroup parentView;
    private ViewGroup rootView;
    private IAdCorePlayer player;
    private ViewGroup playerLayout;
    private ViewGroup playerFloatLayout;
    private AdEventListener eventListener;
    private AdReportEventListener reportListener;
    private View loadingView;
    private List<OriginAdModel> adModels;
    private OriginAdModel currentModel;
    /**
     * Position of the current item, -1 before startPlay and after reset; the same value indexes
     * both the originInfos and the videoInfos lists of currentModel.
     */
    private int index = -1;
    /**
     * Whole-second baseline taken when a main video opens; checkProgress only reports seconds past
     * it.
     */
    private int lastPositionSec;
    /**
     * True while the companion clip of the current item is playing; it decides which clip a resume
     * reopens and what completion does next.
     */
    private boolean playingCompanion;
    private boolean started = false;
    /**
     * Playback position in milliseconds captured at pause and passed back as the seek value on
     * resume.
     */
    private int pausedPosition = 0;
    private boolean paused;
    /**
     * Set by a player error and cleared when each item starts; playNextVideo reads it to pick
     * finish type 11 or 1.
     */
    private boolean playError;

    /**
     * Must run before startPlay. If player is null it keeps the listeners but returns before
     * inflating, so rootView and loadingView stay null and a later startPlay finishes at once with
     * type 12.
     */
    public void attachView(ViewGroup viewGroup, AdJustType adjustType, AdReportEventListener reportListener, AdEventListener eventListener,IAdCorePlayer player) {
        try {
        this.parentView = viewGroup;
        this.reportListener = reportListener;
        this.eventListener = eventListener;
        context = ContextProvider.getApplicationContext();

            this.player = player;
            if (player == null) {
                return;
            }

        // Inflated with attachToRoot false and added explicitly, so rootView is the layout's own
        // root rather than the parent, which reset later removes by reference.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mgunion_sdk_ad_origin_ad_layout, viewGroup, false);
        viewGroup.addView(rootView);
        playerLayout = rootView.findViewById(R.id.player_layout);
        playerFloatLayout = rootView.findViewById(R.id.player_float_layout);
            loadingView = rootView.findViewById(R.id.origin_loading_layout);

        // A null adjustType passes a null rect to the scale lookup instead of failing here.
        float[] scales = SelfScaleViewUtils.getScaleByRect(adjustType != null ? adjustType.getRect() : null);
        scaleTools.initViewSize(rootView, scales);

        // The player renders into these two containers from the inflated layout, so this must
        // follow the findViewById calls.
        player.setParentView(playerLayout, playerFloatLayout);

        player.adjust(adjustType);

            if (Config.isTouchMode()) {
        //触屏模式打开返回按钮
        View back = rootView.findViewById(R.id.sdkplayer_loading_back_container);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //模拟返回键
                            BaseInputConnection mInputConnection = new BaseInputConnection(rootView, true);
                    mInputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    mInputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
            });
        }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Keeps at most one model per show time: any earlier model with the same show time is removed
     * before the new one is appended.
     */
    public void addModel(OriginAdModel model) {
        if (model == null) {
            return;
        }
        try {
            if (adModels == null) {
                // Created lazily; a copy-on-write list lets the removal loop and later reads run
                // without ConcurrentModificationException.
                adModels = new CopyOnWriteArrayList<>();
            }
            removeModelsByShowTime(model.getShowTime());
            adModels.add(model);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    public void removeModelsByShowTime(int showTime) {
        try {
            if (adModels != null && adModels.size() > 0) {
                // Walks from the end so removing an entry never shifts the ones still to be
                // visited.
                for (int i = adModels.size() - 1; i >= 0; i--) {
                    OriginAdModel model = adModels.get(i);
                    if (showTime == model.getShowTime()) {
                        adModels.remove(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Marks the player started and restarts at item 0 even if no model matches the show time.
     */
    public void startPlay(int showTime) {
        try {
        started = true;
        index = 0;
        //获取当前的model
            if (adModels != null) {
                int size = adModels.size();
                if (size > 0) {
        // Scans backwards, so the last assignment is the matching model with the lowest index;
        // with no match currentModel keeps its previous value, null after reset, and
        // dealStartVideoAd then finishes with type 12.
        for (int i = size - 1; i >= 0; i--) {
                        OriginAdModel model = adModels.get(i);
            if (showTime == model.getShowTime()) {
                currentModel = model;
            }
        }
    }
            }

        AdMGLog.i(TAG, "startPlayOrigin---> showTime: " + showTime + ",model:" + currentModel);
        playCurrentAd();
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 修改视频大小，位置
     */
    public void updateLayout(AdJustType adjustType) {
        try {
        // Recomputes the scales the same way attachView does, then lets the player re-adjust to
        // the new rect.
        float scales[] = SelfScaleViewUtils.getScaleByRect(adjustType != null ? adjustType.getRect() : null);
        if (scaleTools != null) {
            scaleTools.updateViewSize(scales);
        }

        if (player != null) {
            player.adjust(adjustType);
        }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Acts only while the player reports it is playing; otherwise paused stays false and a later
     * resumePlayback does nothing.
     */
    public void pausePlayback() {
        try {
            boolean isPlaying = player != null && player.isPlaying();
            AdMGLog.i(TAG, "pauseAd: " + isPlaying);
        if (isPlaying) {
            paused = true;
            // The position is read before resetPlayer so it belongs to the clip that was playing.
            pausedPosition = player.getCurrentPosition();
            resetPlayer();
                hideLoading();
                // Drops the pending progress poll and loading toggles so no quartile report or
                // loading view fires while paused.
                handler.removeCallbacksAndMessages(null);
        }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void resetPlayer() {
        if (player != null) {
            player.resetPlay();
        }
    }

    public void resumePlayback() {
        try {
            AdMGLog.i(TAG, "resumeAd: " + paused);
        if (!paused) {
            return;
        }
        paused = false;
        // The saved milliseconds go in as the seek value; dealStartVideoAd reopens the companion
        // or the main video according to playingCompanion, and a seek above 0 leaves quartile
        // state as it was.
        dealStartVideoAd(true, pausedPosition);
        pausedPosition = 0;
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Returns null for a null model, a negative index, a missing list or an index past its end, so
     * callers only need a null check.
     */
    private OriginAdTab getOriginTab(OriginAdModel model) {
        try {
            if (model != null && index >= 0 && model.getOriginInfos() != null && model.getOriginInfos().size() > index) {
                return model.getOriginInfos().get(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
        return null;
    }

    private VideoAdTab getVideoTab(OriginAdModel model) {
        try {
            if (model != null && index >= 0 && model.getVideoInfos() != null && model.getVideoInfos().size() > index) {
                return model.getVideoInfos().get(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
        return null;
    }

    private OriginAdModel getCurrentModel() {
        return currentModel;
    }

    //1/4 1/2 3/4
    private final float firstQuartile = 0.25f;
    private final float midpoint = 0.5f;
    private final float thirdQuartile = 0.75f;
    /**
     * Fraction of the duration the next quartile report waits for; 0 means none is pending, either
     * before a main video arms it or after the third quartile is sent.
     */
    private float quartileProgress = 0f;
    private WeakHandler handler;

    {
        // All three messages are handled on the handler's looper; returning true marks each as
        // consumed.
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // The poll keeps itself alive, because checkProgress always schedules the next
                    // check.
                    case MSG_CHECK_PROGRESS:
                        try {
                            checkProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                            AdMGLog.i("AdError", e.getMessage());
                        }
                        break;
                    case MSG_SHOW_LOADING_VIEW:
                        showLoading();
                        break;
                    case MSG_HIDE_LOADING_VIEW:
                        try {
                            AdMGLog.i(TAG, "MSG_HIDE_LOADING_VIEW");
                            // loadingView is null when attachView returned early, so the hide is
                            // skipped.
                            if (loadingView != null) {
                                loadingView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AdMGLog.i("AdError", e.getMessage());
                        }
                        break;
                }
                return true;
            }
        });
    }

    private void showLoading() {
        try {
            AdMGLog.i(TAG, "showLoading");
            // No null check here; a missing loadingView throws and lands in the catch below.
            loadingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void scheduleProgressCheck() {
        try {
            if (handler == null) {
                return;
            }
            // Clearing any pending check first keeps at most one poll queued, so repeated calls
            // never stack timers.
            handler.removeMessages(MSG_CHECK_PROGRESS);
            Message msg = Message.obtain();
            msg.what = MSG_CHECK_PROGRESS;
            handler.sendMessageDelayed(msg, 500);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Sets the baseline from the start offset, e.g. a resume seek of 12500 ms gives 12, and
     * dispatches at once so quartiles already passed start reporting; for a fresh start at 0 the
     * dispatch returns early because the position is 0.
     */
    private void onProgress(int positionMs) {
        try {
        lastPositionSec = positionMs / 1000;
        notifyProgress(lastPositionSec);
        scheduleProgressCheck();
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * lastPositionSec is not advanced here, so once playback passes the baseline every poll
     * dispatches; repeats are harmless because quartileProgress moves on after each report.
     */
    private void checkProgress() {
        try {
        int currentSec = getCurrentPositionSec();
        if (currentSec > lastPositionSec) {
            notifyProgress(currentSec);
        }
        scheduleProgressCheck();
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void notifyProgress(int currentSec) {
        dispatchQuartileEvent(currentSec);
    }

    private void dispatchQuartileEvent(int position) {
        try {
            int duration = getDurationSec();
            // Nothing is sent while the duration is unknown, at second 0, or when no quartile is
            // pending.
            if (duration <= 0 || position <= 0 || quartileProgress <= 0) {
                return;
            }

        // Only one quartile is reported per call. For a 15 s video the first threshold is 3.75, so
        // it fires at second 4. A resume at second 12 reports the quartiles not yet reported, one
        // per check, 500 ms apart.
        if (position < duration * quartileProgress) {
            return;
        }

        // Exact float comparison holds because quartileProgress is only ever assigned these same
        // constants or 0.
        if (quartileProgress == firstQuartile) {
            if (reportListener != null) {
                reportListener.onMidVideoFirstQuartile(getCurrentModel(), index);
            }
            quartileProgress = midpoint;
        } else if (quartileProgress == midpoint) {
            if (reportListener != null) {
                reportListener.onMidVideoMidpoint(getCurrentModel(), index);
            }
            quartileProgress = thirdQuartile;
        } else if (quartileProgress == thirdQuartile) {
            if (reportListener != null) {
                reportListener.onMidVideoThirdQuartile(getCurrentModel(), index);
            }
            quartileProgress = 0;
        }
    }
        catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Fresh start of the item at index: no seek, and the companion is played first when it has a
     * valid URL.
     */
    private void playCurrentAd() {
        dealStartVideoAd(false, 0);
    }

    private void dealStartVideoAd(boolean resume, int seek) {
        try {
        AdMGLog.i(TAG, "dealStartVideoAd---> index: " + index + " ,seekTo:" + seek);

        // Without a model or a player the whole ad finishes with type 12.
        if (currentModel == null || player == null) {
            AdMGLog.i(TAG, "dealStartVideoAd---> prepare error! index: " + index);
            finishAd(12);
            return;
        }

        // Cleared per item, so the 11 versus 1 choice in playNextVideo depends only on whether the
        // item just left hit a player error.
        playError = false;
        OriginAdTab adTab = getOriginTab(currentModel);
        // A missing tab or media file skips to the next item without any error report.
        if (adTab == null || adTab.getVideoAdTab() == null || adTab.getVideoAdTab().getMediaFile() == null) {
            AdMGLog.w(TAG, " error get ad info: null. index: " + index);
            playNextVideo();
            return;
        }

        String videoUrl = adTab.getVideoAdTab().getMediaFile().getUrl();
        // Timeout in seconds; startVideoPlay multiplies it by 1000 for the player.
        int timeOut = currentModel.getAdGetTimeout();

        //视频地址校验
        if (!DataUtils.checkVideoAdValid(videoUrl)) {
            // An unsupported main URL is reported with the error URL of the video tab at the same
            // index and the item is skipped; playError stays false, so if this was the last item
            // the finish type is 1.
            AdMGLog.w(TAG, " error get ad info: url not valid. url: " + videoUrl + " ,index: " + index);
            String errorMsg = context.getString(R.string.mgunion_sdk_ad_video_error_not_support);
            reportListener.onMidVideoError(getErrorUrl(), AdMonitorErrorCode.VIDEO_NOT_SUPPORT, errorMsg, videoUrl, getCurrentModel());
            playNextVideo();
            return;
        }

        //伴随广告地址
        String companionUrl = null;
        if (adTab.getCompanionAdsTab() != null) {
            companionUrl = adTab.getCompanionAdsTab().getStaticResUrl();
        }

        // A resume reopens whichever clip was playing at pause at the saved position; the
        // companion URL is not checked again on this path.
        if (resume) {
            if (playingCompanion) {
                playUrl(companionUrl, seek, timeOut);
            } else {
                playVideoTab(adTab.getVideoAdTab(), timeOut, seek);
            }
        } else {
            // On a fresh start the companion plays first when its URL passes the same check; the
            // main video follows from onPlayCompletion.
            if (DataUtils.checkVideoAdValid(companionUrl)) {
                playingCompanion = true;
                playUrl(companionUrl, seek, timeOut);
            } else {
                playVideoTab(adTab.getVideoAdTab(), timeOut, seek);
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Companion path: unlike playVideoTab it arms no quartiles, sends no set-URL report and starts
     * no progress poll.
     */
    private void playUrl(String url, int seek, int timeOut) {
        try {
        startVideoPlay(url, seek, timeOut);
    }
        catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Plays the main video after a companion, taking the tab from the videoInfos list at index
     * rather than from the origin tab.
     */
    private void playVideoFromModel(int seek) {
        try {
        OriginAdModel model = getCurrentModel();
        if(model == null){
            return;
        }
        playVideoTab(getVideoTab(model), model.getAdGetTimeout(), seek);
        }
        catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Returns without playing or finishing when the tab or its media file is missing.
     */
    private void playVideoTab(VideoAdTab ad, int timeOut, int seek) {
        try {
        if (ad == null || ad.getMediaFile() == null) {
            return;
        }
        String videoUrl = ad.getMediaFile().getUrl();
            startVideoPlay(videoUrl, seek, timeOut);
        // Quartile tracking, the set-URL report and progress polling are only armed for the main
        // video, never for the companion. A resume at a saved position keeps the quartile state.
        if (seek <= 0) {
            quartileProgress = firstQuartile;
            if (reportListener != null) {
                reportListener.onMidVideoSetUrl(getCurrentModel(), index);
            }
        }
        // Sets the progress baseline from the seek offset in milliseconds and starts the 500 ms
        // poll.
        onProgress(seek);
    }
        catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void startVideoPlay(String videoUrl, int seek, int timeOut) {
        try {
        AdMGLog.i(TAG, "startVideoAdPlay---> " + videoUrl);
        // An empty URL ends the whole ad with type 12 rather than skipping to the next item.
        if (StringUtils.equalsNull(videoUrl)) {
            finishAd(12);
            return;
        }
        if (handler == null) {
            return;
        }
        handler.removeMessages(MSG_HIDE_LOADING_VIEW);
        handler.removeMessages(MSG_SHOW_LOADING_VIEW);
        // Pending show and hide messages from the previous clip are cleared, then the loading view
        // is scheduled to appear only if no hide (first frame, error or completion) arrives within
        // 1000 ms.
        handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING_VIEW, 1000);

        // Listeners are registered again on every open so the error callback carries this clip's
        // URL.
        setPlayerListeners(videoUrl);

        if (player != null) {
            // Seconds to milliseconds, e.g. a timeout of 10 becomes 10000.
            player.setTimeout(timeOut * 1000);
            player.open(videoUrl, seek);
        }
    }
        catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * With 3 video items, index goes 0 to 1 and 1 to 2, each playing the next item, and 2 to 3
     * equals the size, which finishes the ad.
     */
    private void playNextVideo() {
        try {
        playingCompanion = false;
        boolean isLast = false;
        if (currentModel != null && currentModel.getVideoInfos() != null) {
            int videoSize = currentModel.getVideoInfos().size();
            if (videoSize > 0) {
                index++;
                isLast = videoSize == index;
                AdMGLog.i(TAG, "isLast..." + isLast + ",videoSize:" + videoSize);
                if (isLast) {
                    AdMGLog.i(TAG, "dealNextVideoAd:进入到最后一个播放");
                    // Finish type 11 when the item just left failed with a player error, 1
                    // otherwise.
                    if (playError) {
                        finishAd(11);
                    } else {
                        finishAd(1);
                    }
                } else {
                    playCurrentAd();
                }
                return;
            }
        }
        // Reached when there is no model, no videoInfos list or an empty one.
        finishAd(12);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.releasePlay();
        }
    }

    /**
     * Truncates to whole seconds, e.g. 3999 ms gives 3; 0 without a player or on an exception.
     */
    private int getCurrentPositionSec() {
        int sec = 0;
        try {
        if (player != null) {
            sec = player.getCurrentPosition() / 1000;
        }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
        return sec;
    }

    /**
     * Falls back to the duration declared on the current video tab, used as-is, whenever the
     * player reports under one second, e.g. 800 ms truncates to 0.
     */
    private int getDurationSec() {
        int sec = 0;
        try {
        if (player != null) {
            sec = player.getDuration() / 1000;
        }

        if (sec > 0) {
            return sec;
        }
        VideoAdTab ad = getVideoTab(getCurrentModel());
            if (ad != null) {
        sec = ad.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
        return sec;
    }

    /**
     * Tears down views, player and playlist state; quartileProgress, lastPositionSec and playError
     * are left as they are and set again when the next item or main video starts.
     */
    public void reset() {
        try {
            hideLoading();
        AdMGLog.i(TAG, "reset---> mPlayer: " + player);

        if (parentView != null && rootView != null) {
            parentView.removeView(rootView);
            rootView = null;
            parentView = null;
            AdMGLog.i(TAG, "reset--->移除父布局");
        }

        // Both the release and the reset calls go to the player, in this order.
        releasePlayer();
        resetPlayer();
        if (adModels != null) {
            adModels.clear();
            adModels = null;
        }
        started = false;
        index = -1;
        currentModel = null;
        playingCompanion = false;
        paused = false;
        pausedPosition = 0;
        // Clears the progress poll and any pending loading toggles so nothing runs against the
        // detached views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void onPlayCompletion() {
        try {
        AdMGLog.i(TAG, "onPlayCompletion");
        releasePlayer();
            hideLoading();
        // After a companion the same item's main video starts from 0; after a main video the
        // completion is reported, polling stops and the next item starts.
        if (playingCompanion) {
            playingCompanion = false;
            playVideoFromModel(0);
        } else {
            if (reportListener != null) {
                reportListener.onMidVideoComplete(getCurrentModel(), index);
            }
            if (handler != null) {
                handler.removeMessages(MSG_CHECK_PROGRESS);
            }
            playNextVideo();
        }
        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void onPlayFirstFrame() {
        try {
        AdMGLog.i(TAG, "onPlayFirstFrame");
            hideLoading();
        // Only the main video reports a first frame, but EVENT_TYPE_AD_ORIGIN_FIRSTFRAME is
        // dispatched for both clips, outside the try so it still fires if reporting throws.
        if (!playingCompanion && reportListener != null) {
            reportListener.onMidVideoFirstFrame(getCurrentModel(), index);
        }
        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
        dispatchEvent(AdEventType.EVENT_TYPE_AD_ORIGIN_FIRSTFRAME);
    }

    private void onPlayError(String url, int what, String msg) {
        try {
        String err_msg = context.getString(R.string.mgunion_sdk_ad_video_error_msg_origin, String.valueOf(what), msg);
        AdMGLog.e(TAG, "onPlayError---> " + err_msg);
        // An error on the companion also advances index through playNextVideo, so that item's main
        // video does not play.
        playError = true;
        releasePlayer();
            hideLoading();
        // Error reports go out only for the main video, never for the companion.
        if (!playingCompanion) {
            reportListener.onMidVideoError(getErrorUrl(), AdMonitorErrorCode.DEFAULT_PLAY_ERROR, err_msg, url, getCurrentModel());

            // Player errors with this code are reported to the listener but not sent to the server
            // error reporter.
            if (what != 7002001) {
                reportError(url, err_msg);
            }
        }
        playNextVideo();
        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private String getErrorUrl() {
        // Error URL of the video tab at the current index, or null when there is none.
        VideoAdTab ad = getVideoTab(getCurrentModel());
        if (ad == null) {
            return null;
        }
        return ad.getErrorUrl();
    }

    //----------------------------------播放回调监听--------------------------------------
    private void setPlayerListeners(final String url) {
        try {
            if (player == null) {
                return;
            }

            // Each callback routes back into this instance; only the error callback carries the
            // URL of this particular open call.
            player.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(IAdCorePlayer mp) {
                    onPlayCompletion();
                }
            });
            player.setOnFirstFrameListener(new OnFirstFrameListener() {
                @Override
                public void onFirstFrame() {
        onPlayFirstFrame();
    }
});
            player.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(IAdCorePlayer mp, int what, String msg) {
        onPlayError(url, what, msg);
        return false;
    }
});
        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void hideLoading() {
        try {
            AdMGLog.i(TAG, "hideLoading");
            // Visibility is changed through the handler instead of directly, and a queued show is
            // cancelled first so it cannot reappear after the hide.
            if (handler != null) {
                handler.removeMessages(MSG_SHOW_LOADING_VIEW);
                handler.sendEmptyMessage(MSG_HIDE_LOADING_VIEW);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void finishAd(int type) {
        // The request URL is read before reset, which sets currentModel to null; the event carries
        // the finish type and that URL.
        String reqUrl = getCurrentModel() == null ? null : getCurrentModel().getReqUrl();
        dispatchEvent(AdEventType.EVENT_TYPE_AD_ORIGIN_COMPLETED, type, reqUrl);
        reset();
    }

    /**
     * Created with the instance; attachView initialises it and updateLayout applies new scales
     * through it.
     */
    private SelfScaleViewTools scaleTools = new SelfScaleViewTools();

    private void dispatchEvent(AdEventType eventType, Object... objs) {
        AdMGLog.i(TAG, "onEvent---> " + eventType.name());

        if (eventListener != null) {
            // The varargs array is forwarded as the event payload; without a listener the event is
            // only logged.
            eventListener.onEvent(eventType, objs);
        }
    }

    /**
     * Message codes handled by the handler callback above.
     */
    private static final int MSG_CHECK_PROGRESS = 100;
    private static final int MSG_SHOW_LOADING_VIEW = 101;
    private static final int MSG_HIDE_LOADING_VIEW = 102;

    /**
     * Sends one server error record with the clip URL, a fixed error code and the formatted
     * message through the shared AdErrorReporter; failures are only logged.
     */
    private void reportError(String url,String errorMsg){
        try {
            ServerErrorObject.Builder builder = new ServerErrorObject.Builder();
            builder.buildRequestUrl(url);
            builder.buildErrorCode("20108307");
            builder.buildErrorMessage(errorMsg);
            AdErrorReporter.getInstance().reportErrorInfo("", null, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }
}

/*
 * Plays a single brand ad video in an endless loop inside the shared player shell, and reports the
 * ad's page, tracking, CDN and error events. init reads the Bundle into fields and builds a
 * tracking data node from it. It then reports the page load and opens the player. Player callbacks
 * (prepare, buffering, progress, completion, error) and three subscriber methods on one shared tag
 * drive the loading view, first-playback detection, buffer timeout and quartile tracking. Most of
 * this state lives in mBufferBeginTime, mPlayingBeginTime and mIsLoopingPlay. After the first
 * completion mIsLoopingPlay suppresses repeat completion, show and error CDN reports, and every
 * completion reopens the same URL.
 */
package com.dalnorix.behavior.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.rallerel.media.report.ReportParams;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.impl.mgtv.IMgtvPlayerReport;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.newreport.datanode.ErrorReportData;
import com.dalnorix.report.newreport.datanode.ad.AdTrackingReportHelper;
import com.dalnorix.report.newreport.datanode.cdn.ad.brandAd.BrandAdCDNReportHelper;
import com.dalnorix.report.page.PageReportHelper;
import com.dalnorix.report.newreport.datanode.page.PageStayCollector;
import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.utils.CancellableRunnable;
import com.dalnorix.xulapp.utils.XulTime;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BrandAdPlayerController extends PlayerController {
    private static final String S_16V9 = "16 : 9";
    private static final String S_4V3 = "4 : 3";
    private static final String S_2V1 = "2.35 : 1";
    private static final String S_DEFAULT = "原始比例";
    /**
     * Buffering limit in milliseconds (60000); checkBufferTimeout compares elapsed buffering time
     * against it.
     */
    private static final int PLAYER_BUFFER_TIME_OUT = 1000*60 ;
    /**
     * Timestamp of the last speed sample; syncSpeed resamples only when more than 1000 ms have
     * passed since this value.
     */
    private long mLastSpeedUpdate = 0;
    /**
     * A positive value means buffering is in progress and holds the time it began;
     * checkBufferTimeout skips both -1 and 0.
     */
    private long mBufferBeginTime = -1;// 未缓冲时间设为-1
    /**
     * Three states: -1 when stopped, 0 while waiting for the first non-zero position (set by
     * startBufferCheck and loopingPlay), and a timestamp once updateTimer has seen playback start.
     */
    private long mPlayingBeginTime = -1;
    /**
     * Receive-byte baseline taken at construction; each syncSpeed sample measures the delta from
     * it and then replaces it.
     */
    private long preRxBytes = getNetworkRxBytes();

    private String mPlayUrl;
    private String mAdTitle;
    private String mSessionId;
    private XulDataNode mAdNode;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Tracking event types already sent. It is only created when init receives a non-null Bundle,
     * and adTrackingPlayReport does nothing while it is null.
     */
    private Set<String> mTrackingEventSet;

    /**
     * Starts false and is set true by loopingPlay; nothing here clears it, so completion, show and
     * error CDN reports go out only on the first pass.
     */
    private boolean mIsLoopingPlay = false;

    public BrandAdPlayerController(Player mp) {
        super(mp);
    }

    @Override
    public void init(Bundle behaviorParameters) {
        super.init(behaviorParameters);
        initParam(behaviorParameters);
        reportLoadPageInfo();
        buildAspectRatio();
        syncTitle();
        showLoadingView(true);
        showPageLoading(true);
        startPlay();
    }

    @Override
    public UiComponentInfo[] getUiComponents() {
        return defaultUiComponents;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public boolean doAction(XulView selector, String source, String event, String action, Object actionData) {
        // The menu-binding-finished event and the bindingViewScaleData action are handled here and
        // return true without reaching super. Every other action gets local handling and is then
        // passed to super.
        if ("incrementalBindingFinished".equals(source) && "menu_binding_finished".equals(event)) {
            _mp.getUiSwitcher().isMenuInit = true;
        } else if ("bindingViewScaleData".equals(action)) {
            // Rebuilds only the aspect-ratio submenu from the current cursor, binding it to
            // "vod_sub_menu".
            refreshMenu(buildViewScaleData(), "vod_sub_menu");
        } else {
            if ("menuSelect".equals(action)) {
                menuSelect(selector);
            }
            // A submenu item whose "checked" attribute is non-empty gets the checked class and is
            // re-rendered.
            if ("subMenuBindingUpdated".equals(action) && selector != null) {
                String check = selector.getAttrString("checked");
                if (!TextUtils.isEmpty(check)) {
                    selector.addClass("menu_value_checked");
                    selector.resetRender();
                }
            }
            return super.doAction(selector, source, event, action, actionData);
        }
        return true;
    }

    @Override
    public void restart() {
        // After the base restart, the same page info is re-reported with lot "2" to mark a reload.
        super.restart();
        reportReLoad();
    }

    @Override
    public void resume() {
        Logger.i(TAG, "resume in.");
        super.resume();
        // Restarts the page-stay timer; pause reports the stay event, so each resume/pause pair
        // yields one stay measurement.
        PageStayCollector.collectStartTime(pageStayCollector, XulUtils.timestamp());
    }

    @Override
    public void pause() {
        if (null != _mp && _mp.getUiSwitcher() != null) {
            // All player UI is hidden before the stay event is reported and the base pause runs.
            _mp.getUiSwitcher().showAllUI(false);
        }
        PageStayCollector.reportStayEvent(pageStayCollector);
        super.pause();
    }

    @Override
    public void stop() {
        super.stop();
        // Cancels any pending delayed hide of the page loading so it cannot run after the player
        // has stopped.
        if (mDelayHidePageLoading != null) {
            mDelayHidePageLoading.cancel();
            mDelayHidePageLoading = null;
        }
        // Sets both timing fields to -1, so the tag subscribers stop detecting first playback and
        // buffer timeouts.
        stopBufferCheck();
    }

    @Override
    public void destroy() {
        stopBufferCheck();
        super.destroy();
    }

    @Override
    public boolean onStart(XulMediaPlayer player, String url, boolean fromFirst, boolean playback) {
        // Returns false for every call without acting.
        return false;
    }

    @Override
    public void stopPlay() {
        // Stops media, hides the toast, menu and control bar, and clears buffering state. It is
        // also reached from onPlayError and the buffer timeout path.
        stopMedia();
        hideToast();
        hideMenu();
        hideControlBar();
        stopBufferCheck();
    }

    @Override
    public boolean onFirstFrame(XulMediaPlayer player) {
        // Hiding the loading still respects the 1000 ms minimum enforced in showPageLoading.
        showPageLoading(false);
        return false;
    }

    @Override
    public boolean onPrepared(XulMediaPlayer player) {
        boolean ret = super.onPrepared(player);
        // Pushes the start and duration labels to the control bar. doSeek(0) mainly starts
        // playback if it is not running: a current position near 0 is within 10 ms of target 0, so
        // no real seek happens.
        syncProgressTimeInfo();
        doSeek(0.0f);
        // The size is zeroed until onVideoSizeChanged reports real dimensions.
        mVideoWidth = 0;
        mVideoHeight = 0;
        return ret;
    }

    @Override
    public boolean onComplete(XulMediaPlayer xmp) {
        if (!mIsLoopingPlay) { // 如果循环后，不发第一帧、播放完成事件
            BrandAdCDNReportHelper.notifyAdPlayComplete(mPlayUrl, mSessionId, null);
            AdTrackingReportHelper.notifyReportAdTackingEvent(mAdNode, AdTrackingReportHelper.AD_COMPLETE_EVENT_TYPE);
        }
        // Runs after every completion, so the ad replays until the controller is stopped or
        // destroyed.
        loopingPlay();
        return false;
    }

    @Override
    public boolean onError(XulMediaPlayer player, int code, String msg) {
        super.onError(player, code, msg);
        // Tears down playback and UI before reporting, so the error dialog appears over a stopped
        // player.
        onPlayError(null);
        // The message includes the native code, the message and the URL. reportPlayError then
        // appends the play position to it.
        String errorInfo = String.format("系统播放器通知播放异常!, code:%d, msg:%s, playUrl:%s", code, msg, mPlayUrl);
        reportPlayError("2010304", errorInfo);
        if (!mIsLoopingPlay) { // 如果循环后，不发第一帧、播放完成事件
            BrandAdCDNReportHelper.notifyAdShow(false, mPlayUrl, mSessionId, "302000", errorInfo);
        }
        _mp.showErrorDialog("2010304");
        // Clearing the buffer start keeps checkBufferTimeout from raising a second error dialog
        // for the same failure.
        mBufferBeginTime = -1;
        return true;
    }

    @Override
    public long doSeek(float pos) {
        XulMediaPlayer mp = getMediaPlayer();
        // Any seek first resumes a paused player and tells the shell it is no longer paused.
        if (!mp.isPlaying()) {
            mp.play();
            _mp.onPlayPaused(false);
        }
        long currentPlayPos;
        currentPlayPos = getCurrentPlayPos();
        long duration = getDuration() - getMediaBeginTime();
        // getMediaBeginTime is always 0 here, so the offset is computed over the full duration.
        long seekTargetPos = percentageToOffset(pos, duration) + getMediaBeginTime();

        // Example: current 5002 and target 5000 differ by 2, so no seek is made and 5002 is
        // returned. A target of 9000 differs by 3998, so super.doSeek runs and its result is
        // returned.
        if (Math.abs(currentPlayPos - seekTargetPos) >= 10) { // 相差10ms以上的seek操作才有效
            seekTargetPos = super.doSeek(pos);
            Logger.d("playVideo", "seekTo : " + seekTargetPos);
            currentPlayPos = seekTargetPos;
        }
        return currentPlayPos;
    }

    @Override
    public boolean onBuffering(XulMediaPlayer player, boolean isBufferBegin, float percent) {
        Logger.d(TAG, "onBuffering buffering: " + isBufferBegin + ", percentage: " + percent);
        if (isBufferBegin) {
            // Records the start time so checkBufferTimeout can measure how long this buffering
            // lasts.
            mBufferBeginTime = XulTime.currentTimeMillis();
            Logger.d(TAG, "onBufferBegin");
            showLoadingView(true);
        } else {
            // Buffering end resets to -1, which disables the timeout check until the next
            // buffering begins.
            mBufferBeginTime = -1;
            Logger.d(TAG, "onBufferEnd");
            showLoadingView(false);
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(XulMediaPlayer player, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        Logger.d(TAG, "setAspectRatio 1");
        // Re-applies the current aspect ratio so the new video dimensions are taken into account.
        _mp.setAspectRatio(_mp.getAspectRatio());
    }

    @Override
    public boolean onProgress(XulMediaPlayer player, long progress) {
        long bt = getMediaBeginTime();
        float curPlayPos = getCurrentPlayPos();
        curPlayPos = curPlayPos - bt;
        float duration = getDuration();
        duration = duration - bt;
        // Example: position 15000 ms and duration 60000 ms give 0.25, scaled to 25 for the shell's
        // 0-100 progress.
        float percentage = (curPlayPos / duration);
        percentage = percentage * 100; // 0-100
        _mp.setProgress(percentage);
        return false;
    }

    public PlayerControlBarAdapter getControlBarAdapter() {
        return mControlBarAdapter;
    }

    @Override
    public PlayerControlBarAdapter createControlBarAdapter() {
        // The adapter is built once and cached in mControlBarAdapter; later calls return the same
        // instance.
        if (mControlBarAdapter != null) {
            return mControlBarAdapter;
        }
        mControlBarAdapter = new BasePlayerController.BasePlayerControlBarAdapter(_mp) {
            long _lastProgress;

            @Override
            public void setProgress(float percentage) {
                long bt = BrandAdPlayerController.this.getMediaBeginTime();
                float duration = BrandAdPlayerController.this.getDuration();
                duration = duration - bt;
                // Treats percentage as a fraction of the duration and rounds to whole seconds by
                // adding 500 ms before dividing. Example: 0.25 of 60000 ms gives (15000 + 500) /
                // 1000 = 15.
                long curTime = (long) ((percentage * duration + 500) / 1000);
                if (_lastProgress != curTime) {
                    _lastProgress = curTime;
                }
                super.setProgress(percentage);
                // The tip converts back to milliseconds and adds the begin offset, so it shows
                // whole seconds only.
                setProgressTips(BrandAdPlayerController.this.convertPlayingPos(curTime * 1000 + bt));
            }

            @Override
            public void onFastForward(boolean ui) {
                super.onFastForward(ui);
                Logger.d(BrandAdPlayerController.TAG, "onFastForward seeking: " + ui);
            }

            @Override
            public void onRewind(boolean ui) {
                super.onRewind(ui);
                Logger.d(BrandAdPlayerController.TAG, "onRewind seeking: " + ui);
            }
        };
        return mControlBarAdapter;
    }

    private void startPlay() {
        // A fresh session id for each start; openVodPlayer passes it to the player report
        // parameters.
        suuid = UUID.randomUUID().toString();

        // The click event is reported before the URL check, so it is sent even when there is
        // nothing to play.
        AdTrackingReportHelper.notifyReportAdTackingEvent(mAdNode, AdTrackingReportHelper.AD_CLICK_EVENT_TYPE);
        if (TextUtils.isEmpty(mPlayUrl)) { // 播放串为空
            Logger.e(TAG, "startPlay mPlayUrl isEmpty");
            onPlayError(null);
            // With an empty URL, no player is opened and no buffer check starts. The user sees
            // error 2010305, and both the error report and a failed CDN show are sent.
            String errorInfo = String.format("播放串为空");
            _mp.showErrorDialog("2010305");
            reportPlayError("2010305", errorInfo);
            BrandAdCDNReportHelper.notifyAdShow(false, mPlayUrl, mSessionId, "302000", errorInfo);
        } else {
            // The seek bar and menu are reset before opening, and startBufferCheck then arms
            // first-playback detection by setting mPlayingBeginTime to 0.
            resetSeekBar();
            initMenu();
            openVodPlayer(mPlayUrl);
            startBufferCheck();
        }
    }

    private void loopingPlay() {
        // Rewinds and stops before reopening the same URL. Setting mPlayingBeginTime to 0 makes
        // updateTimer detect the restart again, showing the control title. The looping flag
        // suppresses a second CDN show report.
        getMediaPlayer().seekTo(0);
        stopMedia();
        mBufferBeginTime = -1;
        mPlayingBeginTime = 0;
        mIsLoopingPlay = true;
        hideMenu();
        hideControlBar();
        resetSeekBar();
        openVodPlayer(mPlayUrl);
    }

    private void openVodPlayer(String url) {
        XulMediaPlayer mp = null;
        if (_mp != null) {
            mp = _mp.getMediaPlayer();
        }
        if (mp != null) {
            // Only players implementing IMgtvPlayerReport receive report parameters. The shared
            // ReportParams is updated in place with the current session before each open.
            if (mp instanceof IMgtvPlayerReport) {
                ((IMgtvPlayerReport) mp).setReportParams(
                        mVodReportParams.setVideoSession(suuid)
                                .setRetryIndex(0)
                                .setProxyType(ReportParams.ProxyType.NO_PROXY)
                                .setCaseType(ReportParams.CaseType.NORMAL)
                );
            }
            mp.open(url);
        }
    }

    private void initParam(Bundle behaviorParameters) {
        if (null != behaviorParameters) {
            // With a null Bundle every field stays null, and startPlay then takes the empty-URL
            // error path because TextUtils.isEmpty treats null as empty.
            mTrackingEventSet = new HashSet<String>();
            mPlayUrl = behaviorParameters.getString("playUrl");
            mAdTitle = behaviorParameters.getString("adTitle");
            mSessionId = behaviorParameters.getString("suuid");
            Logger.d(TAG, "initParam " + mPlayUrl + ", " + mAdTitle + ", " + mSessionId);
            // Builds an "adItem" node with a title attribute and one "report_data" child. That
            // child holds a sub-node for each tracking event type whose Bundle value is non-empty.
            mAdNode = XulDataNode.obtainDataNode("adItem");
            mAdNode.setAttribute("title", mAdTitle);
            XulDataNode reportNode = XulDataNode.obtainDataNode("report_data");
            // Each event type string doubles as the Bundle key under which its comma-separated
            // entries arrive.
            String startEvents = behaviorParameters.getString(AdTrackingReportHelper.AD_START_EVENT_TYPE);
            if (!TextUtils.isEmpty(startEvents)) {
                appendEventsNode(reportNode, AdTrackingReportHelper.AD_START_EVENT_TYPE, startEvents);
            }
            String firstQuartilesEvents = behaviorParameters.getString(AdTrackingReportHelper.AD_FIRST_QUARTILE_EVENT_TYPE);
            if (!TextUtils.isEmpty(firstQuartilesEvents)) {
                appendEventsNode(reportNode, AdTrackingReportHelper.AD_FIRST_QUARTILE_EVENT_TYPE, firstQuartilesEvents);
            }
            String midpointEvents = behaviorParameters.getString(AdTrackingReportHelper.AD_MIDPOINT_EVENT_TYPE);
            if (!TextUtils.isEmpty(midpointEvents)) {
                appendEventsNode(reportNode, AdTrackingReportHelper.AD_MIDPOINT_EVENT_TYPE, midpointEvents);
            }
            String thirdQuartilesEvents = behaviorParameters.getString(AdTrackingReportHelper.AD_THIRD_EVENT_TYPE);
            if (!TextUtils.isEmpty(thirdQuartilesEvents)) {
                appendEventsNode(reportNode, AdTrackingReportHelper.AD_THIRD_EVENT_TYPE, thirdQuartilesEvents);
            }
            String completeEvents = behaviorParameters.getString(AdTrackingReportHelper.AD_COMPLETE_EVENT_TYPE);
            if (!TextUtils.isEmpty(completeEvents)) {
                appendEventsNode(reportNode, AdTrackingReportHelper.AD_COMPLETE_EVENT_TYPE, completeEvents);
            }
            String errorEvents = behaviorParameters.getString(AdTrackingReportHelper.AD_ERROR_EVENT_TYPE);
            if (!TextUtils.isEmpty(errorEvents)) {
                appendEventsNode(reportNode, AdTrackingReportHelper.AD_ERROR_EVENT_TYPE, errorEvents);
            }
            String clickEvents = behaviorParameters.getString(AdTrackingReportHelper.AD_CLICK_EVENT_TYPE);
            if (!TextUtils.isEmpty(clickEvents)) {
                appendEventsNode(reportNode, AdTrackingReportHelper.AD_CLICK_EVENT_TYPE, clickEvents);
            }
            mAdNode.appendChild(reportNode);
        }
    }

    /**
     * Does nothing when the parent is null or the type or value is empty. Otherwise it adds a
     * child named after the event type.
     */
    private void appendEventsNode(XulDataNode parent, String eventType, String eventsValue) {
        if (parent == null || TextUtils.isEmpty(eventsValue) || TextUtils.isEmpty(eventType)) {
            return;
        }
        XulDataNode curNode = parent.appendChild(eventType);
        // Each comma-separated entry becomes a child keyed by its index. Example: "a,b" yields
        // children "0" = "a" and "1" = "b".
        String[] events = eventsValue.split(",");
        int length = events.length;
        if (events == null || length <= 0) {
            return;
        }
        for (int i = 0; i < length; i++) {
            curNode.appendChild(String.valueOf(i), events[i]);
        }
    }

    /**
     * Runs on bus tag 6291507 and is also called directly from onError and startPlay. It hides the
     * loading and control bar, then stops playback.
     */
    @XulSubscriber(tag = 6291507)
    public void onPlayError(Object data) {
        showPageLoading(false);
        _mp.getUiSwitcher().showControlBar(false);
        hideToast();
        stopPlay();
    }

    @XulSubscriber(tag = 6291457)
    private void checkBufferTimeout(Object data) {
        // While the player is paused or absent, the buffer start is cleared so paused time never
        // counts toward the timeout.
        if (null == _mp || _mp.isPaused()) {
            mBufferBeginTime = -1;
            return;
        }
        if (mBufferBeginTime > 0) {
            long bufferingTime = XulTime.currentTimeMillis() - mBufferBeginTime;
            Logger.d(TAG, "debug   bufferingTime = " + bufferingTime);
            // Example: buffering began at 10000 and the check runs at 71000, so 61000 exceeds
            // 60000. Playback stops, the media is marked not running and error 2010302 is shown.
            if (bufferingTime > PLAYER_BUFFER_TIME_OUT) {
                Logger.d(TAG, "debug    PLAYER_BUFFER_TIME_OUT bufferingTime = " + bufferingTime);
                mBufferBeginTime = -1;
                stopPlay();
                showLoadingView(false);
                _mp.setMediaRunning(false);
                _mp.showErrorDialog("2010302");
            }
        }

    }

    @XulSubscriber(tag = 6291457)
    public void updateTimer(Object data) {
        if (null == _mp || _mp.getUiSwitcher() == null) {
            return;
        }
        // The network speed label is refreshed on every tick, throttled inside syncSpeed.
        syncSpeed();
        // Fires once per open: it replaces 0 with a timestamp, so later ticks skip this branch
        // until startPlay or loopingPlay resets it.
        if (mPlayingBeginTime == 0 && getCurrentPlayPos() > 0) {
            mBufferBeginTime = -1;
            mPlayingBeginTime = XulUtils.timestamp();
            Logger.d(TAG, "current video start play");
            showPageLoading(false);
            showControlTitle();
            Logger.d(TAG, "onFirstFrame ok.");
            if (!mIsLoopingPlay) {
                // The successful CDN show report is sent only on the first pass.
                BrandAdCDNReportHelper.notifyAdShow(true, mPlayUrl, mSessionId, null, null);
            }
        }
    }

    @XulSubscriber(tag = 6291457)
    private void adTrackingPlayReport(Object data) {
        // Tracking is evaluated only while the shell marks media as running.
        if (_mp == null || !_mp.isMediaRunning()) {
            return;
        }
        Logger.i(TAG, "adTrackingPlayReport currentPosition:" + getCurrentPlayPos());
        // Positions are truncated to whole seconds. Example: 7900 ms becomes 7.
        int curPosSec = (int) (getCurrentPlayPos() / 1000.0f);
        int durationSec = (int) (getDuration() / 1000.0f);
        String eventTpye = AdTrackingReportHelper.getTackingEventType(curPosSec, durationSec);
        // The set is never cleared, so each event type is reported at most once during the
        // controller's life, including across loops.
        if (!TextUtils.isEmpty(eventTpye) && mTrackingEventSet != null && !mTrackingEventSet.contains(eventTpye)) {
            AdTrackingReportHelper.notifyReportAdTackingEvent(mAdNode, eventTpye);
            mTrackingEventSet.add(eventTpye);
        }
    }

    private void syncSpeed() {
        // The byte baseline advances on every sample, even when the loading view is hidden and no
        // label is updated.
        if (XulUtils.timestamp() - mLastSpeedUpdate > 1000) {
            long curRxBytes = getNetworkRxBytes();
            long bytes = curRxBytes - preRxBytes;
            preRxBytes = curRxBytes;
            // bytes / 1024 is integer division before widening to double, so fractions of a KB are
            // dropped before rounding.
            double n = bytes / 1024;
            double speed = Math.floor(n + 0.5);
            // A negative delta, such as after a counter reset, is shown as 0.
            if (speed < 0) {
                speed = 0;
            }
            mLastSpeedUpdate = XulUtils.timestamp();
            if (_mp.getUiSwitcher().loadingVisible) {
                XulArea splashFrame = (XulArea) _mp.getUiComponent("videoLoading");
                if (splashFrame == null) {
                    Logger.e(TAG, "splashFrame is null.");
                    return;
                }
                XulView speedView = splashFrame.findItemById("speed");
                if (speedView == null) {
                    Logger.e(TAG, "speedView is null.");
                    return;
                }
                // Example: a delta of 2,600,000 bytes gives 2539 KB, then 2539 / 1024 ≈ 2.4795,
                // shown as "2.48MB/S". Below the threshold the double prints as, for example,
                // "512.0KB/S".
                if (speed > 1024) {
                    speed = speed / 1024;
                    DecimalFormat df = new DecimalFormat("#.00");
                    df.format(speed);
                    speedView.setAttr(XulPropNameCache.TagId.TEXT, df.format(speed) + "MB/S");
                    speedView.resetRender();
                } else {
                    speedView.setAttr(XulPropNameCache.TagId.TEXT, speed + "KB/S");
                    speedView.resetRender();
                }
            }
        }
    }

    private void syncTitle() {
        // Without a title the title frame is left untouched. The subtitle is hidden only when the
        // main title view is also found.
        if (TextUtils.isEmpty(mAdTitle)) {
            return;
        }
        XulArea titleFrame = (XulArea) _mp.getUiComponent("TitleFrame");
        if (titleFrame != null) {
            XulView mediaTitle = titleFrame.findItemById("media-title");
            if (mediaTitle != null) {
                mediaTitle.setAttr(XulPropNameCache.TagId.TEXT, mAdTitle);
                mediaTitle.resetRender();
                XulView mediaSubTitle = titleFrame.findItemById("media-sub-title");
                if (mediaSubTitle != null) {
                    mediaSubTitle.setStyle("display", "none");
                    mediaSubTitle.resetRender();
                }
            }
        }
    }

    private void startBufferCheck() {
        // Only arms first-playback detection; the periodic checks come from the subscriber tag,
        // not from here.
        mPlayingBeginTime = 0;
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player", "startBufferCheck");
    }

    private void stopBufferCheck() {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player", "stopBufferCheck");
        // Both fields at -1 disable timeout and first-playback handling until startPlay or
        // loopingPlay runs again.
        mBufferBeginTime = -1;
        mPlayingBeginTime = -1;
    }

    /**
     * Server time at which the page loading was last shown.
     */
    private long mPageLoadingStartTime;
    /**
     * Pending delayed hide; at most one exists, because delayHidePageLoading cancels the previous
     * one.
     */
    private CancellableRunnable mDelayHidePageLoading;

    private void showPageLoading(boolean isShow) {
        if (null == _mp || _mp.getUiSwitcher() == null) {
            return;
        }
        long leastShowTime = 1000;
        // Example: shown at 5000 and asked to hide at 5300 gives a wait of 700, so the hide is
        // deferred. The deferred call at 6000 or later gets a wait of 0 or less and hides
        // immediately. Show requests are never delayed.
        long waitTime = leastShowTime - (SystemTimeManager.getCurrentServerTime() - mPageLoadingStartTime);
        if (!isShow && waitTime > 0) { // loading至少显示1000ms
            delayHidePageLoading(waitTime);
        } else {
            XulView loadingBg = _mp.getUiComponent("videoLoading");
            XulView loadingTitle = null;
            if (loadingBg != null) {
                loadingTitle = loadingBg.findItemById("loading_title1");
            }
            if (isShow) {
                if (loadingTitle != null) {
                    loadingTitle.setAttr("text", mAdTitle);
                    loadingTitle.setStyle("display", "block");
                    loadingTitle.resetRender();
                }
            } else {
                if (loadingTitle != null) {
                    loadingTitle.setAttr("text", "");
                    loadingTitle.setStyle("display", "none");
                    loadingTitle.resetRender();
                }
            }
            _mp.getUiSwitcher().showPageLoading(isShow);
            if (isShow) {
                // The start time is recorded only on show, so a hide request before any show gets
                // a negative wait and applies at once.
                mPageLoadingStartTime = SystemTimeManager.getCurrentServerTime();
            }
        }
    }

    private void delayHidePageLoading(long waitTime) {
        if (mDelayHidePageLoading != null) {
            mDelayHidePageLoading.cancel();
        }
        mDelayHidePageLoading = new CancellableRunnable() {
            @Override
            protected void doRun() {
                showPageLoading(false);
            }
        };
        // Posted to the main looper; stop() cancels it.
        XulApplication.getAppInstance().postDelayToMainLooper(mDelayHidePageLoading, waitTime);
    }

    private void showControlTitle() {
        if (_mp.getUiSwitcher() != null) {
            ((BrandAdPlayerUiSwitcher) _mp.getUiSwitcher()).mLastKeyEvent = XulUtils.timestamp();
            _mp.getUiSwitcher().showControlBar(true);
            _mp.getUiSwitcher().showTitle(true);
        }
    }

    private void stopMedia() {
        XulMediaPlayer mPlayer = _mp.getMediaPlayer();
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    public void hideToast() {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showToast(false, "");
        }
    }

    private void hideMenu() {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showMenu(false);
        }
    }

    private void hideControlBar() {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showControlBar(false);
            _mp.getUiSwitcher().showTitle(false);
        }
    }

    private void syncProgressTimeInfo() {
        if (null != mControlBarAdapter) {
            // Both labels come from convertPlayingPos: the begin time (always 0) and the player's
            // duration.
            mControlBarAdapter.setTimeInfo(convertPlayingPos(getMediaBeginTime()), convertPlayingPos(getDuration()));
        }
    }

    private void initMenu() {
        // The four labels are added in fixed order, so index 0 to 3 matches mCursorScale and the
        // ratio keys default, 16v9, 4v3 and 2v1.
        mCursorScale = 0;
        mViewScale.clear();
        mViewScale.add(S_DEFAULT);
        mViewScale.add(S_16V9);
        mViewScale.add(S_4V3);
        mViewScale.add(S_2V1);
        // The saved label from a previous radioSelect picks the ratio. With no saved value the
        // player's current ratio is kept.
        String saveViewScale = ProviderCacheManager.getLocalPersistentString("view_scale");
        if (S_DEFAULT.equals(saveViewScale)) {
            _mp.setAspectRatio("default");
        } else if (S_16V9.equals(saveViewScale)) {
            _mp.setAspectRatio("16v9");
        } else if (S_4V3.equals(saveViewScale)) {
            _mp.setAspectRatio("4v3");
        } else if (S_2V1.equals(saveViewScale)) {
            _mp.setAspectRatio("2v1");
        }
        String dSc = _mp.getAspectRatio();
        _mp.setAspectRatio(dSc);
        // The cursor follows the player's ratio key; "default" or any unknown key leaves it at 0,
        // the original-ratio entry.
        if ("16v9".equals(dSc)) {
            mCursorScale = 1;
        } else if ("4v3".equals(dSc)) {
            mCursorScale = 2;
        } else if ("2v1".equals(dSc)) {
            mCursorScale = 3;
        }
        refreshMenu(buildMenuNode(), "vod_menu");
    }

    private void refreshMenu(XulDataNode itemNode, String bindingId) {
        XulView menu = _mp.getUiComponent("Menu");
        if (menu != null) {
            XulRenderContext context = menu.getRender().getRenderContext();
            if (context != null) {
                Logger.d(TAG, "refreshBinding menu.");
                // Marks the menu initialized before rebinding, the same flag doAction sets when
                // incremental binding finishes.
                _mp.getUiSwitcher().isMenuInit = true;
                context.refreshBinding(bindingId, itemNode);
            }
        }
    }

    private void menuSelect(XulView selector) {
        if (null != selector) {
            String action = selector.getDataString("action");
            // Only items whose data action is "scale" are handled; other menu selections are
            // ignored here.
            if (ACTION_SCALE.equals(action)) {
                radioSelect(selector);
            }
        }
    }

    private void radioSelect(XulView title) {
        // The item's display text is the label, mapped to a cursor index and ratio key. The label
        // is persisted even when it matches none of the four.
        String scale = title.getAttrString("text");
        title.setAttr("text", scale);
        title.resetRender();
        if (S_DEFAULT.equals(scale)) {
            mCursorScale = 0;
            _mp.setAspectRatio("default");
        } else if (S_16V9.equals(scale)) {
            mCursorScale = 1;
            _mp.setAspectRatio("16v9");
        } else if (S_4V3.equals(scale)) {
            mCursorScale = 2;
            _mp.setAspectRatio("4v3");
        } else if (S_2V1.equals(scale)) {
            mCursorScale = 3;
            _mp.setAspectRatio("2v1");
        }
        // initMenu reads this value back on the next start to restore the ratio.
        ProviderCacheManager.putLocalPersistentString("view_scale", scale);
        Logger.i(String.format("[切换画面比例] scale: %s", scale));
    }

    private XulDataNode buildMenuNode() {
        XulDataNode menu = XulDataNode.obtainDataNode("menu");
        menu.appendChild(buildViewScaleData());
        return menu;
    }

    private XulDataNode buildViewScaleData() {
        XulDataNode itemData = XulDataNode.obtainDataNode("item");
        // The cursor indexes mViewScale, so initMenu must have filled the list before this runs.
        String viewScaleSelection = mViewScale.get(mCursorScale);
        itemData.setAttribute("cur_select", viewScaleSelection);
        itemData.setAttribute("name", "画面比例");
        itemData.setAttribute("action", "bindingViewScaleData");
        // One sub-item per option. Only the option equal to the cursor's label gets the checked
        // class. Example: cursor 1 checks "16 : 9".
        for (int i = 0; i < mViewScale.size(); i++) {
            XulDataNode subMenuItemData = itemData.appendChild("sub_menu_item");
            String curSelection = mViewScale.get(i);
            subMenuItemData.appendChild("name", curSelection);
            subMenuItemData.appendChild("action", ACTION_SCALE);
            subMenuItemData.appendChild("isShowCorner", "none");
            if (!TextUtils.isEmpty(curSelection) && !TextUtils.isEmpty(viewScaleSelection)) {
                if (curSelection.equals(viewScaleSelection)) {
                    subMenuItemData.appendChild("checkClass", "menu_value_checked");
                }
            }
            // Alignment values are fixed per label, and any other non-empty label gets the 16:9
            // values.
            if (!TextUtils.isEmpty(curSelection)) {
                if (curSelection.equals(S_DEFAULT)) {
                    subMenuItemData.appendChild("CheckAlign", "0.19,0.5");
                    subMenuItemData.appendChild("FocusAlign", "0.19,0.5");
                } else if (curSelection.equals(S_16V9)) {
                    subMenuItemData.appendChild("CheckAlign", "0.28,0.5");
                    subMenuItemData.appendChild("FocusAlign", "0.28,0.5");
                } else if (curSelection.equals(S_4V3)) {
                    subMenuItemData.appendChild("CheckAlign", "0.28,0.5");
                    subMenuItemData.appendChild("FocusAlign", "0.28,0.5");
                } else if (curSelection.equals(S_2V1)) {
                    subMenuItemData.appendChild("CheckAlign", "0.21,0.5");
                    subMenuItemData.appendChild("FocusAlign", "0.21,0.5");
                } else {
                    subMenuItemData.appendChild("CheckAlign", "0.28,0.5");
                    subMenuItemData.appendChild("FocusAlign", "0.28,0.5");
                }
            }
            subMenuItemData.appendChild("cornerVisible", "false");
            // Every sub-item carries the total option count, 4 after initMenu.
            subMenuItemData.appendChild("item_size",String.valueOf(mViewScale.size()));
        }
        return itemData;
    }

    private void resetSeekBar() {
        // Clears shell progress, the seek controller and control bar point info so a new or looped
        // play starts from zero.
        _mp.setProgress(0);
        _mp.resetProgress();
        if (null != _mp.getSeekController()) {
            _mp.getSeekController().reset();
        }
        if (null != mControlBarAdapter) {
            mControlBarAdapter.setPointInfo(0);
        }
    }

    private void showLoadingView(boolean visible) {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showVideoLoading(visible);
        }
    }

    private long getCurrentPlayPos() {
        // Returns -1 when there is no media player; getDuration below follows the same rule.
        long currentPos = -1;
        XulMediaPlayer mp = getMediaPlayer();
        if (mp != null) {
            currentPos = mp.getCurrentPosition();
        }
        return currentPos;
    }

    private long getDuration() {
        long duration = -1;
        XulMediaPlayer mp = getMediaPlayer();
        if (mp != null) {
            duration = mp.getDuration();
        }
        return duration;
    }

    private long getMediaBeginTime() {
        // Always 0, so every begin-offset calculation in this class works on the raw media
        // timeline.
        return 0;
    }

    /* 画面比例控制 */
    private static final String ACTION_SCALE = "scale";

    /**
     * Index into mViewScale for the selected aspect ratio, from 0 to 3 after initMenu.
     */
    private int mCursorScale = 0;
    private ArrayList<String> mViewScale = new ArrayList<>();
    private ArrayList<Pair<String, String>> mAspectRatios = new ArrayList<>();

    /**
     * Appends three ratio key and label pairs.
     */
    private void buildAspectRatio() {
        mAspectRatios.add(new Pair<>("full", "全屏"));
        mAspectRatios.add(new Pair<>("16v9", "16:9"));
        mAspectRatios.add(new Pair<>("4v3", "4:3"));
    }

    private PageReportInfo mCurPageInfo;
    private PageLoadOtherInfo mCurPageOtherInfo;
    private PageReportInfo mLastPageInfo;

    private void reportLoadPageInfo() {
        // The previous page is read before updateLastPageInfo replaces it with this page, so the
        // order of these calls matters.
        mLastPageInfo = ReportInfo.getInstance().getLastPageInfo();
        mCurPageInfo = PageReportInfo.obtain("IG");
        mCurPageOtherInfo = new PageLoadOtherInfo();
        mCurPageInfo.setId("");
        mCurPageInfo.setModule("");
        mCurPageInfo.setPlayType("9");
        mCurPageInfo.setTemplate("6");
        mCurPageOtherInfo.setBsid("");
        mCurPageOtherInfo.setBdid("");
        // Lot "1" marks the first load; reportReLoad sends the same page with lot "2".
        mCurPageOtherInfo.setLot(String.valueOf(1));
        PageStayCollector.collectPageInfo(pageStayCollector, mCurPageInfo, mCurPageOtherInfo, mLastPageInfo);
        PageReportHelper.reportLoad(mCurPageInfo, mLastPageInfo, mCurPageOtherInfo, true);
        ReportInfo.getInstance().updateLastPageInfo(mCurPageInfo);
        String area = mCurPageInfo.getArea();
        if (!TextUtils.isEmpty(area)) {
            ReportInfo.getInstance().updatePlaySrc(area);
        }
    }

    private void reportReLoad() {
        // Reuses the page info built by reportLoadPageInfo, so init must have run before restart.
        mLastPageInfo = ReportInfo.getInstance().getLastPageInfo();
        mCurPageOtherInfo.setLot(String.valueOf(2));
        PageReportHelper.reportLoad(mCurPageInfo, mLastPageInfo, mCurPageOtherInfo, true);
    }

    private void reportPlayError(String errCode, String errorInfo) {
        // The code goes through ReportHelper.filterNetError before being stored. Only the ad title
        // and a pt of "0" carry values in the play info.
        String errorCode = ReportHelper.filterNetError(errCode);
        ErrorReportData.PlayInfo info = new ErrorReportData.PlayInfo();
        info.vid = "";
        info.ovid = "";
        info.soplid = "";
        info.oplid = "";
        info.plid = "";
        info.ln = mAdTitle;
        info.pt = "0";
        ApiCollectInfo apiCollectInfo = ReportHelper.appendErrmsg(getErrMessage(errorInfo));
        ErrorReportData erroroData = new ErrorReportData();
        erroroData.errorCode = errorCode;
        erroroData.setPageName("IG");
        erroroData.setPlayInfo(info);
        ReportHelper.reportApiDataError(erroroData, apiCollectInfo);
    }

    protected String getErrMessage(String errMessage) {
        String playPos;
        // Example: position 12345 ms and duration 30000 ms give "msg,play_pos:12/30". Without a
        // player, -1 / 1000 truncates to 0, giving "0/0".
        long pos = getCurrentPlayPos() / 1000;
        long dur = getDuration() / 1000;
        if (dur > 0 && pos >= 0) {
            playPos = String.valueOf(pos) + "/" + String.valueOf(dur);
        } else {
            playPos = String.valueOf(pos) + "/0";
        }
        return String.format("%s,play_pos:%s", errMessage, playPos);
    }

    /**
     * Created at construction; resume, pause and reportLoadPageInfo all feed the same collector.
     */
    private PageStayCollector pageStayCollector = new PageStayCollector(true);
    /**
     * One shared instance; openVodPlayer overwrites its session and retry fields before each open.
     */
    private ReportParams mVodReportParams = new ReportParams().setVideoType(ReportParams.VideoType.VOD);
    /**
     * Session id regenerated by each startPlay. It is separate from mSessionId, which comes from
     * the Bundle and is used for CDN reports.
     */
    public String suuid = "";
    private static final String TAG = BrandAdPlayerController.class.getSimpleName();
    /**
     * Seven components from one layout. The keys "Menu", "TitleFrame" and "videoLoading" are the
     * ones this class looks up with getUiComponent.
     */
    private static PlayerController.UiComponentInfo[] defaultUiComponents = {
            new PlayerController.UiComponentInfo("ControlBar", "vod-control-bar", "xul_layouts/player/media_player_vod_ui.xml"),
            new PlayerController.UiComponentInfo("PlayList", "none-episode-tip", "xul_layouts/player/media_player_vod_ui.xml"),
            new PlayerController.UiComponentInfo("Menu", "vod-menu", "xul_layouts/player/media_player_vod_ui.xml"),
            new PlayerController.UiComponentInfo("TitleFrame", "vod-title", "xul_layouts/player/media_player_vod_ui.xml"),
            new PlayerController.UiComponentInfo("toast", "vod-common-tip", "xul_layouts/player/media_player_vod_ui.xml"),
            new PlayerController.UiComponentInfo("extToast", "vod-common-tip", "xul_layouts/player/media_player_vod_ui.xml"),
            new PlayerController.UiComponentInfo("videoLoading", "vod-loading", "xul_layouts/player/media_player_vod_ui.xml")
    };
    /**
     * Created lazily by createControlBarAdapter. Until then, syncProgressTimeInfo and resetSeekBar
     * skip their adapter updates.
     */
    private PlayerControlBarAdapter mControlBarAdapter;
}

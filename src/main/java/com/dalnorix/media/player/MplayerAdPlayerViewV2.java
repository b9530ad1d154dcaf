/*
 * Plays the front and mid video ads that come before or inside a program, and shows the pause ad,
 * float ads and on-screen tips around them. Front ads start with doFrontPlay, which sends an ad
 * request whose listener starts playback at once; mid ads start with doMidRequest, which stores
 * the answer in midAdsData by point, and later doMidPlay, which starts a countdown that plays
 * them. startPlay fills curVideoAdList and the per-ad duration table, then playNextAd walks the
 * list, opening each URL on the shared mpCore and running a 500 ms TimerRunnable that drives the
 * countdown, skip tip, stall checks and tracking reports through mHandler. When the list runs out,
 * is skipped or times out, onPlayVideoAdsFinish stops the player, hides the view and tells the
 * AdPlayerListener, unless the activity is finishing or terminated is set. CDN quality events go
 * to a CDNEventCollector that is rebuilt for each request and each ad.
 */
package com.dalnorix.media.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallerel.media.report.ReportParams;
import com.dalnorix.behavior.player.CDNEventCollector;
import com.dalnorix.behavior.player.LivePlayerController;
import com.dalnorix.behavior.player.PlayerBufferCheck;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.ads.AdPoint;
import com.dalnorix.hunan.ads.BaseAdsPTask;
import com.dalnorix.hunan.ads.ClickThrough;
import com.dalnorix.hunan.ads.FrontAdsTask;
import com.dalnorix.hunan.ads.ImpressionReporter;
import com.dalnorix.hunan.ads.MidAdsData;
import com.dalnorix.hunan.ads.MidAdsTask;
import com.dalnorix.hunan.ads.TrackingEvent;
import com.dalnorix.hunan.ads.VideoAd;
import com.dalnorix.hunan.ads.VideoAds;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.hunan.widget.MplayerEx;
import com.dalnorix.media.player.ad.FloatAd;
import com.dalnorix.media.player.ad.MplayerAdFloatView;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.impl.mgtv.IMgtvPlayerReport;
import com.dalnorix.refactor.player.impl.mgtv.XulMgtvPlayer;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.report.ad.AdMonitorErrorCode;
import com.dalnorix.report.ad.AdMonitorReportHelper;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 播放板块
 * Part control the playing progress of mid-ad and front-ad and pause-ad.
 */
public class MplayerAdPlayerViewV2 extends RelativeLayout implements PlayerBufferCheck.PlayerCallBack {

    // region definition
    private static final String TAG = MplayerAdPlayerViewV2.class.getSimpleName();

    /**
     * Period of TimerRunnable's ticks; the tick counts below are in units of this period.
     */
    private static final int TIMER_INTERVAL_MS = 500;

    private static final int BUFFER_TIMEOUT_TIME = 5;   // buffer timeout time in seconds.
    /**
     * Ten ticks of 500 ms make the 5 s stall after which checkBufferState ends the whole run.
     */
    private static final int BUFFER_TIMEOUT_TICK = BUFFER_TIMEOUT_TIME * 2;

    /**
     * A stall counts as buffering once bufferTick exceeds this, so from the fourth still tick (2
     * s), and only after the first frame.
     */
    private static final int BUFFER_FLOOR_TICK = 3;

    /**
     * Message codes for mHandler; both carry a second count in arg1: the run's remaining time and
     * the seconds left before skipping.
     */
    private static final int MSG_REFRESH_TIME = 100;
    private static final int MSG_REFRESH_SKIP = 102;

    /**
     * Carries the mid countdown second in arg1; the handler posts the next one itself a second
     * later.
     */
    private static final int MSG_REFRESH_MID_TIME_TIP = 106;

    /**
     * The mid tip counts from this value down to zero, one step a second, before the mid ads
     * start.
     */
    private static final int MID_TIP_COUNT_TIME = 5;

    /**
     * Tip states returned by getShowTipType and acted on by showTip.
     */
    private static final int SKIP_AD_TIMER = 256; // timer
    private static final int SKIP_AD_TIP = 257; //点击跳过广告
    private static final int NO_AD = 258; //当前无广告
    private static final int HIDE_TIP = 259;

    /**
     * Design lengths for a 720-pixel-high view; getActualPixels scales them when the view is half
     * screen.
     */
    private static final int TIME_TEXT_SIZE = 21;
    private static final int TIME_TEXT_PADDING_HOR = 13;
    private static final int TIME_TEXT_MARGIN_RIGHT = 36;
    private static final int TIME_TEXT_MARGIN_TOP = 34;
    private static final int TIME_TEXT_HEIGHT = 48;

    /**
     * Design lengths of the skip countdown and skip prompt, scaled the same way.
     */
    private static final int SKIP_AD_TIP_TEXT_SIZE = 30;
    private static final int SKIP_AD_TIP_PADDING_HOR = 15;
    private static final int SKIP_AD_TIP_PADDING_VER = 17;
    private static final int SKIP_AD_TIP_MARGIN_RIGHT = 62;
    private static final int SKIP_AD_TIP_MARGIN_BOTTOM = 43;
    private static final int SKIP_AD_TIP_HEIGHT = 61;

    // region 无广告文字提示
    private static final int NOAD_TIP_TEXT_SIZE = 21;
    /**
     * Design lengths of the no-skip tip panel, scaled the same way.
     */
    private static final int NOAD_TIP_PADDING_HOR = 15;
    private static final int NOAD_TIP_MARGIN_RIGHT = 14;
    private static final int NOAD_TIP_MARGIN_TOP = 34;
    private static final int NOAD_TIP_HEIGHT = 48;

    // endregion

    public static interface AdPlayerListener{
        /**
         * The view's onPrepared calls this only while the activity is live and this view is shown,
         * just before it tells the player to play.
         */
        void onPrepared();

        // The VOD view's listener needs only prepared and completion; the others default to nothing.
        default void onAdRequestFinish(boolean hasFrontVideoAd) {
        }

        /**
         * Called as each ad's URL is about to be opened.
         */
        default void onAdPlay() {
        }

        /**
         * Called once per ad, on the first timer tick whose position differs from the last one
         * seen.
         */
        default void onFirstFrame() {
        }

        /**
         * Called from onPlayVideoAdsFinish when canProcessCompletion allows it, which includes an
         * empty or failed front-ad request.
         */
        void onCompletion();
    }

    /**
     * Used to inflate the layout, load the pause picture with Glide, build float views and check
     * the activity in isFinishing.
     */
    private Context context;

    /**
     * Panel shown for the NO_AD tip state, that is a run that cannot be skipped, in VOD full
     * screen.
     */
    private RelativeLayout noAdLayout;//当前无影视啊
    private TextView noAdText,noAdText2;

    private ImageView noAdOkBtn;
    private ImageView adVipIcon;
    private TextView timeTv;
    private TextView midTimeTip;

    private TextView skipAdTipTv;
    private TextView skipAdTimeTv;

    /**
     * Player handed in by doFrontPlay or doMidPlay; each ad opens on it, and every use checks it
     * for null.
     */
    private XulMediaPlayer mpCore;

    /**
     * Rebuilt by initCDNReport for each request and each ad; stopCDNEventCollect releases it and
     * sets it to null.
     */
    private CDNEventCollector cdnEventCollector;
    /**
     * Node of the last request; its id and channel type feed each new CDN collector.
     */
    private XulDataNode videoNode;

    /**
     * The running request task; doRequest cancels it before starting another.
     */
    private BaseAdsPTask task;

    /**
     * Set only by doMidPlay; the mid countdown plays these ads when it reaches zero.
     */
    private VideoAds videoAds;//前贴广告和中插广告数据
    /**
     * Mid answers keyed by point; a front play clears them all and a mid request replaces its own
     * point's entry.
     */
    private MidAdsData midAdsData; //中插广告集合

    /**
     * Valid ads of the current run in play order; emptied when the run ends.
     */
    private List<VideoAd> curVideoAdList;//当前要播放的广告list
    private List<VideoAd> floatAdList;//滚动广告数组
    /**
     * Mid points from the front answer, handed out by getMidAdPointList.
     */
    private List<AdPoint> midAdPointList;//中插广告点坐标

    /**
     * Player position read on each tick.
     */
    private int curPlayPosInMs;
    /**
     * Last position seen to change; a tick that reads the same value counts as a stall.
     */
    private int lastPlayPosInMs;
    /**
     * Consecutive stalled ticks; reset when the position moves and by stopTimerTask.
     */
    private int bufferTick;

    /**
     * Seconds for each ad, indexed like curVideoAdList; built by parseAdsDuration.
     */
    private int[] videoAdDurArray;

    private VideoAd pauseAd;//暂停广告

    /**
     * Seconds into the whole run after which OK skips it; initPlayView turns skipping off when
     * this is out of range.
     */
    private int skipTimeInSeconds;
    /**
     * Sum of all ad durations in the run, the start value of the countdown.
     */
    private int totalVideoAdsTimeInSec;

    /**
     * True until a front or mid request or play begins; while true, request answers are dropped
     * and completion is not passed on.
     */
    private boolean terminated = true;
    private boolean isPlayingVideoAd = false; //正在播放video广告
    private boolean skipable = false; //可跳过
    /**
     * Set by displaySkipTip once the skip countdown reaches zero; OK skips only then.
     */
    private boolean skipWhenOkPressed = false;

    /**
     * Set when a stall passes the floor, so onNaturalBufferBegin fires once per stall rather than
     * on every tick.
     */
    private boolean isBuffering = false;
    /**
     * Set on the first position change of each ad; gates first-frame reports and the buffering
     * start.
     */
    private boolean firstFrameStart;

    /**
     * -1 before the first ad; getNextAd increments it, and it equals the list size once the list
     * is used up.
     */
    private int curVideoAdIndex;
    private TimerRunnable timerRunnable;
    private String suuid;
    private VideoAd curVideoAd;

    /**
     * Set by doFrontPlay or doMidRequest; chooses the tip rules, the CDN ad type, the report video
     * type and whether the player is hidden on stop.
     */
    private BaseAdsPTask.AdType adType = BaseAdsPTask.AdType.FRONT;
    /**
     * "vod" unless initPlayerMode changes it; any other value gives ROLL tasks, CDN mode for every
     * ad and no tips at all from showTip.
     */
    private String playerMode = "vod";
    /**
     * True between playVideo and stopPlay; stopPlay stops the player only while it is set.
     */
    public boolean startPlay = false; //是否开始播放
    /**
     * Set by a front ad's first frame, cleared by a buffer timeout and at each finish; needed for
     * the last-front-ad CDN event.
     */
    private boolean isAdPlaySuccess = false; //广告是否播放成功

    /**
     * QR code of the current ad's click-through, placed at the bottom right.
     */
    private ImageView adPlayerRQCodeIv;
    private ImageView pauseAdIv;//暂停广告图

    private AdPlayerListener adPlayerListener;

    /**
     * Sends tracking events and impressions for video, pause and float ads.
     */
    private ImpressionReporter impressionReporter;
    /**
     * Float ad views added by addFloatAd, in the order they were added.
     */
    private List<MplayerAdFloatView> floatViewList;
    /**
     * 720 in full screen and 417 otherwise; the base getHalfScreenLen scales against.
     */
    private int viewHeight = 720;
    /**
     * One params object reused and filled again for every ad opened on a reporting player.
     */
    private ReportParams mAdReportParams;
    private MplayerEx.ScreenMode screenMode;
    // endregion

    public MplayerAdPlayerViewV2(Context context) {
        // All three constructors set up the same fields before init, because init's layout pass
        // walks floatViewList, which must already exist.
        super(context);
        this.curVideoAdIndex = -1;
        this.timerRunnable = null;
        this.impressionReporter = new ImpressionReporter();
        this.floatViewList = new ArrayList<>();
        this.midAdsData = new MidAdsData();
        this.midAdPointList = new ArrayList<>();
        this.mAdReportParams = new ReportParams();
        this.context = context;
        init();
    }

    public MplayerAdPlayerViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.curVideoAdIndex = -1;
        this.timerRunnable = null;
        this.impressionReporter = new ImpressionReporter();
        this.floatViewList = new ArrayList<>();
        this.midAdsData = new MidAdsData();
        this.midAdPointList = new ArrayList<>();
        this.mAdReportParams = new ReportParams();
        this.context = context;
        // Same setup as the first constructor, for inflation with attributes.
        init();
    }

    public MplayerAdPlayerViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.curVideoAdIndex = -1;
        this.timerRunnable = null;
        this.impressionReporter = new ImpressionReporter();
        this.floatViewList = new ArrayList<>();
        this.midAdsData = new MidAdsData();
        this.midAdPointList = new ArrayList<>();
        this.mAdReportParams = new ReportParams();
        this.context = context;
        // Same setup again, with a default style.
        init();
    }

    /**
     * These three answer PlayerBufferCheck from mpCore, returning zero or false when there is no
     * player.
     */
    @Override
    public long getDuration() {
        return mpCore != null ? mpCore.getDuration() : 0;
    }

    @Override
    public long getCurPosition() {
        return mpCore != null ? mpCore.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mpCore != null ? mpCore.isPlaying() : false;
    }

    /**
     * True only when mpCore is a XulMgtvPlayer whose render view is a SurfaceView.
     */
    public boolean isSurfaceViewRender() {
        boolean isSurface = false;
        if (mpCore != null && mpCore instanceof XulMgtvPlayer) {
            View renderView = ((XulMgtvPlayer) mpCore).getRenderView();
            isSurface = renderView != null && renderView instanceof SurfaceView;
        }
        return isSurface;
    }

    /**
     * Handles the prepared player for the current ad: if the activity is finishing or this view is
     * not shown, the whole run ends; otherwise the listener is told, playback starts, the QR code
     * shows and tracking marks reset so this ad's progress events start fresh.
     */
    public void onPrepared() {
        if (isFinishing()) {
            Logger.w(TAG, "onPrepared: activity is finishing. stop play ad.");
            onPlayVideoAdsFinish();
        } else if (!isShown()) {
            Logger.w(TAG, "onPrepared: not show. stop play ad.");
            onPlayVideoAdsFinish();
        } else {
            if (adPlayerListener != null) {
                adPlayerListener.onPrepared();
            }

            if (mpCore != null) {
                mpCore.play();
            }
            showVideoAdQRCode(curVideoAd);
            resetTrackingMark();
        }
    }

    /**
     * A failing ad is reported as a monitor error and a CDN error, then skipped; the run goes on
     * with the next ad instead of ending.
     */
    public void onPlayError(int what, String extra) {
        setCDNErrorMessage(extra);
        reportVideoAdPlayError(curVideoAd, AdMonitorErrorCode.DEFAULT_PLAY_ERROR.getValue(), "MediaPlayerAdapter onError what: " + what + ", extra: " + extra);
        onPlayErrorEvent();
        stopTimerTask();
        if (mpCore != null) {
            mpCore.stop();
        }
        playNextAd();
    }

    private void setCDNErrorMessage(String errorMessage) {
        if (cdnEventCollector != null) {
            cdnEventCollector.setErrorMessage(errorMessage);
        }
    }

    /**
     * An ad played to its end: completion is reported, the CDN collector gets the end position,
     * and the next ad starts or the run ends.
     */
    public void onCompletion() {
        Logger.d(TAG, "onCompletion" + " curPlayPos: " + curPlayPosInMs + ", lastPlayPosInMs: " + lastPlayPosInMs + ", duration: " + (mpCore == null ? "" : mpCore.getDuration()));
        reportComplete(curVideoAd);
        long playPos = lastPlayPosInMs;
        // A zero last position falls back to the player's duration, then to the ad's own length,
        // for example a 15 s ad gives 15000 ms.
        if (playPos <= 0) {
            if (mpCore != null) {
                playPos = mpCore.getDuration();
            }
            if (playPos <= 0 && curVideoAd != null) {
                playPos = curVideoAd.getDurationInSeconds() * 1000L;
            }
        }
        onPlayCompleteEvent(playPos);
        stopTimerTask();
        if (adPlayerRQCodeIv != null) {
            adPlayerRQCodeIv.setVisibility(INVISIBLE);
        }
        if (mpCore != null) {
            mpCore.stop();
        }
        playNextAd();
    }

    /**
     * While a skippable run plays, OK and centre presses are consumed even before the countdown
     * ends, so they never reach other handlers; the skip itself happens only once
     * skipWhenOkPressed is set.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) &&
                isPlayVideoAd() && skipable) {
            if (skipWhenOkPressed) {
                // 只有提示过然后才跳过广告
                reportSkip(curVideoAd);
                skipAd();
            }
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * Call before requesting ads, since the mode is read when the task, the CDN collector and the
     * tips are made.
     */
    public void initPlayerMode(String playerMode) {
        this.playerMode = playerMode;
    }

    public void setAdPlayerListener(AdPlayerListener adPlayerListener) {
        this.adPlayerListener = adPlayerListener;
    }

    private void init() {
        initView();
    }

    /**
     * Inflates the ad layout into this view, sets which overlays start hidden or shown, and lays
     * everything out for full screen.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.media_player_ad_view, this);

        setGravity(Gravity.CENTER);
        setBackgroundColor(0x00000000);

        pauseAdIv = findViewById(R.id.mediaplayer_pause_ad);
        pauseAdIv.setVisibility(INVISIBLE);

        adPlayerRQCodeIv = findViewById(R.id.mediaplayer_ad_player_qrcode);
        adPlayerRQCodeIv.setVisibility(INVISIBLE);

        adVipIcon = findViewById(R.id.mediaplayer_ad_vip_icon);
        adVipIcon.setVisibility(VISIBLE);

        noAdText = findViewById(R.id.mediaplayer_tip_noad);
        noAdText.setVisibility(VISIBLE);
        noAdText2 = findViewById(R.id.mediaplayer_tip_noad_2);
        noAdText2.setVisibility(VISIBLE);
        noAdOkBtn = findViewById(R.id.iv_ad_ok_btn);
        noAdOkBtn.setVisibility(VISIBLE);
        noAdLayout = findViewById(R.id.mediaplayer_tip);
        noAdLayout.setVisibility(VISIBLE);

        timeTv = findViewById(R.id.mediaplayer_ad_time);
        timeTv.setVisibility(INVISIBLE);

        midTimeTip = findViewById(R.id.mediaplayer_mid_ad_tip);
        midTimeTip.setVisibility(GONE);

        skipAdTipTv = findViewById(R.id.mediaplayer_ad_skip_tip);
        skipAdTimeTv = findViewById(R.id.mediaplayer_ad_skip_tv);

        screenMode = MplayerEx.ScreenMode.FULL_SCREEN;

        layoutOnModeChanged(screenMode);
    }

    /**
     * The product is integer math before the 0.5 is added: with viewHeight 417 and length 21, 8757
     * / 720 gives 12, so the result is 12.5.
     */
    private float getHalfScreenLen(int fullScreenLen) {
        return viewHeight * fullScreenLen / 720 + 0.5f;
    }

    /**
     * Full-screen lengths pass through unchanged and half-screen ones are scaled by
     * getHalfScreenLen; both then go through App.Operation.
     */
    public int getActualPixels(MplayerEx.ScreenMode mode, int designLen) {
        float temp = designLen;
        if (mode == MplayerEx.ScreenMode.HALF_SCREEN) {
            temp = getHalfScreenLen(designLen);
        }

        return App.Operation(temp);
    }

    /**
     * A null node is ignored; otherwise the run becomes a front run and stored mid answers are
     * dropped before the request goes out.
     */
    public void doFrontPlay(XulDataNode dataNode, XulMediaPlayer player) {
        if (dataNode != null) {
            mpCore = player;
            videoNode = dataNode;
            adType = BaseAdsPTask.AdType.FRONT;

            terminated = false;
            if (midAdsData != null) {
                midAdsData.clear();
            }
            // The point is -1 because front ads have no mid point.
            doRequest(dataNode, true, new AdsTaskListener(true, -1));
        }
    }

    /**
     * The node must not be null; any stored answer for its point is removed so only this request's
     * answer is kept for it.
     */
    public void doMidRequest(XulDataNode dataNode) {
        videoNode = dataNode;
        adType = BaseAdsPTask.AdType.MID;
        terminated = false;
        int point = XulUtils.tryParseInt(dataNode.getChildNodeValue("point"));

        if (midAdsData != null && midAdsData.hasAd(point)) {
            midAdsData.remove(point);
        }
        doRequest(dataNode, false, new AdsTaskListener(false, point));
    }

    /**
     * Stores the mid ads and starts the five-second tip countdown; the ads start only when
     * mHandler counts it down to zero.
     */
    public void doMidPlay(VideoAds videoAds, XulMediaPlayer player) {
        this.videoAds = videoAds;
        mpCore = player;
        terminated = false;
        showMidTipView();
    }

    /**
     * Cancels any running task, starts a fresh CDN collector, then either sends the request or,
     * when the task refuses, ends the run through onApiFail.
     */
    private void doRequest(XulDataNode dataNode, boolean isFrontAd, AdsTaskListener listener) {
        if (task != null) {
            task.cancel();
        }
        // 启动CDN播放质量和事件监测
        initCDNReport(dataNode);
        // onPrepareAdApi reports only for front ads.
        if (isVodPlay()) {
            onPrepareAdApi();
        }

        if (isFrontAd) {
            task = new FrontAdsTask(isVodPlay() ? BaseAdsPTask.VideoType.VOD : BaseAdsPTask.VideoType.ROLL);
        } else {
            task = new MidAdsTask(isVodPlay() ? BaseAdsPTask.VideoType.VOD : BaseAdsPTask.VideoType.ROLL);
        }

        // When the task refuses, onApiFail gets a null error, so no media API event is reported
        // and the run just ends.
        if (task.canRequestAd()) {
            // 满足请求广告的条件，请求广告
            logPlayerKeyInfo("[开启请求广告]");
            // A front run's view is shown before the request, whose answer may come at once and
            // end the run (hiding the view again).
            if (isFrontAd) {
                showVideoAd();
            }
            task.setAdsTaskListener(listener);
            task.request(dataNode);
        } else {
            // 不满足请求广告的条件，直接播放正片
            logPlayerKeyInfo("[请求广告出现错误超过三次， 五分钟内不进行重试]");
            onApiFail("", null);
        }
    }

    /**
     * A front answer sets everything: ads, mid points, pause ad, skip rules and float ads; a mid
     * answer sets only the ads and makes them unskippable; a null answer changes nothing.
     */
    private void initPlayParam(VideoAds videoAds, boolean isFrontAd) {
        if (videoAds != null) {
            if (isFrontAd) {
                curVideoAdList = getValidVideoAd(videoAds.getFrontVideoAds());
                midAdPointList = videoAds.getMidAdPoints();
                pauseAd = videoAds.getPauseAd();
                skipable = videoAds.isSkippable();
                skipTimeInSeconds = videoAds.getSkipTimeInSeconds();
                floatAdList = videoAds.getFloatAd();
            } else {
                curVideoAdList = getValidVideoAd(videoAds.getMidVideoAds());
                skipable = false;
            }
            // Both kinds restart the skip prompt and recompute durations for the new list.
            skipWhenOkPressed = false;
            parseAdsDuration(curVideoAdList);
        }
    }

    public VideoAd getPauseAd() {
        return pauseAd;
    }

    /**
     * False for a null answer or when filtering leaves no ad of the asked kind.
     */
    private boolean hasVideoAd(VideoAds videoAds, boolean isFrontAd) {
        boolean result = true;
        if (videoAds == null) {
            result = false;
        } else if (isFrontAd) {
            if (getValidVideoAd(videoAds.getFrontVideoAds()).isEmpty()) {
                result = false;
            }
        } else if (getValidVideoAd(videoAds.getMidVideoAds()).isEmpty()) {
            result = false;
        }
        return result;
    }

    public MidAdsData getMidAdsData() {
        return midAdsData;
    }

    /**
     * Skipping is turned off when the skip time is negative or not below the total; for example, a
     * skip time of 30 with 30 s of ads is not skippable.
     */
    private void initPlayView() {
        if (skipTimeInSeconds < 0 || skipTimeInSeconds >= this.totalVideoAdsTimeInSec) {
            Logger.w(TAG, "下发的跳过广告时间大于等于前帖广告总时间或者小于0，因此设定为不可跳过");
            skipable = false;
        }

        // Set before the first display so getShowTipType returns a playing state rather than
        // HIDE_TIP.
        isPlayingVideoAd = true;
        int remainTime = totalVideoAdsTimeInSec;
        displayTime(remainTime);

        // A skippable run starts with the full skip time on the countdown text.
        int type = getShowTipType();
        if (type == SKIP_AD_TIMER) {
            displaySkipTip(skipTimeInSeconds);
        }
        Logger.w(TAG, "type：" + type);
        showTipPanel();
    }

    /**
     * Moves and resizes this view to the rect inside its parent, then lays the tips out for the
     * new mode.
     */
    public void changeRect(MplayerEx.ScreenMode newMode, Rect rect) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left;
        params.topMargin = rect.top;

        AppTraceLogger.logPlayerKeyInfo("dalnorix_player", "changeRect:" + rect);
        setLayoutParams(params);
        requestLayout();

        changeMode(newMode);
    }

    /**
     * For a view that keeps its size in its parent (the VOD view's): only the tips are laid out
     * again for the new mode.
     */
    public void changeMode(MplayerEx.ScreenMode newMode) {
        screenMode = newMode;

        // Full screen keeps the 720 design height; any other mode scales against 417.
        if (screenMode.equals(MplayerEx.ScreenMode.FULL_SCREEN)) {
            viewHeight = 720;
        } else {
            viewHeight = 417;
        }

        layoutOnModeChanged(screenMode);
    }

    /**
     * showTipPanel runs last because the mode decides visibility: in half screen showTip hides the
     * skip and no-ad tips.
     */
    private void layoutOnModeChanged(MplayerEx.ScreenMode mNewMode) {
        layoutTimeOnModeChanged(mNewMode);
        layoutMidTipOnModeChanged(mNewMode);
        layoutNoAdTipOnModeChanged(mNewMode);
        layoutSkipTipOnModeChanged(mNewMode);
        layoutFloatChanged(mNewMode);
        showTipPanel();
    }

    /**
     * Text size, padding, height and margins of the remaining-time text.
     */
    private void layoutTimeOnModeChanged(MplayerEx.ScreenMode mNewMode) {
        int textSize = getActualPixels(mNewMode, TIME_TEXT_SIZE);
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int halfVerPadding = 0,
                horPadding = getActualPixels(mNewMode, TIME_TEXT_PADDING_HOR),
                rightMargin = getActualPixels(mNewMode, TIME_TEXT_MARGIN_RIGHT),
                topMargin = getActualPixels(mNewMode, TIME_TEXT_MARGIN_TOP);

        timeTv.setPadding(horPadding, halfVerPadding, horPadding, halfVerPadding);
        timeTv.setHeight(getActualPixels(mNewMode, TIME_TEXT_HEIGHT));
        timeTv.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) timeTv.getLayoutParams();
        rlp.rightMargin = rightMargin;
        rlp.topMargin = topMargin;

        timeTv.setLayoutParams(rlp);

    }


    /**
     * The mid countdown tip reuses the time text's sizes and margins.
     */
    private void layoutMidTipOnModeChanged(MplayerEx.ScreenMode mNewMode) {
        int textSize = getActualPixels(mNewMode, TIME_TEXT_SIZE);
        midTimeTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int halfVerPadding = 0,
                horPadding = getActualPixels(mNewMode, TIME_TEXT_PADDING_HOR),
                rightMargin = getActualPixels(mNewMode, TIME_TEXT_MARGIN_RIGHT),
                topMargin = getActualPixels(mNewMode, TIME_TEXT_MARGIN_TOP);

        midTimeTip.setPadding(horPadding, halfVerPadding, horPadding, halfVerPadding);
        midTimeTip.setHeight(getActualPixels(mNewMode, TIME_TEXT_HEIGHT));
        midTimeTip.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) midTimeTip.getLayoutParams();
        rlp.rightMargin = rightMargin;
        rlp.topMargin = topMargin;

        midTimeTip.setLayoutParams(rlp);
    }

    /**
     * The literal lengths here are design lengths scaled the same way as the named ones.
     */
    private void layoutNoAdTipOnModeChanged(MplayerEx.ScreenMode mNewMode) {

        final int viewHeight = getActualPixels(mNewMode, NOAD_TIP_HEIGHT);

        RelativeLayout.LayoutParams parentLayout = (RelativeLayout.LayoutParams) noAdLayout.getLayoutParams();
        parentLayout.rightMargin = getActualPixels(mNewMode, NOAD_TIP_MARGIN_RIGHT);
        parentLayout.topMargin = getActualPixels(mNewMode, NOAD_TIP_MARGIN_TOP);
        parentLayout.height = viewHeight;
        noAdLayout.setPadding(getActualPixels(mNewMode, 22), 0, getActualPixels(mNewMode, 22), 0);
        noAdLayout.setLayoutParams(parentLayout);

        noAdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActualPixels(mNewMode, NOAD_TIP_TEXT_SIZE));
        noAdText.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams noAdTextLayoutParams = (LinearLayout.LayoutParams) noAdText.getLayoutParams();
        noAdTextLayoutParams.height = viewHeight;
        noAdTextLayoutParams.leftMargin = getActualPixels(mNewMode, NOAD_TIP_MARGIN_RIGHT);
        noAdText.setLayoutParams(noAdTextLayoutParams);

        noAdText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActualPixels(mNewMode, NOAD_TIP_TEXT_SIZE));
        noAdText2.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams noAdTextLayoutParams2 = (LinearLayout.LayoutParams) noAdText2.getLayoutParams();
        noAdTextLayoutParams2.height = viewHeight;
        noAdText2.setLayoutParams(noAdTextLayoutParams2);

        LinearLayout.LayoutParams layoutParamsOkBtn = (LinearLayout.LayoutParams) noAdOkBtn.getLayoutParams();
        layoutParamsOkBtn.width = getActualPixels(mNewMode, 40);
        layoutParamsOkBtn.height = getActualPixels(mNewMode, 27);
        noAdOkBtn.setLayoutParams(layoutParamsOkBtn);

        RelativeLayout.LayoutParams rlp3 = (RelativeLayout.LayoutParams) adVipIcon.getLayoutParams();
        rlp3.height = getActualPixels(mNewMode, 27);
        rlp3.width = getActualPixels(mNewMode, 27);
        rlp3.topMargin = getActualPixels(mNewMode, 10);
        adVipIcon.setLayoutParams(rlp3);

    }

    /**
     * Countdown and prompt share one size and position, so switching between them keeps the place
     * on screen.
     */
    private void layoutSkipTipOnModeChanged(MplayerEx.ScreenMode mNewMode) {
        skipAdTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActualPixels(mNewMode, SKIP_AD_TIP_TEXT_SIZE));
        skipAdTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActualPixels(mNewMode, SKIP_AD_TIP_TEXT_SIZE));

        int horPadding = getActualPixels(mNewMode, SKIP_AD_TIP_PADDING_HOR);
        int verPadding = 0;
        skipAdTipTv.setPadding(horPadding, verPadding, horPadding, verPadding);
        skipAdTimeTv.setPadding(horPadding, verPadding, horPadding, verPadding);

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) skipAdTimeTv.getLayoutParams();

        rlp.rightMargin = getActualPixels(mNewMode, SKIP_AD_TIP_MARGIN_RIGHT);
        rlp.bottomMargin = getActualPixels(mNewMode, SKIP_AD_TIP_MARGIN_BOTTOM);
        skipAdTimeTv.setHeight(getActualPixels(mNewMode, SKIP_AD_TIP_HEIGHT));
        skipAdTimeTv.setGravity(Gravity.CENTER_VERTICAL);
        skipAdTimeTv.setLayoutParams(rlp);

        RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams) skipAdTipTv.getLayoutParams();

        rlp2.rightMargin = getActualPixels(mNewMode, SKIP_AD_TIP_MARGIN_RIGHT);
        rlp2.bottomMargin = getActualPixels(mNewMode, SKIP_AD_TIP_MARGIN_BOTTOM);
        skipAdTipTv.setGravity(Gravity.CENTER_VERTICAL);
        skipAdTipTv.setHeight(getActualPixels(mNewMode, SKIP_AD_TIP_HEIGHT));
        skipAdTipTv.setLayoutParams(rlp2);
    }

    /**
     * Each float view lays itself out for the new mode.
     */
    private void layoutFloatChanged(MplayerEx.ScreenMode mNewMode) {
        Logger.d(TAG, "layoutFloatChanged IN." + mNewMode + "," + floatViewList);
        if (floatViewList != null) {
            for (MplayerAdFloatView adFloatView : floatViewList) {
                adFloatView.layoutFloatChanged(mNewMode);
            }
        }
    }

    private void showTipPanel() {
        int type = getShowTipType();
        showTip(type);
    }

    /**
     * HIDE_TIP when no ad plays, NO_AD when the run cannot be skipped, SKIP_AD_TIMER while the
     * skip countdown runs and SKIP_AD_TIP once it has ended.
     */
    private int getShowTipType() {
        int type = HIDE_TIP;

        if (isPlayingVideoAd) {
            type = NO_AD;
            if (this.skipable) {
                type = SKIP_AD_TIMER;
                if (skipWhenOkPressed) {
                    type = SKIP_AD_TIP;
                }
            }
        }
        return type;
    }

    /**
     * The time text becomes GONE here, beyond whatever showTip changes.
     */
    private void hideTip() {
        showTip(HIDE_TIP);
        timeTv.setVisibility(View.GONE);
    }

    /**
     * Shows the view with every overlay hidden; the time and tips appear once initPlayView runs.
     */
    private void showVideoAd() {
        timeTv.setVisibility(View.INVISIBLE);
        adPlayerRQCodeIv.setVisibility(INVISIBLE);
        hideTip();
        setVisibility(View.VISIBLE);

    }


    /**
     * Acts only in VOD mode; HIDE_TIP or half screen hides both skip views and the no-ad panel,
     * and during mid ads the skip views are left as they are.
     */
    private void showTip(int what) {
        if (isVodPlay()) {

            if (what == HIDE_TIP || screenMode == MplayerEx.ScreenMode.HALF_SCREEN) {
                if (!isMidAd()) {
                    skipAdTimeTv.setVisibility(View.INVISIBLE);
                    skipAdTipTv.setVisibility(View.INVISIBLE);
                }
                noAdLayout.setVisibility(View.INVISIBLE);

            } else if (what == NO_AD) {
                if (!isMidAd()) {
                    skipAdTimeTv.setVisibility(View.INVISIBLE);
                    skipAdTipTv.setVisibility(View.INVISIBLE);
                }
                noAdLayout.setVisibility(View.VISIBLE);

            } else if (what == SKIP_AD_TIMER) {
                if (!this.isMidAd()) {
                    skipAdTimeTv.setVisibility(View.VISIBLE);
                    skipAdTipTv.setVisibility(View.INVISIBLE);
                }
                noAdLayout.setVisibility(View.INVISIBLE);
            } else if (what == SKIP_AD_TIP) {
                if (!this.isMidAd()) {
                    skipAdTimeTv.setVisibility(View.INVISIBLE);
                    skipAdTipTv.setVisibility(View.VISIBLE);
                }
                noAdLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Ends the whole run, not only the current ad.
     */
    private void skipAd() {
        onPlayVideoAdsFinish();
    }

    public boolean isMidTipVisible() {
        return midTimeTip != null && midTimeTip.getVisibility() == VISIBLE;
    }

    /**
     * The front ads of a VOD play (the VOD view has no XUL node): the play's video as the ad
     * request's node, played over the player handed in before, if any.
     */
    public void requestAdInfo(PlayerIntentParams params, boolean isPay, boolean isTryLook) {
        // The node carries the video's id, title and duration when known, plus pay and preview
        // flags as "1" or "0".
        XulDataNode node = XulDataNode.obtainDataNode("video");
        if (params != null && params.nns_videoInfo != null) {
            node.appendChild("id", params.nns_videoInfo.videoId);
            node.appendChild("title", params.nns_videoInfo.name);
            node.appendChild("duration", params.nns_videoInfo.timeLen);
        }
        node.appendChild("ispay", isPay ? "1" : "0");
        node.appendChild("ispreview", isTryLook ? "1" : "0");
        // Uses whatever player is already held; it may be null.
        doFrontPlay(node, mpCore);
    }

    /** A front or mid ad run is on (its time shows), with or without a player under it. */
    public boolean isAdVideoViewVisible() {
        return getVisibility() == View.VISIBLE && isPlayingVideoAd;
    }

    public boolean isPlayFrontVideo() {
        return isFrontAd() && isAdVideoViewVisible();
    }

    /** Shows the pause ad's picture that came with the front ads; nothing when none came. */
    public void showPauseAd() {
        // Nothing shows when there is no pause ad or its image address is empty.
        if (pauseAd != null && !TextUtils.isEmpty(pauseAd.getAdImage())) {
            Glide.with(context).load(pauseAd.getAdImage()).into(pauseAdIv);
            pauseAdIv.setVisibility(VISIBLE);
            reportPauseFloatShow(pauseAd);
        }
    }

    public void hidePauseAd() {
        pauseAdIv.setVisibility(INVISIBLE);
    }

    public boolean isAdPauseVisible() {
        return pauseAdIv.getVisibility() == VISIBLE;
    }

    public void reportPauseAdClose() {
        reportPauseHide();
    }

    /** The first float ad of the front ads' answer, or null. */
    public FloatAd getFloatAd() {
        VideoAd ad = getFloatVideoAd();
        return ad != null ? new FloatAd(ad) : null;
    }

    /**
     * Only the first float ad of the front answer is used by the float reports below.
     */
    private VideoAd getFloatVideoAd() {
        return floatAdList != null && !floatAdList.isEmpty() ? floatAdList.get(0) : null;
    }

    public void reportViewFloatAd() {
        impressionReporter.reportAdTrackingEvent(getFloatVideoAd(), TrackingEvent.TrackingEventType.FLOAT_VIEW);
    }

    public void reportFloatADImpression() {
        VideoAd ad = getFloatVideoAd();
        if (ad != null) {
            impressionReporter.processImpression(ad.getImpressionList(), ad.getErrorUrl());
        }
    }

    public void reportCloseFloatAd() {
        impressionReporter.reportAdTrackingEvent(getFloatVideoAd(), TrackingEvent.TrackingEventType.FLOAT_CLOSE);
    }

    public void reportFloatAdPlayError(String errorCode, String desc) {
        reportVideoAdPlayError(getFloatVideoAd(), errorCode, desc);
    }

    /**
     * Unlike isAdVideoViewVisible, this also needs a player.
     */
    public boolean isPlayVideoAd() {
        return getVisibility() == View.VISIBLE
                && mpCore != null
                && isPlayingVideoAd;
    }

    /**
     * The first block runs once per run, guarded by terminated; the mid tip, tips and CDN
     * collection are cleared on every call.
     */
    public void terminate() {
        if (!terminated) {
            Logger.d(TAG, "terminate");
            terminated = true;
            stopPlay();
            setVisibility(INVISIBLE);
            mHandler.removeCallbacksAndMessages(null);
            clearAll();
        }
        mHandler.removeMessages(MSG_REFRESH_MID_TIME_TIP);
        hideMidTimeView();
        hideTip();
        stopCDNEventCollect();
    }

    /**
     * Stopping first keeps only one timer chain; the runnable is reused with its flag reset and
     * posted at once, so the first tick runs without delay.
     */
    private void startTimerTask() {
        stopTimerTask();
        Logger.d(TAG, "startTimerTask");
        if (timerRunnable == null) {
            timerRunnable = new TimerRunnable();
        } else {
            timerRunnable.resumeCycle();
        }
        mHandler.post(timerRunnable);
    }

    /**
     * Drops every per-run value and the pause and float ads.
     */
    private void clearAll() {
        this.curVideoAdIndex = -1;
        if (this.curVideoAdList != null) {
            this.curVideoAdList.clear();
        }
        removeFloatView();
        hidePauseAd();
        pauseAd = null;
        skipable = false;
        skipTimeInSeconds = 0;
        skipWhenOkPressed = false;
        isPlayingVideoAd = false;
    }

    /**
     * removeCallbacks drops the pending tick, and stopCycle makes any later run of the runnable
     * skip posting itself again.
     */
    private void stopTimerTask() {
        Logger.d(TAG, "stopTimerTask");
        bufferTick = 0;
        isBuffering = false;
        firstFrameStart = false;
        if (timerRunnable != null && mHandler != null) {
            timerRunnable.stopCycle();
            mHandler.removeCallbacks(timerRunnable);
        }
    }

    /**
     * Ends the run: the last-front check reads the index and list before they are reset at the
     * end.
     */
    private void onPlayVideoAdsFinish() {
        Logger.d(TAG, "onPlayVideoAdsFinish" + "isLastFrontAd():" + isLastFrontAd() + "isAdPlaySuccess:" + isAdPlaySuccess + "isPlayingVideoAd:" + isPlayingVideoAd);
        // Sent only when the run did not stall out, every front ad was used up and the play is
        // VOD.
        if (isPlayingVideoAd && isAdPlaySuccess && isLastFrontAd() && isVodPlay()) { // 前帖广告播放成功,播完最后一个前帖广告
            onPlayLastFrontAd();
        }

        isPlayingVideoAd = false;
        isAdPlaySuccess = false;
        this.skipable = false;
        this.skipWhenOkPressed = false;

        stopPlay();
        timeTv.setVisibility(GONE);//隐藏剩余广告时间
        adPlayerRQCodeIv.setVisibility(GONE);
        hideTip();
        setVisibility(INVISIBLE);

        // Drops the timer tick and any pending refresh or mid countdown message.
        mHandler.removeCallbacksAndMessages(null);

        if (canProcessCompletion()) {
            if (adPlayerListener != null) {
                adPlayerListener.onCompletion();
            }
        }

        this.curVideoAdIndex = -1;
        if (curVideoAdList != null) {
            curVideoAdList.clear();
        }
    }

    /**
     * True only after getNextAd has stepped past the end; with two ads the index goes 0, 1 and
     * then 2, which matches the size, while a skip or timeout mid-list leaves it below.
     */
    private boolean isLastFrontAd() {
        return curVideoAdList != null && !curVideoAdList.isEmpty() &&
                curVideoAdIndex == curVideoAdList.size();
    }

    private void onAdRequestFinish(boolean hasFrontVideoAd) {
        if (adPlayerListener != null) {
            adPlayerListener.onAdRequestFinish(hasFrontVideoAd);
        }
    }

    /**
     * Completion is not passed on while the activity is finishing or after terminate.
     */
    private boolean canProcessCompletion() {
        boolean result = false;
        if (isFinishing()) {
            Logger.w(TAG, "activity is finishing. don't process onCompletion");

        } else if (terminated) {
            Logger.w(TAG,  "already terminated ad player. don't process onCompletion");

        } else {
            result = true;
        }

        return result;
    }

    /**
     * A context that is not an Activity never counts as finishing.
     */
    private boolean isFinishing() {
        return (context instanceof Activity) && ((Activity) context).isFinishing();
    }

    public boolean isFrontAd() {
        return adType == BaseAdsPTask.AdType.FRONT;
    }

    public boolean isMidAd() {
        return adType == BaseAdsPTask.AdType.MID;
    }

    /**
     * Returns a new list of the valid ads, reporting each invalid one as a monitor error; a null
     * list gives an empty list.
     */
    private List<VideoAd> getValidVideoAd(List<VideoAd> videoAdList) {
        List<VideoAd> temp;
        if (videoAdList != null) {
            temp = new ArrayList<VideoAd>();
            for (VideoAd videoAd : videoAdList) {
                if (videoAd.isValid()) {
                    temp.add(videoAd);
                } else {
                    Logger.w(TAG, "getValidVideoAd: " + videoAd);
                    reportVideoAdPlayError(videoAd, AdMonitorErrorCode.VIDEO_NOT_SUPPORT.getValue(), "\u89c6\u9891\u5e7f\u544a\u683c\u5f0f\u4e0d\u652f\u6301");
                }
            }
        } else {
            temp = Collections.emptyList();
        }
        return temp;
    }

    /**
     * With durations 15 and 30 the array is [15, 30] and the total is 45; an empty or null list
     * leaves a total of 0 and no array.
     */
    private void parseAdsDuration(List<VideoAd> videoAds) {
        this.totalVideoAdsTimeInSec = 0;
        videoAdDurArray = null;
        if (videoAds != null && !videoAds.isEmpty()) {
            Logger.w(TAG, "getValidVideoAd size: " + videoAds.size());
            videoAdDurArray = new int[videoAds.size()];
            int i = 0;
            for (VideoAd videoAd : videoAds) {
                this.totalVideoAdsTimeInSec += videoAd.getDurationInSeconds();
                videoAdDurArray[i] = videoAd.getDurationInSeconds();
                i++;
            }
        }
    }

    public List<AdPoint> getMidAdPointList() {
        return midAdPointList;
    }

    /**
     * Order matters: listener, first-ad report, then opening the URL, a new CDN collector for this
     * ad and the timer.
     */
    private void playVideo(String videoUrl) {
        Logger.d(TAG, "playVideo url: " + videoUrl);
        if (adPlayerListener != null) {
            adPlayerListener.onAdPlay();
        }
        // Only the first ad's start is reported here; later ads report it at their first frame in
        // checkBufferState.
        reportFirstVideoAdStartAndImpressionEvent();
        startPlay = true;

        if (mpCore != null) {
            mpCore.show();

            // Each ad gets a new session id and a pre or mid video type before opening.
            if (mpCore instanceof IMgtvPlayerReport) {
                ((IMgtvPlayerReport) mpCore).setReportParams(mAdReportParams
                        .setVideoType(isMidAd() ? ReportParams.VideoType.AD_MID : ReportParams.VideoType.AD_PRE)
                        .setVideoSession(ReportParams.createSessionID(context))
                        .setProxyType(ReportParams.ProxyType.NO_PROXY)
                        .setCaseType(ReportParams.CaseType.NORMAL)
                );
            }

            mpCore.open(videoUrl);
        }
        // A new collector per ad, built from the same request node.
        initCDNReport(this.videoNode);
        onOpenUrl(videoUrl);
        startTimerTask();
    }

    /**
     * Shows the click-through QR code sized to its bitmap with the ad's own margins; with no
     * click-through or no image the view stays as it was.
     */
    private void showVideoAdQRCode(VideoAd videoAd) {
        ClickThrough ct = videoAd != null ? videoAd.getLinearThrough() : null;
        Bitmap ctImg = ct != null ? ct.createQRCode() : null;

        if (ct != null && ctImg != null) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ctImg.getWidth(), ctImg.getHeight());
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp.bottomMargin = ct.marginBottom;
            rlp.rightMargin = ct.marginRight;
            adPlayerRQCodeIv.setLayoutParams(rlp);
            adPlayerRQCodeIv.setImageBitmap(ctImg);
            adPlayerRQCodeIv.setVisibility(VISIBLE);
        }
    }

    /**
     * The CDN stop event and timer stop happen on every call; the player is stopped only if an ad
     * was opened since the last stop.
     */
    private void stopPlay() {
        onPlayStopEvent(lastPlayPosInMs);
        stopTimerTask();
        if (startPlay) {
            Logger.d(TAG, "stopPlayer");
            startPlay = false;
            if (mpCore != null) {
                mpCore.stop();
            }
        } else {
            Logger.w(TAG, "stopPlay(): player not start or already stopped.");
        }
        // For mid ads, with the mid-ad function on, the player is also hidden.
        if (mpCore != null && AppFuncCfg.FUNCTION_ENABLE_MID_AD && isMidAd()) {
            mpCore.hide();
        }
    }

    /**
     * Only drops the reference; the player itself is not stopped here.
     */
    public void destroy() {
        if (mpCore != null) {
            mpCore = null;
        }
    }

    /**
     * Runs only for index 0; tracking marks reset first so the first ad's events start fresh.
     */
    private void reportFirstVideoAdStartAndImpressionEvent() {
        if (curVideoAdIndex == 0 && curVideoAd != null) {
            resetTrackingMark();
            reportAdStart(curVideoAd);
        }
    }

    /**
     * The remaining seconds go to mHandler for display; with durations [15, 30], index 1 and
     * position 4200 ms, 20 s are played, so 25 remain.
     */
    private void updateRemainTime() {
        final int curPlayPos = curPlayPosInMs;
        int remainTime = getRemainTimeInSeconds(curPlayPos);
        final Message msg = mHandler.obtainMessage();
        msg.what = MSG_REFRESH_TIME;
        msg.arg1 = remainTime;
        mHandler.sendMessage(msg);
    }

    /**
     * With a skip time of 10 and 6 s played, 4 is sent; zero or below makes displaySkipTip allow
     * the skip.
     */
    private void updateSkipAd() {
        if (this.isPlayingVideoAd && this.skipable) {
            int playedTime = getPlayedTimeInSeconds(curPlayPosInMs);
            int remainSkipTime = skipTimeInSeconds - playedTime;
            final Message msg = mHandler.obtainMessage();
            msg.what = MSG_REFRESH_SKIP;
            msg.arg1 = remainSkipTime;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Called each tick: an unchanged position counts as a stall, and a moved one marks progress
     * and, once per ad, the first frame.
     */
    private void checkBufferState() {
        if (curPlayPosInMs == lastPlayPosInMs) {
            bufferTick++;
            // Ten stalled ticks (5 s) report a timeout and end the whole run rather than moving to
            // the next ad.
            if (bufferTick >= BUFFER_TIMEOUT_TICK) {
                /**
                 *  自然缓冲超时
                 *  跳过本次播放
                 */
                setCDNErrorMessage("广告缓冲超时");
                onBufferTimeOut(curPlayPosInMs);
                reportVideoAdPlayError(curVideoAd, AdMonitorErrorCode.VIDEO_REQ_TIMEOUT.getValue(), "\u5e7f\u544a\u7f13\u51b2\u8d85\u65f6\uff0c\u8d85\u65f6\u65f6\u95f4\uff1a5s");
                Logger.d(TAG, "\u5e7f\u544a\u7f13\u51b2\u8d85\u65f6\uff0c\u8df3\u8fc7\u6240\u6709\u5e7f\u544a\uff0c\u8d85\u65f6\u65f6\u95f4\uff1a5s");
                skipAd();
            } else if (bufferTick > BUFFER_FLOOR_TICK) {
                if (!isBuffering && firstFrameStart) {
                    isBuffering = true;
                    onNaturalBufferBegin();
                }
            }
        } else {
            // Movement resets the stall count and stores the position as the new reference.
            bufferTick = 0;
            lastPlayPosInMs = curPlayPosInMs;
            isBuffering = false;
            if (!firstFrameStart) {
                Logger.d(TAG, "播放广告成功");
                firstFrameStart = true;
                onCacheAccessSuccess();
                if (adPlayerListener != null) {
                    adPlayerListener.onFirstFrame();
                }
                if (isVodPlay()) {
                    onPlayFirstFrame();
                }
                // Later ads report their start here, since playVideo reports only the first.
                if (curVideoAd != null && curVideoAdIndex > 0) {
                    reportAdStart(curVideoAd);
                }
            }
        }
    }

    private boolean isVodPlay() {
        return "vod".equals(playerMode);
    }

    /**
     * Whole seconds of the current ad, rounded up, plus the full lengths of every earlier ad; for
     * index 1, position 4200 ms and durations [15, 30], 5 + 15 gives 20.
     */
    private int getPlayedTimeInSeconds(int curPlayPosInMs) {
        int playedTime = (int) Math.ceil(curPlayPosInMs / 1000.0f);

        if (curVideoAdIndex > 0) {
            for (int i = 0; i < curVideoAdIndex; i++) {
                playedTime += videoAdDurArray[i];
            }
        } else if (curVideoAdIndex != 0) {
            Logger.e(TAG, "getPlayedTimeInSeconds:  something error!");
        }

        return playedTime;
    }

    /**
     * Total minus played seconds; it can go below zero, which displayTime shows as 0.
     */
    private int getRemainTimeInSeconds(int curPlayPosInMs) {
        int playedTime = getPlayedTimeInSeconds(curPlayPosInMs);
        return this.totalVideoAdsTimeInSec - playedTime;
    }

    /**
     * The current ad's length in seconds, or 0 when there is no table or the index lies outside
     * it, such as -1.
     */
    private int getCurVideoAdDur() {
        int ret = 0;
        if (videoAdDurArray != null) {
            try {
                ret = videoAdDurArray[curVideoAdIndex];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Negative values show as 0.
     */
    private void displayTime(long second) {
        if (second < 0) {
            second = 0;
        }

        timeTv.setVisibility(VISIBLE);
        timeTv.bringToFront();
        Spanned str = Html.fromHtml("广告 <font color='#f06000'>" + second + "</font> 秒");
        timeTv.setText(str);
    }

    /**
     * Negative values show as 0; the text is the same whichever second is shown.
     */
    private void displayMidTimeTip(long second) {
        if (second < 0) {
            second = 0;
        }
        midTimeTip.setVisibility(VISIBLE);
        midTimeTip.bringToFront();
        Spanned str = Html.fromHtml("<font color='#f06000'>" + second + "</font> 休息一下, 马上回来");
        midTimeTip.setText(str);
    }

    /**
     * Any count at or below zero allows the OK skip; the tip is then refreshed, which turns the
     * countdown into the prompt.
     */
    private void displaySkipTip(int remainSeconds) {
        skipWhenOkPressed = remainSeconds <= 0;
        Spanned str = Html.fromHtml("<font color='#f06000'>" + remainSeconds + "</font> 秒后可跳过广告");
        skipAdTimeTv.setText(str);
        showTipPanel();
    }

    /**
     * The first countdown message is sent at once with 5; mHandler sends the rest.
     */
    public void showMidTipView() {
        if (midTimeTip != null) {
            midTimeTip.setVisibility(VISIBLE);
            midTimeTip.bringToFront();
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_REFRESH_MID_TIME_TIP;
            msg.arg1 = MID_TIP_COUNT_TIME;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Only the tip is hidden; pending countdown messages are removed elsewhere.
     */
    private void hideMidTimeView() {
        midTimeTip.setVisibility(GONE);
    }


    /**
     * Clears the position and stall state and stops the timer and the player before the next ad
     * opens.
     */
    private void onStartPlay() {
        bufferTick = 0;
        curPlayPosInMs = 0;
        lastPlayPosInMs = 0;
        isBuffering = false;
        firstFrameStart = false;

        stopTimerTask();

        if (mpCore != null) {
            mpCore.stop();
        }
    }

    /**
     * Ads with an empty URL are passed over by calling again; when none is left, the run ends.
     */
    private void playNextAd() {
        onStartPlay();
        curVideoAd = getNextAd();
        if (curVideoAd != null) {
            final String videoUrl = curVideoAd.getVideoUrl();
            if (!TextUtils.isEmpty(videoUrl)) {
                playVideo(videoUrl);
            } else {
                playNextAd();
            }
        } else {
            onPlayVideoAdsFinish();
        }
    }

    /**
     * A null or empty list returns null without moving the index; otherwise the index advances
     * even past the end.
     */
    private VideoAd getNextAd() {

        VideoAd videoAd = null;
        if (curVideoAdList != null && !curVideoAdList.isEmpty()) {
            curVideoAdIndex++;
            if (curVideoAdIndex < curVideoAdList.size()) {
                videoAd = curVideoAdList.get(curVideoAdIndex);
            }
        }
        return videoAd;
    }


    /**
     * Resets the index, loads the answer, shows the countdown and tips, then opens the first ad.
     */
    private void startPlay(VideoAds videoAds, boolean isFrontAd) {
        this.curVideoAdIndex = -1;
        initPlayParam(videoAds, isFrontAd);
        initPlayView();
        playNextAd();
    }

    /**
     * Ends the run with no front ad; the media API failure is reported only when an error was
     * passed.
     */
    private void onApiFail(String url, ApiCollectInfo error) {
        onAdRequestFinish(false);
        onPlayVideoAdsFinish();

        if (error != null) {
            onMediaApiFinish(false, url, ReportUtil.parseCDNErrorCode(error), false);
        }
    }

    /**
     * Builds a float view for the ad, fills this view with it in the current mode and keeps it for
     * removal; a null ad gives null.
     */
    public MplayerAdFloatView addFloatAd(VideoAd value) {
        MplayerAdFloatView floatAd = null;

        if (value != null)  {
            floatAd = new MplayerAdFloatView(context);

            floatAd.setData(value);
            floatAd.setVisibility(VISIBLE);
            floatAd.setScreenMode(screenMode);
            Logger.d(TAG, "addFloatAd：" + floatAd + "," + value + ",screenMode" + screenMode);

            addView(floatAd, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);

            floatViewList.add(floatAd);
        }

        return floatAd;
    }

    /**
     * Each view is closed before it is removed; the list is cleared after the loop so the loop
     * never sees it change.
     */
    public void removeFloatView() {
        if (floatViewList != null) {
            for (MplayerAdFloatView floatAd : floatViewList) {
                Logger.d(TAG, "removeFloatView：" + floatAd);
                floatAd.close();
                removeView(floatAd);
            }
            floatViewList.clear();
        }
    }

    /**
     * Walks backwards so removing an entry does not shift the ones still to be visited; each
     * closable view reports its hide first.
     */
    public void removeCloseableFloatView() {
        if (floatViewList != null) {
            for (int i = floatViewList.size() - 1; i >= 0; i--) {
                MplayerAdFloatView floatAd = floatViewList.get(i);
                if (floatAd.isEnableClose()) {
                    Logger.d(TAG, "removeCloseableFloatView：" + floatAd);
                    floatAd.reportFloatHide();
                    floatAd.close();
                    removeView(floatAd);
                    floatViewList.remove(floatAd);
                }
            }
        }
    }

    /**
     * True if any float view is still running.
     */
    public boolean isFloatViewShowing() {
        boolean result = false;
        if (floatViewList != null) {
            for (MplayerAdFloatView floatAd : floatViewList) {
                if (floatAd.isRunning()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * True if any float view can be closed.
     */
    public boolean isEnableClose() {
        boolean result = false;
        if (floatViewList != null) {
            for (MplayerAdFloatView adFloatView : floatViewList) {
                if (adFloatView.isEnableClose()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The loop stops right after the first match is removed, so the list is never changed while
     * the loop goes on.
     */
    public void removeFloatView(String uid) {
        if (floatViewList != null) {
            for (MplayerAdFloatView floatAd : floatViewList) {
                if (floatAd.getUid().equals(uid)) {
                    Logger.d(TAG, "removeFloatView：" + floatAd);
                    floatAd.close();
                    removeView(floatAd);
                    floatViewList.remove(floatAd);
                    break;
                }
            }
        }
    }

    public List<VideoAd> getFloatAds() {
        return floatAdList;
    }

    /* CDN相关方法 */

    private void initCDNReport(XulDataNode videoNode) {
        if (cdnEventCollector != null) {
            cdnEventCollector.release();
        }
        cdnEventCollector = new CDNEventCollector(PlayType.AD_PLAY, this);
        cdnEventCollector.setSuuid(suuid);
        if (videoNode != null) {
            cdnEventCollector.setVid(videoNode.getChildNodeValue("id"));
        }
        if (isFrontAd()) {
            cdnEventCollector.setAdType("front");
        } else if (isMidAd()) {
            cdnEventCollector.setAdType("mid");
        }
        // Live channel types give source "2", anything else "1".
        if (videoNode != null && LivePlayerController.isLive(videoNode.getChildNodeValue("playChannelType"))) {
            cdnEventCollector.setFromType("2");
        } else {
            cdnEventCollector.setFromType("1");
        }

        // 只有点播模式且为前帖广告才转换为点播广告，其它情况都统一为直播广告
        if ("vod".equals(playerMode) && isFrontAd()) {
            cdnEventCollector.setPlayerMode(CDNEventCollector.CDN_REPORT_MODE.CDNPLAYABLE);
        } else {
            cdnEventCollector.setPlayerMode(CDNEventCollector.CDN_REPORT_MODE.CDN);
        }
    }

    /**
     * Reports the ad API result with a node built below.
     */
    private void onMediaApiFinish(boolean success, String url, String blankStr, boolean isFrontAd) {
        if (cdnEventCollector != null) {
            cdnEventCollector.onMediaAPIFinish(success, true, buildMediaAPICDNEventNode(success, url, blankStr, isFrontAd));
        }
    }

    private void onOpenUrl(String videoUrl) {
        if (cdnEventCollector != null) {
            cdnEventCollector.onOpenUrl(videoUrl);
        }
    }

    private void onCacheAccessSuccess() {
        if (cdnEventCollector != null) {
            cdnEventCollector.onCDNCacheAccessSuccess();
        }
    }

    /**
     * Sent only for front ads.
     */
    private void onPrepareAdApi() {
        if (isFrontAd() && cdnEventCollector != null) {
            cdnEventCollector.onPrepareAdApi();
        }
    }

    /**
     * For front ads this marks the run as played, which onPlayVideoAdsFinish needs before it
     * reports the last front ad.
     */
    private void onPlayFirstFrame() {
        if (isFrontAd()) {
            if (cdnEventCollector != null) {
                cdnEventCollector.onPlayFirstFrameFinish();
            }
            isAdPlaySuccess = true;
        }
    }

    private void onPlayLastFrontAd() {
        if (isFrontAd() && cdnEventCollector != null) {
            cdnEventCollector.onPlayLastFrontAdFinish();
        }
    }

    /**
     * Sent only for front ads, and only while a collector exists.
     */
    public void onPrepareToPlayVideo() {
        if (isFrontAd() && cdnEventCollector != null) {
            cdnEventCollector.onPrepareToPlayVideo();
        }
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    private void onNaturalBufferBegin() {
        if (cdnEventCollector != null) {
            cdnEventCollector.onNaturalBufferBegin();
        }
    }

    /**
     * Clears the success mark so a run that timed out does not report its last front ad.
     */
    private void onBufferTimeOut(long curPlayPosInMs) {
        if (cdnEventCollector != null) {
            cdnEventCollector.onBufferTimeOut(true, curPlayPosInMs);
        }
        isAdPlaySuccess = false;
    }

    private void onPlayCompleteEvent(long curPlayPosInMs) {
        if (cdnEventCollector != null) {
            cdnEventCollector.onPlayComplete(curPlayPosInMs);
        }
    }

    protected void onPlayErrorEvent() {
        if (cdnEventCollector != null) {
            cdnEventCollector.onPlayError(true);
        }
    }

    protected void onPlayStopEvent(long curPlayPosInMs) {
        if (cdnEventCollector != null) {
            cdnEventCollector.onPlayFinish(curPlayPosInMs);
        }
    }

    protected void stopCDNEventCollect() {
        if (cdnEventCollector != null) {
            Logger.i(TAG, "stopCDNEventCollect");
            cdnEventCollector.release();
            cdnEventCollector = null;
        }
    }

    /**
     * Success sets access flag 0, code 200 and type 1 or 5 from the last argument; failure carries
     * the code, with an access flag from ReportUtil's business check.
     */
    private XulDataNode buildMediaAPICDNEventNode(boolean success, String url, String statusCode, boolean isFrontAd) {
        XulDataNode node = XulDataNode.obtainDataNode("cdn");
        node.setAttribute("finalInvoke", "1");
        node.setAttribute("host", ReportUtil.getHost(url));
        node.setAttribute("ip", "");
        node.setAttribute("url", url);
        if (success) {
            node.setAttribute("accessFlag", "0");
            node.setAttribute("errorCode", "200");
            if (isFrontAd) {
                node.setAttribute("type", "1");
            } else {
                node.setAttribute("type", "5");
            }
        } else {
            node.setAttribute("errorCode", statusCode);
            node.setAttribute("accessFlag", ReportUtil.isCDNBusinessSuccess(statusCode) ? "0" : "-1");
        }
        return node;
    }

    /* CDN相关方法 end */


    /* 播放上报相关 */
    private void reportAdStart(VideoAd curVideoAd) {
        // Sends the start event and the ad's impressions.
        if (curVideoAd != null && impressionReporter != null) {
            impressionReporter.reportAdTrackingEvent(curVideoAd, TrackingEvent.TrackingEventType.START);
            impressionReporter.processImpression(curVideoAd.getImpressionList(), curVideoAd.getErrorUrl());
        }
    }

    private void reportComplete(VideoAd curVideoAd) {
        if (curVideoAd != null && impressionReporter != null) {
            impressionReporter.reportAdTrackingEvent(curVideoAd, TrackingEvent.TrackingEventType.COMPLETE);
        }
    }

    /**
     * Sends a float-view event and impressions for the given ad.
     */
    public void reportPauseFloatShow(VideoAd curVideoAd) {
        if (curVideoAd != null && impressionReporter != null) {
            impressionReporter.reportAdTrackingEvent(curVideoAd, TrackingEvent.TrackingEventType.FLOAT_VIEW);
            impressionReporter.processImpression(curVideoAd.getImpressionList(), curVideoAd.getErrorUrl());
        }
    }

    /**
     * Reports a close event for the stored pause ad.
     */
    public void reportPauseHide() {
        if (impressionReporter != null) {
            impressionReporter.reportAdTrackingEvent(pauseAd, TrackingEvent.TrackingEventType.FLOAT_CLOSE);
        }
    }

    /**
     * Sends the skip event for the ad playing when OK skipped.
     */
    public void reportSkip(VideoAd videoAd) {
        if (impressionReporter != null && videoAd != null) {
            impressionReporter.reportAdTrackingEvent(videoAd, TrackingEvent.TrackingEventType.SKIP);
        }
    }

    private void resetTrackingMark() {
        if (impressionReporter != null) {
            impressionReporter.resetTrackingMark();
        }
    }

    /**
     * Whole seconds of play and this ad's length go to the reporter, which returns the tracking
     * event due now, if any.
     */
    private void checkReportTracking(VideoAd curVideoAd) {
        if (impressionReporter != null && curVideoAd != null) {
            int curPlayPosInSec = 0;
            if (mpCore != null) {
                curPlayPosInSec = (int) mpCore.getCurrentPosition() / 1000;
            }
            int curVideoAdDur = getCurVideoAdDur();
            TrackingEvent.TrackingEventType eventType = impressionReporter.getTackingEventType(curPlayPosInSec, curVideoAdDur);
            if (eventType != null) {
                impressionReporter.reportAdTrackingEvent(curVideoAd, eventType);
            }
        }
    }

    /**
     * Ads with no data are not reported.
     */
    private void reportVideoAdPlayError(VideoAd videoAd, String errorCode, String errorDescription) {
        if (videoAd != null) {
            AdMonitorReportHelper.reportMonitorException(videoAd.getErrorUrl(), errorCode, errorDescription, videoAd.getVideoUrl());
        }
    }

    protected void logPlayerKeyInfo(String message) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player", TAG + message);
    }

    protected void logPlayerOnError(String message) {
        AppTraceLogger.logPlayerOnError("dalnorix_player", "", TAG + message, "");
    }

    /**
     * Tick of the playback loop, posted through mHandler every 500 ms while an ad plays.
     */
    private class TimerRunnable implements Runnable {
        private boolean stopped = false;
        private int tickCount = 0;

        public void stopCycle() {
            stopped = true;
            tickCount = 0;
        }

        public void resumeCycle() {
            stopped = false;
            tickCount = 0;
        }

        @Override
        public void run() {
            // The next tick is posted before the work, so a stop made during the work removes that
            // pending post; a finishing activity or a stopped cycle ends the chain.
            if (mHandler != null && !isFinishing() && !stopped) {
                mHandler.postDelayed(this, TIMER_INTERVAL_MS);
            }

            doTimerTask();
            tickCount++;
        }

        private void doTimerTask() {
            // Logs every tenth tick, about every 5 s.
            if (tickCount % 10 == 0) {
                Logger.d(TAG, "doTimerTask");
            }

            if (mpCore != null) {
                curPlayPosInMs = (int) mpCore.getCurrentPosition();
            }

            updateRemainTime();
            updateSkipAd();
            checkBufferState();
            // Tracking is checked only while the player reports playing.
            if (mpCore != null && mpCore.isPlaying()) {
                checkReportTracking(curVideoAd);
            }
        }
    }

    /**
     * Carries display updates and the mid countdown; onPlayVideoAdsFinish and terminate remove its
     * messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_TIME:
                    int remainTime = msg.arg1;
                    displayTime(remainTime);
                    break;
                case MSG_REFRESH_SKIP:
                    displaySkipTip(msg.arg1);
                    break;
                // The countdown shows 5, 4, 3, 2, 1 and 0, one second apart; at 0 the tip hides
                // and the stored mid ads start if the run is still a mid run.
                case MSG_REFRESH_MID_TIME_TIP:
                    int showTime = msg.arg1;
                    displayMidTimeTip(msg.arg1);
                    if (msg.arg1 > 0) {
                        Message msg2 = obtainMessage();
                        msg2.what = MSG_REFRESH_MID_TIME_TIP;
                        msg2.arg1 = showTime - 1;
                        mHandler.sendMessageDelayed(msg2, 1000);
                    } else {
                        hideMidTimeView();
                        if (isMidAd()) {
                            startPlay(videoAds, false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Receives one request's answer, remembering whether it was a front request and, for mid ones,
     * which point.
     */
    private class AdsTaskListener implements BaseAdsPTask.IAdsTaskListener {

        private boolean isFrontAd = false;
        private int point = 1;

        AdsTaskListener(boolean isFrontAd, int point) {
            this.isFrontAd = isFrontAd;
            this.point = point;
        }

        @Override
        public void onApiSuccess(VideoAds videoAds, String url) {
            // Answers that come after terminate are ignored.
            if (!terminated) {
                // No valid ad: a front answer still supplies the pause ad, float ads and mid
                // points, then the front run ends; a mid answer stores nothing.
                if (!hasVideoAd(videoAds, isFrontAd)) {
                    initPlayParam(videoAds, isFrontAd);
                    // The last argument is false here, so the reported node has type 5.
                    onMediaApiFinish(true, url, "200", false);
                    onAdRequestFinish(false);
                    if (isFrontAd) {
                        onPlayVideoAdsFinish();
                    }
                } else {
                    if (isFrontAd) {
                        startPlay(videoAds, isFrontAd);
                    } else {
                        // Mid ads are only stored; doMidPlay plays them later.
                        midAdsData.put(point, videoAds);
                    }

                    onMediaApiFinish(true, url, "200", true);
                    onAdRequestFinish(true);
                }
            }
        }

        @Override
        public void onApiFail(String url, ApiCollectInfo error) {
            // A missing error becomes an empty one so the log and CDN message can read its fields.
            if (error == null) {
                error = new ApiCollectInfo();
            }
            AppTraceLogger.logPlayerOnError("dalnorix_player", String.valueOf(error.httpCode), "请求广告接口出错", error.errorMsg);

            setCDNErrorMessage(error.errorMsg);

            // Only a front failure ends the run; a mid failure is just logged.
            if (isFrontAd) {
                MplayerAdPlayerViewV2.this.onApiFail(url, error);
            }
        }
    }
}

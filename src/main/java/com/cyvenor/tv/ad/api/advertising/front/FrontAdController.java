/*
 * Runs a front (pre-roll) video ad sequence inside a host container: attach inflates the overlay
 * views and binds the host's player, load filters the ad list and starts the first video, and
 * player callbacks (completion, first frame, error) advance currentIndex through playNext until
 * the list ends and completeWith reports a result code. While a video plays, a handler message
 * re-posted every 500 ms drives tick, which updates the remaining-time text, quartile reports and
 * a one-shot target-time event. Remote keys or touch clicks lead to clickThrough or jumpToVip, and
 * jumpToVip pauses playback until the host calls checkVip to resume or finish. stop and
 * completeWith tear down the player and views, and clear the context, so a later load needs a
 * fresh attach.
 */
package com.cyvenor.tv.ad.api.advertising.front;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.advertising.listener.AdEventListener;
import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.bean.AdTargetTimeBean;
import com.cyvenor.tv.ad.api.impl.bean.PlayAdInfo;
import com.cyvenor.tv.ad.api.impl.callback.AdVideoPlayCallback;
import com.cyvenor.tv.ad.api.impl.callback.IAdCorePlayer;
import com.cyvenor.tv.ad.api.impl.callback.OnCompletionListener;
import com.cyvenor.tv.ad.api.impl.callback.OnErrorListener;
import com.cyvenor.tv.ad.api.impl.callback.OnFirstFrameListener;
import com.cyvenor.tv.ad.api.impl.enumtype.AdLostType;
import com.cyvenor.tv.ad.api.impl.enumtype.VideoAdType;
import com.cyvenor.tv.ad.http.config.ApiDataProvider;
import com.cyvenor.tv.ad.http.config.Config;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.ViewHelper;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.baseview.utils.CommonViewUtils;
import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleViewTools;
import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleViewUtils;
import com.cyvenor.tv.ad.library.download.WeakHandler;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.dalnorix.report.ad.AdMonitorErrorCode;
import com.cyvenor.tv.ad.library.report.listener.AdReportEventListener;
import com.cyvenor.tv.ad.library.report.util.AdErrorReporter;
import com.cyvenor.tv.ad.parse.model.AdVipJumpData;
import com.cyvenor.tv.ad.parse.model.FrontAdModel;
import com.cyvenor.tv.ad.parse.model.VipSkipAdBean;
import com.cyvenor.tv.ad.parse.xml.VideoAdTab;
import com.cyvenor.tv.ad.utils.DataUtils;
import com.cyvenor.tv.ad.utils.PlayerViewHelper;
import com.cyvenor.tv.ad.utils.QrCodeImageUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds all playback state for one ad sequence; every public entry point is expected on the main
 * thread, because it touches views and shares the handler that drives ticks.
 */
public class FrontAdController
{
    private final String logTag = "SDKFrontAdController";
    private ViewGroup adContainer;
    private ViewGroup adView;
    private WeakHandler handler;
    private Context context;
    private FrontAdModel frontAdModel;
    private List<VideoAdTab> videoTabs;
    private AdJustType adjustType;
    private float[] viewScale; //view宽高缩放系数
    private IAdCorePlayer player;
    private boolean playError;
    private int currentIndex = 0;
    private boolean enabled;
    private boolean pressUpTipEnabled;
    private boolean preloadEnabled;
    /**
     * True from load until the first frame of the first played video; later first frames only go
     * to the report listener.
     */
    private boolean awaitingFirstFrame;
    private int remainingDuration = 0; // 还剩多少广告需要播放(秒)
    private boolean paused;

    private TextView remainTimeText; // 剩余广告时间
    private ImageView qrCodeView;
    private ViewGroup playerLayout;
    private ViewGroup playerFloatLayout;
    private View vipTipLayout;
    private TextView vipTipText;
    private String defaultVipTip;
    private ViewGroup floatLayout;
    private View pressUpTipLayout;

    private AdEventListener eventListener;
    private AdReportEventListener reportListener;
    private AdVideoPlayCallback playCallback;

    private AdTargetTimeBean targetTimeBean;

    /**
     * Quartile thresholds as fractions of the current video's duration; quartileProgress is set
     * from these exact constants, so the == checks in checkQuartile match reliably.
     */
    private final float QUARTER_PROGRESS = 0.25f;
    private final float HALF_PROGRESS = 0.50f;
    private final float THREE_QUARTER_PROGRESS = 0.75f;
    /**
     * Next quartile threshold still to be reported for the current video; openUrl resets it to a
     * quarter and 0 means all three have been reported.
     */
    private float quartileProgress = 0f;

    /**
     * Second the current video started from, set in beginProgress; tick only updates progress once
     * playback has moved past it.
     */
    private int lastReportedSecond;
    /**
     * Player position in milliseconds captured by pause and handed back to playTab by resume.
     */
    private int savedPosition = 0;

    private SelfScaleViewTools scaleTools;
    /**
     * Mode given at construction; initMode turns key handling off for 1 and on for any other
     * value.
     */
    private int mode;

    public FrontAdController(AdReportEventListener reportListener, int mode) {
        // Message 100 is the progress tick; scheduleTick keeps exactly one pending, and pause,
        // releaseViews and stop clear it.
        this.handler = new WeakHandler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                if (msg.what == 100)
                {
                    try
                    {
                        // Exceptions from a tick are logged and swallowed, and the tick is not
                        // re-scheduled when tick itself throws before scheduleTick.
                        tick();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        AdMGLog.i("AdError", e.getMessage());
                    }
                }
                return true;
            }
        });
        this.reportListener = reportListener;
        this.mode = mode;
        scaleTools = new SelfScaleViewTools();
        // Sets the initial enabled flag from mode before any view exists; setControllerEnabled can
        // override it later.
        initMode();
    }

    //根据传入的位置来调整播放器显示的位置
    public void adjustPlayer(Rect rect) {
        try {
            if (rect != null) {
                // A new rect replaces any earlier adjust type; a null rect just re-applies the
                // stored one, and nothing reaches the player until attach has set it.
                adjustType = new AdJustType(4, rect.width(), rect.height());
            }
            if (adjustType != null && player != null) {
                player.adjust(adjustType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    //根据传入的rect更新view缩放系数
    public void updateViewScale(Rect rect) {
        try {
            // Storing the scale here makes attach skip its own rect-based computation, since
            // attach only fills viewScale when it is still null.
            viewScale = SelfScaleViewUtils.getScaleByRect(rect);
            scaleTools.updateViewSize(viewScale);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    public void attach(ViewGroup adContainer, AdJustType adjustType, final AdVideoPlayCallback playCallback)
    {
        try
        {
            this.adContainer = adContainer;
            this.playCallback = playCallback;

            // The context must be set before inflateView, which uses it for the inflater and the
            // tip strings.
            context = ContextProvider.getApplicationContext();

            if (viewScale == null) {
                viewScale = SelfScaleViewUtils.getScaleByRect(adjustType != null ? adjustType.getRect() : null);
            }

            // Views are inflated even when playCallback is null; in that case no player is bound
            // and a later playTab finishes the sequence with code 6.
            inflateView();

            if (playCallback == null)
            {
                return;
            }

            // An adjust type already set through adjustPlayer wins over the one passed here.
            if (this.adjustType == null)
            {
                this.adjustType = adjustType;
            }

            this.player = playCallback.getADVideoPlayer();
            if (player != null) {
                // The player renders into the inflated player layouts, so inflateView must run
                // first.
                player.setParentView(playerLayout, playerFloatLayout);
                player.adjust(this.adjustType);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Only ACTION_DOWN events are handled while enabled, so each key press acts once; returning
     * true tells the caller the key was consumed.
     */
    public boolean onKeyEvent(KeyEvent event)
    {
        if (!enabled)
        {
            return false;
        }

        if (event.getAction() != KeyEvent.ACTION_DOWN)
        {
            return false;
        }

        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
        {
            // Returns false when the current video has no click URI, so the host can still handle
            // the up key.
            return clickThrough();
        }
        else if (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        {
            return jumpToVip();
        }

        return false;
    }

    // 控制VIP提示
    private void showVipTip(boolean display)
    {
        try
        {
            if (vipTipLayout != null)
            {
                if (display)
                {
                    vipTipLayout.setVisibility(View.VISIBLE);

                    if (playCallback != null)
                    {
                        VipSkipAdBean vipInfo = playCallback.getVipInfo();
                        if (vipInfo != null)
                        {
                            // 有VIP跳过广告信息时，使用该信息设置提示文案及上报监测数据
                            String tip = StringUtils.equalsNull(vipInfo.getText()) ? defaultVipTip
                                    : vipInfo.getText();
                            vipTipText.setText(tip);
                            // 有提示信息时，通知上报显示监测
                            dispatchEvent(AdEventType.EVENT_TYPE_AD_VIP_SKIP_REPORT,
                                    new Object[]
                                            {
                                                vipInfo.getShow_report_url()
                                            });
                        }
                        else
                        {
                            vipTipText.setText(defaultVipTip);
                        }
                    }
                    else
                    {
                        vipTipText.setText(defaultVipTip);
                    }
                }
                else
                {
                    vipTipLayout.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void showPressUpTip(boolean display)
    {
        try
        {
            if (pressUpTipLayout != null)
            {
                // Shown only when requested and the current tab has a click URI; showQrCode
                // re-runs this check for each video, so visibility follows the current tab.
                if (display && hasClickUri())
                {
                    pressUpTipLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    pressUpTipLayout.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    public void setControllerEnabled(boolean enabled)
    {
        // Also shows or hides the VIP tip at once, as well as gating onKeyEvent.
        this.enabled = enabled;
        showVipTip(this.enabled);
    }

    public void setPressUpTipEnabled(boolean enabled)
    {
        this.pressUpTipEnabled = enabled;
        showPressUpTip(this.pressUpTipEnabled);
    }

    public void setEventListener(AdEventListener eventListener)
    {
        this.eventListener = eventListener;
    }

    /**
     * Expects attach to have run: filterVideos returns null without a context, and the sequence
     * then finishes at once with code 13.
     */
    public void load(FrontAdModel frontAdModel)
    {
        try
        {
            // filterVideos replaces the model's own list with the filtered one, so the caller's
            // model is changed as well.
            this.frontAdModel = filterVideos(frontAdModel);
            if (this.frontAdModel == null || this.frontAdModel.getVideoInfos() == null
                    || this.frontAdModel.getVideoInfos().size() <= 0)
            {
                // An empty list after filtering finishes with code 13 without dispatching the
                // start event.
                completeWith(13);
                return;
            }

            this.videoTabs = this.frontAdModel.getVideoInfos();
            this.currentIndex = 0;
            this.awaitingFirstFrame = true;

            dispatchEvent(AdEventType.EVENT_TYPE_AD_FRONT_START);
            playTab(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Reports the lost type and tears down the player only when one is bound; views are released
     * in either case and the return value says whether the overlay was removed.
     */
    public boolean stop(AdLostType type)
    {
        if (player != null)
        {
            reportLost(type);

            // The player is released, reset and then dropped, so later callbacks such as
            // reportAdLost fall back to a zero position.
            releasePlayer();
            resetPlayer();
            player = null;
        }

        return releaseViews();
    }

    /**
     * Maps each end type to the pair of strings sent by reportAdLost; any type not listed,
     * including the one completeWith passes, reports nothing.
     */
    private void reportLost(AdLostType type)
    {
        String eTp = null;
        String eTr = null;

        if (type == AdLostType.AD_FRONT_END_TYPE_VIP_LOGIN)
        {
            eTp = "4";
        }
        else if (type == AdLostType.AD_FRONT_END_TYPE_VOD_BACK)
        {
            eTp = "1";
        }
        else if (type == AdLostType.AD_FRONT_END_TYPE_VOD_VIDEO)
        {
            eTp = "3";
            eTr = "1";
        }
        else if (type == AdLostType.AD_FRONT_END_TYPE_VOD_TRICKS)
        {
            eTp = "3";
            eTr = "13";
        }
        else if (type == AdLostType.AD_FRONT_END_TYPE_VOD_LIKE)
        {
            eTp = "3";
            eTr = "14";
        }
        else if (type == AdLostType.AD_FRONT_END_TYPE_VOD_OTHER)
        {
            eTp = "9";
        }

        if (eTp != null)
        {
            reportAdLost(eTp, eTr);
        }
    }

    /**
     * Keeps only tabs whose media URL passes DataUtils.checkVideoAdValid, reporting each rejected
     * URL as a not-supported error; null tabs or tabs without a media file are dropped without a
     * report.
     */
    private FrontAdModel filterVideos(FrontAdModel frontAdModel)
    {
        try
        {
            if (context == null)
            {
                return null;
            }

            if (frontAdModel != null && frontAdModel.getVideoInfos() != null)
            {
                List<VideoAdTab> newList = new ArrayList<>();
                for (final VideoAdTab videoInfo : frontAdModel.getVideoInfos())
                {
                    if (videoInfo == null || videoInfo.getMediaFile() == null)
                    {
                        continue;
                    }

                    final String path = videoInfo.getMediaFile().getUrl();
                    if (!DataUtils.checkVideoAdValid(path))
                    {
                        String errMsg = context.getString(R.string.mgunion_sdk_ad_video_error_not_support);
                        reportListener.onFrontVideoError(videoInfo.getErrorUrl(), 
                                AdMonitorErrorCode.VIDEO_NOT_SUPPORT, errMsg, path, frontAdModel);
                    }
                    else
                    {
                        newList.add(videoInfo);
                    }
                }
                // Writes the filtered list back into the same model, which is also the object
                // returned.
                frontAdModel.setVideoInfos(newList);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
        return frontAdModel;
    }

    /**
     * Removes the overlay and resets playback state whether or not views were attached; clearing
     * the context makes later load, onPlayError and updateRemainText calls return early until the
     * next attach.
     */
    private boolean releaseViews()
    {
        boolean released = false;
        try
        {
            if (adContainer != null && adView != null)
            {
                adContainer.removeView(adView);
                adView = null;
                released = true;

                adContainer = null;
            }

            paused = false;
            remainingDuration = 0;
            awaitingFirstFrame = false;
            context = null;

            // Clears any pending tick so no progress update runs against the released views.
            handler.removeCallbacksAndMessages(null);

            return released;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

        return released;
    }

    /**
     * Idempotent through the paused flag, so a second pause does not overwrite the saved position
     * with a reset player's value.
     */
    public void pause()
    {
        try
        {
            if (paused)
            {
                return;
            }
            paused = true;
            // Position in milliseconds, replayed by resume through playTab as the start position.
            savedPosition = player.getCurrentPosition();
            resetPlayer();

            // Stops the 500 ms tick chain while paused; resume restarts it through beginProgress.
            handler.removeCallbacksAndMessages(null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    public void resume()
    {
        try
        {
            if (!paused)
            {
                return;
            }

            paused = false;
            // Reopens the current tab from the saved position instead of continuing the reset
            // player.
            this.playTab(this.savedPosition);
            savedPosition = 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Pauses playback and hands jump data to the host through the press-OK event; the host is
     * expected to call checkVip afterwards to resume or end the sequence.
     */
    private boolean jumpToVip()
    {
        if (adView == null)
        {
            return false;
        }

        pause();

        AdVipJumpData jumpData = new AdVipJumpData();
        jumpData.setVideoAdType(VideoAdType.FRONT);

        // VIP info from the callback takes precedence; otherwise the jump data carries the asset
        // ids from the model and close type "10201".
        if (playCallback != null && playCallback.getVipInfo() != null)
        {
            jumpData.setVipSkipAdBean(playCallback.getVipInfo());
        }
        else
        {
            String vid = frontAdModel == null ? null : frontAdModel.getVid();
            String mainAssetId = frontAdModel == null ? null : frontAdModel.getMainAssetId();
            jumpData.setMainAssetId(frontAdModel != null ? mainAssetId : null);
            jumpData.setCloseType("10201");
            jumpData.setVid(vid);
        }

        dispatchEvent(AdEventType.EVENT_TYPE_AD_FRONT_PRESS_OK_KEY, new Object[]
                { jumpData });
        return true;
    }

    /**
     * Does not pause playback; it reports the click, reports a lost event of type "5" at the
     * current position, and sends the tab's click URI to the host.
     */
    private boolean clickThrough()
    {
        VideoAdTab videoInfo = currentTab();
        if (hasClickUri())
        {
            if (reportListener != null)
            {
                reportListener.onFrontVideoClick(frontAdModel, currentIndex);
            }
            reportAdLost("5", "");
            if (videoInfo != null)
            {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_JUMP_TO_PAGE, new Object[]
                        { videoInfo.getClickUri() });
            }
            return true;
        }
        return false;
    }

    private boolean hasClickUri()
    {
        VideoAdTab videoInfo = currentTab();
        return videoInfo != null && videoInfo.getClickUri() != null;
    }

    /**
     * Returns null once currentIndex has run past the list, as it does after the last video ends.
     */
    private VideoAdTab currentTab()
    {
        if (this.videoTabs != null && this.videoTabs.size() > this.currentIndex)
        {
            return this.videoTabs.get(this.currentIndex);
        }
        return null;
    }

    /**
     * startPos is in milliseconds: 0 for a fresh video and the saved position on resume.
     */
    private void playTab(final int startPos)
    {
        try
        {
            if (player == null)
            {
                completeWith(6);
                return;
            }

            if (this.videoTabs == null || this.videoTabs.size() <= this.currentIndex)
            {
                completeWith(6);
                return;
            }

            // Cleared for each tab, so the final result code in playNext reflects only whether the
            // last played tab failed.
            playError = false;
            // Recomputed from the current index for each tab, so the countdown text covers this
            // video and all later ones.
            this.remainingDuration = sumRemainingDuration();

            final VideoAdTab videoInfo = videoTabs.get(currentIndex);
            if (videoInfo == null || videoInfo.getMediaFile() == null)
            {
                playNext();
                return;
            }

            final String path = videoInfo.getMediaFile().getUrl();

            // Tabs were already filtered in load; this re-check skips any invalid URL without
            // reporting it.
            if (!DataUtils.checkVideoAdValid(path))
            {
                playNext();
                return;
            }

            showQrCode(videoInfo.getQrCodeUrl());
            openUrl(path, startPos);
            // Starts the tick after opening, so the first countdown value shows before the first
            // frame arrives.
            beginProgress(startPos);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Sums the declared durations in seconds from currentIndex to the end, skipping null tabs;
     * with durations 15, 10 and 5 at index 1 the result is 15.
     */
    private int sumRemainingDuration()
    {
        int durationSum = 0;
        if (this.videoTabs != null && this.videoTabs.size() > this.currentIndex)
        {
            for (int idx = this.currentIndex; idx < this.videoTabs.size(); idx++)
            {
                VideoAdTab tab = this.videoTabs.get(idx);
                if (tab != null)
                {
                    durationSum += tab.getDuration();
                }
            }
        }
        return durationSum;
    }

    private void playNext()
    {
        try
        {
            if (videoTabs == null)
            {
                completeWith(6);
                return;
            }

            // The pre-increment moves to the next tab before the comparison; with three tabs,
            // finishing index 2 makes currentIndex 3 and ends the sequence.
            boolean lastIndex = videoTabs.size() == ++currentIndex;
            if (lastIndex)
            {
                // Code 5 when the last tab ended by error, 1 when it completed.
                if (playError)
                {
                    completeWith(5);
                }
                else
                {
                    completeWith(1);
                }
            }
            else
            {
                playTab(0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Listeners are re-bound for each video so the error callback reports the URL of the video
     * actually opened.
     */
    private void openUrl(final String path, final int startPos)
    {
        try
        {
            paused = false;

            bindPlayerListeners(path);

            if (player != null)
            {
                // The model's timeout is in seconds and the player takes milliseconds, so 5
                // becomes 5000.
                int timeout = frontAdModel.getAdGetTimeout() * 1000;
                player.setTimeout(timeout);

                // The preload path is used for the first open after setPreloadEnabled(true) only,
                // since the flag is cleared right after.
                if (preloadEnabled)
                {
                    PlayAdInfo adInfo = new PlayAdInfo();
                    adInfo.setPath(path);
                    adInfo.setPre(preloadEnabled);
                    adInfo.setStartPos(startPos);
                    adInfo.setVid(this.frontAdModel == null ? null : this.frontAdModel.getVid());
                    player.startByPreload(adInfo);
                    preloadEnabled = false;
                }
                else
                {
                    player.open(path, startPos);
                }
            }

            // Each new video starts its quartile reporting again from the first quarter.
            quartileProgress = QUARTER_PROGRESS;

            if (reportListener != null)
            {
                reportListener.onFrontVideoSetUrl(frontAdModel, currentIndex);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void bindPlayerListeners(final String path)
    {
        if (player == null)
        {
            return;
        }

        player.setOnCompletionListener(new OnCompletionListener()
        {
            @Override
            public void onCompletion(IAdCorePlayer adCorePlayer)
            {
                onComplete();
            }
        });

        player.setOnFirstFrameListener(new OnFirstFrameListener()
        {
            @Override
            public void onFirstFrame()
            {
                onFirstFrame2();
            }
        });

        player.setOnErrorListener(new OnErrorListener()
        {
            @Override
            public boolean onError(IAdCorePlayer adCorePlayer, int what, String error)
            {
                onPlayError(path, what, error);
                // Returning false leaves the error unmarked as handled by this listener.
                return false;
            }
        });
    }

    /**
     * Releases the finished video's player before playNext opens the next one or ends the
     * sequence.
     */
    private void onComplete()
    {
        try
        {
            releasePlayer();
            if (reportListener != null)
            {
                reportListener.onFrontVideoComplete(frontAdModel, currentIndex);
            }
            playNext();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Dispatches the first-frame event and reveals the float layout, hidden in inflateView, only
     * once per load; the report listener hears every video's first frame.
     */
    private void onFirstFrame2()
    {
        if (awaitingFirstFrame)
        {
            awaitingFirstFrame = false;
            dispatchEvent(AdEventType.EVENT_TYPE_AD_FRONT_FIRST_VIDEO_FIRST_FRAME);
            if (floatLayout != null)
            {
                floatLayout.setVisibility(View.VISIBLE);
            }
        }

        if (reportListener != null)
        {
            reportListener.onFrontVideoFirstFrame(frontAdModel, currentIndex);
        }
    }

    private void onPlayError(final String path, final int what, final String extra)
    {
        try
        {
            // A null context means the views were already released, so a late error after stop
            // does nothing.
            if (context == null)
            {
                return;
            }

            playError = true;

            String errMsg = context.getString(R.string.mgunion_sdk_ad_video_error_msg_front,
                    String.valueOf(mode), String.valueOf(what), extra);

            AdMGLog.e(logTag, "onPlayError---> " + errMsg);

            reportListener.onFrontVideoError(currentErrorUrl(), 
                    AdMonitorErrorCode.DEFAULT_PLAY_ERROR, errMsg, path, frontAdModel);

            // Error 7002001 is reported as a lost event of type "6"; any other code goes to the
            // error reporter with code "20108307".
            if (what != 7002001)
            {
                reportErrorInfo2(path, "20108307", errMsg);
            }
            else
            {
                reportAdLost("6", "");
            }

            releasePlayer();
            // An error moves on to the next tab instead of ending the sequence; playError decides
            // the result code if this was the last tab.
            playNext();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void reportErrorInfo2(String url, String errorCode, String errorMessage)
    {
        try
        {
            ServerErrorObject.Builder builder = new ServerErrorObject.Builder();
            builder.buildRequestUrl(url);
            builder.buildErrorCode(errorCode);
            builder.buildErrorMessage(errorMessage);
            AdErrorReporter.getInstance().reportErrorInfo("", null, builder.build());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Seconds left in the whole sequence: remainingDuration 15 at second 4 of the current video
     * gives 11, and the value can go negative when a video runs past its declared duration.
     */
    private int remainingTime(int currentPos)
    {
        return this.remainingDuration - currentPos;
    }

    private int currentSecond()
    {
        return player != null ? player.getCurrentPosition() / 1000 : 0;
    }

    /**
     * Uses the player's duration in whole seconds, falling back to the tab's declared duration
     * while the player reports 0 or less.
     */
    private int totalSeconds()
    {
        int duration = 0;
        try
        {
            if (player != null)
            {
                duration = player.getDuration() / 1000;
            }

            if (duration <= 0 && videoTabs != null && videoTabs.size() > currentIndex)
            {
                VideoAdTab tab = videoTabs.get(currentIndex);
                if (tab != null)
                {
                    duration = tab.getDuration();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

        return duration;
    }

    private void inflateView()
    {
        try
        {
            // Inflated with attachToRoot false and added through ViewHelper, so the overlay is a
            // single child that releaseViews can remove.
            adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mgunion_sdk_ad_vod_front_ad_layout, adContainer, false);
            ViewHelper.addView(adContainer, adView, null);

            playerLayout = (ViewGroup) adView.findViewById(R.id.player_layout);
            playerFloatLayout = (ViewGroup) adView.findViewById(R.id.player_float_layout);

            vipTipLayout = adView.findViewById(R.id.open_vip_tip_layout);
            vipTipText = (TextView) adView.findViewById(R.id.open_vip_tip_text);

            if (Config.isTouchMode())
            {
                defaultVipTip = context.getString(R.string.mgunion_sdk_ad_vod_front_open_vip_tip_touch);
            }
            else
            {
                defaultVipTip = context.getString(R.string.mgunion_sdk_ad_vod_front_open_vip_tip);
            }

            pressUpTipLayout = adView.findViewById(R.id.press_up_tip_content);
            floatLayout = (ViewGroup) adView.findViewById(R.id.front_ad_float_layout);
            // Applies viewScale, which attach has already filled from updateViewScale or the
            // adjust rect.
            scaleTools.initViewSize(floatLayout, viewScale);
            remainTimeText = (TextView) adView.findViewById(R.id.ad_remaind_time);
            qrCodeView = (ImageView) adView.findViewById(R.id.ad_qrcode);

            showVipTip(enabled);

            // Kept invisible until the first frame of the first video so the countdown and tips do
            // not show over a blank player.
            this.floatLayout.setVisibility(View.INVISIBLE);

            // In touch mode the remote-key hints are replaced by clickable views that call the
            // same paths as the key handler.
            if (Config.isTouchMode())
            {
                vipTipLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        jumpToVip();
                    }
                });

                View backContainer = adView.findViewById(R.id.sdkplayer_loading_back_container);
                if (backContainer != null)
                {
                    PlayerViewHelper.initBackView(backContainer);
                    backContainer.setVisibility(View.VISIBLE);
                    backContainer.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Synthesizes a BACK down and up pair through the float layout's input
                            // connection, so the tap goes through the host's normal back-key
                            // handling.
                            BaseInputConnection mInputConnection = new BaseInputConnection(floatLayout, true);
                            mInputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                            mInputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                        }
                    });
                }

                View tipText = adView.findViewById(R.id.press_up_tip_text_pre);
                View keyIcon = adView.findViewById(R.id.press_up_tip_key_icon);
                tipText.setVisibility(View.GONE);
                keyIcon.setVisibility(View.GONE);

                TextView realText = (TextView) adView.findViewById(R.id.press_up_tip_text);
                realText.setText(R.string.mgunion_sdk_ad_vod_front_press_up_touch);

                pressUpTipLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        clickThrough();
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void showQrCode(String qrCodeUrl)
    {
        try
        {
            // Refreshes the press-up tip for the new tab, since hasClickUri depends on the current
            // index.
            showPressUpTip(pressUpTipEnabled);

            this.qrCodeView.setVisibility(View.VISIBLE);
            if (!StringUtils.equalsNull(qrCodeUrl))
            {
                this.qrCodeView.setVisibility(View.VISIBLE);
                QrCodeImageUtils.showQrCodeNoCallback(this.qrCodeView, qrCodeUrl);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the QR slot's space in the layout when a tab
                // has no QR code.
                this.qrCodeView.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Called after jumpToVip paused playback: a VIP value of 1 reports a lost event of type "4"
     * and finishes with code 4, and any other value resumes from the saved position.
     */
    public void checkVip()
    {
        try
        {
            if (ApiDataProvider.getInstance().getVip() == 1)
            {
                reportAdLost("4", "");
                completeWith(4);
            }
            else
            {
                resume();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Runs every 500 ms; progress updates run whenever the current second is past the one the
     * video started from, and the next tick is always re-posted.
     */
    private void tick()
    {
        try
        {
            int currentSecond = currentSecond();
            if (currentSecond > lastReportedSecond)
            {
                updateProgress(currentSecond);
            }
            scheduleTick();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void beginProgress(final int startPos)
    {
        try
        {
            // Converts the millisecond start position to seconds, e.g. 12500 becomes 12, so
            // resumed playback reports progress from where it stopped.
            lastReportedSecond = startPos / 1000;
            updateProgress(lastReportedSecond);
            scheduleTick();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Each progress step runs the countdown text, quartile reports and target-time check in that
     * order, all from the same second value.
     */
    private void updateProgress(int currentSecond)
    {
        try
        {
            int remainSeconds = remainingTime(currentSecond);
            updateRemainText(remainSeconds);
            checkQuartile(currentSecond);
            checkTargetTime(remainSeconds, currentSecond);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void scheduleTick()
    {
        try
        {
            // Removing a pending tick first keeps one chain running even when beginProgress is
            // called while a tick is queued.
            handler.removeMessages(100);
            Message message = Message.obtain();
            message.what = 100;
            handler.sendMessageDelayed(message, 500);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Reports at most one quartile per call; e.g. with a 20 s video, second 5 gives 0.25 and
     * reports the first quartile, and a later tick at second 10 reports the midpoint.
     */
    private void checkQuartile(int currentSecond)
    {
        try
        {
            int duration = totalSeconds();
            // Skips while the duration is unknown, at second 0, or once quartileProgress has
            // reached 0 after the third quartile.
            if (duration <= 0 || currentSecond <= 0 || quartileProgress <= 0)
            {
                return;
            }

            double progress = currentSecond / (double) duration;
            if (progress < quartileProgress)
            {
                return;
            }

            if (quartileProgress == QUARTER_PROGRESS)
            {
                if (reportListener != null)
                {
                    reportListener.onFrontVideoFirstQuartile(frontAdModel, currentIndex);
                }
                quartileProgress = HALF_PROGRESS;
            }
            else if (quartileProgress == HALF_PROGRESS)
            {
                if (reportListener != null)
                {
                    reportListener.onFrontVideoMidpoint(frontAdModel, currentIndex);
                }
                quartileProgress = THREE_QUARTER_PROGRESS;
            }
            else if (quartileProgress == THREE_QUARTER_PROGRESS)
            {
                if (reportListener != null)
                {
                    reportListener.onFrontVideoThirdQuartile(frontAdModel, currentIndex);
                }
                quartileProgress = 0;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Acts only for a bean tagged 105; its target time is given in milliseconds and compared in
     * seconds against the remaining sequence time.
     */
    private void checkTargetTime(int remainTime, int currentPosition)
    {
        try
        {
            if (targetTimeBean == null || 105 != targetTimeBean.getTag())
            {
                return;
            }

            int targetTime = targetTimeBean.getTargetTime() / 1000;

            // Requires a positive remaining time and a position between 1 and the remaining time.
            if (remainTime <= 0 || currentPosition <= 0 || currentPosition > remainTime)
            {
                return;
            }

            if (targetTime > remainTime)
            {
                return;
            }

            // Fires only on an exact match: remaining time 30 s with a 15000 ms target dispatches
            // at second 15; clearing the bean makes it one-shot.
            if (remainTime == targetTime)
            {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_FRONT_TARGET);
                targetTimeBean = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void reportAdLost(String errorType, String cGuide)
    {
        try
        {
            String currentTime = "0.0";
            if (player != null)
            {
                // Position in seconds with one decimal, e.g. 12300 ms gives "12.3"; without a
                // player the time stays "0.0".
                DecimalFormat format = new DecimalFormat("0.0");
                currentTime = format.format(player.getCurrentPosition() / 1000.0f);
            }

            if (reportListener != null)
            {
                reportListener.onAdLost(currentTab(), errorType, cGuide, currentTime);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void updateRemainText(int remainSeconds)
    {
        try
        {
            if (context == null)
            {
                return;
            }
            // Negative remaining time from an overlong video is shown as 0.
            remainSeconds = remainSeconds < 0 ? 0 : remainSeconds;
            String remaindTimeStr = context.getResources().getString(
                    R.string.mgunion_sdk_ad_vod_front_remaind_time, String.valueOf(remainSeconds));
            this.remainTimeText.setText(CommonViewUtils.fromHtml(remaindTimeStr));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Stops with the type that reports no lost event, then tells the host the result code; the
     * listener therefore receives the event after the views are already gone.
     */
    private void completeWith(int result)
    {
        stop(AdLostType.AD_FRONT_END_TYPE_NONE);
        dispatchEvent(AdEventType.EVENT_TYPE_AD_FRONT_COMPLETED, new Object[]
                { result });
    }

    /**
     * Events are dropped while no listener is set, including the start event if load runs before
     * setEventListener.
     */
    private void dispatchEvent(AdEventType eventType, Object... obj)
    {
        if (eventListener != null)
        {
            eventListener.onEvent(eventType, obj);
        }
    }
    
    private void releasePlayer()
    {
        if (player != null)
        {
            player.releasePlay();
        }
    }
    
    private void resetPlayer()
    {
        if (player != null)
        {
            player.resetPlay();
        }
    }

    private String currentErrorUrl()
    {        
        VideoAdTab currentTab = currentTab();
        return currentTab != null ? currentTab.getErrorUrl() : null;
    }

    /**
     * Mode 1 starts with keys and the VIP tip disabled; 2 and any other value start enabled.
     */
    private void initMode()
    {
        switch(mode)
        {
            case 1:
                enabled = false;
                break;
            case 2:
                enabled = true;
                break;
            default:
                enabled = true;
        }
    }
    
    /**
     * Applies to the next openUrl only, which clears the flag after one preloaded start.
     */
    public void setPreloadEnabled(boolean enabled)
    {
        this.preloadEnabled = enabled;
    }

    /**
     * Replaces any pending target; checkTargetTime clears it after the event fires.
     */
    public void setTargetTime(AdTargetTimeBean bean) {
        this.targetTimeBean = bean;
    }
}

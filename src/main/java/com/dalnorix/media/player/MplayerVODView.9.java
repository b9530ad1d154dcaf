package com.dalnorix.media.player;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.UserAttr;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.MplayerV2;
import com.dalnorix.hunan.widget.MplayerEx;
import com.dalnorix.hunan.widget.MplayerVodEx;
import com.dalnorix.hunan.widget.TokenDialog;
import com.dalnorix.media.player.ad.FloatAd;
import com.dalnorix.media.player.ad.FloatAdHelper;
import com.dalnorix.report.ReportState;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.report.cdn.CDNReportHelper;
import com.dalnorix.report.cdn.CDNReportIF2Builder;
import com.dalnorix.report.pay.PayReportHelper;
import com.dalnorix.report.pay.VodPayInfo;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

public class MplayerVODView extends RelativeLayout {
    private static final String TAG = MplayerVODView.class.getSimpleName();

    private PlayerIntentParams pParams = null;

    private ImageView operateView;

    private boolean isUseP2p = false;       // 是否使用P2P流
    private String playUrl = "";

    private MplayerAdPlayerViewV2 adView;
    private MplayerPlayStateView playState;
    private MplayerRcmdSuccessView rcmd;
    private MplayerSeekBar seekbar;
    private TokenDialog tokenDialog;
    private MediaPlayerCore mpCore = null;

    private int ottStreamIndex;
    private boolean ottStreamHasSpeed = false;
    private boolean isNeedToNotifyContinuosPlay = false;
    private String airPlayState = "not_play";
    private boolean isNeedShowToast = false;
    private boolean isNeedShowBar = false;
    private int posNoMovingTimes = 0;
    private int lastPlayPos = 0;
    private int currentPlayPos = 0;
    private boolean isDragged = false;

    private FloatAd floatAd;
    private boolean floatAdPreparedSuccess = false;
    private boolean notShowFloatAd = false;
    private FloatAdShowTimerTask floatAdShowTimerTask;
    private MplayerAdFloatView floatView;

    private boolean isDestroyed = false;
    private boolean mTimerRunning = false; //计时器运行变量

    class FloatAdShowTimerTask implements Runnable {

        int showDuration = 0;

        FloatAdShowTimerTask(int showDuration) {
            this.showDuration = showDuration;
        }

        @Override
        public void run() {
            // Message 16 is sent at once and 17 showDuration seconds later, e.g. 15 → 15000 ms.
            // closeFloatAd removes both.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(16);
                mHandler.sendEmptyMessageDelayed(17,
                        showDuration * 1000);
            }
        }
    }

    /** CDN report **/
    private CDNReportHelper.ProxyType proxyType;
    private CDNReportHelper.ChangeCodeRateCategory changeCodeRateCategory =
            CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;
    private boolean needCDNTimerReport = true;//定时上报
    private boolean cdnAccessFirstFrame = false;
    private boolean canReportCDNComplete = true;
    private Runnable cdnTimerRunnable = null;

    private int bufferPeriodCount;//定时上报的卡顿次数

    private void reportCDNIF1AccessCMSFail(String url, boolean isEnd, String source, String errorCode) {
        reportCDNIF1AccessCMS(false, isEnd, url, source, errorCode);
    }

    private void reportCDNIF1AccessCMS(boolean success, boolean isEnd, String url, String source, String errorCode) {
        CDNReportHelper.reportIF1("IF1访问CMS上报", success, isEnd,
                CDNReportHelper.PlayStep.ACCESS_CMS_ADSERVER,
                url,
                source,
                getChangeCodeRateCategory(),
                getQuality(),
                CDNReportHelper.PlayType.VOD,
                proxyType,
                errorCode);
    }

    private CDNReportHelper.ChangeCodeRateCategory getChangeCodeRateCategory() {
        return changeCodeRateCategory;
    }

    /**
     * pParams must be non-null here; callers reach this only while a play is set up.
     */
    private CDNReportHelper.Quality getQuality() {
        String mediaQuality = pParams.mediaQuality;
        return CDNReportHelper.qualityFromString(mediaQuality);
    }

    private String getCDNErrorCode(ServerApiCommonError error) {
        return ReportUtil.parseCDNErrorCode(error);
    }

    private void reportCDNIF1AccessCache(boolean success, boolean isEnd, String playUrl, String errorCode) {
        CDNReportHelper.reportIF1("IF1访问Cache上报",
                success,
                success ? true : isEnd,
                CDNReportHelper.PlayStep.ACCESS_CACHE, playUrl, null,
                getChangeCodeRateCategory(), getQuality(),
                CDNReportHelper.PlayType.VOD,
                proxyType,
                errorCode);
    }

    private void reportCDNIF1AccessCacheSuccess(String playUrl) {
        cdnAccessFirstFrame = true;
        reportCDNIF1AccessCache(true, true, playUrl, null);
    }

    private void reportCDNIF1AccessCacheFail(boolean isEnd, String playUrl) {
        // Every cache failure carries the same fixed error code.
        reportCDNIF1AccessCache(false, isEnd, playUrl, "302000");
    }

    /**
     * A buffer counts as natural unless the user dragged the position.
     */
    private boolean isNaturalBuffer(){
        return !isDragged;
    }

    /**
     * 卡顿上报
     *
     * @param bufferCount
     * @param position
     */
    private void reportCDNIF2Buffer(int bufferCount, long position) {
        CDNReportHelper.reportIF2("IF2卡顿时上报", bufferCount,
                CDNReportIF2Builder.ReportType.BUFFER_REPORT,
                playUrl,
                CDNReportHelper.PlayType.VOD,
                proxyType,
                position,
                getQuality(),
                null);
    }

    /**
     * 5分钟定时上报
     */
    private void reportCDNIF2Timer(int bufferCountPeriod) {
        Logger.d(TAG, "reportCDNIF2Timer bufferCountPeriod: " + bufferCountPeriod + ", playUrl: " + playUrl);
        // The timer report carries no play position and passes -1 instead.
        CDNReportHelper.reportIF2("IF2定时上报", bufferCountPeriod,
                CDNReportIF2Builder.ReportType.TIMER_REPORT,
                playUrl,
                CDNReportHelper.PlayType.VOD,
                proxyType,
                -1,
                getQuality(),
                null);
    }

    /**
     * 错误上报
     *
     * @param errorCode
     * @param bufferCount
     * @param position
     */
    private void reportCDNIF2Error(String errorCode, int bufferCount, long position) {
        canReportCDNComplete = false;
        CDNReportHelper.reportIF2("IF2错误即时上报", bufferCount,
                CDNReportIF2Builder.ReportType.ERROR_REPORT,
                playUrl,
                CDNReportHelper.PlayType.VOD,
                proxyType,
                position,
                getQuality(), errorCode);
    }

    /**
     * 一次播放中，仅触发一次
     *
     * @param bufferCount
     * @param position
     */
    private void reportCDFIF2Complete(int bufferCount, long position) {
        // The complete report goes out at most once, and reportCDNIF2Error also clears this flag,
        // so an errored play never sends it.
        if (canReportCDNComplete) {
            canReportCDNComplete = false;
            // A complete report is only sent after reportCDNIF1AccessCacheSuccess has set
            // cdnAccessFirstFrame.
            if (cdnAccessFirstFrame) {
                CDNReportHelper.reportIF2("IF2完成时上报", bufferCount,
                        CDNReportIF2Builder.ReportType.COMPLETE_REPORT,
                        playUrl,
                        CDNReportHelper.PlayType.VOD,
                        proxyType,
                        position,
                        getQuality(), null);
                cdnAccessFirstFrame = false;
            }
        }
    }

    private void startCDNTimerReport() {
        if (cdnTimerRunnable == null) {
            cdnTimerRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each run reports the stalls counted since the previous run, then zeroes the
                    // counter so every 5-minute report covers only its own period.
                    reportCDNIF2Timer(bufferPeriodCount);
                    bufferPeriodCount = 0;
                    if (mHandler != null) {
                        // The runnable reschedules itself, so it repeats every 300000 ms until
                        // stopCDNTimerReport removes it.
                        mHandler.postDelayed(cdnTimerRunnable, 5 * 60 * 1000);
                    }
                }
            };
        }
        // needCDNTimerReport is cleared after posting, so repeated starts do not queue the
        // runnable twice. Only stopCDNTimerReport sets it again.
        if (mHandler != null && needCDNTimerReport) {
            Logger.d("ReportService", "startCDNTimerReport");
            mHandler.postDelayed(cdnTimerRunnable, 5 * 60 * 1000);
            needCDNTimerReport = false;
        }
    }

    private void stopCDNTimerReport() {
        if (mHandler != null && cdnTimerRunnable != null) {
            Logger.d("ReportService", "stopCDNTimerReport");
            mHandler.removeCallbacks(cdnTimerRunnable);
        }
        needCDNTimerReport = true;
    }


    private void reportBuy(boolean isAd) {
        // Purchase reports are only sent when hosted in a DialogActivity. vid and ovid stay unset
        // if no current index is found.
        if (context instanceof DialogActivity) {
            DialogActivity dialogActivity = (DialogActivity) context;
            VodPayInfo vodPayInfo = new VodPayInfo();
            VideoIndex videoIndex = GlobalLogic.getInstance().getCurrentVideoIndex(pParams.nns_mediaIndexList, pParams.nns_index);
            if (videoIndex != null) {
                vodPayInfo.vid = videoIndex.id;
                vodPayInfo.ovid = videoIndex.import_id;
            }
            // nns_videoInfo must be non-null here.
            vodPayInfo.plid = pParams.nns_videoInfo.videoId;
            vodPayInfo.oplid = pParams.nns_videoInfo.import_id;
            vodPayInfo.def = pParams.mediaQuality;
            vodPayInfo.cid = pParams.nns_videoInfo.packageId;
            String pageid = "";
            String pfrom = "";
            if (dialogActivity.curPageInfo != null) {
                pageid = dialogActivity.curPageInfo.getPage();
            }
            if (dialogActivity.lastPageInfo != null) {
                pfrom = dialogActivity.lastPageInfo.getPage();
            }
            PayReportHelper.reportBuy(pageid, pfrom, vodPayInfo, null, isAd);
        }
    }

    /**
     * 上报用户行为
     */
    private void reportUserBehavior() {

        VideoInfo video = pParams.nns_videoInfo;

        // The result is only logged; failure does not affect playback.
        ServerApiManager.i().APIReportUserBehavior(video.videoType, video.view_type, video.videoId, pParams.nns_beginTime,
                pParams.nns_timeLen, video.packageId, video.categoryId, new ServerApiCallBack<UserAttr>() {
                    @Override
                    public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
                        Logger.i(TAG, "APIReportUserBehavior 上报用户行为出错 failed");
                    }

                    @Override
                    public void onSuccess(ServerApiTaskInfo task, UserAttr attr) {
                        Logger.i(TAG, "APIReportUserBehavior successed" + attr);
                    }
                });

    }

    private String getVideoIndexId() {
        if (pParams == null) {
            return "";
        }

        // Only short films return an index id; everything else, including a null pParams, gets "".
        if (isShortFilm()) {
            return pParams.nns_video_index_id;
        }

        return "";
    }

    /**
     * 初始化浮层广告
     */
    private void prepareFloatAd() {
        if (floatAd == null || adView == null || floatView == null) {
            return;
        }
        if (notShowFloatAd) {
            Logger.w(TAG, "用户手动关闭浮层广告，本集视频将不显示");
            return;
        }
        Logger.d(TAG, "prepareFloatAd: " + floatAd);

        // Cleared before preparing so isCanShowFloatAd refuses to show until the listener reports
        // success.
        floatAdPreparedSuccess = false;
        //准备广告
        FloatAdHelper.getInstance().prepareFloatAd(floatAd);

        layoutFloatAdView(App.getActualPixelsIn1080pDesign(floatAd.getRightMargin()),
                App.getActualPixelsIn1080pDesign(floatAd.getBottomMargin()));

        FloatAdHelper.getInstance().setListener(new FloatAdHelper.Listener() {
            @Override
            public void onPrepareFinish(boolean success, String errorCode, String desc) {
                Logger.d(TAG, "onPrepareFinish success: " + success + ", desc: " + desc);
                floatAdPreparedSuccess = success;
                if (success) {
                    floatView.refreshFloatAd();
                } else {
                    adView.reportFloatAdPlayError(errorCode, desc);
                }
            }
        });

        int startDelay = floatAd.getStartTimeInSeconds();
        int duration = floatAd.getDurationInSeconds();
        // The start time and duration are in seconds; startShowFloatAdTask converts them to
        // milliseconds.
        floatAdShowTimerTask = new FloatAdShowTimerTask(duration);
        startShowFloatAdTask(startDelay);
    }

    private void layoutFloatAdView(int rightMargin, int bottomMargin) {
        Logger.d(TAG, "layoutFloatAdView rightMargin: " + rightMargin + ", bottomMargin: " + bottomMargin);
        if (floatView != null) {
            // The cast assumes floatView sits directly in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) floatView.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.rightMargin = rightMargin;
            layoutParams.bottomMargin = bottomMargin;
            floatView.setLayoutParams(layoutParams);
        }
    }

    private void startShowFloatAdTask(int startDelay) {
        Logger.d(TAG, "startShowFloatAdTask after " + startDelay + " s");
        if (mHandler != null && floatAdShowTimerTask != null) {
            // Any earlier pending show task is removed first, so only the latest schedule fires.
            mHandler.removeCallbacks(floatAdShowTimerTask);
            mHandler.postDelayed(floatAdShowTimerTask, startDelay * 1000);
        }
    }

    /**
     * floatView must be non-null; unlike showFloatAd, this method and hideFloatAd do not check it.
     */
    private boolean isFloatAdViewShow() {
        return floatView.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示浮层广告
     **/
    private void showFloatAd() {
        Logger.i(TAG, "showFloatAd in!");
        if (adView != null && floatView != null) {
            if (isCanShowFloatAd()) {//满足显示浮层广告的条件
                floatView.requestLayout();
                floatView.setVisibility(View.VISIBLE);
                adView.reportViewFloatAd();
                adView.reportFloatADImpression();
            } else {
                floatView.setVisibility(View.INVISIBLE);
                Logger.w(TAG, "有其他View在显示，不能显示浮动广告角标");
            }
        }
    }

    private boolean isCanShowFloatAd() {
        boolean result = false;
        // Conditions are checked in order and only the first failing one is logged.
        if (!floatAdPreparedSuccess) {
            Logger.w(TAG, "浮层广告没有准备好，不显示浮层广告");
        } else if (!isFullScreen()) {
            Logger.w(TAG, "小窗状态，不显示浮层广告");
        } else if (isInteractiveWebShowing()) {
            Logger.w(TAG, "互动消息正在显示，不显示浮层广告");
        } else if (isInteractiveMsgShowing()) {
            Logger.w(TAG, "互动消息提示正在显示，不显示浮层广告");
        } else {
            result = true;
        }

        return result;
    }

    private void showOperativeView(int msg) {
        // The bullet-screen hint and its count are skipped entirely while the float ad is visible.
        if (!isFloatAdViewShow()) {
            GlobalLogic.getInstance().setVodBulletScreenCount(msg);
            showOperateView();
        } else {
            Logger.w(TAG, "浮层广告正在显示，不显示弹幕操作提示");
        }
    }

    private void hideFloatAd() {
        Logger.i(TAG, "hideFloatAd in!");
        floatView.setVisibility(View.INVISIBLE);
    }

    private void closeFloatAd() {
        Logger.i(TAG, "closeFloatAd in!");
        hideFloatAd();
        // Dropping the listener keeps a late onPrepareFinish from refreshing or reporting on a
        // closed ad.
        FloatAdHelper.getInstance().setListener(null);
        if (mHandler != null) {
            if (floatAdShowTimerTask != null) {
                mHandler.removeCallbacks(floatAdShowTimerTask);
            }
            mHandler.removeMessages(16);
            mHandler.removeMessages(17);
        }
    }

    private boolean isStartToCheckBuffering = false;//开始检测视频不动问题

    /**
     * Resetting the counter makes the next stall check start from zero.
     */
    private void stopCheckBufferState() {
        isStartToCheckBuffering = false;
        posNoMovingTimes = 0;
    }

    public void setScreenMode(MplayerEx.ScreenMode screenMode) {
        OnScreenModeChange(screenMode);
    }


    /**
     * 根据屏幕切换进行的操作
     *
     * @param newMode
     */
    private void OnScreenModeChange(MplayerEx.ScreenMode newMode) {
        Logger.i(TAG, "OnScreenModeChange:" + newMode);
        if (adView != null) {//内置广告
            adView.changeMode(newMode);
        }
        initVideoLayoutRadio();

        if (newMode == MplayerEx.ScreenMode.HALF_SCREEN) {
            hideMenuView();//隐藏菜单
            setEpisodeVisibility(View.INVISIBLE);//隐藏选集
            hideControlBar();//隐藏控制条
            hideToastNoticeView(); //隐藏吐丝
            playState.setVisibility(View.INVISIBLE);
            operateView.setVisibility(View.INVISIBLE);
        } else {
            // Leaving half screen restores the toast and control bar only if they were flagged as
            // needed.
            if (isNeedShowToast) {
                showToastNoticeView();
            }
            if (isNeedShowBar) {
                showControlBar();
            }

        }

    }

    private boolean isFullScreen() {
        ViewParent viewParent = getParent();
        // Outside an MplayerEx parent, the view is treated as full screen.
        if (viewParent instanceof MplayerEx) {
            return ((MplayerEx) viewParent).isFullScreen();
        }

        return true;
    }

    private void restoreSmallScreen() {
        ViewParent viewParent = getParent();
        if (viewParent instanceof MplayerEx) {
            ((MplayerEx) viewParent).setHalfScreen();
        }
        // Playback is restarted and state 5 reported only when the core returns state 4.
        if (mpCore.getPlayState() == 4) {
            doStartVideo();
            reportPlayerState(5);
        }

    }

    private Context context;

    /**
     * 预加载界面
     *
     * @param videoName
     */
    private void showPreLoadingView(String videoName) {
        Logger.d(TAG, "showPreLoadingView: " + videoName);
        hideLoadingPage();
        if (mPlayerListener != null) {
            mPlayerListener.onDisplayPreLoadingView(true, videoName);
        }
    }

    private void hidePreLoadingView() {
        if (mPlayerListener != null) {
            mPlayerListener.onDisplayPreLoadingView(false, "");
        }
    }

    private void hideLoadingPage() {
        if (mPlayerListener != null) {
            // The flag only changes when a listener is set, so without one isLoadingVisible stays
            // false.
            mIsLoadingPageShow = false;
            mPlayerListener.onDisplayLoading(false);
        }

    }

    private void showLoadingPage() {
        if (mPlayerListener != null) {
            mIsLoadingPageShow = true;
            mPlayerListener.onDisplayLoading(true);
        }
    }

    private MplayerVodEx.IMplayerListener mPlayerListener = null;
    private boolean mIsLoadingPageShow = false;

    private boolean isLoadingVisible() {
        return mIsLoadingPageShow;
    }


    private void showSpeed(String speed) {
        if (mPlayerListener != null) {
            mPlayerListener.onDisplaySpeed(true, speed);
        }
    }

    private void hideSpeed() {
        if (mPlayerListener != null) {
            mPlayerListener.onDisplaySpeed(false, "");
        }
    }

    private boolean isEventStopPlayer = false;

    private int sleep_count = 0;
    private int count = 360;//计时周期的次数，每次约 0.5 秒

    private void startPlayerTimer() {

        // The mTimerRunning guard keeps a second call from starting another polling thread while
        // one is running.
        if (!mTimerRunning) {//仅启动一次Timer

            Logger.d(TAG, "startPlayerTimer!");

            mTimerRunning = true;
            if (DeviceInfo.isFactoryTCL()) {
                count = 40;
            }

            new Thread() {
                @Override
                public void run() {

                    while (mTimerRunning) {
                        try {


                            if (mHandler != null) {

                                // Message 1282 goes out on the first tick and then once every
                                // count ticks. With the default 360 ticks of about 0.5 s that is
                                // roughly every 180 s; with the TCL value of 40 it is roughly
                                // every 20 s.
                                if (sleep_count == 0) {
                                    mHandler.sendEmptyMessage(1282);
                                }

                                Thread.sleep(499);
                                // Message 1281 goes out after every sleep of about 0.5 s, so a
                                // stopped timer can still deliver one more tick after
                                // stopPlayerTimer.
                                mHandler.sendEmptyMessage(1281);

                                // sleep_count is never reset when the timer stops, so a restarted
                                // timer resumes the 1282 cycle where it left off.
                                sleep_count++;
                                if (sleep_count == count) {
                                    sleep_count = 0;
                                }

                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }.start();
        }
    }

    private void stopPlayerTimer() {
        Logger.d(TAG, "stopPlayerTimer!");
        mTimerRunning = false;

    }

    public void stop() {
        stop(true);
    }

    public void stop(boolean report) {
        Logger.i(TAG, "stop lastPlayPos:" + lastPlayPos);
        if (airPlayState != "not_play") {
            stopCDNTimerReport();
            // lastPlayPos is read here before it is zeroed further down.
            reportCDFIF2Complete(bufferPeriodCount, lastPlayPos);
        }
        if (report) {
            reportPlayerState(8);
        }
        // Resetting the state makes a repeated stop skip the CDN timer and complete reports.
        airPlayState = "not_play";
        hideSpeed();
        hidePreLoadingView();
        hideLoadingPage();
        hideToastNoticeView();
        hideControlBar();
        if (mpCore != null) {
            mpCore.setVisibility(View.GONE);
        }

        stopCheckBufferState();
        // The play record is added before both positions are zeroed.
        addPlayRecord();
        lastPlayPos = 0;
        currentPlayPos = 0;//此两进度还原

        if (mpCore != null) {
            mpCore.stop();
        }
        closeFloatAd();
        isEventStopPlayer = true;
        isNeedToNotifyContinuosPlay = false;

        // A positive ottStreamIndex marks an open middleware stream. Zeroing it keeps a second
        // stop from closing it again.
        if (ottStreamIndex > 0) {
            Logger.i(TAG, "关闭中间件流 :" + ottStreamIndex);
            GeneralUtils.stopStream(ottStreamIndex);
            ottStreamIndex = 0;
            ottStreamHasSpeed = false;//恢复为无状态。
        }

        if (isUseP2p) {//退出码流
            Logger.d(TAG, "stop 关闭P2P流!");
            GeneralUtils.closeStream();
        }

        cancelTasks();
    }

    public void destroy() {

        // destroy is idempotent. The flag is set before teardown, so a nested call also returns
        // early.
        if (isDestroyed) {
            Logger.w(TAG, "already destroyed!");
            return;
        }

        Logger.i(TAG, "destroyed!");

        isDestroyed = true;

        hideAllViews();

        seekbar.unInit();

        // stop reports state 8, closes the streams and cancels tasks as part of teardown.
        this.stop();

        if (adView != null) {
            adView.terminate();
        }

        if (tokenDialog != null) {
            tokenDialog.dismiss();
        }
        if (rcmd != null) {
            rcmd.destroy();
        }

        FloatAdHelper.getInstance().destroy();

        InteractiveManager.getInstance().unSubScribeChannel();
        ReportState.clearBufferCount();
        // Called unconditionally, because stop only stops the CDN timer when a play was active.
        stopCDNTimerReport();
        stopPlayerTimer();
        if (mHandler != null) {
            Logger.d(TAG, "remove callbacks");
            // Clears every pending callback and message, including the CDN timer runnable and
            // float-ad messages 16 and 17.
            mHandler.removeCallbacksAndMessages(null);
        }

        //清除最后播放记录
        clearLatestPlayRecord();

        // The host activity is finished only when it is MplayerV2 and not already finishing.
        if (context != null && context instanceof MplayerV2 && !((Activity) context).isFinishing()) {
            Logger.i(TAG, "MplayeV2 退出播放器!");
            ((Activity) context).finish();
        }
    }
}

package com.dalnorix.media.player;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import com.dalnorix.core.domain.PlayInfoV2;
import com.dalnorix.core.domain.SpecialCategoryContent;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.opendownload.drm.DrmAdapter;
import com.dalnorix.hunan.opendownload.drm.DrmGetUrlCallback;
import com.dalnorix.hunan.widget.MplayerEx;
import com.dalnorix.media.player.ad.FloatAd;
import com.dalnorix.media.player.ad.FloatAdHelper;
import com.dalnorix.report.ReportState;
import com.dalnorix.report.cdn.CDNReportHelper;
import com.dalnorix.sccms.api.SccmsApiRequestVideoPlayV2Task;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

public class MplayerVODViewSpecial extends RelativeLayout {

    private static final String TAG = MplayerVODViewSpecial.class.getSimpleName();

    private Context mContext;
    private MplayerEx.ScreenMode mScreenMode;
    private MediaPlayerCore mMediaPlayerCore = null;
    private boolean mPlayerStopped = true;
    private String mPlayUrl = "";

    private long mSeekStartPos = 0;

    private String cdnAccessCMSUrl = "";
    private String cdnAccessCMSIp = "";

    private int mOTTStreamIndex;
    private CDNReportHelper.ProxyType proxyType;

    private boolean mStartPlayTick;
    private boolean mCanReportCDNComplete;

    private Runnable cdnTimerRunnable = null;
    private boolean needCDNTimerReport = true;

    //保存 buffer 次数
    private int mBufferPeriodCount;

    private boolean floatAdPreparedSuccess = false;
    private boolean notShowFloatAd = false;

    /**
     * The runnable is created once and reused, so removeCallbacks in stopCDNTimerReport matches
     * the posted instance.
     */
    private void startCDNTimerReport() {
        if (cdnTimerRunnable == null) {
            cdnTimerRunnable = new Runnable() {
                @Override
                public void run() {
                    reportCDNIF2Timer(mBufferPeriodCount);
                    // The buffer count is reset after each report, so every report covers only its
                    // own 5 minute (300000 ms) period.
                    mBufferPeriodCount = 0;
                    if (mHandler != null) {
                        mHandler.postDelayed(cdnTimerRunnable, 5 * 60 * 1000);
                    }
                }
            };
        }

        // needCDNTimerReport stays false while a timer is pending, so repeated starts do not post
        // a second chain. Only stopCDNTimerReport sets it back.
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
        mBufferPeriodCount = 0;
    }

    private void prepareFloatAd() {
        if (null == floatAd || null == mFloatAdView || null == mAdPlayerView) {
            return;
        }

        if (notShowFloatAd) {
            Logger.w(TAG, "用户手动关闭浮层广告，本集视频将不显示");
            return;
        }

        Logger.d(TAG, "prepareFloatAd: " + floatAd);
        // Reset before preparing, so isCanShowFloatAd refuses to show the ad until onPrepareFinish
        // reports success.
        floatAdPreparedSuccess = false;
        FloatAdHelper.getInstance().prepareFloatAd(floatAd);
        // Margins come in 1080p design pixels and are scaled to the actual screen before layout.
        layoutFloatAdView(App.getActualPixelsIn1080pDesign(floatAd.getRightMargin()),
                App.getActualPixelsIn1080pDesign(floatAd.getBottomMargin()));
        FloatAdHelper.getInstance().setListener(new FloatAdHelper.Listener() {
            @Override
            public void onPrepareFinish(boolean success, String errorCode, String desc) {
                Logger.d(TAG, "onPrepareFinish success: " + success + ", desc: " + desc);
                floatAdPreparedSuccess = success;
                if (success) {
                    mFloatAdView.refreshFloatAd();
                } else {
                    mAdPlayerView.reportFloatAdPlayError(errorCode, desc);
                }
            }
        });
        int startTime = floatAd.getStartTimeInSeconds();
        floatAdShowTimerTask = new FloatAdShowTimerTask(floatAd.getDurationInSeconds());
        startShowFloatAdTask(startTime);
    }

    private void layoutFloatAdView(int rightMargin, int bottomMargin) {
        Logger.d(TAG, "layoutFloatAdView rightMargin: " + rightMargin +
                ", bottomMargin: " + bottomMargin);
        if (mFloatAdView != null) {
            // The cast relies on the view's parent being a RelativeLayout. The ad is anchored to
            // the bottom right corner.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mFloatAdView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.rightMargin = rightMargin;
            layoutParams.bottomMargin = bottomMargin;
            mFloatAdView.setLayoutParams(layoutParams);
        }
    }

    // delay is given in seconds
    private void startShowFloatAdTask(int delayInMs) {
        Logger.d(TAG, "startShowFloatAdTask after " + delayInMs + " s");
        if (mHandler != null && floatAdShowTimerTask != null) {
            mHandler.removeCallbacks(floatAdShowTimerTask);
            // The argument is in seconds and is turned into milliseconds here, so a start time of
            // 30 posts the task 30000 ms later. Removing it first keeps a single pending show,
            // even when prepareFloatAd runs again.
            mHandler.postDelayed(floatAdShowTimerTask, delayInMs * 1000);
        }
    }

    private boolean isFloatAdViewShow() {
        return mFloatAdView != null && mFloatAdView.getVisibility() == View.VISIBLE;
    }

    private void showFloatAd() {
        if (mAdPlayerView == null || mFloatAdView == null) {
            return;
        }

        if (isCanShowFloatAd()) {
            // Layout is requested so the new margins apply before the view becomes visible. The
            // view and impression reports are sent only on this path.
            mFloatAdView.requestLayout();
            mFloatAdView.setVisibility(View.VISIBLE);
            mAdPlayerView.reportViewFloatAd();
            mAdPlayerView.reportFloatADImpression();
        } else {
            mFloatAdView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks run in order and the first failing one hides the ad. It is shown only when prepared,
     * not in half screen, and with no interactive web or message showing.
     */
    private boolean isCanShowFloatAd() {
        if (!floatAdPreparedSuccess) {
            Logger.w(TAG, "浮层广告没有准备好，不显示浮层广告");
            return false;
        }
        if (mScreenMode == MplayerEx.ScreenMode.HALF_SCREEN) {
            Logger.w(TAG, "小窗模式，不显示浮层广告");
            return false;
        }
        if (isInteractiveWebShowing()) {
            Logger.w(TAG, "互动消息正在显示，不显示浮层广告");
            return false;
        }
        if (isInteractiveMsgShowing()) {
            Logger.w(TAG, "互动消息提示正在显示，不显示浮层广告");
            return false;
        }
        return true;
    }

    private void hideFloatAd() {
        if (mFloatAdView != null) {
            mFloatAdView.setVisibility(View.INVISIBLE);
        }
    }

    private void closeFloatAd() {
        Logger.d(TAG, "closeFloatAd");
        hideFloatAd();
        // Detaches this view from the shared helper, so a late prepare result no longer refreshes
        // or reports through it.
        FloatAdHelper.getInstance().setListener(null);
        if (mHandler != null) {
            if (floatAdShowTimerTask != null) {
                mHandler.removeCallbacks(floatAdShowTimerTask);
            }
            // Dropping both queued messages stops a show or hide that is already scheduled from
            // firing after the ad is closed.
            mHandler.removeMessages(258);
            mHandler.removeMessages(259);
        }
    }

    private String getPreviewType() {
        return mSpecialCategoryContent.previewType;
    }

    // shows the float ad, then hides it again after showDuration seconds
    class FloatAdShowTimerTask implements Runnable {
        int showDuration;
        FloatAdShowTimerTask(int showDuration) {
            this.showDuration = showDuration;
        }
        @Override
        public void run() {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(258);
                // 258 is sent at once and 259 after showDuration seconds, so a duration of 15
                // sends 259 15000 ms later.
                mHandler.sendEmptyMessageDelayed(259, showDuration * 1000);
            }
        }
    }

    /**
     * The index id is returned only for preview types "3" and "4". Otherwise the result is an
     * empty string.
     */
    private String getVideoIndexId() {
        return mSpecialCategoryContent != null && (mSpecialCategoryContent.previewType.equals("3")
                || mSpecialCategoryContent.previewType.equals("4")) ? mSpecialCategoryContent.videoIndexId : "";
    }

    private class LocationObserver extends GeneralUtils.LocationObserve {

        private String origUrl = "";

        public LocationObserver(Looper looper, String p_origUrl) {
            super(looper);
            origUrl = p_origUrl;
        }

        @Override
        public void getResult(Message msg) {
            String playUrl = "";
            // Any obj that is not a non-empty String falls back to origUrl.
            if (msg.obj != null && msg.obj instanceof String) {
                playUrl = (String) msg.obj;
            }

            if (TextUtils.isEmpty(playUrl)) {
                //中间件没有返回播放地址时使用原始播放地址
                playUrl = origUrl;
            }

            reportPlayQuality(10);

            mOTTStreamIndex = msg.arg1;

            mMediaPlayerCore.setVideoURI(playUrl);
            mMediaPlayerCore.setVisibility(View.VISIBLE);
            mPlayerStopped = false;

            Logger.d(TAG, "LocationObserver playUrl: " + playUrl + ", mOTTStreamIndex: " + mOTTStreamIndex);

            // A positive arg1 marks middleware playback. Otherwise proxyType is left unchanged.
            if (mOTTStreamIndex > 0) {
                Logger.d(TAG, "使用中间件播放");
                proxyType = CDNReportHelper.ProxyType.PT_OTT;
            }
            // These are set only after the URI is handed to the player, so tick and completion
            // reports start from here.
            mStartPlayTick = true;
            mCanReportCDNComplete = true;
            ReportState.setStateStartTime(7);
        }
    }

    private double mSeekBarStep;
    private long mDuration;
    private long mCurPlayPos;

    private SpecialCategoryContent mSpecialCategoryContent;

    private MplayerMenuView mMenuView;
    private MplayerPlayStateView mPlayStateView;
    private MplayerRetryLogic mRetryLogic;
    private ApiTaskControl mTaskControl;
    private MplayerAdPlayerViewV2 mAdPlayerView;
    private MplayerAdFloatView mFloatAdView;

    private FloatAd floatAd;
    private FloatAdShowTimerTask floatAdShowTimerTask;

    private class OnAdPlayerListener implements MplayerAdPlayerViewV2.AdPlayerListener {
        @Override
        public void onPrepared() {
            Logger.d(TAG, "OnAdPlayerListener onPrePared");
        }

        @Override
        public void onCompletion() {
            Logger.d(TAG, "OnAdPlayerListener OnCompletion");
            // The float ad is taken from the ad player before the ad view is hidden, and is then
            // used when the main video plays.
            floatAd = mAdPlayerView.getFloatAd();
            hideAdView();
            MplayerVODViewSpecial.this.showPreLoadingView(MplayerVODViewSpecial.this.getVideoTitle());
            playVideo(false);
        }
    }

    private class MenuOnItemClickListener implements MplayerMenuView.OnItemClickListener {
        @Override
        public void onItemClick(String key, String value) {
            // Keys are matched case-insensitively, values exactly. A jump_head_tail value other
            // than "on" or "off" is ignored.
            if ("jump_head_tail".equalsIgnoreCase(key)) {
                if ("on".equals(value)) {
                    enableJumpHeadOrTail(true);
                } else if ("off".equals(value)) {
                    enableJumpHeadOrTail(false);
                }
            } else if ("definition".equalsIgnoreCase(key)) {
                changeMediaQuality(value);
            } else if ("screen_ratio".equalsIgnoreCase(key)) {
                changeScreenRatio(value);
            } else if ("interactive".equalsIgnoreCase(key)) {
                mMenuView.setVisibility(View.INVISIBLE);
                showHistoryInteractiveMsgesWeb();
            } else if ("play_mode".equalsIgnoreCase(key)) {
                changePlayMode(value);
            }
        }
    }

    private class MplayerSeekBarListener implements MplayerSeekBar.IMplayerSeekBarListener {
        @Override
        public void onUserPauseOrStart() {
            doPauseOrStartVideo();
        }

        @Override
        public void onUserSeekStart() {
            Logger.d(TAG, "MplayerSeekBarListener onUserSeekStart");
            // The position before seeking is kept so the seek can be reported against its start.
            mSeekStartPos = mCurPlayPos;
            ReportState.setStateStartTime(6);
            hideAdView();
        }

        @Override
        public void onUserSeekEnd(long seekPos) {
            Logger.d(TAG, "MplayerSeekBarListener onUserSeekEnd seekPos: " + seekPos);
            MplayerVODViewSpecial.this.onUserSeekEnd(seekPos);
        }

        @Override
        public long uiProgress2PlayProgress(int uiProgress) {
            // Example with a step of 36.0: UI progress 100 maps to play position 3600.
            return (long) (uiProgress * mSeekBarStep);
        }

        @Override
        public int playProgress2uiProgress(long playProgress) {
            // With duration or step not positive, 0 is returned. Dividing by a zero step would
            // give Infinity, which the int cast turns into Integer.MAX_VALUE.
            return mDuration > 0 && mSeekBarStep > 0 ? (int) (playProgress / mSeekBarStep) : 0;
        }

        @Override
        public String getPosDiscribByPlayPos(long pos) {
            return timeToHHMMSSShow((int) pos);
        }

        @Override
        public void onPlayToPreNode() {
            Logger.d(TAG, "onPlayToPreNode");
            pauseVideo(false);
            onPreviewComplete();
        }

        @Override
        public void notifyCurrentState(int state) {
            Logger.d(TAG, "notifyCurrentState: " + state);
            if (mPlayStateView == null) {
                return;
            }
            // -1 and 1 hide the state view. -2 shows it except in half screen. Any other state
            // sets the mode and stays invisible in half screen.
            if (state == -1) {
                mPlayStateView.setVisibility(View.GONE);
            } else if (state == -2) {
                if (mScreenMode != MplayerEx.ScreenMode.HALF_SCREEN) {
                    mPlayStateView.setVisibility(View.VISIBLE);
                } else {
                    mPlayStateView.setVisibility(View.INVISIBLE);
                }
            } else if (state == 1) {
                Logger.d(TAG, "notify playing.");
                mPlayStateView.setVisibility(View.GONE);
            } else {
                hideLoading();
                mPlayStateView.setCurrentMode(state);
                if (mScreenMode == MplayerEx.ScreenMode.HALF_SCREEN) {
                    mPlayStateView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public String getCurrentProgramName(long pos) {
            return null;
        }
    }

    private class SccmsApiRequestVideoPlayV2TaskListener implements SccmsApiRequestVideoPlayV2Task.ISccmsApiRequestVideoPlayV2TaskListener {

        private boolean beforePlayAd = false;

        public SccmsApiRequestVideoPlayV2TaskListener(boolean beforePlayAd) {
            this.beforePlayAd = beforePlayAd;
        }

        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            String videoId = "";
            if (mSpecialCategoryContent != null) {
                videoId = mSpecialCategoryContent.video_id;
            }
            // Results for a task that no longer matches the current video id are dropped.
            if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                Logger.w(TAG, "SccmsApiRequestVideoPlayV2TaskListener onError invalid task");
                return;
            }
            if (isCurrentReqPlayTask(taskInfo)) {
                Logger.e(TAG, "SccmsApiRequestVideoPlayV2TaskListener onError: " + error.toString());

                cdnAccessCMSUrl = taskInfo.getHttpRequestUrl();
                cdnAccessCMSIp = taskInfo.getHttpReqHostName();

                // retryRequest returning false means no retry is left. Only then is the error
                // shown and the CMS failure reported as final (true). A retry reports it as
                // non-final.
                if (!retryRequest(beforePlayAd, "请求返回失败重试")) {
                    // mContext is cast to DialogActivity, so this view must be hosted by one.
                    showErrorNotice(((DialogActivity) mContext).getErrorCode(error));
                    ((DialogActivity) mContext).reportError(taskInfo, error);
                    // No CDN report is sent for requests made before the ad plays.
                    if (!beforePlayAd) {
                        reportCDNIF1AccessCMSFail(true, cdnAccessCMSUrl, cdnAccessCMSIp, getCDNErrorCode(error));
                    }
                } else {
                    if (!beforePlayAd) {
                        reportCDNIF1AccessCMSFail(false, cdnAccessCMSUrl, cdnAccessCMSIp, getCDNErrorCode(error));
                    }
                }
            }
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, final PlayInfoV2 result) {
            String videoId = "";
            if (mSpecialCategoryContent != null) {
                videoId = mSpecialCategoryContent.video_id;
            }
            if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                Logger.w(TAG, "SccmsApiRequestVideoPlayV2TaskListener onSuccess invalid task");
                return;
            }
            if (isCurrentReqPlayTask(taskInfo)) {

                Logger.d(TAG, "SccmsApiRequestVideoPlayV2TaskListener onSuccess");

                cdnAccessCMSUrl = taskInfo.getHttpRequestUrl();
                cdnAccessCMSIp = taskInfo.getHttpReqHostName();

                mRetryLogic.svrip = result.svrip;

                if (result.state != null) {
                    mRetryLogic.print("请求返回成功：state：" + result.state.state);
                }

                // The URL from the server is kept here before any DRM rewrite of result.playUrl.
                mPlayUrl = result.playUrl;
                DrmAdapter.requestDrmUrl(result, new DrmGetUrlCallback() {
                    @Override
                    public void onDrmGetUrl(int errorCode, String playUrl) {
                        // On any code other than 200, playback continues with the URL from the
                        // server. Both callbacks end in a single doPlayVideo call.
                        if (200 == errorCode) {
                            result.playUrl = playUrl;
                        } else {
                            Logger.e(TAG, "requestDrmUrl failed, errorCode: " + errorCode);
                        }
                        doPlayVideo(beforePlayAd, result);
                    }

                    @Override
                    public void noDrm() {
                        doPlayVideo(beforePlayAd, result);
                    }
                });
            }
        }
    }

}

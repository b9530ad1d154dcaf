/*
 * Plays a sequence of mid-roll video ads inside a host layout and reports their progress and
 * outcome. The host calls init to inflate the ad layout and attach the player, stores ads with
 * addMidAd keyed by their pre-show time, and calls startPlayMid with a time to pick the matching
 * ad and play its videos in order from index 0. Each video goes through startVideoAd and
 * playVideoUrl, and the player callbacks advance videoIndex through playNextVideo until finishAd
 * dispatches the completion event and calls reset. While a video plays, a 500 ms handler loop
 * refreshes the remaining-time text and fires quartile reports. The OK key or the tip view pauses
 * playback and saves the position, and onPayCallback either ends the sequence or resumes from that
 * position.
 */
package com.cyvenor.tv.ad.api.advertising.mid;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.widget.TextView;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.advertising.listener.AdEventListener;
import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.callback.IAdCorePlayer;
import com.cyvenor.tv.ad.api.impl.callback.OnCompletionListener;
import com.cyvenor.tv.ad.api.impl.callback.OnErrorListener;
import com.cyvenor.tv.ad.api.impl.callback.OnFirstFrameListener;
import com.cyvenor.tv.ad.http.config.Config;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.baseview.utils.CommonViewUtils;
import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleViewTools;
import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleViewUtils;
import com.cyvenor.tv.ad.library.download.WeakHandler;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.dalnorix.report.ad.AdMonitorErrorCode;
import com.cyvenor.tv.ad.library.report.listener.AdReportEventListener;
import com.cyvenor.tv.ad.library.report.util.AdErrorReporter;
import com.cyvenor.tv.ad.parse.model.MidAdModel;
import com.cyvenor.tv.ad.parse.xml.VideoAdTab;
import com.cyvenor.tv.ad.utils.DataUtils;
import com.cyvenor.tv.ad.utils.PlayerViewHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 中插广告视频播放器
 */
public class MidAdVideoPlayer {

    private final String tag = "SDkMidAdVideoPlayer";

    /**
     * Index of the video within currentMidAd that is playing; -1 while idle. startPlayMid sets it
     * to 0, playNextVideo pre-increments it, and reaching the list size means the sequence is
     * over.
     */
    private int videoIndex = -1;

    private Context context;

    private ViewGroup rootLayout;
    private ViewGroup parentLayout;

    private IAdCorePlayer player;
    private ViewGroup playerLayout;
    private ViewGroup playerFloatLayout;

    private View loadingLayout;

    //开通会员提示
    private View openVipTipLayout;

    private TextView remainTimeView;

    private AdReportEventListener reportListener;
    private AdEventListener eventListener;
    private List<MidAdModel> midAdModels;

    /**
     * 当前播放的广告
     */
    private MidAdModel currentMidAd;

    /**
     * 是否显示开通会员提示并响应OK键
     */
    private boolean isEnabled = true;

    /**
     * 是否发生错误
     */
    private boolean errorOccurred;

    /**
     * 广告是否被暂停
     */
    private boolean isAdPaused;

    /**
     * 开始播放
     */
    private boolean isStarted = false;

    /**
     * Seconds left in the whole sequence from the start of the current video, recomputed by each
     * startVideoAd. For durations 15, 10 and 20 at index 1 it is 30, so at second 4 of that video
     * getRemainingTime gives 26.
     */
    private int remainDuration = 0;

    //单位:秒
    private int currentSecond;

    //单位:毫秒
    private int pausePosition = 0;

    /**
     * Holds the views passed to initViewSize so that adjustView can later rescale them with
     * updateViewSize.
     */
    private SelfScaleViewTools scaleTools;

    private final float firstQuartile = 0.25f;

    private final float midpoint = 0.5f;

    private final float thirdQuartile = 0.75f;

    /**
     * Next quartile threshold to report as a fraction of the video length; 0 means nothing is left
     * to report. It is set to 0.25 only when a video starts from position 0, so a resume keeps the
     * stage it had reached.
     */
    private float quartileProgress = 0;

    /**
     * 播放loading页
     */
    private static final int MSG_SHOW_LOADING_VIEW = 101;
    private static final int MSG_HIDE_LOADING_VIEW = 102;

    /**
     * 设置进度条
     */
    private static final int MSG_PROGRESS = 100;
    /**
     * Runs the deferred loading-view changes and the progress tick loop; pauseAd and reset clear
     * every pending message in one call.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING_VIEW:
                    showLoading();
                    break;
                case MSG_HIDE_LOADING_VIEW:
                    try {
                        AdMGLog.i(tag, "MSG_HIDE_LOADING_VIEW");
                        if (loadingLayout != null) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AdMGLog.i("AdError", e.getMessage());
                    }
                    break;
                case MSG_PROGRESS:
                    try {
                        updateProgress();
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

    /**
     * Only the scaling helper is created here; views and the player are bound later by init.
     */
    public MidAdVideoPlayer() {
        scaleTools = new SelfScaleViewTools();
    }

    /**
     * Before init, or after init returned early, loadingLayout is null and the resulting exception
     * is caught and logged.
     */
    private void showLoading() {
        try {
            AdMGLog.i(tag, "showLoading");
            loadingLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 初始化，创建布局并初始化尺寸
     * 然后关联Player的2个部分
     *
     * @param parentLayout
     * @param adjustType
     * @param isEnabled
     * @param adReportEventListener
     * @param eventListener
     * @param iAdCorePlayer
     */
    public void init(ViewGroup parentLayout, AdJustType adjustType, boolean isEnabled, AdReportEventListener adReportEventListener,
                     AdEventListener eventListener, IAdCorePlayer iAdCorePlayer) {
        // If iAdCorePlayer is null the method returns before inflating anything, so rootLayout
        // stays null and handleOkKey later returns false.
        try {
            this.parentLayout = parentLayout;
            this.reportListener = adReportEventListener;
            this.eventListener = eventListener;
            context = ContextProvider.getApplicationContext();

            player = iAdCorePlayer;
            if (player == null) {
                return;
            }

            //创建可调整part布局
            rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mgunion_sdk_ad_mid_ad_layout, parentLayout, false);
            //添加到父布局
            parentLayout.addView(rootLayout);

            playerLayout = rootLayout.findViewById(R.id.player_layout);
            playerFloatLayout = rootLayout.findViewById(R.id.player_float_layout);
            openVipTipLayout = rootLayout.findViewById(R.id.open_vip_tip_layout);
            loadingLayout = rootLayout.findViewById(R.id.mid_loading_layout);

            // A null adjustType passes a null rect to getScaleByRect; the same conversion is
            // repeated in adjustView.
            float[] data = SelfScaleViewUtils.getScaleByRect(adjustType != null ? adjustType.getRect() : null);
            scaleTools.initViewSize(rootLayout, data);

            remainTimeView = (TextView) rootLayout.findViewById(R.id.ad_remaind_time);
            this.isEnabled = isEnabled;
            // The tip is shown or hidden here, after the views are found; setEnabled goes through
            // the same helper later.
            setOpenVipTipVisible(this.isEnabled);
            //关联Player的2个part
            player.setParentView(playerLayout, playerFloatLayout);

            //此处为根据adjust参数调整播放器的位置尺寸
            player.adjust(adjustType);

            //此处为触摸版特殊处理，将右上角消息提示改为开通会员,并设置点击事件
            if (Config.isTouchMode()) {
                // Touch devices have no OK key, so the tip text is swapped and a tap on the tip
                // runs the same pause-and-dispatch path as the key.
                TextView titleView = (TextView) openVipTipLayout.findViewById(R.id.open_vip_tip_text);
                titleView.setText(R.string.mgunion_sdk_ad_vod_front_open_vip_tip_touch);
                openVipTipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleOkKey();
                    }
                });

                View backView = rootLayout.findViewById(R.id.sdkplayer_loading_back_container);
                if (backView != null) {
                    PlayerViewHelper.initBackView(backView);
                    backView.setVisibility(View.VISIBLE);
                    backView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap emits a BACK key down/up pair through an input connection on
                            // rootLayout, so the back view produces the same key events as a back
                            // press.
                            BaseInputConnection mInputConnection = new BaseInputConnection(rootLayout, true);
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
     * 添加一个中插广告
     *
     * @param midAdModel
     */
    public void addMidAd(MidAdModel midAdModel) {
        try {
            // The list is created lazily and becomes null again after reset, so any addMidAd call
            // after reset starts a fresh list.
            if (midAdModels == null) {
                midAdModels = new CopyOnWriteArrayList<>();
            }

            //根据预加载时间，先把列表中已存在之前添加的同一个广告信息的删除
            removeMidAd(midAdModel.getShowPreTime());
            midAdModels.add(midAdModel);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 删除midAdModel
     *
     * @param showTime
     */
    public void removeMidAd(int showTime) {
        try {
            if (midAdModels != null && midAdModels.size() > 0) {
                // The loop walks backwards so that removing an element does not shift the indices
                // still to be visited.
                for (int i = (midAdModels.size() - 1); i >= 0; i--) {
                    MidAdModel item = midAdModels.get(i);
                    if (showTime == item.getShowPreTime()) {
                        midAdModels.remove(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 开始播放广告
     *
     * @param showTime
     */
    public void startPlayMid(int showTime) {
        try {
            isStarted = true;
            videoIndex = 0;
            AdMGLog.i(tag, "startPlayMid---> " + "showPreTime: " + showTime);

            // The backward scan leaves currentMidAd on the matching model with the lowest index.
            // If nothing matches, currentMidAd keeps its previous value, and when that is null
            // startVideoAd ends the sequence at once.
            if (midAdModels != null && midAdModels.size() > 0) {
                for (int i = (midAdModels.size() - 1); i >= 0; i--) {
                    MidAdModel item = midAdModels.get(i);
                    if (showTime == item.getShowPreTime()) {
                        currentMidAd = item;
                    }
                }
            }
            startVideoAd(0);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 针对不同的广告脚本调整播放器的里面的widget尺寸
     * 调用
     *
     * @param adjustType
     */
    public void adjustView(AdJustType adjustType) {
        // The same rect produces both the container scale and the player's own adjustment, so both
        // stay in step.
        try {
            float[] data = SelfScaleViewUtils.getScaleByRect(adjustType != null ? adjustType.getRect() : null);
            //调整广告容器和ok键提示容器尺寸
            scaleTools.updateViewSize(data);

            //调整视频渲染区域的尺寸
            if (player != null) {
                player.adjust(adjustType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 处理事件，OK键
     *
     * @param event
     * @return
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // Returns true only when the key was consumed. Key-up events, keys while the player is not
        // playing, and every key while the tip is disabled fall through to the caller.
        boolean interceptEvent = false;
        //扩展会员并且ok键提示在的时候进行获取焦点
        if (!isEnabled) {
            return false;
        }

        //当播放器播放中 并且ok键
        if (player != null && player.isPlaying() && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                interceptEvent = handleOkKey();
            }
        }
        return interceptEvent;
    }

    /**
     * 暂停广告播放
     */
    public void pauseAd() {
        try {
            //当前非暂停
            boolean isPlaying = player != null && player.isPlaying();
            AdMGLog.i(tag, "pauseAd: " + isPlaying);
            if (isPlaying) {
                isAdPaused = true;
                //保存播放的毫秒数
                pausePosition = player.getCurrentPosition();
                //重置播放器
                pausePlayer();

                // Clearing every message stops the progress loop and cancels any delayed loading
                // view; hideLoading posts its message after this, so the hide survives the clear.
                handler.removeCallbacksAndMessages(null);
                //隐藏自定义开始页面
                hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        if (player != null) {
            player.releasePlay();
        }
    }

    /**
     * 重置播放器
     */
    private void pausePlayer() {
        if (player != null) {
            player.resetPlay();
        }
    }

    public void resumeAd() {
        try {
            //暂停广告中,显示正片
            AdMGLog.i(tag, "resumeAd: " + isAdPaused);
            // Only a pause done by pauseAd arms resume; otherwise the call returns without
            // touching the player.
            if (!isAdPaused) {
                return;
            }
            //重新初始化player
            isAdPaused = false;
            // The same videoIndex is reopened at the saved millisecond position, and the non-zero
            // seek keeps the quartile stage and skips the set-url report.
            startVideoAd(pausePosition);
            pausePosition = 0;
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
        setOpenVipTipVisible(this.isEnabled);
    }

    public boolean isStarted() {
        return isStarted;
    }

    private VideoAdTab getVideoTab(MidAdModel midAdModel) {
        try {
            // Returns null instead of throwing when the model, its list or the index is missing or
            // out of range, which callers treat as a video to skip.
            boolean isValid = midAdModel != null && videoIndex >= 0 && midAdModel.getVideoInfos() != null && midAdModel.getVideoInfos().size() > videoIndex;
            if (isValid) {
                return midAdModel.getVideoInfos().get(videoIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

        return null;
    }

    private MidAdModel getCurrentMidAd() {
        return currentMidAd;
    }

    private void setOpenVipTipVisible(boolean isVisible) {
        try {
            if (openVipTipLayout != null) {
                if (isVisible) {
                    openVipTipLayout.setVisibility(View.VISIBLE);
                } else {
                    openVipTipLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * ok键点击的逻辑
     */
    private boolean handleOkKey() {
        // rootLayout is null before a successful init and after reset, so OK is ignored then.
        if (rootLayout == null) {
            return false;
        }
        // Pausing first means playback has already stopped and the position is saved when the
        // listener receives the OK event.
        pauseAd();
        //去购买
        dispatchEvent(AdEventType.EVENT_TYPE_AD_MID_PRESS_OK_KEY);
        return true;
    }

    public void onPayCallback(boolean isSuccess) {
        // 当open vip提示浮层存在的时候,用户pay操作后的回调
        AdMGLog.i(tag, "dealOnPayCallback---> isSuccess:" + isSuccess + "," + pausePosition);

        // A successful payment ends the sequence with reason 9; a failed one resumes, which does
        // nothing unless pauseAd had paused the ad.
        if (isSuccess) {
            //发运营结束消息
            finishAd(9);
        } else {
            //重新播放广告
            resumeAd();
        }
    }

    /**
     * 更新播放进度
     */
    private void startProgressUpdate() {
        try {
            // Removing any pending tick first keeps a single loop of progress messages, each
            // scheduled 500 ms after the previous one.
            handler.removeMessages(MSG_PROGRESS);

            //更新进度条
            Message msg = Message.obtain();
            msg.what = MSG_PROGRESS;
            handler.sendMessageDelayed(msg, 500);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 设置进度条
     *
     * @param position 毫秒
     */
    private void onDurationChanged(int position) {
        try {
            // The start position is in milliseconds and is truncated to whole seconds, so a seek
            // to 12500 ms shows the time for second 12.
            currentSecond = position / 1000;
            refreshProgress(currentSecond);

            startProgressUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void updateProgress() {
        try {
            int curSecond = getCurrentPositionSeconds(); // 获取当前秒
            // Text and quartile checks run only once the player position in whole seconds is past
            // the second recorded at start; the loop is re-armed in every case.
            if (curSecond > currentSecond) { // 保证每秒只更新一次文字
                refreshProgress(curSecond);
            }
            startProgressUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void refreshProgress(int second) {
        try {
            //设置文字
            setRemainTimeText(getRemainingTime(second));

            checkQuartileEvent(second);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void checkQuartileEvent(int seconds) {
        try {
            int videoDuration = getVideoDurationSeconds();
            // Only one stage can fire per call. For a 20 s video the first quartile fires at
            // second 5, the midpoint at 10 and the third quartile at 15, each advancing
            // quartileProgress to the next constant. The exact float comparisons hold because the
            // field is only ever assigned these same constants or 0.
            boolean isValid = videoDuration > 0 && seconds > 0 && quartileProgress > 0 && seconds >= videoDuration * quartileProgress;
            if (!isValid) {
                return;
            }
            if (quartileProgress == firstQuartile) {
                if (reportListener != null) {
                    reportListener.onMidVideoFirstQuartile(getCurrentMidAd(), videoIndex);
                }
                quartileProgress = midpoint;
            } else if (quartileProgress == midpoint) {
                if (reportListener != null) {
                    reportListener.onMidVideoMidpoint(getCurrentMidAd(), videoIndex);
                }
                quartileProgress = thirdQuartile;
            } else if (quartileProgress == thirdQuartile) {
                if (reportListener != null) {
                    reportListener.onMidVideoThirdQuartile(getCurrentMidAd(), videoIndex);
                }
                //退出上报,置0
                quartileProgress = 0;

            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 更新进度条的时间
     */
    private void setRemainTimeText(int second) {
        try {
            if (context == null) {
                return;
            }

            // One second is subtracted and the result clamped at 0, so a negative remaining time
            // from getRemainingTime shows as 0.
            int remainSecond = second - 1;
            if (remainSecond < 0) {
                remainSecond = 0;
            }

            // The number is formatted into a string resource and the result is parsed as HTML
            // before it is shown.
            String remainTime = context.getResources().getString(R.string.mgunion_sdk_ad_vod_front_remaind_time, String.valueOf(remainSecond));
            if (remainTimeView != null) {
                remainTimeView.setText(CommonViewUtils.fromHtml(remainTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 开始视频广告的播放
     *
     * @param seekTo 继续播放位置（毫秒）：继续播放/从0开始播放
     */
    private void startVideoAd(int seekTo) {
        try {
            AdMGLog.i(tag, "dealStartVideoAd---> " + "index: " + videoIndex + " ," + "seekTo:" + seekTo);

            //广告信息异常
            if (currentMidAd == null) {
                AdMGLog.i(tag, "dealStartVideoAd---> " + "prepare error! index: " + videoIndex);
                AdMGLog.i(tag, "mCurMidAdModel == null");

                finishAd(8);
                return;
            }

            //播放器对象生成失败
            if (player == null) {
                AdMGLog.i(tag, "dealStartVideoAd---> " + "prepare error! index: " + videoIndex);
                AdMGLog.i(tag, "mPlayer == null");

                finishAd(8);
                return;
            }

            // Clearing the flag for each video means only an error in the final video makes
            // playNextVideo end with reason 7.
            errorOccurred = false;
            //计算剩余广告时长

            remainDuration = computeRemainDuration();

            MidAdModel midAdModel = getCurrentMidAd();

            VideoAdTab videoTab = getVideoTab(midAdModel);

            //数据源
            if (videoTab == null || videoTab.getMediaFile() == null) {
                AdMGLog.w(tag, " error get ad info: " + "null. index: " + videoIndex);
                //播放下一个广告
                playNextVideo();
                return;
            }
            String url = videoTab.getMediaFile().getUrl();
            // The timeout is in seconds and is multiplied by 1000 before it reaches the player.
            int timeout = midAdModel.getAdGetTimeout();

            // A URL that DataUtils rejects is reported to the listener as unsupported and skipped,
            // without opening it in the player.
            if (!DataUtils.checkVideoAdValid(url)) {
                AdMGLog.w(tag, " error get ad info: " + "url not valid. url: " + url + " ,index: " + videoIndex);

                String errorMsg = context.getString(R.string.mgunion_sdk_ad_video_error_not_support);
                if (reportListener != null) {
                    reportListener.onMidVideoError(getErrorUrl(), AdMonitorErrorCode.VIDEO_NOT_SUPPORT, errorMsg, url, getCurrentMidAd());
                }
                //播放下一个广告
                playNextVideo();
                return;
            }
            //播放视频广告
            playVideoUrl(url, seekTo, timeout);

            //设置进度条的时间
            onDurationChanged(seekTo);

        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 计算当前的剩余时长
     *
     * @return
     */
    private int computeRemainDuration() {
        int duration = 0;
        try {
            if (currentMidAd == null) {
                return duration;
            }
            List<VideoAdTab> vodAdDataList = currentMidAd.getVideoInfos();
            // When videoIndex is past the end of the list the result is 0; null entries add
            // nothing to the sum.
            if (vodAdDataList == null || vodAdDataList.size() <= videoIndex) {
                return 0;
            }
            for (int i = videoIndex; i < vodAdDataList.size(); i++) {
                VideoAdTab videoTab = vodAdDataList.get(i);
                if (videoTab == null) {
                    continue;
                }
                duration += videoTab.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
        return duration;
    }

    /**
     * 播放某个url
     *
     * @param url
     * @param seekTo
     * @param timeout
     */
    private void playVideoUrl(String url, int seekTo, int timeout) {
        try {
            AdMGLog.i(tag, "startVideoAdPlay---> " + url);

            // An empty or null URL ends the whole sequence instead of skipping to the next video.
            if (StringUtils.equalsNull(url)) {
                finishAd(8);
                return;
            }
            //缓冲显示loading
            handler.removeMessages(MSG_HIDE_LOADING_VIEW);
            handler.removeMessages(MSG_SHOW_LOADING_VIEW);
            handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING_VIEW, 1000);

            //回调事件
            setPlayerListeners(url);
            if (player != null) {
                player.setTimeout(timeout * 1000);
                player.open(url, seekTo);
            }

            // Only a start from position 0 arms the quartile reports and sends the set-url report,
            // so resuming a paused video does not repeat them.
            if (seekTo == 0) {
                quartileProgress = firstQuartile;

                //开始上报
                if (reportListener != null) {
                    reportListener.onMidVideoSetUrl(getCurrentMidAd(), videoIndex);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 播放下一个广告
     */
    private void playNextVideo() {
        try {
            if (currentMidAd == null || currentMidAd.getVideoInfos() == null) {
                finishAd(8);
                return;
            }
            int videoSize = currentMidAd.getVideoInfos().size();
            boolean isValid = videoSize > 0;
            if (!isValid) {
                finishAd(8);
                return;
            }

            // videoIndex advances even on the last video. With 3 videos and index 2, the increment
            // gives 3 == 3, which finishes the sequence; with index 0 it gives 1 and the next
            // video starts.
            boolean isLast = videoSize == (++videoIndex);

            AdMGLog.i(tag, "isLast..." + isLast + ",videoSize:" + videoSize);
            if (isLast) {
                //最后一个
                AdMGLog.i(tag, "dealNextVideoAd:" + "进入到最后一个播放");
                if (errorOccurred) {
                    finishAd(7);
                    return;
                }

                //发运营结束消息
                finishAd(1);
            } else {
                //播放下一个广告
                startVideoAd(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private int getRemainingTime(int second) {
        // This mixes the sequence total with the elapsed seconds of the current video only, and
        // can go below zero near the end.
        return remainDuration - second;
    }

    /**
     * 获取当前播放位置
     *
     * @return
     */
    private int getCurrentPositionSeconds() {
        int seconds = 0;
        try {
            if (player != null) {
                seconds = player.getCurrentPosition() / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

        return seconds;
    }

    /**
     * The player duration is preferred; when it is not yet known (0 or less) the duration listed
     * in the ad data is used instead, both in seconds.
     */
    private int getVideoDurationSeconds() {
        int seconds = 0;

        try {
            if (player != null) {
                seconds = player.getDuration() / 1000;
            }

            if (seconds > 0) {
                return seconds;
            }

            VideoAdTab videoAdTab = getVideoTab(getCurrentMidAd());
            if (videoAdTab != null) {
                seconds = videoAdTab.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
        return seconds;
    }

    /**
     * 重置播放器状态并移除布局
     */
    public void reset() {
        try {

            //播放其他广告时，也展示了其他广告的loading，则重置时需要隐藏之
            hideLoading();

            AdMGLog.i(tag, "reset---> " + "mPlayer: " + player);
            //移除父布局
            if (parentLayout != null && rootLayout != null) {
                parentLayout.removeView(rootLayout);
                rootLayout = null;
                parentLayout = null;
                AdMGLog.i(tag, "reset--->" + "移除父布局");
            }

            errorOccurred = false;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            //销毁播放器对象
            releasePlayer();

            //重置播放器并释放广告数据对象
            pausePlayer();
            if (midAdModels != null) {
                midAdModels.clear();
                midAdModels = null;
            }

            // These three restore the idle state that startPlayMid expects: not started, index -1
            // and no current ad.
            isStarted = false;
            videoIndex = -1;
            currentMidAd = null;
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * The player is released before the completion report, and playNextVideo then either reopens
     * the next URL or finishes the sequence.
     */
    private void onPlayCompletion() {
        try {
            AdMGLog.i(tag, "onPlayCompletion");

            //释放player
            releasePlayer();

            hideLoading();
            //监播完成一个广告
            if (reportListener != null) {
                reportListener.onMidVideoComplete(getCurrentMidAd(), videoIndex);
            }

            playNextVideo();
        } catch (Exception e) {
            hideLoading();

            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * The first frame cancels the delayed loading view and is both reported for monitoring and
     * dispatched to the host as an event.
     */
    private void onPlayFirstFrame() {
        try {
            AdMGLog.i(tag, "onPlayFirstFrame");

            //去除缓冲
            hideLoading();

            if (reportListener != null) {
                reportListener.onMidVideoFirstFrame(getCurrentMidAd(), videoIndex);
            }

            dispatchEvent(AdEventType.EVENT_TYPE_AD_MID_FIRSTFRAME);

        } catch (Exception e) {
            hideLoading();

            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

    }

    private void onPlayError(String mediaPath, int extra, String errorMsg) {
        try {
            // The message combines the error code and text through a string resource and is used
            // in both the listener report and the server report.
            String errorStr = context.getString(R.string.mgunion_sdk_ad_video_error_msg_mid, String.valueOf(extra), errorMsg);

            AdMGLog.e(tag, "onPlayError---> " + errorStr);

            //播放出错标记
            errorOccurred = true;

            //销毁之
            releasePlayer();

            //重置缓冲
            hideLoading();

            //广告播放失败
            if (reportListener != null) {
                reportListener.onMidVideoError(getErrorUrl(), AdMonitorErrorCode.DEFAULT_PLAY_ERROR, errorStr, mediaPath, getCurrentMidAd());
            }

            // Errors with this extra code still reach the report listener but are not sent through
            // reportError.
            if (extra != 7002001) {
                reportError(mediaPath, errorStr);
            }

            playNextVideo();
        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private String getErrorUrl() {
        // Returns null when there is no current ad or the index is out of range.
        VideoAdTab videoAdTab = getVideoTab(getCurrentMidAd());
        if (videoAdTab == null) {
            return null;
        }
        return videoAdTab.getErrorUrl();
    }

    private void setPlayerListeners(final String finalUrl) {
        try {
            if (player == null) {
                return;
            }

            player.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(IAdCorePlayer iAdCorePlayer) {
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
                public boolean onError(IAdCorePlayer iAdCorePlayer, int what, String error) {
                    onPlayError(finalUrl, what, error);
                    return false;
                }
            });
        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * The pending show is cancelled before the hide is posted, so a show queued earlier cannot
     * reappear after the hide.
     */
    private void hideLoading() {
        AdMGLog.i(tag, "hideLoading");
        if (handler != null) {
            handler.removeMessages(MSG_SHOW_LOADING_VIEW);
            handler.sendEmptyMessage(MSG_HIDE_LOADING_VIEW);
        }
    }

    /**
     * 结束中插广告，通知外部并重置
     *
     * @param isOk 结束原因
     */
    private void finishAd(int isOk) {
        try {
            // The request URL is read before reset clears currentMidAd, and the event is
            // dispatched before the reset, so the listener receives the reason code and this URL
            // while the ad data still exists.
            String endUrl = getCurrentMidAd() == null ? null : getCurrentMidAd().getReqUrl();

            dispatchEvent(AdEventType.EVENT_TYPE_AD_MID_COMPLETED, isOk, endUrl);

            //重置一遍
            reset();
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Extra values are passed through unchanged; the completion event carries the reason code and
     * the end URL.
     */
    private void dispatchEvent(AdEventType eventType, Object... data) {
        AdMGLog.i(tag, "onEvent---> " + eventType.name());
        if (eventListener != null) {
            eventListener.onEvent(eventType, data);
        }
    }

    private void reportError(String mediaPath, String errorStr) {
        try {
            // The server error record uses the media path as its request URL, a fixed error code
            // and the formatted message.
            ServerErrorObject.Builder errorBuilder = new ServerErrorObject.Builder();
            errorBuilder.buildRequestUrl(mediaPath);
            errorBuilder.buildErrorCode("20108307");
            errorBuilder.buildErrorMessage(errorStr);
            AdErrorReporter.getInstance().reportErrorInfo("", null, errorBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }
}

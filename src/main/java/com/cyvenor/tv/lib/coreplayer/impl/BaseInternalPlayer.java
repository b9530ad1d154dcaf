/*
 * Wraps a media player, which subclasses create through createPlayer, behind PlayerOperations and
 * tracks playback with an integer state machine. setDataSource stores PlayParams, arms a load
 * timeout and calls openVideo. openVideo waits until both a play URL and a ready surface exist, so
 * the surface-created callback calls it again once the view attached by attachToContainer has a
 * surface. Player callbacks go through the protected hook methods, which update mCurrentState and
 * forward events to the listener through dispatchEvent. Timeouts, delayed buffering events, queued
 * errors and surface work all run through eventHandler on the main looper, and release removes all
 * of them at once.
 */
package com.cyvenor.tv.lib.coreplayer.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.player.MgtvRenderView;
import com.rallerel.media.player.smooth.SmoothMediaSource;
import com.rallerel.media.report.ReportParams;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.coreplayer.config.FlaggedPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.config.PlayerConfigHolder;
import com.cyvenor.tv.lib.coreplayer.config.bean.QualitySourceExtra;
import com.cyvenor.tv.lib.coreplayer.config.bean.QualitySourceInfo;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.event.PlayerOperations;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.impl.model.PlayParams;
import com.cyvenor.tv.lib.coreplayer.p2p.P2pManager;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.DeviceChecker;
import com.cyvenor.tv.lib.coreplayer.playerutil.DisplayUtils;
import com.cyvenor.tv.lib.coreplayer.playerutil.NetworkWatcher;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;

import java.io.IOException;
import java.security.InvalidParameterException;

/**
 * 播放器引擎基类
 */
public abstract class BaseInternalPlayer implements PlayerOperations {
    private static final String TAG = "BaseInternalPlayer";
    /**
     * Cleared by onPrepared3 when no start follows, by handleFirstFrame and by resetState, so it
     * fires only if none of these happens within the timeout.
     */
    private static final int MSG_TIME_OUT = 0x1;//播放加载超时handler消息
    /**
     * Handled by calling stop(), which runs the first-frame handling at most once per opened
     * source.
     */
    private static final int MSG_STOP_PLAYER = 0x2;//延迟停止播放器handler消息
    /**
     * Posted 500 ms after scheduleBufferingStart; onBufferingEnd removes it while still pending,
     * so a buffering pause shorter than that produces neither a start nor an end event.
     */
    private static final int MSG_BUFFER_START = 0x3;//延迟发出缓冲开始事件handler消息

    /**
     * Only logged by handleError; the dispatched error carries the code 7002002 and the timeout
     * value instead.
     */
    private final String error = "Player Time out error!";
    /**
     * Set by attachContext, which must therefore run before setDataSource, because openVideo,
     * createPlayer and the audio focus calls read it.
     */
    protected Context context;//上下文

    //初始数据
    private PlayParams playParams;

    /**
     * True for a preloaded source: openVideo then skips the music pause broadcast and the focus
     * request, configurePlayer picks the load-data start mode, and onVideoSizeChanged3 ignores
     * size reports. setLooping also overwrites it.
     */
    private boolean mLoadDataOnly;
    /**
     * Computed in setDataSource as autoStart and not preload, and read only by onPrepared3.
     */
    private boolean mIsNeedStartWhenPrepared;//是否在准备结束时start
    /**
     * configurePlayer hands a positive value to the player as the start position and zeroes it;
     * seekToPosition stores the position here when a seek cannot run yet.
     */
    private int mSeekOnPreparePosition;//准备时需要跳转到的位置
    /**
     * Set only in onPrepared3; resetState and openVideo clear it for each new source.
     */
    private boolean mIsPrepared = false;//是否已准备完成
    /**
     * start() refuses to run until this is true; both onPrepared3 and a non-zero size report in
     * onVideoSizeChanged3 set it.
     */
    private boolean mIsVideoSizeMeasured;//是否测量过video大小
    /**
     * Set by the first stop() call for a source and cleared by resetState and openVideo;
     * reportError sends its value as the first-frame flag of the error event.
     */
    private boolean mIsAdPlaying;
    protected FlaggedPlayerConfig mPlayerConfig;//播放配置
    private PlayerListeners mEventListener;//事件监听
    /**
     * Written by setAdjustType, or by setPlayerConfig from the config's renderer; updateViewSize
     * reads its type and display rect to size the surface view.
     */
    private AdjustType mAdjustType;//调整参数

    /**
     * Created lazily in openVideo and reused for later sources until release sets it to null, so
     * most callers check it for null first.
     */
    protected MgtvMediaPlayer mMediaPlayer;
    /**
     * Copied from PlayParams in setDataSource, given to the player in configurePlayer, and its
     * video and file formats are copied into each source switched by setQualitySource.
     */
    protected MgtvMediaPlayer.DataSourceInfo mDataSourceInfo;
    /**
     * The state the caller asked for: start() writes 3 and pause() writes 4 even when the player
     * cannot act yet. A value of 4 stops onPrepared3, onVideoSizeChanged3 and the surface-created
     * callback from starting or opening playback.
     */
    protected int mTargetState = 0;
    /**
     * Holds the last non-zero size reported by the player, together with mVideoHeight;
     * computeSizeByVideo uses it when no usable aspect ratio is known.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Taken from the subclass's getAspectRatio once a non-zero video size arrives; a 1:1 ratio or
     * a zero term makes computeViewSize fall back to the video size.
     */
    private MgtvMediaPlayer.Ratio mAspectRatio;
    private ReportParams mReportParams;

    // 状态：-1 错误，0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 播放完成
    private int mCurrentState = 0;
    /**
     * AUDIOFOCUS_GAIN restarts playback only when this equals 3; setDisplayMode also writes it and
     * release resets it to 0.
     */
    private int mResumeState = 0;//失去音频焦点时保存的当前状态
    /**
     * Black full-size container for the render view, inserted at index 0 of the parent so it stays
     * behind the parent's other children.
     */
    private ScaleFrameLayout mPlayerLayout;//播放view容器
    /**
     * Kept so clearPlayView can remove mPlayerLayout from the same parent it was added to.
     */
    private ViewGroup mParentView;
    private int mDurationFromPlayParams;
    private MgtvRenderView mRenderView;
    /**
     * Set by the surface-created callback only for a holder of the current render view; the
     * destroy callback and setTrackInfo clear it, and openVideo waits while it is null.
     */
    private IMgtvRenderView.ISurfaceHolder mSurfaceHolder = null;
    /**
     * Written by setMute; while true, setPlayerConfig leaves mAdjustType unchanged, and resetState
     * clears it.
     */
    private boolean mIsPreloadVideo;

    /**
     * Created by attachContext only when DeviceChecker asks for network watching; release stops
     * it.
     */
    private NetworkWatcher mNetworkWatcher;

    /**
     * 设置静音播放
     */
    @Override
    public void setMute(boolean isMute) {
        // Only setPlayerConfig reads this flag; since resetState clears it, it must be set again
        // after each setDataSource.
        mIsPreloadVideo = isMute;
    }

    /**
     * 设置playerConfig
     */
    @Override
    public void setPlayerConfig(FlaggedPlayerConfig config) {
        mPlayerConfig = config;
        // A null config, or a true mute flag, leaves the current adjust type in place.
        if (config != null && !mIsPreloadVideo) {
            mAdjustType = config.getRenderer();
        }
    }

    /**
     * 初始化实际播放的player,子类必须实现
     */
    public abstract MgtvMediaPlayer createPlayer(Context context);

    /**
     * 获取视频画面比例,子类必须实现
     */
    public abstract MgtvMediaPlayer.Ratio getAspectRatio();

    /**
     * Resets all three states to idle and, when a network watcher is needed, starts one. Volume
     * keys of an Activity context are routed to the music stream.
     */
    @Override
    public void attachContext(Context context) {
        Logger.i(TAG, "----->init  player.");
        this.context = context;
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        mCurrentState = 0;
        mTargetState = 0;
        mResumeState = 0;
        initTimeoutTimer();
    }

    /**
     * Calls getViewType on mPlayerConfig directly, so setPlayerConfig with a config that has a
     * view type must come first.
     */
    @Override
    public void attachToContainer(ViewGroup parent) {
        initPlayView(parent, mPlayerConfig.getViewType());
    }

    @Override
    public void setDataSource(PlayParams mPlayParams) {
        // Runs before the null check, so a null argument still clears the previous source's flags
        // and timeout, but leaves the player itself untouched.
        resetState();
        if (mPlayParams == null) {
            return;
        }
        playParams = mPlayParams;
        mLoadDataOnly = mPlayParams.isPreload();
        mIsNeedStartWhenPrepared = mPlayParams.isAutoStart() && !mLoadDataOnly;
        // Only positive values are copied; since resetState has just zeroed both fields, zero or
        // negative means no start position or no known duration.
        if (mPlayParams.getStartPosition() > 0) {
            mSeekOnPreparePosition = mPlayParams.getStartPosition();
        }
        if (mPlayParams.getDuration() > 0) {
            mDurationFromPlayParams = mPlayParams.getDuration();
        }
        // arg1 carries the timeout to onTimeout. For example, a timeout of 15000 reports error
        // 7002002 with extra 15000 after 15 s unless prepare or the first frame cancels it.
        if (mPlayParams.getTimeout() > 0) {
            Message msg = Message.obtain();
            msg.what = MSG_TIME_OUT;
            msg.arg1 = mPlayParams.getTimeout();
            eventHandler.sendMessageDelayed(msg, mPlayParams.getTimeout());
        }
        mReportParams = mPlayParams.getReportParams();
        mDataSourceInfo = mPlayParams.getDataSourceInfo();
        // May return without opening when the surface is not ready; the surface-created callback
        // calls openVideo again later.
        openVideo();
    }

    @Override
    public void start() {
        boolean isInPlaybackState = isInPlaybackState();
        boolean isSurfaceReady = isSurfaceReady();
        Logger.i(TAG, "----->start, isInPlaybackState: " + isInPlaybackState + " ,mCurrentState: "
                + mCurrentState + " ,mIsVideoSizeMeasured: " + mIsVideoSizeMeasured + " ,mSurfaceHolder: "
                + isSurfaceReady);
        // Starts only when prepared, paused or completed, not already playing, with a measured
        // size and a ready surface. Otherwise only mTargetState is recorded, and onPrepared3 or
        // onVideoSizeChanged3 call start() again later.
        if (isInPlaybackState && mCurrentState != 3 && mIsVideoSizeMeasured
                && isSurfaceReady) {
            requestAudioFocus();
            mMediaPlayer.setScreenOnWhilePlaying(true);
            try {
                // A failure here is only printed; the state still becomes 3 and the start event is
                // still dispatched.
                mMediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.i(TAG, "----->start, success.");
            mCurrentState = 3;
            dispatchEvent(PlayerEventType.EVENT_TYPE_START);
        }
        // Recorded even when the start is deferred, so the later callbacks know playback was
        // requested.
        mTargetState = 3;
    }

    @Override
    public void setLooping(boolean loop) {
        // false with an existing player starts the audio and video decoders. The value is then
        // stored in mLoadDataOnly, so true makes later size reports be ignored the same way as for
        // a preload.
        if (!loop && mMediaPlayer != null) {
            mMediaPlayer.startAVDecoder();
        }
        mLoadDataOnly = loop;
    }

    @Override
    public void pause() {
        boolean isInPlaybackState = isInPlaybackState();
        Logger.i(TAG, "----->pause, isInPlaybackState:" + isInPlaybackState);
        // The state becomes 4 only when the player was actually playing; the target state and the
        // pause event are set regardless.
        if (isInPlaybackState && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            try {
                mMediaPlayer.pause();
                mCurrentState = 4;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mTargetState = 4;
        dispatchEvent(PlayerEventType.EVENT_TYPE_PAUSE);
    }

    @Override
    public void release() {
        release(true);
    }

    /**
     * 按结束原因释放播放器并清理播放view
     */
    @Override
    public void setTrackInfo(PlayerUtils.PlayEndReason endReason) {
        // Marks the report end target first, because the report params are read from the player,
        // which release(true) then discards.
        reportDefinitionChange(endReason);
        release(true);
        clearPlayView();
        // The render callback is already removed by clearPlayView, so no destroy callback will
        // clear the holder; it is cleared here so the next openVideo waits for a new surface.
        mSurfaceHolder = null;
        // After this, no events reach the old listener until setPlayerListeners is called again.
        clearEventListener();
    }

    /**
     * 设置view调整类型参数
     */
    @Override
    public void setAdjustType(AdjustType adjustType) {
        // The new size applies at once only when the video size is measured and a surface view
        // exists; otherwise it applies at the next updateViewSize.
        mAdjustType = adjustType;
        updateViewSize();
    }

    @Override
    public void seekTo(int msec) {
        // Uses a non-accurate seek; a seek that cannot run is kept for the next open by
        // seekToPosition.
        seekToPosition(msec, false);
    }

    @Override
    public boolean hasPlayer() {
        return mMediaPlayer != null;
    }

    @Override
    public boolean isPlaying() {
        if (mMediaPlayer == null) {
            return false;
        }
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return mIsPrepared;
    }

    @Override
    public int getCurrentPosition() {
        // Returns -1 while idle, preparing or in error.
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : -1;
    }

    @Override
    public int getDuration() {
        // A positive duration from PlayParams wins over the player's; -1 when neither is
        // available.
        return mDurationFromPlayParams > 0 ? mDurationFromPlayParams : (isInPlaybackState() ? mMediaPlayer.getDuration() : -1);
    }

    @Override
    public int getBufferedPosition() {
        // Returns 0 while idle or preparing, otherwise the player's current position; reportError
        // sends this as the last position of an error.
        return mMediaPlayer == null || mCurrentState == 0 || mCurrentState == 1 ? 0
                : mMediaPlayer.getCurrentPosition();
    }

    @Override
    public int getCurrentPositionUnsafe() {
        return mMediaPlayer == null || mCurrentState == 0 || mCurrentState == 1 ? 0
                : mMediaPlayer.getCurrentPositionUnSafe();
    }

    @Override
    public void setPlayerListeners(PlayerListeners eventListener) {
        mEventListener = eventListener;
    }

    /**
     * True for states 2 to 5, that is prepared, playing, paused or completed, and only while a
     * player exists.
     */
    public boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != -1
                && mCurrentState != 0 && mCurrentState != 1;
    }

    @Override
    public String getLastIP() {
        if (mMediaPlayer == null) {
            return null;
        }
        return mMediaPlayer.getLastIP();
    }

    @Override
    public void stop() {
        // Runs at most once per opened source, because the flag is cleared only by resetState and
        // openVideo.
        if (mIsAdPlaying) {
            return;
        }
        mIsAdPlaying = true;
        // Later stop messages would only hit the guard above, so queued ones are dropped.
        eventHandler.removeMessages(MSG_STOP_PLAYER);
        // Resizes the view, cancels the load timeout and dispatches the first-frame event.
        handleFirstFrame();
    }

    @Override
    public boolean isAdPlaying() {
        return mIsAdPlaying;
    }

    @Override
    public void setSpeed(float speed) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlaybackSpeed(speed);
        }
    }

    @Override
    public void setDrmInfo(boolean isSmooth, byte[] keyFrameBuf, String vid, int quality) {
        // A null or empty buffer, or no player, is ignored.
        if (mMediaPlayer != null && keyFrameBuf != null && keyFrameBuf.length > 0) {
            String qualityStr = quality + "";
            Logger.d(TAG, "----->setSeekKeyFrame ,len:" + keyFrameBuf.length + ",vid:" + vid
                    + ",quality:" + quality);
            // The smooth path also passes the video id and the quality as a string, for example 3
            // becomes "3"; the other path passes only the buffer.
            if (isSmooth) {
                mMediaPlayer.setSmoothKeyFrameInfo(keyFrameBuf, vid, qualityStr);
            } else {
                mMediaPlayer.setKeyFrameInfoFileBuf(keyFrameBuf);
            }
        }
    }

    /**
     * Set quality and source simultaneously
     */
    @Override
    public void setQualitySource(QualitySourceInfo info) {
        // Needs an existing player; start() is called first but only takes effect when its own
        // conditions hold.
        if (mMediaPlayer == null || info == null) {
            return;
        }
        Logger.i(TAG, "----->switchQuality,url:" + info.getUrl());
        if (!isPlaying()) {
            start();
        }
        // The source id is 0, and the current video and file formats are copied so the new URL is
        // read the same way as the playing source.
        SmoothMediaSource smoothMediaSource = new SmoothMediaSource(0, info.getUrl());
        if (mDataSourceInfo != null) {
            smoothMediaSource.setVideoFormat(mDataSourceInfo.getVideoFormat());
            smoothMediaSource.setFileFormat(mDataSourceInfo.getFileFormat());
        }
        smoothMediaSource.setLastRetry(info.isLastRetry());
        // The extra must be a QualitySourceExtra or null, because the switch callbacks cast
        // getData() to that type.
        smoothMediaSource.setData(info.getExtra());
        smoothMediaSource.setDef(info.getQuality() + "");
        if (playParams != null) {
            smoothMediaSource.setVid(playParams.getVid());
        }
        // Results arrive through the OnSwitchSmoothSourceListener set in attachPlayerListeners.
        mMediaPlayer.switchSmoothSource(smoothMediaSource);
    }

    void sendStopMessage() {
        // Queues stop() on the main looper, so the first-frame handling runs on that thread.
        eventHandler.sendEmptyMessage(MSG_STOP_PLAYER);
    }

    //=======================================

    /**
     * 创建带日志标签的参数
     */
    final Bundle createLogBundle() {
        // The tag has the form "<video type name>-<hashCode>-<view type name>", and the last part
        // is empty when no config or view type is set.
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_LOG_TAG_KEY", getLogTag());
        return bundle;
    }

    //==============================================================================================

    /**
     * 更新日志流程上报码率切换
     */
    private void reportDefinitionChange(PlayerUtils.PlayEndReason endReason) {
        // Acts only for a quality change, and only when the player, its report params and their
        // end section all exist.
        if (PlayerUtils.PlayEndReason.CHANGE_DEFINITION == endReason
                && mMediaPlayer != null
                && mMediaPlayer.getReportParams() != null
                && mMediaPlayer.getReportParams().getEnd() != null) {
            mMediaPlayer.getReportParams().getEnd().setTarget(ReportParams.End.Target.CHANGE_DEFINITION);
        }
    }

    /**
     * 获取LogTag值
     */
    private String getLogTag() {
        // Without report params the name of VideoType.NONE is used.
        String videoType = mReportParams != null ? ReportParams.getVideoTypeName(mReportParams.getVideoType())
                : ReportParams.getVideoTypeName(ReportParams.VideoType.NONE);

        return videoType + "-" + hashCode() + "-" + getDefinitionName();
    }

    private String getDefinitionName() {
        if (mPlayerConfig != null && mPlayerConfig.getViewType() != null) {
            return mPlayerConfig.getViewType().name();
        }
        return "";
    }

    protected void seekToPosition(int msec, boolean isAccurate) {
        // A seek refused because the player is not in a playback state, or because it threw, is
        // kept, and configurePlayer applies it as the start position on the next open.
        if (doSeek(msec, isAccurate)) {
            mSeekOnPreparePosition = 0;
        } else {
            mSeekOnPreparePosition = msec;
        }
    }


    //=================播放器相关回调==================================
    protected void onPrepared3() {
        if (mMediaPlayer == null) {
            Logger.i(TAG, "----->onPlayerPrepared, mMediaPlayer == null");
            return;
        }
        // The size is also marked measured here, so start() can run before any size report
        // arrives.
        mCurrentState = 2;
        mIsPrepared = true;
        mIsVideoSizeMeasured = true;
        Logger.i(TAG, "----->onPlayerPrepared,mIsNeedStartWhenPrepared:" + mIsNeedStartWhenPrepared
                + ",mTargetState:" + mTargetState);
        // When start() runs here the timeout stays armed until the first frame clears it; when no
        // start follows, for a paused target or no auto-start, it is removed now.
        if (mIsNeedStartWhenPrepared) {
            if (mTargetState != 4) {
                start();
            } else {
                eventHandler.removeMessages(MSG_TIME_OUT);
            }
        } else {
            eventHandler.removeMessages(MSG_TIME_OUT);
        }
        dispatchEvent(PlayerEventType.EVENT_TYPE_PREPARED, 0, 0);
    }

    /**
     * For a preloaded source nothing is dispatched. Otherwise the size event goes out even for a 0
     * by 0 size, while only a non-zero size is stored, resizes the view and starts playback unless
     * paused.
     */
    protected void onVideoSizeChanged3() {
        Logger.i(TAG, "----->onPlayerVideoSizeChanged, mMediaPlayer:" + mMediaPlayer);
        if (mLoadDataOnly) { //预加载
            Logger.i(TAG, "----->onPlayerVideoSizeChanged, isPreLoad");
            return;
        }
        if (mMediaPlayer == null) {
            return;
        }
        int videoWidth = mMediaPlayer.getVideoWidth();
        int videoHeight = mMediaPlayer.getVideoHeight();
        dispatchEvent(PlayerEventType.EVENT_TYPE_VIDEO_SIZE_CHANGED, videoWidth, videoHeight);
        if (videoWidth != 0 && videoHeight != 0) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            mAspectRatio = getAspectRatio();

            mIsVideoSizeMeasured = true;
            updateViewSize();
            if (mTargetState != 4) {
                start();
            }
        }
    }


    /**
     * Returns true so the player treats the info as handled.
     */
    protected boolean onInfo3(int what, int extra) {
        Logger.d(TAG, "----->onPlayerInfo , what: " + what + " , extra: " + extra);
        // 事件回调
        dispatchEvent(PlayerEventType.EVENT_TYPE_ONINFO, what, extra);
        return true;
    }

    protected boolean onError2(int what, String extra) {
        // Paused (4) or completed (5) turns off both media and VV reporting; for example, an error
        // while playing (3) reports both.
        boolean isReportVV = mCurrentState != 4
                && mCurrentState != 5;
        return reportError(what, extra, isReportVV, isReportVV);
    }

    protected boolean reportError(int what, String extra, boolean isReportMedia, boolean isReportVV) {
        Logger.i(TAG, "----->onPlayerError , what: " + what + " , extra: " + extra);
        // The first-frame flag and the position are read before release(), because release resets
        // the flags and discards the player.
        boolean isFirstFrame = mIsAdPlaying;
        int lastPosition = getBufferedPosition();
        release();
        // Set after release(), which leaves the state at 0, so the error state is what remains.
        mCurrentState = -1;
        mTargetState = -1;
        dispatchEvent(PlayerEventType.EVENT_TYPE_ERROR, what, extra, lastPosition, isFirstFrame, isReportMedia, isReportVV);
        return true;
    }

    protected void scheduleBufferingStart(int bufferingType) {
        Message msg = Message.obtain();
        msg.what = MSG_BUFFER_START;
        msg.arg1 = bufferingType;
        // The event is only sent if onBufferingEnd does not cancel it within 500 ms.
        eventHandler.sendMessageDelayed(msg, 500L);
    }

    protected void onBufferingEnd() {
        Logger.i(TAG, "----->onPlayerBufferEnd ");
        // When the start event was never sent, no end event is sent either, so listeners always
        // see pairs.
        if (eventHandler.hasMessages(MSG_BUFFER_START)) {// 缓冲开始事件尚未发出时直接取消
            eventHandler.removeMessages(MSG_BUFFER_START);
        } else {
            dispatchEvent(PlayerEventType.EVENT_TYPE_BUFFERING_END);
        }
    }

    protected void onBufferingUpdate3(int percent) {
        dispatchEvent(PlayerEventType.EVENT_TYPE_BUFFERING_UPDATE, percent);
    }

    /**
     * doSeek also calls this, with -1 and -1, for seeks at or past the end.
     */
    protected void onCompletion3(int what, int extra) {
        Logger.i(TAG, "----->onPlayerCompletion ");
        mCurrentState = 5;
        mTargetState = 5;
        dispatchEvent(PlayerEventType.EVENT_TYPE_COMPLETED);
    }

    protected boolean onBufferingTimeout2(int what, int extra) {
        Logger.i(TAG, "----->onPlayerBufferTimeout , what: " + what + " , extra: " + extra);
        dispatchEvent(PlayerEventType.EVENT_TYPE_BUFFERING_TIMEOUT, what, extra);
        return true;
    }

    protected void onSeekComplete3() {
        Logger.i(TAG, "----->onPlayerSeekComplete ");
        dispatchEvent(PlayerEventType.EVENT_TYPE_SEEK_COMPLETED);
    }

    protected void onTsSkip3() {
        Logger.i(TAG, "----->onPlayerSkipTs ");
        dispatchEvent(PlayerEventType.EVENT_TYPE_SKIP_TS);
    }

    /**
     * 初始化状态
     */
    protected void resetState() {
        // Leaves the player, mCurrentState, mTargetState and the listener alone, and removes only
        // the timeout message from the handler.
        playParams = null;
        mSeekOnPreparePosition = 0;
        mIsNeedStartWhenPrepared = false;
        mDurationFromPlayParams = 0;
        mIsPrepared = false;
        mIsVideoSizeMeasured = false;
        mReportParams = null;
        mDataSourceInfo = null;
        mIsPreloadVideo = false;
        mIsAdPlaying = false;
        mLoadDataOnly = false;
        mVideoHeight = 0;
        mVideoWidth = 0;
        mAspectRatio = null;
        eventHandler.removeMessages(MSG_TIME_OUT);
    }

    /**
     * Called only from stop(); the view is resized here because the surface is then known to be in
     * use.
     */
    private void handleFirstFrame() {
        Logger.i(TAG, "----->onPlayerFirstFrame ");
        updateViewSize();
        eventHandler.removeMessages(MSG_TIME_OUT);
        dispatchEvent(PlayerEventType.EVENT_TYPE_FIRST_FRAME);
    }

    /**
     * With true, a playing player is stopped first and the target state reset. In both cases the
     * player is reset and released, focus is abandoned, and every queued message and runnable on
     * eventHandler is dropped, including errors posted by handleError.
     */
    private void release(boolean cleartargetstate) {
        Logger.i(TAG, "----->release , mMediaPlayer:" + mMediaPlayer + ", cleartargetstate:"
                + cleartargetstate + ", videoType:" + getVideoType());
        if (null != mMediaPlayer && cleartargetstate && mMediaPlayer.isPlaying()) {
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // resetState also clears playParams, so after a release openVideo has nothing to open
        // until setDataSource runs again.
        resetState();
        if (mMediaPlayer != null) {
            resetPlayer();
            try {
                mMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer = null;
            // The states are reset only when a player existed; mTargetState keeps its value when
            // cleartargetstate is false.
            mCurrentState = 0;
            mResumeState = 0;
            if (cleartargetstate) {
                mTargetState = 0;
            }
        }
        abandonAudioFocus3();
        eventHandler.removeCallbacksAndMessages(null);
        if (mNetworkWatcher != null) {
            mNetworkWatcher.stop();
        }
    }

    private void clearEventListener() {
        this.mEventListener = null;
    }

    protected void openVideo() {
        // Without a URL or a ready surface this only logs and returns; setDataSource and the
        // surface-created callback both call it again.
        if (null == playParams || StringUtils2.isEmpty(playParams.getPlayUrl())) {
            Logger.i(TAG, "----->openVideo not ready,try later: mPlayUrl is null.");
            return;
        }
        if (!isSurfaceReady()) {
            Logger.i(TAG, "----->openVideo not ready,try later: mSurfaceHolder is null.");
            return;
        }
        // The chosen URL is only logged; configurePlayer decides again which URLs the player
        // receives.
        String url = playParams.isP2p() ? playParams.getP2pUrl() : playParams.getPlayUrl();
        Logger.i(TAG, "----->openVideo  mPlayUrl:" + url + ", isSysPlayer:" + playParams.isSysPlayer() + ", videoType:" + getVideoType());
        if (!mLoadDataOnly) { //not preload video
            // Sends the Android music service command broadcast asking other music playback to
            // pause; failures are only printed.
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            try {
                context.sendBroadcast(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 请求音频焦点
            requestAudioFocus();
        }
        // Cleared again because the player may be reused and this source has not been prepared or
        // measured yet.
        mIsPrepared = false;
        mIsVideoSizeMeasured = false;
        mIsAdPlaying = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mAspectRatio = null;
        try {
            if (mMediaPlayer != null) {
                Logger.i(TAG, "----->openVideo, use old player."+mMediaPlayer);
            } else {
                mMediaPlayer = createPlayer(context);
                Logger.i(TAG, "----->initPlayer , mMediaPlayer:" + mMediaPlayer);
            }
            // Resetting also detaches the old listeners, so they are attached again before
            // configuring, so that prepare and size callbacks reach the hooks.
            resetPlayer();
            attachPlayerListeners();
            configurePlayer();
            try {
                // The surface can disappear between the earlier check and here; release() then
                // clears playParams, so this source cannot be reopened without another
                // setDataSource.
                if (!isSurfaceReady()) {
                    release();
                    return;
                }
                mMediaPlayer.setSurfaceHolder(mSurfaceHolder);
            } catch (IllegalArgumentException e) {
                release();
                return;
            }
            mMediaPlayer.prepareAsync();
            // Stays 1 until onPrepared3 sets 2.
            mCurrentState = 1;
        } catch (InvalidParameterException e) {
            handleError(e.getMessage(), 7000009, 3);
            return;
        } catch (IOException ex) {
            handleError(ex.getMessage(), 7001004, 0);
            return;
        } catch (IllegalArgumentException ex) {
            handleError(ex.getMessage(), 7000001, 0);
            return;
        } catch (IllegalStateException ex) {
            handleError(ex.getMessage(), 7000002, 0);
            return;
        } catch (SecurityException e) {
            handleError(e.getMessage(), 7000004, 0);
            return;
        } catch (NullPointerException e) {
            handleError(e.getMessage(), 7000005, 0);
            return;
        } catch (Exception e) {
            handleError(e.getMessage(), 7000003, 0);
            return;
        } catch (UnsatisfiedLinkError e) {
            handleError(e.getMessage(), 7000010, 0);
            return;
        } catch (Throwable e) {
            handleError(e.getMessage(), 7000003, 1);
            return;
        }
    }

    /**
     * 配置媒体播放器
     */
    void configurePlayer() throws Exception {
        // Sets the start position, device id, preload mode, report params, source info, stream
        // type, DRM session and DNS family, and sets the data source last, after every option.
        if (null == playParams) {
            return;
        }
        if (mSeekOnPreparePosition > 0) {
            // The start position is used once and zeroed so a later open does not repeat it.
            mMediaPlayer.setPlayerSeekAtStartPosMs(mSeekOnPreparePosition);
            mSeekOnPreparePosition = 0;
        }
        if (mReportParams != null) {
            mReportParams.setDid(ChannelUtils.getDeviceId());
        }
        if (mLoadDataOnly) {
            mMediaPlayer.setPrepared4StartMode(MgtvMediaPlayer.Prepared4StartMode.MODE_PREPARED4START_LOADDATA_DISAV);
            Logger.i(TAG, "----->setPrepared4StartMode" + MgtvMediaPlayer.Prepared4StartMode.MODE_PREPARED4START_LOADDATA_DISAV);
        }
        mMediaPlayer.setReportParams(mReportParams);
        mMediaPlayer.setDataSourceInfo(mDataSourceInfo);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (mPlayerConfig != null) {
            mMediaPlayer.bindDrmSession(mPlayerConfig.getDrmSession());
            Logger.i(TAG, "bindDrmSession" + mPlayerConfig.getDrmSession());
        }

        // Family 0 when IPv6 is disabled in PlayerConfigHolder, 1 when it is enabled.
        if (!PlayerConfigHolder.isIpv6Enable()) {
            mMediaPlayer.setDnsFamilyType(0);
        } else {
            mMediaPlayer.setDnsFamilyType(1);
        }

        // P2P mode uses read type 1 and passes both the play URL and the P2P URL; otherwise read
        // type 0 with the plain play URL.
        if (playParams.isP2p()) { //use p2p
            mMediaPlayer.setReadDataSourceType(1);
            mMediaPlayer.setP2pDataSource(playParams.getPlayUrl(), null, playParams.getP2pUrl(), 0);
        } else {
            mMediaPlayer.setReadDataSourceType(0);
            mMediaPlayer.setDataSource(playParams.getPlayUrl());
        }

    }

    /**
     * Callers check mMediaPlayer for null first; failures of reset are only printed.
     */
    private void resetPlayer() {
        detachPlayerListeners();
        try {
            mMediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步设置播放进度
     */
    private boolean doSeek(int msec, boolean isAccurate) {
        // Returns false when no seek can run now, so seekToPosition keeps the position; a negative
        // position is clamped to 0 first.
        boolean inPlaybackState = isInPlaybackState();
        if (!isInPlaybackState()) {
            Logger.i(TAG, "----->seekTo false, mCurrentState: " + mCurrentState + " , mMediaPlayer: "
                    + mMediaPlayer + " , isInPlaybackState: " + inPlaybackState);
            return false;
        }
        int curDuration = mMediaPlayer.getDuration();

        if (msec < 0) {
            Logger.i(TAG, "----->seekTo pos < 0, pos:" + msec);
            msec = 0;
        }
        // Positions are compared in whole seconds against the player's duration. For example,
        // 120200 against 120500 gives 120 >= 120, so completion is reported instead of seeking. A
        // value of 0 or less skips this check.
        if ((msec / 1000) >= (curDuration / 1000) && curDuration > 0) {
            Logger.i(TAG, "----->seekTo pos > dur, pos:" + msec + ",dur:" + curDuration);
            onCompletion3(-1, -1);
            return true;
        }
        try {
            // A thrown seek counts as not done, so the position is kept for the next open.
            mMediaPlayer.seekTo(msec, isAccurate);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        Logger.i(TAG, "----->seekTo true, position: " + msec);
        return true;
    }

    private void attachPlayerListeners() {
        if (null == mMediaPlayer) {
            return;
        }
        // Each listener only forwards to a protected hook, so subclasses change behaviour by
        // overriding the hooks.
        mMediaPlayer.setOnPreparedListener(new MgtvPlayerListener.OnPreparedListener() {

            @Override
            public void onPrepared() {
                onPrepared3();
            }

        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MgtvPlayerListener.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(int width, int height) {
                onVideoSizeChanged3();
            }

        });
        mMediaPlayer.setOnCompletionListener(new MgtvPlayerListener.OnCompletionListener() {
            @Override
            public void onCompletion(int what, int extra) {
                BaseInternalPlayer.this.onCompletion3(what, extra);
            }
        });
        mMediaPlayer.setOnInfoListener(new MgtvPlayerListener.OnInfoListener() {

            @Override
            public boolean onInfo(int what, int extra) {
                return onInfo3(what, extra);
            }

        });
        mMediaPlayer.setOnErrorListener(new MgtvPlayerListener.OnErrorListener() {

            @Override
            public boolean onError(int what, int extra) {
                // The integer extra becomes a string, so player errors and errors from handleError
                // share the same onError2 path.
                return onError2(what, String.valueOf(extra));
            }

        });
        mMediaPlayer.setOnBufferingUpdateListener(new MgtvPlayerListener.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(int percent) {
                BaseInternalPlayer.this.onBufferingUpdate3(percent);
            }

        });
        mMediaPlayer.setOnBufferingTimeoutListener(new MgtvPlayerListener.OnBufferingTimeoutListener() {

            @Override
            public boolean onBufferingTimeout(int what, int extra) {
                return onBufferingTimeout2(what, extra);
            }

        });
        mMediaPlayer.setOnSeekCompleteListener(new MgtvPlayerListener.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(int what, int extra) {
                BaseInternalPlayer.this.onSeekComplete3();
            }

        });
        mMediaPlayer.setOnSwitchSmoothSourceListener(new MgtvPlayerListener.OnSwitchSmoothSourceListener() {

            @Override
            public void onSwitchSmoothSourceInfo(SmoothMediaSource smoothMediaSource, int what) {
                if (smoothMediaSource == null) {
                    return;
                }
                // Only a what value of 3 is handled; the event carries the quality and the seek
                // file path from the extra.
                if (what == 3) {
                    Logger.i(TAG, "----->onSwitchSmoothSourceInfo");
                    if (smoothMediaSource.getData() != null) {
                        // Relies on setQualitySource having attached a QualitySourceExtra.
                        QualitySourceExtra extra = (QualitySourceExtra) smoothMediaSource.getData();
                        int quality = extra.getQuality();
                        String seekFile = extra.getSeekFilePath();

                        dispatchEvent(PlayerEventType.EVENT_TYPE_SWITCH_QUALITY_PREPARED, quality, seekFile);
                    }
                }
            }

            @Override
            public void onSwitchSmoothSourceSuccess(SmoothMediaSource smoothMediaSource) {
                Logger.i(TAG, "----->onSwitchSmoothSourceSuccess");
                // Stays -1 when the source carries no extra.
                int quality = -1;
                if (smoothMediaSource.getData() != null) {
                    quality = ((QualitySourceExtra) smoothMediaSource.getData()).getQuality();
                }
                dispatchEvent(PlayerEventType.EVENT_TYPE_SWITCH_QUALITY_SUC, quality);
            }

            @Override
            public void onSwitchSmoothSourceFail(SmoothMediaSource smoothMediaSource, int what, int extra) {
                String p2pHash = null;
                // Defaults to a last retry with no P2P hash when the source is null.
                boolean isLastRetry = true;
                if (smoothMediaSource != null) {
                    isLastRetry = smoothMediaSource.isLastRetry();
                    if (smoothMediaSource.getData() != null) {
                        p2pHash = ((QualitySourceExtra) smoothMediaSource.getData()).getP2pHash();
                    }
                }
                Logger.i(TAG, "----->onSwitchSmoothSourceFail,isLast:" + isLastRetry + ",p2pHash:" + p2pHash);
                dispatchEvent(PlayerEventType.EVENT_TYPE_SWITCH_QUALITY_FAIL, what, String.valueOf(extra), p2pHash, isLastRetry);
            }

            @Override
            public void onSwitchSmoothSourceError(SmoothMediaSource smoothMediaSource, int what, int extra) {
                Logger.i(TAG, "----->onSwitchSmoothSourceError");
                dispatchEvent(PlayerEventType.EVENT_TYPE_SWITCH_QUALITY_ERR);
            }

            @Override
            public boolean onSwitchSmoothSourceWillUpdate(SmoothMediaSource smoothMediaSource) {
                Logger.i(TAG, "----->onSwitchSmoothSourceWillUpdate");
                // With P2P enabled, asks P2pManager for a task for the new URL. When it returns a
                // non-empty first value, that replaces the source URL, updates the PlayParams P2P
                // URL, stores the second value as the hash and marks the report as P2P only.
                // Returns true only when the URL was replaced.
                if (mPlayerConfig != null && mPlayerConfig.isP2pEnabled()) {
                    if (null != smoothMediaSource) {
                        Pair<String, String> pair = P2pManager.getInstance().createTask(smoothMediaSource.getUrl());
                        if (pair != null && !StringUtils2.isEmpty(pair.first)) {
                            Logger.i(TAG, "----->onSwitchSmooth update p2p");
                            smoothMediaSource.setUpdateUrl(pair.first);
                            if (playParams != null) {
                                playParams.updateP2pUrl(pair.first, P2pManager.getInstance().getCurrentTaskUrl());
                            }
                            if (smoothMediaSource.getData() != null) {
                                ((QualitySourceExtra) smoothMediaSource.getData()).setP2pHash(pair.second);
                            }
                            if (smoothMediaSource.getReportParams() != null) {
                                smoothMediaSource.getReportParams().setProxyType(ReportParams.ProxyType.ONLY_P2P);
                                smoothMediaSource.getReportParams().setP2ps(2);
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        mMediaPlayer.setOnWarningListener(new MgtvPlayerListener.OnWarningListener() {
            @Override
            public void onWarning(int what, String msg, String logMsg, Object params) {

            }

            @Override
            public void onTsSkip(String msg, int totalTsSkipNum, int lastGroupTsNum) {
                onTsSkip3();
            }
        });
    }

    private void detachPlayerListeners() {
        if (null == mMediaPlayer) {
            return;
        }
        // Called from resetPlayer before each reuse and release, so a discarded player no longer
        // calls these hooks.
        mMediaPlayer.setOnPreparedListener(null);
        mMediaPlayer.setOnVideoSizeChangedListener(null);
        mMediaPlayer.setOnCompletionListener(null);
        mMediaPlayer.setOnInfoListener(null);
        mMediaPlayer.setOnErrorListener(null);
        mMediaPlayer.setOnBufferingUpdateListener(null);
        mMediaPlayer.setOnBufferingTimeoutListener(null);
        mMediaPlayer.setOnSeekCompleteListener(null);
        mMediaPlayer.setOnWarningListener(null);
    }

    /**
     * Loss or transient loss saves the current state and pauses, and gain restarts only if that
     * state was 3. For example, playing, then loss, stores 3 and pauses, and gain starts again; a
     * user pause stores 4, so gain leaves it paused. Other focus changes are ignored.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (mResumeState == 3) {
                        start();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    mResumeState = mCurrentState;
                    pause();
                    break;
            }
        }
    }; //音频焦点回调

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }


    private void abandonAudioFocus3() {
        // Does nothing unless PlayerConfigHolder asks for focus listening; failures are only
        // printed.
        if (!PlayerConfigHolder.isNeedListenerVoiceFocus()) {
            return;
        }
        try {
            AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int result = am.abandonAudioFocus(audioFocusListener);
            Logger.i(TAG, "abandonAudioFocus result=" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestAudioFocus() {
        if (!PlayerConfigHolder.isNeedListenerVoiceFocus()) {
            return;
        }
        // Skipped on API levels up to ECLAIR_MR1, where audio focus requests are not available.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
            return;
        }
        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            int result = am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            Logger.i(TAG, "requestAudioFocus result=" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dispatchEvent(PlayerEventType event, Object... args) {
        // Events are dropped while no listener is set, for example after setTrackInfo.
        if (null != mEventListener) {
            mEventListener.dispatchEvent(event, args);
        }
    }

    private void handleError(final String msg, final int what, final int extra) {
        Logger.i(TAG, "----->handleError  msg:" + msg + " , what:" + what + " , extra:" + extra);
        // Posted, so the error reaches onError2 on the main looper; msg is only logged, and
        // release removes the runnable if it has not run yet.
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                onError2(what, String.valueOf(extra));
            }
        });
    }

    private void initPlayView(ViewGroup parent, PlayerInfo.ViewType viewType) {
        Logger.i(TAG, "----->initPlayView  parent:" + parent + " , viewType:" + viewType);
        // A null parent is ignored. A previous view is removed before the new one is built.
        if (parent == null) {
            return;
        }
        clearPlayView();
        mParentView = parent;
        // TYPE_TEXTURE_VIEW builds render type 2 and every other type builds type 1;
        // isSurfaceReady checks the underlying surface only for type 1.
        switch (viewType) {
            case TYPE_TEXTURE_VIEW:
                mRenderView = new MgtvRenderView(context, 2, false,
                        null, null);
                break;
            default:
                mRenderView = new MgtvRenderView(context, 1, false,
                        null, null);
                break;
        }
        if (mRenderView.getView() != null) {
            mPlayerLayout = new ScaleFrameLayout(context);
            mPlayerLayout.setBackgroundColor(Color.BLACK);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mPlayerLayout.setLayoutParams(params);
            mPlayerLayout.addView(mRenderView.getView());
            parent.addView(mPlayerLayout, 0);
        }
        // The callback is registered even when the render view has no view to add.
        mRenderView.addRenderCallback(mRenderCallback);
    }

    private void clearPlayView() {
        Logger.i(TAG, "----->clearPlayView  mMediaPlayer:" + mMediaPlayer + " , mPlayerLayout:" + mPlayerLayout);

        if (mMediaPlayer != null) {
            // The surface is detached from the player before its view is removed.
            mMediaPlayer.setSurfaceHolder(null);
        }
        if (mRenderView != null) {
            // Removed before the view itself, so the removal does not reach onSurfaceDestroyed;
            // that is why setTrackInfo clears the holder itself.
            mRenderView.removeRenderCallback(mRenderCallback);
            if (null != mPlayerLayout) {
                mPlayerLayout.removeView(mRenderView.getView());
            }
            mRenderView = null;
        }
        if (null != mParentView && null != mPlayerLayout) {
            mPlayerLayout.removeAllViews();
            mParentView.removeView(mPlayerLayout);
            mPlayerLayout = null;
            mParentView = null;
        }
    }

    private View getSurfaceView() {
        // Null until a surface has been created for the current render view.
        if (mSurfaceHolder == null || mSurfaceHolder.getRenderView() == null) {
            return null;
        }
        return mSurfaceHolder.getRenderView().getView();
    }

    private void updateViewSize() {
        // Needs a measured size, a surface view and layout params, which must be FrameLayout
        // params because of the cast.
        if (!mIsVideoSizeMeasured) {
            return;
        }
        View view = getSurfaceView();
        if (view == null) {
            return;
        }
        Rect rect = null;
        if (mAdjustType != null) {
            rect = DisplayUtils.getDisplayRect(mAdjustType);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            return;
        }
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Adjust type 0 fits the scaled 1920 by 1080 box, type 4 fits the adjust type's own box,
        // and any other type uses a non-empty display rect. Otherwise the view fills its parent.
        if (null != mAdjustType && mAdjustType.getType() == 0) {
            int[] size = getDefaultSize();
            width = size[0];
            height = size[1];
        } else if (null != mAdjustType && mAdjustType.getType() == 4) {
            int[] size = computeSizeByAdjust(mAdjustType);
            width = size[0];
            height = size[1];
        } else if (rect != null && rect.height() != 0 && rect.width() != 0) {
            width = rect.width();
            height = rect.height();
        }
        params.width = width;
        params.height = height;
        // Centring puts the unused space equally on both sides of the picture.
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        Logger.i(TAG, "----->setSurfaceViewSize, width:" + width + ",height:" + height);
    }

    private int[] computeSizeByAdjust(AdjustType adjustType) {
        // A zero or negative width or height falls back to the scaled 1920 by 1080 box.
        if (adjustType.getWidth() > 0 && adjustType.getHeight() > 0) {
            return computeViewSize(adjustType.getWidth(), adjustType.getHeight());
        }
        return getDefaultSize();
    }

    private int[] getDefaultSize() {
        // The 1920 by 1080 box is scaled by ScaleManager to the current screen.
        return computeViewSize(ScaleManager.getInstance().scaleWidth(1920), ScaleManager
                .getInstance().scaleHeight(1080));
    }

    private int[] computeViewSize(int viewWidth, int viewHeight) {
        // A 16:9 ratio sizes by ratio; a ratio of 1:1, a zero term or no ratio sizes by the stored
        // video dimensions instead.
        if (mAspectRatio != null && !(mAspectRatio.num == 1 && mAspectRatio.den == 1)
                && !(mAspectRatio.num == 0 || mAspectRatio.den == 0)) {
            return computeSizeByRatio(viewWidth, viewHeight);
        } else {
            return computeSizeByVideo(viewWidth, viewHeight);
        }
    }

    /**
     * 根据设置的AspectRatio计算视频宽高
     */
    private int[] computeSizeByRatio(int viewWidth, int viewHeight) {
        int width;
        int height;
        int wRatio = mAspectRatio.num;
        int hRatio = mAspectRatio.den;
        Logger.i(TAG, "----->getAutoSizeDar, wRatio:" + wRatio + ",hRatio:" + hRatio);
        // Fits the ratio inside the box. For example, 4:3 in 1920 by 1080: 0.75 > 0.5625, so width
        // = 1080 × 4/3 = 1440 and height = 1080. 21:9 gives 0.4286, so width = 1920 and height =
        // (int)(1920 × 9/21) = 822.
        if ((float) hRatio * 1.0f / wRatio > (float) viewHeight * 1.0f / viewWidth) {//视频窄
            width = (int) ((float) viewHeight * ((float) wRatio * 1.0f / (float) hRatio));
            height = viewHeight;
        } else {
            width = viewWidth;
            height = (int) ((float) viewWidth * ((float) hRatio * 1.0f / (float) wRatio));
        }
        return new int[]{width, height};
    }

    /**
     * 请求播放器获取VideoSize之后计算视频宽高
     */
    private int[] computeSizeByVideo(int viewWidth, int viewHeight) {
        int width;
        int height;

        Logger.i(TAG, "----->getAutoSizeDef, mVideoWidth:" + mVideoWidth + ",mVideoHeight:"
                + mVideoHeight);
        // For example, 1280 by 720 in 1920 by 1080: 0.5625 is not greater than 0.5625, so width =
        // 1920 and height = 1080. The -1 fallback equals MATCH_PARENT, so an unknown size fills
        // the parent.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            if ((float) mVideoHeight * 1.0f / (float) mVideoWidth > (float) viewHeight * 1.0f
                    / (float) viewWidth) {//视频窄
                width = (int) ((float) viewHeight * ((float) mVideoWidth * 1.0f / (float) mVideoHeight));
                height = viewHeight;
            } else {
                width = viewWidth;
                height = (int) ((float) viewWidth * ((float) mVideoHeight * 1.0f / (float) mVideoWidth));
            }
        } else {
            //视频尺寸未知时宽高设为-1
            width = -1;
            height = -1;
        }
        return new int[]{width, height};
    }

    private ReportParams.VideoType getVideoType() {
        // Used only in log lines; null when no report params are set.
        return mReportParams == null ? null : mReportParams.getVideoType();
    }

    /**
     * 播放器超时错误
     */
    private void onTimeout(long  arg1) {
        // The timeout value in ms becomes the error's extra, so listeners can tell which timeout
        // fired.
        handleError(error, 7002002, (int)arg1);
    }

    @SuppressLint("HandlerLeak")
    private final Handler eventHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIME_OUT:
                    onTimeout(msg.arg1);
                    break;
                case MSG_STOP_PLAYER:
                    stop();
                    break;
                case MSG_BUFFER_START:
                    final int type = msg.arg1;
                    Logger.i(TAG, "----->onPlayerBufferStart , type: " + type);
                    dispatchEvent(PlayerEventType.EVENT_TYPE_BUFFERING_START, type);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Each callback first checks that the holder belongs to the current render view, so callbacks
     * from a replaced view are ignored.
     */
    private final IMgtvRenderView.IRenderCallback mRenderCallback = new IMgtvRenderView.IRenderCallback() {
        @Override
        public void onSurfaceChanged(IMgtvRenderView.ISurfaceHolder holder, int format, int w, int h) {
            Logger.d(TAG, "----->onSurfaceChanged.");
            if (mRenderView != null && holder.getRenderView() == mRenderView.getRenderView()) {
                dispatchEvent(PlayerEventType.EVENT_TYPE_SURFACE_CHANGED);
            }
        }

        @Override
        public void onSurfaceCreated(final IMgtvRenderView.ISurfaceHolder holder, int width, int height) {
            Logger.d(TAG, "----->onSurfaceCreated.");
            // The holder is stored and the video opened in a posted runnable, so SURFACE_CREATED
            // is dispatched before the holder is set. With a paused target, the holder is stored
            // but nothing is opened.
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRenderView != null && holder != null
                            && holder.getRenderView() == mRenderView.getRenderView()) {
                        mSurfaceHolder = holder;
                        if (mTargetState != 4) {
                            openVideo();
                        }
                    }
                }
            });
            dispatchEvent(PlayerEventType.EVENT_TYPE_SURFACE_CREATED);
        }

        @Override
        public void onSurfaceDestroyed(IMgtvRenderView.ISurfaceHolder holder, boolean end) {
            Logger.d(TAG, "----->onSurfaceDestroyed.");
            if (mRenderView != null && holder.getRenderView() == mRenderView.getRenderView()) {
                // Cleared at once so isSurfaceReady fails straight away; detaching the surface
                // from the player is posted to the main looper.
                mSurfaceHolder = null;
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaPlayer != null) {
                            try {
                                mMediaPlayer.setSurfaceHolder(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                dispatchEvent(PlayerEventType.EVENT_TYPE_SURFACE_DESTROYED);
            }
        }
    };

    /**
     * 设置音频焦点恢复时参考的状态
     */
    @Override
    public void setDisplayMode(int mode) {
        // AUDIOFOCUS_GAIN compares this value with 3, so passing 3 makes the next focus gain call
        // start().
        mResumeState = mode;
    }

    /**
     * 检查渲染surface是否可用
     */
    private boolean isSurfaceReady() {
        if (mSurfaceHolder == null) {
            return false;
        }
        if (mRenderView == null) {
            return false;
        }
        // Render type 1 also needs its SurfaceHolder to have a valid Surface; other types need
        // only the holder and the render view.
        if (mRenderView.getRenderViewType() == 1) {
            SurfaceHolder surfaceHolder = mSurfaceHolder.getSurfaceHolder();
            if (surfaceHolder == null) {
                Logger.i(TAG, "the surface getSurfaceHolder() is null.");
                return false;
            }

            if (surfaceHolder.getSurface() == null) {
                Logger.i(TAG, "the surface is null.");
                return false;
            }
            if (!surfaceHolder.getSurface().isValid()) {
                Logger.i(TAG, "the surface is not valid.");
                return false;
            }
        }
        return true;
    }


    private void initTimeoutTimer() {
        // Only when DeviceChecker asks for it; each unavailable callback goes through onError2
        // with code 7001004, so reporting depends on the current state as for player errors.
        if (DeviceChecker.isNeedNetworkWatch()) {
            mNetworkWatcher = new NetworkWatcher(new NetworkWatcher.NetworkWatcherListener() {
                @Override
                public void onNetworkUnavailable(long timeoutMs) {
                    onError2(7001004,
                            "NetWork not available after " + timeoutMs + " ms.");
                }
            });
            mNetworkWatcher.start();
        }
    }
}

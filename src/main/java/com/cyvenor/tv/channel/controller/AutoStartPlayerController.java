/*
 * Plays a channel's auto-play video in a wrapper view placed under the root view's other children,
 * starting it one second after each startPlayer call through a handler timer. startPlayer records
 * the video id and model, builds the wrapper on first use and posts mTimerCallback; the timer
 * resets and starts the video view and sets the app-wide auto-playing flag. stopPlayer cancels the
 * timer and either pauses the player (state STOPPED) or resets it (state IDLE). When the root view
 * turns invisible, the current model is kept and the player is released; it is started again once
 * the root becomes visible.
 */
package com.cyvenor.tv.channel.controller;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.player.ImmersiveWrapperView;
import com.cyvenor.tv.channel.views.ChannelRootView;
import com.cyvenor.tv.channel.vod.VodPlayerEventListener;
import com.cyvenor.tv.channel.vod.VodVideoView;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.loft.channel.listener.PlaybackCallback;
import com.cyvenor.tv.loft.channel.listener.VideoInfoListener;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;

public class AutoStartPlayerController
        implements ChannelRootView.VisibilityListener,
        VodPlayerEventListener, VideoInfoListener {
    private static final String TAG = "AutoStartPlayerController";

    /**
     * mPlayerState moves from IDLE to PLAYING in startPlayer, then to STOPPED on a pause or back
     * to IDLE on a release; isPlaying reports only PLAYING.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_STOPPED = 2;

    private static final int TIMER_START_DELAY_TIME = 1000;

    private ImmersiveWrapperView mPlayerWrapper;
    private VodVideoView mVideoView;
    private AdjustType mAdjustType;
    private ChannelVideoModel mVideoModel;
    /**
     * Holds the model to restart once the root view becomes visible again; it is set on the first
     * invisible event and cleared after the restart attempt.
     */
    private ChannelVideoModel mPendingVideo;
    private ChannelRootView mRootView;
    private Handler mHandler;

    private int mPlayerState = STATE_IDLE;
    private String mPlayVideoId;
    private int mCurChannelIndex = -1;
    /**
     * onVideoError clears this flag; stopPlayer calls onPlayStop only while it is false and the
     * state is PLAYING, then sets it back, so each error yields at most one onPlayStop.
     */
    private boolean mIsRevertExpand = true;
    private PlaybackCallback mPlaybackCallback;

    private boolean mIsPlayAbort;

    public AutoStartPlayerController(ChannelRootView rootView) {
        mRootView = rootView;
        // The Handler is bound to the looper of the thread that builds the controller, so timer
        // runs happen on that thread.
        mHandler = new Handler();
        mRootView.addVisibilityListener(this);
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        if (visibility != View.VISIBLE) {
            Logger.d(TAG, "change to invisible !");
            // Only the first invisible event saves the model: stopPlayer nulls mVideoModel, so a
            // second invisible event would otherwise overwrite the saved model with null.
            if (mPendingVideo == null) {
                mPendingVideo = mVideoModel;
            }
            stopPlayer(true);
        } else {
            if (mPendingVideo != null) {
                Logger.d(TAG, "change to visible and auto play !");
                // The pending model is cleared even if startPlayer returns early, for example when
                // another activity is on top, so that video is not retried.
                startPlayer(mPlaybackCallback, mPendingVideo);
                mPendingVideo = null;
            }
        }
    }

    @Override
    public void startPlayer(PlaybackCallback callback, ChannelVideoModel videoModel) {
        // Playback only starts while the root view's activity is the current one.
        if (BaseActivity.currentActivity() != mRootView.getContext()) {
            Logger.e(TAG, "startPlayer but has other activity in top !");
            return;
        }
        if (videoModel == null) {
            return;
        }
        // Cancels a start still waiting from an earlier call, so only the latest video begins.
        mHandler.removeCallbacks(mTimerCallback);
        mPlayVideoId = videoModel.getAutoPlayVideoId();
        Logger.i("startPlayer,mPlayVideoId:" + mPlayVideoId);
        // The model is kept even when the id is empty or "0" and no playback starts, so a later
        // invisible event can still save it as pending.
        mVideoModel = videoModel;
        if (StringUtils2.isNullOrEmpty(mPlayVideoId) || "0".equals(mPlayVideoId)) {
            Logger.i(TAG, "startPlayer but autoPlayId is empty.");
            return;
        }
        mIsPlayAbort = false;
        ensurePlayerView();
        mPlayerWrapper.setVisibility(View.VISIBLE);
        mPlaybackCallback = callback;
        Logger.i(TAG, "startPlayer !mPlayerState:" + mPlayerState);
        // The state is already PLAYING during the one-second wait, so isPlaying returns true and a
        // release within that wait still calls stopPlay.
        mPlayerState = STATE_PLAYING;
        mHandler.postDelayed(mTimerCallback, TIMER_START_DELAY_TIME);
        if (callback != null) {
            callback.onPlayStart();
        }
    }

    @Override
    public void stopPlayer(boolean isRelease) {
        // Stopping an idle player returns at once, so a second release after the first does
        // nothing.
        if (mPlayerState == STATE_IDLE) {
            Logger.d(TAG, "stopPlayer but mPlayerState is STATE_IDLE !");
            return;
        }
        mHandler.removeCallbacks(mTimerCallback);
        if (mPlayerWrapper != null) {
            mPlayerWrapper.hideVideoView();
        }
        Logger.i(TAG, "mIsRevertExpand:" + mIsRevertExpand + ",mPlayerState:" + mPlayerState);
        if (!mIsRevertExpand && mPlayerState == STATE_PLAYING) {
            mIsRevertExpand = true;
            if (mPlaybackCallback != null) {
                mPlaybackCallback.onPlayStop();
            }
        }
        if (mVideoView != null) {
            mVideoView.setVisibility(View.GONE);
            // A release resets the player and returns to IDLE; a pause only stops it and leaves
            // STOPPED, and the next startPlayer reuses the same view because the timer resets it
            // before starting.
            if (isRelease) {
                if (mPlayerState == STATE_PLAYING) {
                    mVideoView.stopPlay();
                }
                mVideoView.reset(); //真正的释放player
                mPlayerState = STATE_IDLE;
                Logger.i(TAG, "stopPlayer ! ---->real release !");
            } else {
                mVideoView.stopPlay();
                mPlayerState = STATE_STOPPED;
                Logger.i(TAG, "stopPlayer ! ---->just pause !");
            }
        } else {
            mPlayerState = STATE_IDLE;
        }
        // Clearing the id also makes mTimerCallback skip its work if it runs anyway.
        mVideoModel = null;
        mPlayVideoId = null;
        AppStateManager.INSTANCE.setAutoPlaying(false);
    }

    /**
     * Runs on mHandler after the delay; it needs a non-empty id and a built wrapper, resets the
     * view, keeps it invisible and starts the recorded id with mAdjustType.
     */
    private Runnable mTimerCallback = new Runnable() {

        @Override
        public void run() {
            if (!StringUtils2.isEmpty(mPlayVideoId) && mPlayerWrapper != null) {
                if (mVideoView != null) {
                    mVideoView.reset();
                    mVideoView.setVisibility(View.INVISIBLE);
                    mVideoView.startPlay(mPlayVideoId, mAdjustType);
                    Logger.i(TAG, "real start! loadVideoInfo :" + mPlayVideoId);
                    AppStateManager.INSTANCE.setAutoPlaying(true);
                }
            }
        }
    };

    private void ensurePlayerView() {
        // Builds the wrapper once; later calls do nothing until release drops the reference.
        if (mPlayerWrapper == null) {
            mPlayerWrapper = new ImmersiveWrapperView(mRootView.getContext());
            mPlayerWrapper.setVisibility(View.INVISIBLE);
            mVideoView = mPlayerWrapper.getPlayerVideoView();
            mVideoView.setFocusable(false);
            mVideoView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The size is the root view's measured size at creation time, which Android reports as
            // 0 before the root has been measured.
            mAdjustType = new AdjustType(4, mRootView.getMeasuredWidth(),
                    mRootView.getMeasuredHeight());
            mVideoView.setVideoPlayerListener(this);
            if (mRootView.indexOfChild(mPlayerWrapper) < 0) {
                // Index 0 makes the wrapper the first child, drawn under the root's other children
                // in the default drawing order.
                mRootView.addView(mPlayerWrapper, 0);
            }

        }
    }

    @Override
    public void onVideoError(String msg) {
        if (mPlayerWrapper != null) {
            mPlayerWrapper.showVideoView();
        }
        if (mPlaybackCallback != null) {
            mPlaybackCallback.onFirstFrame();
        }
        mIsRevertExpand = false;
    }

    @Override
    public void onPlayStart() {
        stopPlayer(false);
    }

    @Override
    public boolean shouldIntercept(String text) {
        stopPlayer(false);
        return false;
    }

    @Override
    public void release() {
        // Removing all callbacks drops a pending start; the wrapper reference is cleared, so a
        // later startPlayer builds a new one.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mVideoView != null) {
            mVideoView.reset();
            mPlayerState = STATE_IDLE;
            mVideoView = null;
        }
        mRootView.removeVisibilityListener(this);
        mPlayerWrapper = null;
        mPlayVideoId = null;
    }

    /**
     * 获取当前播放器的状态
     *
     * @return true表示启动播放器 false 表示没有启动播放器
     */
    @Override
    public boolean isPlaying() {
        return mPlayerState == STATE_PLAYING;
    }

    /**
     * 获取到videoinfo回调
     * @param model videoinfo dataModel
     */
    @Override
    public void onVideoInfo(VideoInfoDataModel model) {
    }

}

/*
 * Live playback view built on LiveVideoView. initPlayer installs a LivePlayerConfig and a listener
 * that forwards a few live player callbacks to a PlayerInfoListener. pause also cancels the
 * inherited streamController and resets state. The PlayerInfoListener is read on each callback, so
 * it can be set with setVideoPlayerListener before or after initPlayer runs, and callbacks that
 * fire while it is null are dropped.
 */
package com.cyvenor.tv.channel.player;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvenor.tv.channel.live.LiveVideoView;
import com.cyvenor.tv.channel.live.model.ActivityInfo;
import com.cyvenor.tv.channel.live.model.CameraInfo;
import com.cyvenor.tv.channel.live.api.ILivePlayerListener;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.util.List;

/**
 * 频道页直播小窗播放器，继承自LiveVideoView，实现自己的监听
 */
public class ChannelLiveVideoView extends LiveVideoView {
    /**
     * Null until setVideoPlayerListener is called; every forwarding callback checks it, so a view
     * with no listener still plays without error.
     */
    private PlayerInfoListener playerListener;

    public ChannelLiveVideoView(Context context) {
        super(context);
    }

    public ChannelLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        setPlayerConfig(new LivePlayerConfig());
        setListener(new LivePlayerListenerAdapter() {
            @Override
            public void onFirstFrame() {
                if (null != playerListener) {
                    playerListener.onVideoError(null);
                }
            }

            @Override
            public void onCompletion() {
                if (null != playerListener) {
                    playerListener.onPlayStart();
                }
            }

            @Override
            public boolean onError(String playerErrorCode, String cdnErrorCode) {
                if (null != playerListener) {
                    // The two codes are joined with no separator, e.g. "4001" and "502" give
                    // "4001502"; a null code is concatenated as the text "null".
                    playerListener.shouldIntercept(playerErrorCode + cdnErrorCode);
                }
                return false;
            }

            @Override
            public void onLiveNoStart() {
                if (null != playerListener) {
                    playerListener.shouldIntercept("");
                }
            }

            @Override
            public void onLiveHasEnd() {
                if (null != playerListener) {
                    playerListener.shouldIntercept("");
                }
            }
        });
    }

    @Override
    public void pause() {
        super.pause();
        streamController.cancel();
        resetState();
    }

    public void setVideoPlayerListener(PlayerInfoListener videoPlayerListener) {
        this.playerListener = videoPlayerListener;
    }

    /**
     * Static, so it holds no reference to the view, and abstract with empty bodies for the
     * callbacks this view ignores, so the anonymous listener in initPlayer implements only the
     * rest.
     */
    private static abstract class LivePlayerListenerAdapter implements ILivePlayerListener {

        @Override
        public void onPlayUrlPrepared() {

        }

        @Override
        public void onQualityListGained(List<QualityInfo> qualityInfos) {

        }

        @Override
        public void onCameraChanged(String cameraId, QualityInfo qualityInfo) {

        }

        @Override
        public void onChangCameraFailed(String playerErrorCode, String cdnErrorCode) {

        }

        @Override
        public void onBitStreamChanged(QualityInfo qualityInfo) {

        }

        @Override
        public void onChangBitStreamFailed(String playerErrorCode, String cdnErrorCode) {

        }

        @Override
        public void onActivityInfoGained(ActivityInfo activityInfo, CameraInfo cameraInfo) {

        }

        @Override
        public void onAuthError(int code, String message) {

        }

        @Override
        public void onPlayerPrepared() {

        }

        @Override
        public void onBufferingStart(int type) {

        }

        @Override
        public void onBufferingUpdate(int newPercent) {

        }

        @Override
        public void onBufferingTimeout(int what, int extra) {

        }

        @Override
        public void onBufferingEnd() {

        }
    }
}

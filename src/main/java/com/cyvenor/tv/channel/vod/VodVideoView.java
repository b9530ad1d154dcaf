/*
 * Hosts VOD playback inside a scaling frame layout. Each constructor creates a PlayerPresenter
 * bound to this view, both as its contract view and as its display view, plus a
 * TipViewVisibilityHelper that reads player info from the presenter. Playback commands are
 * forwarded to the presenter. Presenter callbacks arrive through the PlayerContract.PlayerView
 * methods, which relay them to one optional PlayerInfoListener. The last requested video id is
 * kept for getPlayVideoId until reset().
 */
package com.cyvenor.tv.channel.vod;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvenor.tv.channel.player.PlayerInfoListener;
import com.cyvenor.tv.channel.player.TipViewVisibilityHelper;
import com.cyvenor.tv.channel.vod.presenter.PlayerContract;
import com.cyvenor.tv.channel.vod.presenter.PlayerPresenter;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;

/**
 * 视频播放View
 */
public class VodVideoView extends ScaleFrameLayout implements PlayerContract.PlayerView {

    private PlayerInfoListener listener;
    private TipViewVisibilityHelper playerController;
    private PlayerPresenter playController;
    private String videoId;


    public VodVideoView(Context context) {
        super(context);
        initControllers(context);
    }

    public VodVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControllers(context);
    }

    public VodVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControllers(context);
    }

    /**
     * Every constructor runs this, so the presenter exists before any other method is called; the
     * helper's provider asks playController for the player on each call instead of capturing it
     * once.
     */
    private void initControllers(Context context) {
        playController = new PlayerPresenter(this, context);
        playController.setDisplayView(this);
        playerController = new TipViewVisibilityHelper(this, new TipViewVisibilityHelper.PlayerProvider() {
            @Override
            public PlayerInfo getPlayer() {
                return playController.getPlayerInfo();
            }
        });
    }

    /**
     * Uses play type "2" by default.
     */
    public void startPlay(String videoId, AdjustType adjustType) {
        startPlayWithType(videoId, "2", adjustType);
    }

    public void startPlayWithType(String videoId, String playType, AdjustType adjustType) {
        // The id is stored before the presenter opens the video.
        this.videoId = videoId;
        playController.openVideo(videoId, playType, adjustType);
    }

    public void stopPlay() {
        playController.release();
    }

    public void reset() {
        videoId = null;
        playController.reset();
    }

    /**
     * Only one listener is held: a new one replaces the old, and null stops the relaying.
     */
    public void setVideoPlayerListener(PlayerInfoListener l) {
        listener = l;
    }

    /**
     * The presenter uses time as its retry delay.
     */
    public void setOpenDelayTime(int time) {
        playController.setRetryDelay(time);
    }

    public String getPlayProcessId() {
        return playController.getRequestToken();
    }

    public String getPlayVideoId() {
        return videoId;
    }

    @Override
    public void showVideoInfo(VideoInfoDataModel videoInfo) {
        if (listener != null) {
            listener.onVideoInfo(videoInfo);
        }
    }

    @Override
    public void onFirstFrame(String token) {
        if (listener != null) {
            listener.onVideoError(token);
        }
    }

    @Override
    public void showBuffering() {
        if (listener != null) {
            listener.onPlayStart();
        }
    }

    /**
     * The listener's shouldIntercept result becomes the return value.
     */
    @Override
    public boolean onError(String errorMsg) {
        if (listener != null) {
            return listener.shouldIntercept(errorMsg);
        }
        // Returns false when no listener is set.
        return false;
    }

    public void play() {
        playerController.show();
    }

    public void pause() {
        playerController.hide();
    }

    public boolean isPlaying() {
        return playerController.isShown();
    }
}

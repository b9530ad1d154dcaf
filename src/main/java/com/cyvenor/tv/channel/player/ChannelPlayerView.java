/*
 * Hosts one video child at a time, either a ChannelLiveVideoView or a VodVideoView, and routes
 * open, pause, release, play and stop calls to whichever matches playState. open chooses the
 * child: from idle it creates one, from the other mode it removes the old child and creates a new
 * one, and within the same mode it reuses the existing child. Live states occupy 1 to 3 and VOD
 * states 101 to 103, so isLiveState and isVodState are range tests and 0 belongs to neither. Over
 * the children it can draw a black mask whose opacity comes from setMaskAlpha, but only while the
 * current child reports playing.
 */
package com.cyvenor.tv.channel.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.vod.VodVideoView;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.util.DisplayUtils;

public class ChannelPlayerView extends ScaleFrameLayout {
    private static final String TAG = "ChannelPlayerView";

    /**
     * Live and VOD codes sit in separate ranges; a new state must stay inside its mode's range or
     * isLiveState and isVodState will misclassify it.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LIVE_IDLE = 1;
    private static final int STATE_LIVE_INIT = 2;
    private static final int STATE_LIVE_PAUSED = 3;

    private static final int STATE_VOD_IDLE = 101;
    private static final int STATE_VOD_INIT = 102;
    private static final int STATE_VOD_PAUSED = 103;

    private ChannelLiveVideoView liveVideoView;
    private VodVideoView vodVideoView;

    private int playState = STATE_IDLE;

    private PlayerInfoListener videoPlayerListener;

    private Paint maskPaint;
    /**
     * Starts at 0, so the mask is fully transparent until setMaskAlpha is called.
     */
    private float maskAlpha;
    /**
     * Only handed to a VodVideoView when createVodView builds one, so set it before the open that
     * creates the VOD child; a later change does not reach an existing child.
     */
    private int openDelayTime;
    private boolean videoShown = true;

    public ChannelPlayerView(Context context) {
        this(context, null);
    }

    public ChannelPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        setClickable(false);

        maskPaint = DisplayUtils.createPaint();
        maskPaint.setColor(Color.BLACK);
        maskPaint.setAlpha((int) (maskAlpha * 255));
    }

    public void setVideoPlayerListener(PlayerInfoListener listener) {
        this.videoPlayerListener = listener;
    }

    /**
     * 设置遮罩透明度。
     *
     * @param alpha 0到1之间
     */
    public void setMaskAlpha(float alpha) {
        // Compares the raw argument with the stored, clamped value, so a repeated 1.5 is not
        // skipped here but still ends at 1.
        if (maskAlpha == alpha) {
            return;
        }

        // Clamped to [0,1] before scaling: 1.5 gives 255, and 0.5 gives 127 because the int cast
        // truncates 127.5.
        maskAlpha = Math.max(0, Math.min(1, alpha));
        maskPaint.setAlpha((int) (255 * maskAlpha));
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super.draw, so the mask lies over the video child rather than beneath it.
        super.draw(canvas);

        //播放状态才进行绘制遮罩
        if (!isPlaying()) {
            return;
        }

        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), maskPaint);
    }

    public void open(String videoUrl, String videoId, AdjustType type, boolean isLive) {
        Logger.info(TAG, "open !isLive:" + isLive + ",mState:" + playState + "videoId:" + videoUrl + ",cameraId:" + videoId);
        if (isLive) {
            // From STATE_LIVE_IDLE or any other live state no branch runs, so the existing live
            // child is reused and only reopened.
            if (playState == STATE_IDLE) {
                createLiveView();
            } else if (isVodState()) {
                if (indexOfChild(vodVideoView) >= 0) {
                    removeView(vodVideoView);
                }
                createLiveView();
            }
            playState = STATE_LIVE_INIT;
            if (null == liveVideoView) {
                return;
            }
            liveVideoView.setVideoPlayerListener(videoPlayerListener);
            liveVideoView.adjust(type);
            liveVideoView.open(videoUrl, videoId, 2);
        } else {
            if (playState == STATE_IDLE) {
                createVodView();
            } else if (isLiveState()) {
                if (indexOfChild(liveVideoView) >= 0) {
                    removeView(liveVideoView);
                }
                createVodView();
            }
            playState = STATE_VOD_INIT;
            if (null == vodVideoView) {
                return;
            }
            vodVideoView.setVideoPlayerListener(videoPlayerListener);
            vodVideoView.startPlayWithType(videoUrl, "2", type);
        }
    }

    public void pausePlayer() {
        Logger.info(TAG, "pausePlayer !mState:" + playState);
        if (playState == STATE_LIVE_INIT) {
            if (null != liveVideoView) {
                // Set first: the live view reports its pause, and the listener pauses again.
                playState = STATE_LIVE_PAUSED;
                liveVideoView.pause();
            }
        } else if (playState == STATE_VOD_INIT) {
            if (null != vodVideoView) {
                vodVideoView.stopPlay();
                playState = STATE_VOD_PAUSED;
            }
        }
    }

    public void releasePlayer() {
        Logger.info(TAG, "release !mState:" + playState);
        if (isLiveState()) {
            if (null != liveVideoView) {
                liveVideoView.release();
                // The child stays attached and the IDLE sub-state still counts as its mode, so the
                // next open in the same mode reuses it and startPlayback still reaches it; the VOD
                // branch below works the same way.
                playState = STATE_LIVE_IDLE;
            }
        } else if (isVodState()) {
            if (null != vodVideoView) {
                vodVideoView.reset();
                playState = STATE_VOD_IDLE;
            }
        }

    }

    public void setOpenDelayTime(int openDelayTime) {
        this.openDelayTime = openDelayTime;
    }

    private void createLiveView() {
        liveVideoView = new ChannelLiveVideoView(getContext());
        addView(liveVideoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void createVodView() {
        vodVideoView = new VodVideoView(getContext());
        addView(vodVideoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        vodVideoView.setOpenDelayTime(openDelayTime);
    }

    private boolean isVodState() {
        // Any value from 101 upward counts as VOD.
        return playState >= STATE_VOD_IDLE;
    }

    private boolean isLiveState() {
        // Values 1 to 100; STATE_IDLE is excluded, so a fresh view answers neither test.
        return playState >= STATE_LIVE_IDLE && playState < STATE_VOD_IDLE;
    }

    public void startPlayback() {
        if (isVodState()) {
            if (null != vodVideoView) {
                vodVideoView.play();
            }
        } else if (isLiveState()) {
            if (null != liveVideoView) {
                liveVideoView.startPlayback();
            }
        }
    }

    public void stopPlayback() {
        if (isVodState()) {
            if (null != vodVideoView) {
                vodVideoView.pause();
            }
        } else if (isLiveState()) {
            if (null != liveVideoView) {
                liveVideoView.stopPlayback();
            }
        }
    }

    public boolean isPlaying() {
        if (isVodState()) {
            if (null != vodVideoView) {
                return vodVideoView.isPlaying();
            }
        } else if (isLiveState()) {
            if (null != liveVideoView) {
                return liveVideoView.isPlaybackActive();
            }
        }
        // Reached in STATE_IDLE or when the matching child is missing; draw then skips the mask.
        return false;
    }

    /**
     * The home's auto-play controller loads an item here. In cover (content) mode the item is the
     * anchor card's live activity and its TV channel, the camera; otherwise the card's VOD video.
     */
    public void loadVideoInfo(String videoId, String cid, AdjustType type, boolean coverMode) {
        open(videoId, cid, type, coverMode);
    }

    /**
     * Delegates to pausePlayer; reset likewise delegates to releasePlayer.
     */
    public void pause() {
        pausePlayer();
    }

    public void reset() {
        releasePlayer();
    }

    /**
     * The player keeps playing while hidden; it is only not seen until showVideo.
     */
    public void hideVideo() {
        videoShown = false;
        setAlpha(0f);
    }

    public void showVideo() {
        videoShown = true;
        setAlpha(1f);
    }

    public boolean isVideoShown() {
        return videoShown;
    }
}

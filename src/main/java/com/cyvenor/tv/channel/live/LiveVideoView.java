/*
 * Concrete live view that pairs the base player wrapper with a LiveDataApiController, constructed
 * with this view, and implements LiveStatusListener to receive live status, stream info, quality
 * lists and failures. open resets and rebinds the player and then asks the controller to start
 * playback for the activity, camera and quality; onPlayUrlReceived hands the resulting stream to
 * the player. Quality and camera switches return false when nothing changes. Otherwise they close
 * the report, reset and rebind the player, and then ask the controller for the new stream. The
 * controller's isChangingDefinition and isLiveMode states decide which switch callback the outer
 * listener receives on the first frame or on failure.
 */
package com.cyvenor.tv.channel.live;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.live.model.ActivityInfo;
import com.cyvenor.tv.channel.live.model.CameraInfo;
import com.cyvenor.tv.channel.live.report.LiveReporter;
import com.cyvenor.tv.channel.player.TipViewVisibilityHelper;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;
import com.cyvenor.tv.sdk.playerframework.model.BitStream;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.util.List;

/**
 * 直播视频控件
 * 
 */
public class LiveVideoView extends BaseLiveVideoView implements LiveStatusListener {
    
    protected LiveDataApiController streamController;
    
    private String activityId;
    
    private TipViewVisibilityHelper playbackHelper;
    
    public LiveVideoView(Context context) {
        super(context);
    }
    
    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public LiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * Runs from the base constructor, so both helpers are created here rather than in field
     * initializers. super.initPlayer runs first so that player exists.
     */
    @Override
    protected void initPlayer() {
        super.initPlayer();
        streamController = new LiveDataApiController(this);
        playbackHelper = new TipViewVisibilityHelper(this, new TipViewVisibilityHelper.PlayerProvider() {
            
            @Override
            public PlayerInfo getPlayer() {
                return player.getPlayerProfile();
            }
        });
    }
    
    @Override
    public void open(String activityId, String cameraId, int streamType) {
        // The base call clears the error flag and rebinds the player before the controller is
        // asked for a stream.
        super.open(activityId, cameraId, streamType);
        Logger.i("LiveVideoView", ">>>>>>>> 开启活动直播播放流程 ! ! activityId : " + activityId + ",cameraId:" + cameraId + ",quality:"
                + streamType);
        
        this.activityId = activityId;
        
        streamController.startPlayback(activityId, cameraId, streamType, playerConfig.forcePlayFreeQuality());
        LiveReporter.getInstance().onPlayStart();
    }
    
    @Override
    public QualityInfo getCurrentQuality() {
        // Falls back to a new QualityInfo(2) while the controller has no current quality.
        return streamController.getCurrentQuality() == null ? new QualityInfo(2)
                : streamController.getCurrentQuality();
    }
    
    
    /**
     * 切换清晰度
     * 
     * @param bitStream 目标清晰度
     */
    @Override
    public boolean changeBitStream(int bitStream) {
        // When there is no current quality, any requested stream counts as a change. Otherwise the
        // base step closes the report, resetState stops the timers and restart rebinds the player
        // before changeDefinition requests the new stream.
        QualityInfo qualityInfo = streamController.getCurrentQuality();
        if (qualityInfo != null && bitStream == qualityInfo.getStream()) {
            Logger.w("LiveVideoView", "quality is same,don't need change !");
            return false;
        }
        
        super.changeBitStream(bitStream);
        resetState();
        restart();
        Logger.i("LiveVideoView", ">>>>>>>> 开始切换清晰度：" + BitStream.getString(bitStream));
        streamController.changeDefinition(bitStream);
        return true;
    }
    
    /**
     * 切换机位
     * 
     * @param bitStream 当前清晰度
     */
    @Override
    public boolean changeCamera(String cameraId, int bitStream) {
        // A null or empty cameraId never counts as the current camera, so it always leads to a
        // switch.
        if (!StringUtils2.isEmpty(cameraId) && cameraId.equals(streamController.getChannelId())) {
            Logger.i("LiveVideoView", ">>>>>>>> don't need change camera !cameraId equals !cameraId:" + cameraId);
            return false;
        }
        
        super.changeCamera(cameraId, bitStream);
        resetState();
        restart();
        Logger.i("LiveVideoView", ">>>>>>>> 开始切换机位,cameraId:" + cameraId + ",清晰度：" + BitStream.getString(bitStream));
        streamController.playChannel(cameraId, bitStream);
        return true;
    }
    
    @Override
    public void onQualityListReceived(List<QualityInfo> qualities) {
        if (listener != null) {
            listener.onQualityListGained(qualities);
        }
    }
    
    @Override
    public void onLiveInfoGained(ActivityLiveInfoModel.ActivityInfoBean activityInfoBean,
            List<ActivityLiveInfoModel.CameraBean> cameraBeans, ActivityLiveInfoModel.CameraBean cameraBean) {
        ActivityInfo activityInfo = LiveDataUtils.toActivityInfo(activityInfoBean, cameraBeans);
        CameraInfo cameraInfo = LiveDataUtils.toCameraInfo(cameraBean);
        Logger.i("LiveVideoView", ">>>>>>>> 当前直播名称：" + (activityInfo == null ? "" : activityInfo.getName()) + ",当前机位名称:"
                + (cameraInfo != null ? cameraInfo.getName() : ""));
        
        if (listener != null) {
            listener.onActivityInfoGained(activityInfo, cameraInfo);
        }
    }
    
    @Override
    public void onLiveStatusChanged(LiveStatus status) {
        // Statuses other than end and not-started are ignored, as is every status when no listener
        // is set.
        if (listener == null) {
            return;
        }
        
        if (status == LiveStatus.STATUS_END) {
            Logger.i("LiveVideoView", ">>>>>>>> live has end !");
            listener.onLiveHasEnd();
            
        } else if (status == LiveStatus.STATUS_NO_START) {
            Logger.i("LiveVideoView", ">>>>>>>> live no start !");
            listener.onLiveNoStart();
        }
    }
    
    
    @Override
    public void onReady() {
        // Base first-frame reporting runs first. Then a pending quality switch is announced as
        // onBitStreamChanged, or in live mode a camera change as onCameraChanged.
        super.onReady();
        
        if (listener != null) {
            if (streamController.isChangingDefinition()) {
                listener.onBitStreamChanged(streamController.getCurrentQuality());
            } else if (streamController.isLiveMode()) {
                listener.onCameraChanged(streamController.getChannelId(), streamController.getCurrentQuality());
            }
        }
        Logger.i("LiveVideoView", ">>>>>>>> 播放第一帧！");
    }

    @Override
    public void onPause() {
        super.onPause();
        // After the base completion handling the player is also released.
        resetPlayer();
    }

    @Override
    public boolean shouldHandle(PlayerControl playerControl, int what, String extra) {
        // An error before the first frame while authorized is reported as a failed play result.
        // The view then resets, rebinds the player and cancels the controller, without notifying
        // the listener or setting the error flag. Every other error goes to the base handling.
        if (!isTimerActive() && streamController.isAuthorized()) {
            reportPlayResult(false, false, "302000", 0L,
                    PlayStep.ACCESS_CACHE);
            resetState();
            restart();
            streamController.cancel();
            return false;
        }
        return super.shouldHandle(playerControl, what, extra);
    }
    
    @Override
    protected boolean isAuthorized() {
        return streamController.isAuthorized();
    }
    
    protected String getCameraId() {
        return streamController.getChannelId();
    }
    
    @Override
    public void onPlayFailed(String playerErrorCode, String cdnErrorCode, boolean tokenError) {
        if (listener != null) {
            // During a switch the listener also gets the switch-specific failure; onError is sent
            // in every case.
            if (streamController.isChangingDefinition()) {
                listener.onChangBitStreamFailed(playerErrorCode, cdnErrorCode);
            } else if (streamController.isLiveMode()) {
                listener.onChangCameraFailed(playerErrorCode, cdnErrorCode);
            }
            
            listener.onError(playerErrorCode, cdnErrorCode);
        }
        Logger.e("LiveVideoView", ">>>>>>>> 播放流程出错！！playerErrorCode：" + playerErrorCode +",extra:："+ cdnErrorCode);
    }

    @Override
    public void onPlayUrlReceived(MediaItem mediaItem) {
        Logger.i("LiveVideoView", ">>>>>>>> onGetPlayUrlSuccess ! activityId : " + mediaItem.getVid() + ",mCameraId :"
                + streamController.getChannelId());
        
        // Sets the stream and stamps the start time; onPlayUrlPrepared is withheld while a quality
        // switch is in progress.
        onMediaItemReceived(mediaItem);

        if (listener != null && !streamController.isChangingDefinition()) {
            listener.onPlayUrlPrepared();
        }
    }
    
    @Override
    public void release() {
        // Base release reports and releases the player first; then the controller state and
        // activity id are cleared.
        super.release();
        streamController.reset();
        activityId = null;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching from the window runs the full release.
        release();
    }
    
    /**
     * These only show, hide or query the TipViewVisibilityHelper; they do not start or stop the
     * player.
     */
    public void startPlayback() {
        playbackHelper.show();
    }
    
    public void stopPlayback() {
        playbackHelper.hide();
    }
    
    public boolean isPlaybackActive() {
        return playbackHelper.isShown();
    }
}

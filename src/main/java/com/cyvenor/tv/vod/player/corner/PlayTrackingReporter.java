/*
 * Forwards VOD playback events to the AgnesPlayTracker singleton, so all tracking state lives in
 * that shared tracker and this class keeps none of its own. reportPlayInfo and reportPlayStart
 * each work out an invoke type and a member type before init or play starts. The invoke type is
 * "1" for auto play and "0" otherwise, replaced by "2" when the bit-stream controller has a
 * status. The member type is "7" for all-VIP users and "0" otherwise. The heartbeat is cancelled
 * on pause, stop, quality change and buffer start, and rescheduled on seek, progress, play start
 * and buffer end.
 */
package com.cyvenor.tv.vod.player.corner;

import com.letv.tracker2.enums.PlayStart;
import com.letv.tracker2.enums.PlayType;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.letv.tracking.AgnesPlayTracker;
import com.cyvenor.tv.letv.tracking.WidgetTracker;
import com.cyvenor.tv.loft.vod.data.model.auth.IAuthModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.player.controllers.BitStreamController;
import com.cyvenor.tv.vod.util.PlayerUtils;

public class PlayTrackingReporter implements PlayTrackingListener {

    @Override
    public void onPlayStart() {
        AgnesPlayTracker.getInstance().initVideoPlay(PlayType.OnDemand);
    }

    @Override
    public void reportPlayInfo(IAuthModel authModel, VideoInfoDataModel videoInfo,VodPlayerData vodPlayerData,
                               BitStreamController bitStreamController) {
        if(videoInfo!=null){
            AgnesPlayTracker.getInstance().setVideoId(videoInfo.getVideoId());
            // The clip id is used when it is non-empty; otherwise the value from getPlId() becomes
            // the album id.
            String albumId = StringUtils2.isEmpty(videoInfo.getClipId())?videoInfo.getPlId():videoInfo.getClipId();
            AgnesPlayTracker.getInstance().setAlbumId(albumId);
        }
        String invokeType = PlayerUtils.isAutoPlay2(vodPlayerData) ? "1" : "0";
        if(bitStreamController!=null){
            // A controller status overrides either earlier value, so an auto play with a status
            // reports "2".
            invokeType = bitStreamController.hasStatus()?"2":invokeType;
        }
        AgnesPlayTracker.getInstance().setInvokePlayType(invokeType);
        // Pay type is always reported as "1", whatever the user or video.
        AgnesPlayTracker.getInstance().setPayType("1");
        String memberType = UserPayManager.getInstance().isAllVip()?"7":"0";
        AgnesPlayTracker.getInstance().setMemberType(memberType);
        AgnesPlayTracker.getInstance().startInit();
    }

    @Override
    public void reportPlayStart(int playTime, int duration, VodPlayerData vodPlayerData, BitStreamController bitStreamController) {
        String invokeType = PlayerUtils.isAutoPlay2(vodPlayerData)?"1":"0";
        // The heartbeat is scheduled with playTime before the remaining fields are set on the
        // tracker.
        AgnesPlayTracker.getInstance().scheduleHeartbeat(playTime);
        if(bitStreamController.hasStatus()){
            invokeType = "2";
        }
        AgnesPlayTracker.getInstance().setPayType("1");
        String memberType = UserPayManager.getInstance().isAllVip()?"7":"0";
        AgnesPlayTracker.getInstance().setMemberType(memberType);
        AgnesPlayTracker.getInstance().setInvokePlayType(invokeType);
        AgnesPlayTracker.getInstance().setVideoLength(duration);
        // Only invoke type "1" starts an Auto play; "0" and "2" both start a Manual play, so a
        // start after a bit-stream status counts as manual.
        if(invokeType=="1"){
            AgnesPlayTracker.getInstance().startPlay(PlayStart.Auto);
        }else{
            AgnesPlayTracker.getInstance().startPlay(PlayStart.Manual);
        }
    }

    @Override
    public void reportQualityChange(QualityInfo nextLevel,  BitStreamController bitStreamController) {
        if(nextLevel!=null){
            // The stream value is sent as a decimal string, and the invoke type is set to "2"
            // before the switch is recorded.
            String bitrate = String.valueOf(nextLevel.getStream());
            AgnesPlayTracker.getInstance().setInvokePlayType("2");
            AgnesPlayTracker.getInstance().switchBitStream(bitrate);
        }

    }

    @Override
    public void onQualityChanged(int time) {
        // The value passed in is recorded as a pause point. The heartbeat stays off until a later
        // call such as reportSeek or reportBufferEnd schedules it again.
        AgnesPlayTracker.getInstance().pausePlay(time);
        AgnesPlayTracker.getInstance().cancelHeartbeat();
    }


    @Override
    public void reportSeek(int position) {
        AgnesPlayTracker.getInstance().resumePlay(position);
        AgnesPlayTracker.getInstance().scheduleHeartbeat(position);
    }

    @Override
    public void reportStop() {
        // Stopping only cancels the heartbeat; no finish or cancel event is sent to the tracker
        // here.
        AgnesPlayTracker.getInstance().cancelHeartbeat();
    }

    @Override
    public void reportProgress(long time, long end, int bufferPercent) {
        // Each value is cast to int and then divided by 1000, so 65500 becomes 65.
        AgnesPlayTracker.getInstance().seekTo((int) time/1000, (int) end/1000);
        // Every progress update reschedules the heartbeat with bufferPercent as its argument.
        AgnesPlayTracker.getInstance().scheduleHeartbeat(bufferPercent);
    }

    @Override
    public void reportPause(boolean isSeekCompletion, int position, boolean isPausedByUser) {
        // Only user pauses are reported: with seek completion the play is finished, otherwise it
        // is cancelled at the given position. The heartbeat is cancelled in every case.
        if(isPausedByUser){
            if(isSeekCompletion){
                AgnesPlayTracker.getInstance().finish();
            }else{
                AgnesPlayTracker.getInstance().cancelPlay(position);
            }
        }
        AgnesPlayTracker.getInstance().cancelHeartbeat();
    }

    @Override
    public void reportBufferStart(int position) {
        // The heartbeat is stopped before the buffer start is recorded, and reportBufferEnd
        // schedules it again.
        AgnesPlayTracker.getInstance().cancelHeartbeat();
        AgnesPlayTracker.getInstance().startBuffer(position);
    }

    @Override
    public void reportComplete() {
        // Completion sends a widget click with value 1 rather than any AgnesPlayTracker event.
        WidgetTracker.reportClick(1);
    }

    @Override
    public void reportBufferEnd(int position) {
        AgnesPlayTracker.getInstance().endBuffer();
        AgnesPlayTracker.getInstance().scheduleHeartbeat(position);
    }
}

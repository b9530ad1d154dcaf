/*
 * Static entry points that map player events onto the AgnesPlayTracker singleton. openPlayback and
 * startOnDemand create the VideoPlay that the other calls record into. Heartbeats run from
 * startPlayback or resumeAfterBuffer until startBuffer, finishPlayback, stopHeartbeat or
 * startOnDemand.
 */
package com.cyvenor.tv.letv.tracking;

import com.letv.tracker2.enums.PlayStart;
import com.letv.tracker2.enums.PlayType;

public class PlaybackTracker {

    /**
     * 需要先初始化才能调时长接口
     *
     * @param isCarousel   是否轮播
     * @param channelId    频道id或视频id
     * @param needPay      是否收费
     * @param isTrialStyle 是否试看
     */
    public static void openPlayback(boolean isCarousel, String channelId, boolean needPay, boolean isTrialStyle, boolean isVip) {
        AgnesPlayTracker.getInstance().setVideoId(channelId);
        if (isCarousel) {
            setPlayType(PlayType.Carousels);
			AgnesPlayTracker.getInstance().addProp("station_id", channelId);
        } else {
            setPlayType(PlayType.Live);
        }
		
		int pay_type = needPay ? 0 : 1;//0：收费；1：免费
		AgnesPlayTracker.getInstance().setPayType(String.valueOf(pay_type));
		
		int invoke_type = 0;//0：用户点击；1：桩视频试看；2：系统自动播放（VIP弹窗试看）
		// VIP wins over trial: with both flags set, the invoke type is 2.
		if (isVip) {
			invoke_type = 2;
		} else if (isTrialStyle) {
			invoke_type = 1;
		}
		AgnesPlayTracker.getInstance().setInvokePlayType(String.valueOf(invoke_type));
    }

    public static void initPlayback(boolean isUserLogin) {
        AgnesPlayTracker.getInstance().setMemberType(isUserLogin ? "7" : "0");
        AgnesPlayTracker.getInstance().startInit();
    }

    /**
     * 开始播放计时
     */
    public static void startHeartbeat(int currentPosition) {
        // The tracker receives currentPosition / 1000 as the heartbeat's start value, so 90000
        // becomes 90.
        AgnesPlayTracker.getInstance().scheduleHeartbeat(currentPosition / 1000);
    }

    /**
     * 暂停播放计时
     */
    public static void stopHeartbeat() {
        AgnesPlayTracker.getInstance().cancelHeartbeat();
    }

    public static void cancelPlayback(int currentPosition) {
        AgnesPlayTracker.getInstance().cancelPlay(currentPosition / 1000);
    }

    public static void startPlayback(boolean isAuto, int currentPosition) {
        PlayStart value = PlayStart.Manual;
        if (isAuto) {
            value = PlayStart.Auto;
        }

        AgnesPlayTracker.getInstance().startPlay(value);
        // Heartbeats start here, and the first one comes 60 seconds after the start is reported.
        startHeartbeat(currentPosition);
    }

    public static void startBuffer(int currentPosition) {
        // Heartbeats stop for the buffering period and restart in resumeAfterBuffer.
        stopHeartbeat();
        AgnesPlayTracker.getInstance().startBuffer(currentPosition);
    }

    public static void resumeAfterBuffer(int currentPosition) {
        AgnesPlayTracker.getInstance().endBuffer();
        startHeartbeat(currentPosition);
    }

    public static void finishPlayback() {
        AgnesPlayTracker.getInstance().finish();
        // The finish event is reported before pending heartbeats are cleared.
        stopHeartbeat();
    }

    public static void switchBitStream(String value) {
        AgnesPlayTracker.getInstance().switchBitStream(value);
    }

    public static void startOnDemand() {
        stopHeartbeat();
        // Creates a new on-demand VideoPlay, so setters called after this apply to the new record.
        setPlayType(PlayType.OnDemand);
    }

    private static void setPlayType(PlayType type) {
        AgnesPlayTracker.getInstance().initVideoPlay(type);
    }
}

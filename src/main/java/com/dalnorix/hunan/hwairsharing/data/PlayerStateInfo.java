/*
 * Serializable snapshot of one player's state, answering a getAppState request with stateType
 * playerState. Numeric fields start at -1 and strings at empty text, so an unset value can be told
 * apart. Yet the position and duration setters clamp negatives to 0, and the full constructor
 * stores values as given, including negatives and nulls.
 */
package com.dalnorix.hunan.hwairsharing.data;

import com.dalnorix.hunan.hwairsharing.config.HWAirSharingConfig;

import java.io.Serializable;

public class PlayerStateInfo implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * Set from config at creation with no setter, so every instance reports the same action and
     * stateType.
     */
    private String respondAction = HWAirSharingConfig.ACTION_GET_APP_STATE;

    private String stateType = HWAirSharingConfig.TYPE_STATE_TYPE;

    /**
     * Playback state defaults to 0, unlike the other numeric fields, which default to -1.
     */
    private int playBackState = 0;

    /** 播放器编号*/
    private int playerInstance = -1;

    /** 播放状态*/
    private int trickPlayMode = -1;

    /** 快进还是快退的速度*/
    private int fastSpeed = -1;

    private long playPosition = -1; //当前播放位置，单位毫秒

    /** 媒体id*/
    private String mediaCode = "";

    /** 频道key*/
    private String chanKey = "";

    /** 媒体总时长 单位毫秒*/
    private long duration = -1;

    /** 媒体播放类型*/
    private String mediaType = "";

    public PlayerStateInfo(){}

    /**
     * Takes the fields in declaration order; respondAction and stateType are not parameters and
     * keep their defaults. Values skip the clamping setters, so passing -5 for playPosition keeps
     * -5.
     */
    public PlayerStateInfo(int playBackState, int playerInstance, int trickPlayMode, int fastSpeed, long playPosition, String mediaCode, String chanKey, long duration, String mediaType) {
        this.playBackState = playBackState;
        this.playerInstance = playerInstance;
        this.trickPlayMode = trickPlayMode;
        this.fastSpeed = fastSpeed;
        this.playPosition = playPosition;
        this.mediaCode = mediaCode;
        this.chanKey = chanKey;
        this.duration = duration;
        this.mediaType = mediaType;
    }

    public String getChanKey() {
        return chanKey;
    }

    public long getDuration() {
        return duration;
    }

    public int getFastSpeed() {
        return fastSpeed;
    }

    public String getMediaCode() {
        return mediaCode;
    }

    public String getMediaType() {
        return mediaType;
    }

    public int getPlayBackState() {
        return playBackState;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public int getPlayerInstance() {
        return playerInstance;
    }

    public String getRespondAction() {
        return respondAction;
    }

    public String getStateType() {
        return stateType;
    }

    public int getTrickPlayMode() {
        return trickPlayMode;
    }

    public void setChanKey(String chanKey) {
        this.chanKey = chanKey;
    }

    public void setDuration(long duration) {
        // Negative input becomes 0: setDuration(-1) stores 0, while setDuration(90000) stores
        // 90000.
        if (duration < 0) {
            this.duration = 0;
        } else {
            this.duration = duration;
        }
    }

    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }

    public void setPlayPosition(long playPosition) {
        // Same clamp as duration, so after this call playPosition is never negative and the -1
        // unset marker is lost.
        if (playPosition < 0) {
            this.playPosition = 0;
        } else {
            this.playPosition = playPosition;
        }
    }

    /**
     * Prints only the nine constructor fields; respondAction and stateType are left out.
     */
    @Override
    public String toString() {
        return "当前的PlayerStateInfo为"
                + "playBackState=" + playBackState
                + " playerInstance=" + playerInstance
                + " trickPlayMode=" + trickPlayMode
                + " fastSpeed=" + fastSpeed
                + " playPosition=" + playPosition
                + " mediaCode=" + mediaCode
                + " chanKey=" + chanKey
                + " duration=" + duration
                + " mediaType=" + mediaType;
    }
}

/*
 * Holds the string constants shared by the air-sharing code: action names, set-top-box control
 * types, play and control type codes, JSON field keys, function and event type names, play-mode
 * codes, broadcast action strings and app type identifiers. Every value is a String, so
 * numeric-looking codes such as "10" or "20" must be compared as text, not parsed. PlayerStateInfo
 * and VolumeInfo take their default respondAction and stateType values from here.
 */
package com.dalnorix.hunan.hwairsharing.config;

/**
 * Only static constants live here, so the class holds no state.
 */
public class HWAirSharingConfig {

    /**
     * action类型
     */
    public static final String ACTION_EVENT_INFO = "eventInfo";
    /**
     * functionCall and getAppState sit alongside eventInfo as the three action values; getAppState
     * is also the default respondAction of the state and volume data classes.
     */
    public static final String ACTION_FUNCTION_CALL = "functionCall";
    public static final String ACTION_GET_APP_STATE = "getAppState";

    /**
     * STBControl类型
     */
    public static final String STBControl_TYPE_DEEP_STANDBY = "deep standby";
    /**
     * STB control values are plain words, and the deep standby value contains a space, so matching
     * must keep that exact spacing.
     */
    public static final String STBControl_TYPE_STANDBY = "standby";
    public static final String STBControl_TYPE_REBOOT = "reboot";

    /**
     * 播放类型
     */
    public static final String PLAY_TYPE_CHANNEL = "1";
    /**
     * Play types run from "1" to "5" as strings; no "0" value is defined in this group.
     */
    public static final String PLAY_TYPE_VOD = "2";
    public static final String PLAY_TYPE_TVOD = "3";
    public static final String PLAY_TYPE_MUSIC = "4";
    public static final String PLAY_TYPE_LOCAL = "5";

    /**
     * 期望动作的值
     */
    public static final String CONTROL_TYPE_PLAY = "0";
    /**
     * Control codes are not contiguous: "0" to "5" cover the trickplay steps and exit jumps to
     * "10", so a range check of 0 to 5 would miss exit.
     */
    public static final String CONTROL_TYPE_PAUSE = "1";
    public static final String CONTROL_TYPE_FAST_FORWARD_OR_BACKWARD = "2";
    public static final String CONTROL_TYPE_SEEK = "3";
    public static final String CONTROL_TYPE_TO_BEGINNING = "4";
    public static final String CONTROL_TYPE_TO_END = "5";
    public static final String CONTROL_TYPE_EXIT = "10";

    /**
     * 有空参数的action具体定位到的字段
     */
    public static final String EMPTY_PARAM = "rmc_empty_param";

    /**
     * json中的字段
     */
    public static final String JSON_ACTION_KEY = "action";
    public static final String JSON_ACTION_SOURCE_KEY = "actionSource";
    public static final String JSON_USER_ID = "userID";
    public static final String JSON_FUNCTION_TYPE_KEY = "functionType";
    public static final String JSON_MEDIA_CODE_KEY = "mediaCode";
    public static final String JSON_MEDIA_TYPE_KEY = "mediaType";
    public static final String JSON_PLAY_POSITION_KEY = "playPosition";
    public static final String JSON_TRICK_PLAY_MODE_KEY = "trickPlayMode";
    public static final String JSON_FAST_SPEED_KEY = "fastSpeed";
    public static final String JSON_SEEK_POSITION_KEY = "seekPosition";
    public static final String JSON_KEY_CODE_KEY = "keyCode";
    public static final String JSON_EVENT_TYPE_KEY = "eventType";
    public static final String JSON_OLD_VOLUME_KEY = "oldVolume";
    public static final String JSON_NEW_VOLUME_KEY = "newVolume";
    public static final String JSON_OLD_PLAY_RATE_KEY = "oldPlayRate";
    public static final String JSON_NEW_PLAY_RATE_KEY = "newPlayRate";
    public static final String JSON_DURATION_KEY = "duration";
    public static final String JSON_PLAY_BY_BOOKMARK_KEY = "playByBookMark";
    public static final String JSON_PLAY_BY_TIME_KEY = "playByTime";

    /**
     * stateType separates the two state payloads: playerState for PlayerStateInfo and playerVolume
     * for VolumeInfo, which use these as their default stateType.
     */
    public static final String JSON_STATE_TYPE_KEY = "stateType";
    public static final String TYPE_STATE_TYPE = "playerState";
    public static final String TYPE_PLAYER_VOLUME = "playerVolume";

    /**
     * This key starts with capitals, unlike the other JSON keys, so lookups must match its exact
     * case.
     */
    public static final String JSON_STB_CONTROL_KEY = "STBControl";
    /**
     * 播放url的key值
     */
    public static final String JSON_PLAY_URL = "playUrl";

    /**
     * KEY event json中的值
     */
    public static final String FUNCTION_TYPE_START_PLAY = "startPlay";
    /**
     * trickPlayControl appears both here and as TRICK_PLAY_CONTROL_MESSAGE_TYPE with the same
     * text, so the two cannot be told apart by value alone.
     */
    public static final String FUNCTION_TYPE_TRICK_PLAY_CONTROL = "trickPlayControl";
    public static final String FUNCTION_TYPE_REMOTE_CONTROL = "remoteControl";

    public static final String EVENT_TYPE_TRICK_PLAY_CHANGED = "trickPlayChanged";
    public static final String EVENT_TYPE_SET_VOLUME = "setVolume";

    /**
     * playMediaStream发送的 json message型
     */
    public static final String PLAY_MEDIA_STREAM_MESSAGE_TYPE = "playMediaStream";

    /**
     * trickPlayControl发送的 json message型
     */
    public static final String TRICK_PLAY_CONTROL_MESSAGE_TYPE = "trickPlayControl";

    /**
     * 播放模式
     */
    public static final String NEW_MODE_STOP                    = "0"; /*停止*/
    /**
     * Mode codes jump from "5" to "20" for buffering, so the set is not a contiguous range.
     */
    public static final String NEW_MODE_PAUSE                    = "1"; /*暂停*/
    public static final String NEW_MODE_NORMAL_PLAY                   = "2"; /*播放*/
    public static final String NEW_MODE_TRICK_MODE              = "3"; /* Tricking*/
    public static final String NEW_MODE_MULTICAST_CHANNEL_PLAY = "4"; //多播频道播放
    public static final String NEW_MODE_UNICAST_CHANNEL_PLAY = "5"; //单播频道播放
    public static final String NEW_MODE_BUFFERING = "20"; //缓冲中

    /**
     * 当前播放呢视频位置变更Action
     */
    public static final String UPDATE_CURRENT_POSITION_ACTION = "com.dalnorix.hunan.hwairsharing.CURRENT_POSITION_UPDATE";
    /**
     * This value equals the last segment of the position-update action string above.
     */
    public static final String CURRENT_POSITION_VALUE = "CURRENT_POSITION_UPDATE";

    /**
     * 播放视频状态变更Action
     */
    public static final String PLAY_STATE_UPDATE_ACTION = "com.dalnorix.hunan.hwairsharing.PLAY_STATE_UPDATE";
    /**
     * App type identifiers share one dotted prefix and differ only in the final segment.
     */
    public static final String IPTV_APP_TYPE = "huawei.vihome.iptv";
    public static final String OTT_APP_TYPE = "huawei.vihome.ott";
    public static final String TEXT_APP_TYPE = "huawei.vihome.text";
    public static final String VOICE_CONTROL_APP_TYPE = "huawei.vihome.voice_control";
}

/*
 * Holds the string tags that label trace output by app area (startup, the playback modes, upgrade,
 * floating ads, login, messages) and static helpers that format a line and pass it to Logger. Each
 * helper starts its text with the same run of '>' characters so these lines stand out. The API
 * helpers are meant to be used as one start line followed by one success or failure line with the
 * same tag and subTag.
 */
package com.dalnorix.hunan.util;

import com.dalnorix.core.utils.Logger;

public class AppTraceLogger {
    /**
     * dalnorix_startup, APP启动
     */
    public static final String TAG_START_UP = "dalnorix_startup";

    /**
     * dalnorix_player, 播放操作
     */
    public static final String TAG_PLAYER_BASE = "dalnorix_player";

    /**
     * dalnorix_player_mgtv, 芒果部分播放
     */
    public static final String TAG_PLAYER_BASE_MG = "dalnorix_player_mgtv";


    /**
     * dalnorix_player_vod, 点播播放操作
     */
    public static final String TAG_PLAYER_VOD = "dalnorix_player_vod";

    /**
     * dalnorix_player_vod_ad, 点播广告
     */
    public static final String TAG_PLAYER_VOD_AD = "dalnorix_player_vod_ad";


    /**
     * dalnorix_player_playback, 回看播放操作
     */
    public static final String TAG_PLAYER_PLAYBACK = "dalnorix_player_playback";

    /**
     * dalnorix_player_live, 直播播放操作
     */
    public static final String TAG_PLAYER_LIVE = "dalnorix_player_live";

    /**
     * dalnorix_player_live_small, 直播小屏播放操作
     */
    public static final String TAG_PLAYER_LIVE_SMALL = "dalnorix_player_live_small";


    /**
     * dalnorix_player_subject, 主题播放操作
     */
    public static final String TAG_PLAYER_SUBJECT = "dalnorix_player_subject";

    /**
     * dalnorix_player_mg, 芒果播放操作
     */
    public static final String TAG_PLAYER_MG = "dalnorix_player_mg";


    /**
     * dalnorix_update, 客户端升级操作
     */
    public static final String TAG_PLAYER_UPDATE = "dalnorix_update";

    /**
     * dalnorix_float_ad, 悬浮广告操作
     */
    public static final String TAG_FLOAT_AD = "dalnorix_float_ad";

    /**
     * dalnorix_login, 登录操作
     */
    public static final String TAG_LOGIN = "dalnorix_login";

    /**
     * dalnorix_vip_message, VIP消息浮层操作
     */
    public static final String TAG_VIP_MESSAGE = "dalnorix_vip_message";

    public static final String TAG_MESSAGE = "dalnorix_message";
    public static final String TAG_MESSAGE_OUTSIZE = "dalnorix_message_outside";

    /**
     * No space separates the arrows from subTag, so logApiStart(TAG_LOGIN, "auth") produces
     * ">>>>>>>>>>>>>>>auth start." under the tag dalnorix_login.
     */
    public static void logApiStart(String tag, String subTag) {
        Logger.i(tag, ">>>>>>>>>>>>>>>" + subTag + " start.");
    }

    public static void logApiFinishSuccess(String tag, String subTag) {
        Logger.i(tag, ">>>>>>>>>>>>>>>" + subTag + " finish(Success).");
    }

    /**
     * Produces the same line as the two-argument form, with " extMsg: " and the extra text
     * appended; a null extMsg is written as the word null by string concatenation.
     */
    public static void logApiFinishSuccess(String tag, String subTag, String extMsg) {
        Logger.i(tag, ">>>>>>>>>>>>>>>" + subTag + " finish(Success). extMsg: " + extMsg);
    }

    /**
     * Failures go through Logger.e rather than Logger.i, and the reason follows " msg: ".
     */
    public static void logApiFinishFail(String tag, String subTag, String msg) {
        Logger.e(tag, ">>>>>>>>>>>>>>>" + subTag + " finish(Failed). msg: " + msg);
    }

    /**
     * Unlike the API helpers, this one puts a space after the arrows.
     */
    public static void logPlayerKeyInfo(String tag, String msg) {
        Logger.i(tag, ">>>>>>>>>>>>>>> " + msg);
    }

    /**
     * Every part is concatenated unchanged, so numeric codes must be turned into strings by the
     * caller; logUpdateOnError below writes the identical format under the fixed tag
     * TAG_PLAYER_UPDATE.
     */
    public static void logPlayerOnError(String tag, String errorOfWhat, String errorOfWhere, String xulDataInfo) {
        Logger.e(tag, ">>>>>>>>>>>>>>> onError errcode: " + errorOfWhat + ", reason: " + errorOfWhere + ", info: " + xulDataInfo);
    }

    public static void logUpdateOnError(String errorOfWhat, String errorOfWhere, String xulDataInfo) {
        Logger.e(TAG_PLAYER_UPDATE, ">>>>>>>>>>>>>>> onError errcode: " + errorOfWhat + ", reason: " + errorOfWhere + ", info: " + xulDataInfo);
    }

    public static void logUpdateInfo(String info) {
        Logger.i(TAG_PLAYER_UPDATE, ">>>>>>>>>>>>>>> " + info);
    }

    public static void logLogin(String info) {
        Logger.i(TAG_LOGIN, ">>>>>>>>>>>>>>> " + info);
    }
}

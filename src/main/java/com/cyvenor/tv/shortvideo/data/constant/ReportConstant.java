/*
 * Supplies the string values written into the playback and CDN report fields of the short-video
 * player.
 */
package com.cyvenor.tv.shortvideo.data.constant;

public class ReportConstant {
    /**
     * Many flags share one literal. "0" stands for free, not auto-play, not try-see, without ad,
     * CDN success and not final invoke, among others. "1" stands for need pay, auto-play, try-see
     * and with ad. A reported value therefore only has meaning alongside its field name.
     */
    public static final String PLAYER_IS_FREE = "0";
    public static final String PLAYER_PLAYER_NOT_AUTO_PLAY = "0";
    public static final String PLAYER_NEED_PAY = "1";
    public static final String PLAYER_NOT_TRY_SEE = "0";
    public static final String PLAYER_IS_TRY_SEE = "1";
    public static final String PLAYER_WITHOUT_AD = "0";
    public static final String PLAYER_PLAYER_AUTO_PLAY = "1";
    public static final String PLAYER_WITH_AD = "1";
    public static final String PLAYER_SHORT_VIDEO_CPN = "16";
    public static final String SHORT_VIDEO_CDN_T = "8";
    public static final String SHORT_VIDEO_TPT = "2";
    public static final String SHORT_VIDEO_PT = "0";
    public static final String VALUE_CP_IDX = "0";
    public static final String CDN_REQUEST_SUCCESS = "0";
    public static final String CDN_REQUEST_FAILURE = "-1";
    public static final String CDN_REQUEST_NOT_FINAL_INVOKE = "0";
    public static final String CDN_REQUEST_FINAL_INVOKE = "1";
    public static final String CDN_CHANGE_CODE_RATE_NATURE = "0";
    /**
     * The play type tells clip, playlist and single play apart as 1, 2 and 3.
     */
    public static final String REPORT_PLAY_TYPE_CLIP = "1";
    public static final String REPORT_PLAY_TYPE_PLAYLIST = "2";
    public static final String REPORT_PLAY_TYPE_SINGLE = "3";
}

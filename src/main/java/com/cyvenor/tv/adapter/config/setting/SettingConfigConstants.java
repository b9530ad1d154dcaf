/*
 * Converts player setting values between text names and integer codes through parallel string and
 * int arrays, and defines the event name strings and code constants shared with other setting
 * code. Text-to-code lookups ignore case and return NULL_INT for empty or unknown input;
 * code-to-text lookups return null when no code matches.
 */
package com.cyvenor.tv.adapter.config.setting;

import com.cyvenor.tv.base.core.StringUtils2;

public class SettingConfigConstants {
    /**
     * -1 is not a code in any table, so callers can tell an unmatched lookup from a real value.
     */
    public static final int NULL_INT = -1;

    private static final String TRUE_STR = "true";
    private static final String FALSE_STR = "false";

    public static final String DESK_MODEL_DEFAULT = "model_default";
    public static final String DESK_MODEL_CHILD = "model_child";

    public static final int BITSTREAM_BLUE_HIGH = 4;
    public static final int BITSTREAM_4K = 9;

    private static final String[] STREAMS_STR = {"low", "std", "hd", "sd", "bl", "4k"};
    /**
     * Must stay index-aligned with STREAMS_STR; index and code differ at the end, where "4k" at
     * index 5 maps to 9.
     */
    private static final int[] STREAMS_INT = {0, 1, 2, 3, 4, BITSTREAM_4K};

    private static final String[] SCALES_STR = {"auto", "4:3", "16:9", "2.35:1"};
    private static final int[] SCALES_INT = {0, 1, 2, 3};

    /**
     * Codes for the skip-head-and-tail setting; PlayerBroadcastReceiver treats only a value equal
     * to 2 as on.
     */
    public static final int SKIP_ON = 2;
    public static final int SKIP_OFF = 1;

    private static final String[] PLAYER_TYPE_STR = {"default", "system", "user"};
    private static final int[] PLAYER_TYPE_INT = {0, 1, 2};
    /**
     * These must match PLAYER_TYPE_INT, which holds the same three codes in the same order.
     */
    public static final int DEFAULT_PLAYER = 0;
    public static final int SYSTEM_PLAYER = 1;
    public static final int SELF_PLAYER = 2;

    public static final int CODING_H264 = 1;
    public static final int CODING_H265 = 2;


    public static final String TAG_EVENT_QUALITY_4K = "setting_quality_4k_changed";
    public static final String TAG_EVENT_QUALITY_CHANGED = "setting_config_quality_changed";
    public static final String TAG_EVENT_RATIO_CHANGED = "setting_config_ratio_changed";
    public static final String TAG_EVENT_SKIP_CHANGED = "setting_config_skip_changed";
    public static final String TAG_EVENT_PLAYER_TYPE_CHANGED = "setting_config_player_type_changed";

    public static final String TAG_EVENT_SELF_START_CHANGED = "setting_config_self_start_changed";
    public static final String TAG_EVENT_SCREENSAVER_CHANGED = "setting_config_screensaver_changed";
    public static final String TAG_EVENT_PUSH_CHANGED = "setting_config_push_changed";

    public static final String TAG_EVENT_VIDEO_CODING_CHANGED = "setting_video_coding_changed";

    /**
     * Linear case-insensitive scan; for example "HD" matches "hd" at index 2 and returns 2, while
     * "fhd" returns NULL_INT.
     */
    public static int getStreamInt(String streamStr) {
        if (StringUtils2.isEmpty(streamStr)) {
            return NULL_INT;
        }
        for (int i = 0; i < STREAMS_STR.length; i++) {
            if (streamStr.equalsIgnoreCase(STREAMS_STR[i])) {
                return STREAMS_INT[i];
            }
        }
        return NULL_INT;
    }

    public static int getScaleInt(String scaleStr) {
        if (StringUtils2.isEmpty(scaleStr)) {
            return NULL_INT;
        }
        for (int i = 0; i < SCALES_STR.length; i++) {
            if (scaleStr.equalsIgnoreCase(SCALES_STR[i])) {
                return SCALES_INT[i];
            }
        }
        return NULL_INT;
    }

    /**
     * "TRUE" gives SKIP_ON (2), "False" gives SKIP_OFF (1), and any other text such as "yes" gives
     * NULL_INT.
     */
    public static int getSkipInt(String skipStr) {
        if (StringUtils2.isEmpty(skipStr)) {
            return NULL_INT;
        }
        if (skipStr.equalsIgnoreCase(TRUE_STR)) {
            return SKIP_ON;
        } else if (skipStr.equalsIgnoreCase(FALSE_STR)) {
            return SKIP_OFF;
        }
        return NULL_INT;
    }

    public static int getPlayerInt(String playerTypeStr) {
        if (StringUtils2.isEmpty(playerTypeStr)) {
            return NULL_INT;
        }
        for (int i = 0; i < PLAYER_TYPE_STR.length; i++) {
            if (playerTypeStr.equalsIgnoreCase(PLAYER_TYPE_STR[i])) {
                return PLAYER_TYPE_INT[i];
            }
        }
        return NULL_INT;
    }

    /**
     * An exact int match returns the lowercase name, so getStreamStr(9) is "4k"; codes such as 5
     * or NULL_INT give null, which callers must handle.
     */
    public static String getStreamStr(int stream) {
        for (int i = 0; i < STREAMS_INT.length; i++) {
            if (stream == STREAMS_INT[i]) {
                return STREAMS_STR[i];
            }
        }
        return null;
    }

    public static String getScaleStr(int scale) {
        for (int i = 0; i < SCALES_INT.length; i++) {
            if (scale == SCALES_INT[i]) {
                return SCALES_STR[i];
            }
        }
        return null;
    }

    public static String getPlayerStr(int playerType) {
        for (int i = 0; i < PLAYER_TYPE_INT.length; i++) {
            if (playerType == PLAYER_TYPE_INT[i]) {
                return PLAYER_TYPE_STR[i];
            }
        }
        return null;
    }

    /**
     * Picks by array position, giving 2 ("hd"); reordering STREAMS_INT changes the default.
     */
    public static int getDefaultDefinition() {
        return STREAMS_INT[2];
    }

    /**
     * Also positional: index 0 holds 0, "auto".
     */
    public static int getDefaultRatio() {
        return SCALES_INT[0];
    }
}

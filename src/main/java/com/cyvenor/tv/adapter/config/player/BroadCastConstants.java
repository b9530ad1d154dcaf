/*
 * Shared intent keys for setting-change broadcasts: one inbound and one outbound action, the extra
 * names for type, tag and value, and the integer tags naming which setting changed.
 */
package com.cyvenor.tv.adapter.config.player;

public class BroadCastConstants {
    // post
    static final String ACTION_FROM_CORE_PLAYER_CONFIG_EVENT = "com.cyvenor.tv.action.FROM_CORE_PLAYER_CONFIG_EVENT";
    /**
     * Action and extra keys are package-private, so only the sender and receiver here use them;
     * the TAG_ values are public for callers of the sender.
     */
    static final String ACTION_TO_CORE_PLAYER_CONFIG_EVENT = "com.cyvenor.tv.action.TO_CORE_PLAYER_CONFIG_EVENT";

    // type
    static final String EXTRA_TYPE_SETTING_CHANGE = "onSettingChange";

    // name
    static final String EXTRA_NAME_TYPE = "type";
    static final String EXTRA_NAME_SETTING_TAG = "settingTag";
    static final String EXTRA_NAME_SETTING_VALUE = "settingValue";

    // value
    public static final int TAG_PLAY_TYPE = 1;
    public static final int TAG_DEFINITION = 2;
    public static final int TAG_VIDEO_RATIO= 3;
    public static final int TAG_SKIP_HEAD_AND_TAIL = 4;
    public static final int TAG_VIDEO_CODING = 5;
    public static final int TAG_4K_ENABLE = 6;
}

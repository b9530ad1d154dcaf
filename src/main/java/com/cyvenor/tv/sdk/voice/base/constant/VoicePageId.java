/*
 * Voice page ids, "1001" to "1011", one for each screen a voice command can target, plus six-digit
 * scene ids for finer contexts within a page.
 */
package com.cyvenor.tv.sdk.voice.base.constant;

/**
 * 语音所在页面ID
 *
 */
public class VoicePageId {

    public static final String PAGE_CHANNEL_ID = "1001";

    public static final String PAGE_CHANNEL_DETAIL_ID= "1002";

    public static final String PAGE_VODPLAY_ID = "1003";

    public static final String PAGE_PLAYHISTORY_ID = "1004";

    public static final String PAGE_PIANKU_ID = "1005";

    public static final String PAGE_RANK_ID = "1006";

    public static final String PAGE_SETTING_ID = "1007";

    public static final String PAGE_SEARCH_INPUT_ID = "1008";

    public static final String PAGE_SEARCH_RESULT_ID = "1009";

    public static final String PAGE_FULL_PLAY_ID = "1010";

    public static final String PAGE_H5_ID = "1011";

    /**
     * Scene ids begin with the channel page id "1001" followed by a two-digit scene number; for
     * example, "100103" is "1001" plus "03".
     */
    public static final String SCENE_CHANNEL_CONTENT_ID = "100101";//频道内容

    public static final String SCENE_CHANNEL_TAB_ID = "100102";

    public static final String SCENE_CHANNEL_TOP_VIEW_ID = "100103";//站内搜索内容

    public static final String SCENE_CHANNEL_HISTORY_VIEW_ID = "100104";//播放历史记录内容
}

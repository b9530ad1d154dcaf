/*
 * Key names and values used in voice commands: field keys for operation, page, action type, index,
 * uri, title, episode number and voice scene. It also builds a deep-link homepage URI from scheme
 * and host, and defines type codes that say which kind of target a command locates.
 */
package com.cyvenor.tv.sdk.voice.base.constant;

/**
 * 语音命令
 *
 */
public class VoiceCommand {

    //语音命令动作
    public static final String KEY_OPERATION = "operation";

    public static final String KEY_PAGE_ID = "pageId";

    public static final String KEY_ACTION_TYPE = "actionType";

    public static final String KEY_INDEX = "index";

    public static final String KEY_URI = "uri";

    public static final String KEY_ITEM_TITLE = "page_title";

    /**
     * 视频集数，电影类型是0
     */
    public static final String KEY_CORNER_NUMBER = "page_corner_number";

    public static final String KEY_TYPE = "type";

    public static final String KEY_OPERATION_VALUE = "operationValue";

    //语音服务场景
    public static final String KEY_VOICE_SCENE_ID = "voiceSceneId";

    public static final String HOST = "com.cyvenor.tv";
    public static final String URI_SCHEME = "mgtv";
    public static final String URI_SCHEME_HEAD = URI_SCHEME + "://";
    public static final String URI_HOMEPAGE = URI_SCHEME_HEAD + HOST + "/homepage?";

    /**
     * The same path as the tail of URI_HOMEPAGE, for use where scheme and host are already known.
     */
    public static final String URI_PATH_HOMEPAGE = "/homepage?";

    public static final String TYPE_CHANNEL_CONTENT = "1"; // 频道内容定位
    public static final String TYPE_TOP_VIEW_TITLE = "2"; // 站内影视内容搜索定位
    public static final String TYPE_HISTORY_VIEW_TITLE="3"; //播放历史记录内容定位
    public static final String TYPE_PIANKU_FILTER_TAG = "4"; // 片库类似人群/类型/热度标签的定位操作
    public static final String TYPE_VOD_CONTENT = "5"; // 单个影视内容的起播、暂停、静音等基本操作

    /**
     * "0" sits apart from the content-locating codes "1" to "5" and marks a tab switch.
     */
    public static final String TYPE_SWITCH_TAB = "0";// 频道类别切换操作

}

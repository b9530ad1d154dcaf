package com.cyvenor.tv.sdk.playerframework.control;

/**
 * 作为事件的标识.
 */

public enum EventType2 {

    /******************事件类型 1、seek bar 开始和结束******************/

    /**
     * seek bar拖动开始
     */
    EVENT_TYPE_SEEK_BAR_DRAG_START,

    /**
     * seek bar拖动结束
     */
    EVENT_TYPE_SEEK_BAR_DRAG_END,

    /**
     * 回到片头；
     */
    EVENT_TYPE_SEEK_BAR_TO_PREVIEW,

    /**
     * 回到片尾；
     */
    EVENT_TYPE_SEEK_BAR_TO_TAIL,

    /**
     * key事件.
     */
    EVENT_TYPE_MENU_KEY_EVENT,

    /**
     * touch事件.
     */
    EVENT_TYPE_MENU_TOUCH_EVENT,

    /**
     * hover事件.
     */
    EVENT_TYPE_MENU_HOVER_EVENT,

    /******************事件类型 2、菜单按钮事件******************/

    /**
     * 切换清晰度.
     */
    EVENT_TYPE_MENU_SWITCH_QUALITY,

    /**
     * 菜单显示.
     */
    EVENT_TYPE_MENU_SHOW,

    /**
     * 菜单隐藏.
     */
    EVENT_TYPE_MENU_HIDE,

    /**
     * 画面缩放.
     */
    EVENT_TYPE_MENU_SWITCH_SCALING,

    /**
     * 跳过片头片尾.
     */
    EVENT_TYPE_MENU_SKIP_HEAD_AND_TAIL,

    /**
     * 切换弹幕.
     */
    EVENT_TYPE_MENU_SWITCH_BARRAGE,

    /**
     * 弹幕设置.
     */
    EVENT_TYPE_MENU_BARRAGE_SETTING,

    /**
     * 点击了反馈.
     */
    EVENT_TYPE_MENU_FEEDBACK,

    /******************事件类型 3、状态变更******************/

    /**
     * 状态发生改变.
     */
    EVENT_TYPE_STATE_CHANGED,

    /******************事件类型 4、UI状态******************/

    /**
     * 播放view改变.
     */
    EVENT_TYPE_PLAYBACK_VIEW_CHANGED,

    /**
     * 准备切播.
     */
    EVENT_TYPE_NEED_PLAYER_SWITCH_PLAY,

    /**
     * 点击开始触摸.
     */
    EVENT_TYPE_USER_START_TOUCH,

    /**
     * 点击开始移动(前进后退).
     */
    EVENT_TYPE_USER_START_MOVE,

    /**
     * 点击结束触摸.
     */
    EVENT_TYPE_USER_STOP_TOUCH,

    /******************事件类型 5、全屏控制的相关事件******************/

    /**
     * 下一个选集.
     */
    EVENT_TYPE_PLAY_NEXT,

    /**
     * 投屏.
     */
    EVENT_TYPE_SHOW_CAST,

    /**
     * 设置.
     */
    EVENT_TYPE_SHOW_SETTINGS,

    /**
     * epg.
     */
    EVENT_TYPE_SHOW_EPG,

    /**
     * 详情.
     */
    EVENT_TYPE_SHOW_DETAIL,

    /**
     * 关键帧.
     */
    EVENT_TYPE_KEYFRAME_UPDATE,
}

package com.cyvenor.tv.channel.live;

/**
 * 直播 —— 状态枚举<br>
 */
public enum LiveStatus {
    /** 直播结束 */
    STATUS_END,
    /** 直播中 */
    STATUS_PLAYING,
    /** 未开始 */
    STATUS_NO_START

}

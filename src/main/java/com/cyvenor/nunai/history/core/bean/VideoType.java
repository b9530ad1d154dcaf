package com.cyvenor.nunai.history.core.bean;

/**
 * 视频类型，即 isIntact：1 正片，2 片花，3 预告，4 短视频
 */
public enum VideoType {
    INTACT(1),
    HIGH_LIGHT(2),
    PREVIEW(3),
    SHORT(4);

    private final int value;

    VideoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Each constant carries a fixed integer code read through getValue; the enum has no lookup from a
 * code back to its constant.
 */
package com.cyvenor.nunai.history.core.bean;

/**
 * 对象类型 1：单视频，2：合集，3：剪辑
 */
public enum PlayType {
    TYPE_SINGLE_VIDEO(1),
    TYPE_COLLECT_VIDEO(2),
    TYPE_ALBUM_VIDEO(3);

    private final int value;

    PlayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Holds one key and one value of a recommendation's jump; both are strings and either may be null.
 */
package com.cyvenor.tv.ott.instantvideo.entity.inner;

/**
 * One key-value parameter of a recommendation's jump.
 */
public class InstantInnerRecommendJumpParam {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

package com.cyvenor.tv.ott.instantvideo.entity.inner;

/**
 * A sub-theme of a theme: its id, type (the list's sort) and title.
 */
public class InstantChildThemeInfo {
    private String subTopicId;
    private String subType;
    private String title;

    public String getSubTopicId() {
        return subTopicId;
    }

    public void setSubTopicId(String subTopicId) {
        this.subTopicId = subTopicId;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

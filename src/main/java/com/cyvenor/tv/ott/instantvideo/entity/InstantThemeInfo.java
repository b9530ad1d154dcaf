/*
 * Holds one instant-video theme: its id, title, intro, subtitle, two image references, a text flag
 * for showing sub-topics, the child themes themselves and a list of extra fields. Every member is
 * a plain getter or setter with no checks, so any field stays null until its setter runs. The two
 * lists are stored and returned as the same objects that were passed in, so changes made through a
 * returned list show in this theme.
 */
package com.cyvenor.tv.ott.instantvideo.entity;

import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantChildThemeInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantThemeExtendField;

import java.util.List;

/**
 * 即时视频专题Info
 */

public class InstantThemeInfo {

    private String topicId;
    private String title;
    private String intro;
    private String subTitle;
    private String imageH;
    private String backgroundImage;
    /**
     * Kept as a String rather than a boolean, so readers must compare text. Nothing here links it
     * to subTopics, so the list keeps whatever was set whatever this flag holds.
     */
    private String isShowSubTopic;
    /**
     * Child themes under this one, held as the caller's list itself rather than a copy.
     */
    private List<InstantChildThemeInfo> subTopics;
    /**
     * Extra per-theme fields as a list; it is null when never set, not empty, so callers iterating
     * it must check for null.
     */
    private List<InstantThemeExtendField> extendField;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getImageH() {
        return imageH;
    }

    public void setImageH(String imageH) {
        this.imageH = imageH;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getIsShowSubTopic() {
        return isShowSubTopic;
    }

    public void setIsShowSubTopic(String isShowSubTopic) {
        this.isShowSubTopic = isShowSubTopic;
    }

    public List<InstantChildThemeInfo> getSubTopics() {
        return subTopics;
    }

    public void setSubTopics(List<InstantChildThemeInfo> subTopics) {
        this.subTopics = subTopics;
    }

    public void setExtendField(List<InstantThemeExtendField> extendField) {
        this.extendField = extendField;
    }

    public List<InstantThemeExtendField> getExtendField() {
        return extendField;
    }
}

/*
 * Describes one instant item by its title, update time and topic, sub-topic and part ids plus its
 * fdParams string; it is the element type of both InstantServerData's videoList and
 * ChannelVideoModel's instantDataModelList.
 */
package com.cyvenor.tv.loft.channel.data.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class InstantDataModel {
    private String title;
    /**
     * upTime is kept as text; nothing here parses it into a time, so its format is whatever the
     * server sends.
     */
    private String upTime;
    private String topicId;
    private String subTopicId;
    private String partId;
    private String fdParams;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getSubTopicId() {
        return subTopicId;
    }

    public void setSubTopicId(String subTopicId) {
        this.subTopicId = subTopicId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getFdParams() {
        return fdParams;
    }

    public void setFdParams(String fdParams) {
        this.fdParams = fdParams;
    }
}

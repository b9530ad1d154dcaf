/*
 * Describes one channel tag by id, name and description. It implements Serializable, so it can be
 * written with Java object serialization.
 */
package com.cyvenor.tv.pianku.http.bean;

import java.io.Serializable;

/**
 * 频道下的标签
 */
public class Tag implements Serializable {
    /**
     * All three fields are Strings, so the tag serializes without needing further Serializable
     * types.
     */
    private String tagId;
    private String tagName;
    private String description;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "Tag{" + "tagId=" + tagId + ", " + "tagName=" + tagName + ", " + "description=" + description + "}";
    }
}

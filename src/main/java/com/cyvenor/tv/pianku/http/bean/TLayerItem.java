/*
 * Holds one selectable third-layer tag with its id, display name and parentEName, with plain
 * getters, setters and toString.
 */
package com.cyvenor.tv.pianku.http.bean;

/**
 * 筛选数据三级数据：一个可选的标签，parentEName 为所属二级分类的参数名
 */
public class TLayerItem {
    /**
     * tagId and tagName are separate strings, and nothing here checks either for null or
     * emptiness.
     */
    private String tagId;
    private String tagName;
    private String parentEName;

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

    public String getParentEName() {
        return parentEName;
    }

    public void setParentEName(String parentEName) {
        this.parentEName = parentEName;
    }

    @Override
    public String toString() {
        return "TLayerItem{" + "tagId=" + tagId + ", " + "tagName=" + tagName + ", " + "parentEName=" + parentEName + "}";
    }
}

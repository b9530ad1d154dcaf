package com.cyvenor.tv.sdk.ad.http.model;

import com.cyvenor.tv.base.core.StringUtils2;

/**
 * Where a clicked boot ad leads: a jump type, or a VOD clip given by jump kind, id and child id.
 */
public class BootAdBean {

    private String jumptype;
    private String jumpId;
    private String jumpKind;
    private String childId;
    private String title;

    public String getJumptype() {
        return jumptype;
    }

    public void setJumptype(String jumptype) {
        this.jumptype = jumptype;
    }

    public String getJumpId() {
        return jumpId;
    }

    public void setJumpId(String jumpId) {
        this.jumpId = jumpId;
    }

    public String getJumpKind() {
        return jumpKind;
    }

    public void setJumpKind(String jumpKind) {
        this.jumpKind = jumpKind;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * True when the ad names a clip to play.
     */
    public boolean canGotoVodPage() {
        return StringUtils2.isNotEmpty(jumpId);
    }

    @Override
    public String toString() {
        return "BootAdBean{jumptype=" + jumptype + ", jumpId=" + jumpId + ", jumpKind=" + jumpKind
                + ", childId=" + childId + ", title=" + title + "}";
    }
}

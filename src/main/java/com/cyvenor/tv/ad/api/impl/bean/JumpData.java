package com.cyvenor.tv.ad.api.impl.bean;

/**
 * Where a clicked boot ad leads: the jump type and value, the kind, title and ids of the target
 * page, and a page URL.
 */
public class JumpData {
    private String jumptype;
    private String jumpval;
    private String jumpKind;
    private String titile;
    private String jumpId;
    private String childId;
    private String pageUrl;

    public JumpData(String jumptype, String jumpval, String jumpKind, String titile, String jumpId,
            String childId, String pageUrl) {
        this.jumptype = jumptype;
        this.jumpval = jumpval;
        this.jumpKind = jumpKind;
        this.titile = titile;
        this.jumpId = jumpId;
        this.childId = childId;
        this.pageUrl = pageUrl;
    }

    public String getJumptype() {
        return jumptype;
    }

    public String getJumpval() {
        return jumpval;
    }

    public String getJumpKind() {
        return jumpKind;
    }

    public String getTitile() {
        return titile;
    }

    public String getJumpId() {
        return jumpId;
    }

    public String getChildId() {
        return childId;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}

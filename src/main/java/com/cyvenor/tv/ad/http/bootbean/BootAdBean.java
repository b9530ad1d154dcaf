/*
 * Carries one boot ad from the server answer as a plain bean with a getter and setter for each
 * field. Of the members declared here, only canGotoVodPage derives a value.
 */
package com.cyvenor.tv.ad.http.bootbean;

import com.cyvenor.tv.ad.parse.model.BaseCommonAd;

/**
 * One boot ad of the server answer: its image or video URL, play time, where it leads, and report fields.
 */
public class BootAdBean extends BaseCommonAd {
    private String url;
    private int duration;
    /**
     * Only jumptype decides canGotoVodPage. jumpval, jumpKind, jumpId and childId are not read in
     * this class.
     */
    private String jumptype;
    private String jumpval;
    private String jumpKind;
    private String title;
    private String jumpId;
    private String childId;
    private String pageUrl;
    private String trace;
    /**
     * err and trace are kept as they were set; this class does not interpret them.
     */
    private String err;
    private int real_time_switch;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getJumptype() {
        return jumptype;
    }

    public void setJumptype(String jumptype) {
        this.jumptype = jumptype;
    }

    public String getJumpval() {
        return jumpval;
    }

    public void setJumpval(String jumpval) {
        this.jumpval = jumpval;
    }

    public String getJumpKind() {
        return jumpKind;
    }

    public void setJumpKind(String jumpKind) {
        this.jumpKind = jumpKind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJumpId() {
        return jumpId;
    }

    public void setJumpId(String jumpId) {
        this.jumpId = jumpId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public int getReal_time_switch() {
        return real_time_switch;
    }

    public void setReal_time_switch(int real_time_switch) {
        this.real_time_switch = real_time_switch;
    }

    /**
     * Up opens the ad target only when the ad names one.
     */
    public boolean canGotoVodPage() {
        // Only jumptype is checked: null or "" gives false, and any other text gives true, even
        // when jumpval is empty.
        return jumptype != null && jumptype.length() > 0;
    }
}

/*
 * Carries four strings to a channel page, beside the inherited jump fields: the vclassId, a page
 * type, a title and a vclassStyle. Each is a plain getter and setter pair with no checks, so any
 * of them may be null.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * Jump parameters of a channel page.
 */
public class ChannelJumpParams extends JumpParams2 {
    private String vclassId;
    /**
     * Kept as a free string; no set of allowed page types is enforced here.
     */
    private String pageType;
    private String title;
    private String vclassStyle;

    public String getVclassId() {
        return vclassId;
    }

    public void setVclassId(String vclassId) {
        this.vclassId = vclassId;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVclassStyle() {
        return vclassStyle;
    }

    public void setVclassStyle(String vclassStyle) {
        this.vclassStyle = vclassStyle;
    }
}

package com.cyvenor.tv.loft.live.report;

/**
 * The live player's page for reports: the page id ("IA", "IAX", "IB", ...), the live channel or
 * camera it shows and the template type. The page id is also set as the page type, and the content
 * id as the live id; both read back as the channel id.
 */
public class PageReportInfo extends PageInfo {

    public void setPageId(String pageId) {
        this.name = pageId;
    }

    public void setPageType(String pageType) {
        this.name = pageType;
    }

    public void setContentId(String contentId) {
        this.id = contentId;
    }

    public void setLiveId(String liveId) {
        this.id = liveId;
    }

    public String getChannelId() {
        return id;
    }

    public void setTemplateType(String templateType) {
        this.type = templateType;
    }
}

package com.cyvenor.tv.lib.reporter;

import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;

/**
 * Keeps one PageInfo2 that is reused across calls. getPageInfo returns null until setPageData is
 * first called, and both fields are always overwritten together.
 */
public class PageInfoHolder {
    private PageInfo2 pageInfo = null;

    public void setPageData(String pageId, String refPage) {
        if(pageInfo == null) {
            pageInfo = new PageInfo2();
        }
        pageInfo.setRefPage(refPage);
        pageInfo.setPageId(pageId);
    }

    public PageInfo2 getPageInfo() {
        return pageInfo;
    }

    /**
     * 会员位曝光 of the held page: the VIP place and the id of this showing.
     */
    public void reportVimp(String place, String id) {
        VipMsgReporter.reportVimp(pageInfo == null ? "" : pageInfo.getPageId(), VipMsgReporter.buildLocParams(place, id));
    }

    /**
     * 会员位点击 of the held page: the VIP place and the id of the showing it was clicked in.
     */
    public void reportVipAction(String place, String id) {
        VipMsgReporter.reportPost(place, pageInfo == null ? "" : pageInfo.getPageId(), VipMsgReporter.buildLocParams(place, id));
    }

    public static class PageInfo2 {
        private String pageId;
        private String refPage;

        public void setRefPage(String refPage) {
            this.refPage = refPage;
        }
        public void setPageId(String pageId) {
            this.pageId = pageId;
        }
        public String getRefPage() {
            return refPage;
        }

        public String getPageId() {
            return pageId;
        }
    }
}

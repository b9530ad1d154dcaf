/*
 * The common base of the ad models. It pairs the parsed ad attributes and VAST creative with the
 * identifiers of the play the ad was requested for. BaseAdReportEventListener reads the creative's
 * URLs for tracking and sends the identifiers with the CDN reports. All fields are plain mutable
 * properties and are null until set.
 */
package com.cyvenor.tv.ad.parse.model;

import com.cyvenor.tv.ad.parse.xml.BaseAdTab;
import com.cyvenor.tv.ad.parse.xml.BaseCommAdBean;

/**
 * Base of every ad model: the ad attributes and creative it came from, and the play it was requested for.
 */
public class BaseCommonAd {
    /**
     * The parsed ad attributes. FloatAdModel reads its show time from here.
     */
    private BaseCommAdBean baseAd;
    /**
     * The creative whose impression, tracking, click and error URLs the reports send. A null value
     * makes those sends do nothing.
     */
    private BaseAdTab baseAdTab;
    /**
     * suuid and vid identify the play, and each CDN report carries them.
     */
    private String suuid;
    private String vid;
    private String mainAssetId;
    /**
     * ptype names the ad position in CDN reports. reqUrl is the ad request URL those reports
     * carry.
     */
    private String ptype;
    private String reqUrl;

    public BaseCommAdBean getBaseAd() {
        return baseAd;
    }

    public void setBaseAd(BaseCommAdBean baseAd) {
        this.baseAd = baseAd;
    }

    public BaseAdTab getBaseAdTab() {
        return baseAdTab;
    }

    public void setBaseAdTab(BaseAdTab baseAdTab) {
        this.baseAdTab = baseAdTab;
    }

    public String getSuuid() {
        return suuid;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getMainAssetId() {
        return mainAssetId;
    }

    public void setMainAssetId(String mainAssetId) {
        this.mainAssetId = mainAssetId;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }
}

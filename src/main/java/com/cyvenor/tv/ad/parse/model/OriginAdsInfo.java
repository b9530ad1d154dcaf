/*
 * Collects the origin ad slots of one video, the creative network timeout and the request context
 * (video info, suuid, vid, main asset id) used to request each slot's creatives. Unlike
 * MidAdsInfo, it carries no pre time or countdown.
 */
package com.cyvenor.tv.ad.parse.model;

import com.cyvenor.tv.ad.parse.xml.BaseCommAdBean;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Origin ads announced without creatives; keyed by the second they show at; each is requested before it.
 */
public class OriginAdsInfo {
    /**
     * The map is insertion-ordered. addOriginInfo uses the slot time as the key, so a later slot
     * at the same second overwrites the earlier one but keeps the earlier one's place in
     * iteration.
     */
    private Map<Integer, BaseCommAdBean> originInfos = new LinkedHashMap<>();
    private int creativeNetTimeout;
    private ReqVideoInfo reqVideoInfo;
    private String suuid;
    private String vid;
    private String mainAssetId;

    public Map<Integer, BaseCommAdBean> getOriginInfos() {
        return originInfos;
    }

    public void setOriginInfos(Map<Integer, BaseCommAdBean> originInfos) {
        this.originInfos = originInfos;
    }

    public int getCreativeNetTimeout() {
        return creativeNetTimeout;
    }

    public void setCreativeNetTimeout(int creativeNetTimeout) {
        this.creativeNetTimeout = creativeNetTimeout;
    }

    public ReqVideoInfo getReqVideoInfo() {
        return reqVideoInfo;
    }

    public void setReqVideoInfo(ReqVideoInfo reqVideoInfo) {
        this.reqVideoInfo = reqVideoInfo;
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

    public void addOriginInfo(BaseCommAdBean info) {
        originInfos.put(info.getTime(), info);
    }
}

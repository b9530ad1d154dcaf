/*
 * Collects the mid-roll slots of one video, the timing values (pre time, countdown, creative
 * network timeout) and the request context used when each slot's creatives are fetched. The
 * LinkedHashMap keeps insertion order, so iteration follows the order the slots were added, not
 * their numeric time.
 */
package com.cyvenor.tv.ad.parse.model;

import com.cyvenor.tv.ad.parse.xml.BaseCommAdBean;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mid-rolls announced without creatives; keyed by the second they show at; each is requested before it.
 */
public class MidAdsInfo {
    /**
     * addMidInfo keys each slot by getTime(), so a second slot at the same second replaces the
     * first value but keeps the first insertion position. For example, adding slots at 300, 120
     * and then 300 again leaves two entries, iterated as 300 then 120.
     */
    private Map<Integer, BaseCommAdBean> midInfos = new LinkedHashMap<>();
    private int midRollPreTime;
    private int midCountdown;
    private int creativeNetTimeout;
    private ReqVideoInfo reqVideoInfo;
    private String suuid;
    private String vid;
    private String mainAssetId;

    public Map<Integer, BaseCommAdBean> getMidInfos() {
        return midInfos;
    }

    public void setMidInfos(Map<Integer, BaseCommAdBean> midInfos) {
        this.midInfos = midInfos;
    }

    public int getMidRollPreTime() {
        return midRollPreTime;
    }

    public void setMidRollPreTime(int midRollPreTime) {
        this.midRollPreTime = midRollPreTime;
    }

    public int getMidCountdown() {
        return midCountdown;
    }

    public void setMidCountdown(int midCountdown) {
        this.midCountdown = midCountdown;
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

    public void addMidInfo(BaseCommAdBean info) {
        midInfos.put(info.getTime(), info);
    }
}

/*
 * Holds the float ad slots of one video in the order they were added, together with the request
 * context (video info, suuid, vid) that goes into the later request for each slot's creative.
 */
package com.cyvenor.tv.ad.parse.model;

import com.cyvenor.tv.ad.parse.xml.BaseCommAdBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Float ads announced without creatives; each is requested at its time.
 */
public class FloatAdsInfo {
    /**
     * addFloatInfo appends duplicates and nulls as given. setFloatInfos replaces the list
     * outright, so later additions go into the caller's list.
     */
    private List<BaseCommAdBean> floatInfos = new ArrayList<>();
    private ReqVideoInfo reqVideoInfo;
    private String suuid;
    private String vid;

    public List<BaseCommAdBean> getFloatInfos() {
        return floatInfos;
    }

    public void setFloatInfos(List<BaseCommAdBean> floatInfos) {
        this.floatInfos = floatInfos;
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

    public void addFloatInfo(BaseCommAdBean info) {
        floatInfos.add(info);
    }
}

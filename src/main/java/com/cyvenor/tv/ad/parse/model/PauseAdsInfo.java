/*
 * Keeps the slot id and the request context (video info, suuid, vid) that are handed to the
 * request made on pause.
 */
package com.cyvenor.tv.ad.parse.model;

/**
 * A pause ad announced without creatives; it is requested when the video pauses.
 */
public class PauseAdsInfo {
    /**
     * The id is an int and stays 0 until setId is called.
     */
    private int id;
    private ReqVideoInfo reqVideoInfo;
    private String suuid;
    private String vid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}

/*
 * A plain mutable bean of ad request fields, each with a matching getter and setter. Nothing is
 * validated or derived, so unset fields read as 0, false or null. LiveAdParams adds its own fields
 * on top of these; VodAdParams adds none, so a VOD request carries only these.
 */
package com.cyvenor.tv.ad.api.impl.bean;

/**
 * What an ad request is for: the episode (sub asset) and its clip (main asset), with the pay and
 * preview state and the play session id.
 */
public class BaseAdParams {
    private int subAssetId;
    private int mainAssetId;
    /**
     * Kept as a raw int; no range of values is checked here.
     */
    private int clipType;
    /**
     * Stored as the string it is given; nothing here parses it.
     */
    private String onDate;
    private boolean ispay;
    private boolean ispreview;
    private String suuid;

    public int getSubAssetId() {
        return subAssetId;
    }

    public void setSubAssetId(int subAssetId) {
        this.subAssetId = subAssetId;
    }

    public int getMainAssetId() {
        return mainAssetId;
    }

    public void setMainAssetId(int mainAssetId) {
        this.mainAssetId = mainAssetId;
    }

    public int getClipType() {
        return clipType;
    }

    public void setClipType(int clipType) {
        this.clipType = clipType;
    }

    public String getOnDate() {
        return onDate;
    }

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public boolean isIspay() {
        return ispay;
    }

    public void setIspay(boolean ispay) {
        this.ispay = ispay;
    }

    public boolean isIspreview() {
        return ispreview;
    }

    public void setIspreview(boolean ispreview) {
        this.ispreview = ispreview;
    }

    public String getSuuid() {
        return suuid;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }
}

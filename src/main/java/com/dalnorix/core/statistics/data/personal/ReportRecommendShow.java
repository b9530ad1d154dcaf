/*
 * Gathers the fields of a recommendation-list display event and renders them as URL-style
 * key=value pairs instead of JSON, unlike its sibling reports. getData returns toString as it is.
 * All thirteen fields default to empty strings, so an untouched instance still produces every key
 * with nothing after its equals sign.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

/**
 * 推荐列表数据
 *
 */
public class ReportRecommendShow implements DataPocket {

    private String limit = "";    // 显示影片数

    private String page = "";

    private String pos = "";

    private String hitid = "";

    private String ohitid = "";

    private String sohitid = "";

    private String rcdata = "";

    private String region = "";

    private String orcdata = "";

    private String sorcdata = "";

    private String ver = "";

    private String reqid = "";    // 请求标识,用于跟踪本次调用

    private String bid = "";

    public String getBid() {
        return bid;
    }

    /**
     * Adds nothing of its own, so callers get exactly the query fragment that toString builds.
     */
    public String getData() {
        return toString();
    }

    public String getHitid() {
        return hitid;
    }

    public String getLimit() {
        return limit;
    }

    public String getOhitid() {
        return ohitid;
    }

    public String getOrcdata() {
        return orcdata;
    }

    public String getPage() {
        return page;
    }

    public String getPos() {
        return pos;
    }

    public String getRcdata() {
        return rcdata;
    }

    public String getRegion() {
        return region;
    }

    public String getReqid() {
        return reqid;
    }

    public String getSohitid() {
        return sohitid;
    }

    public String getSorcdata() {
        return sorcdata;
    }

    public String getVer() {
        return ver;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setHitid(String hitid) {
        this.hitid = hitid;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setOhitid(String ohitid) {
        this.ohitid = ohitid;
    }

    public void setOrcdata(String orcdata) {
        this.orcdata = orcdata;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setRcdata(String rcdata) {
        this.rcdata = rcdata;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public void setSohitid(String sohitid) {
        this.sohitid = sohitid;
    }

    public void setSorcdata(String sorcdata) {
        this.sorcdata = sorcdata;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String toString() {
        // Every pair, including the first, begins with "&", so the result is meant to go after
        // parameters that are already present, e.g. "?a=1" followed by "&limit=10&page=1...".
        // Values are joined by plain string concatenation without percent-encoding, and a null
        // field appears as the text null. The key order is fixed here and differs from the JSON
        // variant: region and bid come before rcdata.
        return "&limit=" + limit + "&page=" + page + "&pos=" + pos + "&hitid="
                + hitid + "&ohitid=" + ohitid + "&sohitid=" + sohitid
                + "&region=" + region + "&bid=" + bid + "&rcdata=" + rcdata
                + "&orcdata=" + orcdata + "&sorcdata=" + sorcdata + "&ver="
                + ver + "&reqid=" + reqid;
    }
}

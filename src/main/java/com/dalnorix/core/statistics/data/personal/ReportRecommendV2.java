/*
 * Carries the same thirteen recommendation-list fields as the query-string display report, but
 * serializes them as a JSON member list without braces so the result can be merged into a JSON
 * body. Each setter just stores the given string, and getData returns toString. Every field starts
 * empty, so an unset instance emits all thirteen keys with "" values.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版推荐列表数据
 *
 */
public class ReportRecommendV2 implements DataPocket {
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

    public ReportRecommendV2() {
    }

    public String getBid() {
        return bid;
    }

    /**
     * No wrapped pocket or separator is added; the fragment begins with a quoted key, not with "&"
     * as in the query-string variant.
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

    /**
     * Values are kept as strings even for numeric-looking fields such as limit and page, so they
     * are emitted quoted, e.g. "limit":"20" rather than "limit":20.
     */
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
        JSONObject jsonvalue = new JSONObject();
        // A JSONException from any put is caught and printed, and the method still returns
        // whatever keys were added before it.
        try {
            jsonvalue.put("limit", limit);
            jsonvalue.put("page", page);
            jsonvalue.put("pos", pos);
            jsonvalue.put("hitid", hitid);
            jsonvalue.put("ohitid", ohitid);
            jsonvalue.put("sohitid", sohitid);
            jsonvalue.put("region", region);
            jsonvalue.put("rcdata", rcdata);
            jsonvalue.put("orcdata", orcdata);
            jsonvalue.put("sorcdata", sorcdata);
            jsonvalue.put("ver", ver);
            jsonvalue.put("reqid", reqid);
            jsonvalue.put("bid", bid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cutting the first and last characters removes the braces: {"ver":"2","bid":"7"} becomes
        // "ver":"2","bid":"7". If every field has been set to null, the object serializes as {}
        // and the result is an empty string.
        return jsonvalue.toString().substring(1, jsonvalue.toString().length() - 1);
    }
}

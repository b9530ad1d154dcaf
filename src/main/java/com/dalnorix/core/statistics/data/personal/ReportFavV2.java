/*
 * Collects eighteen string fields for one report and turns them into the body of a JSON object.
 * toString puts each field under a key of the same name, serializes the object and strips its
 * outer braces, and getData returns that result. Values are set one by one through the setters
 * before getData is called. There is no reset method, so an instance reused for a second report
 * keeps any field that is not overwritten.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFavV2 implements DataPocket {
    /**
     * Every field starts as the empty string, so all eighteen keys appear in the output even when
     * unset. A setter given null stores null instead, and org.json's put then removes that key
     * rather than writing it.
     */
    private String bid = "";
    private String type = "";
    private String vid = "";
    private String ovid = "";
    private String sovid = "";
    private String plid = "";
    private String oplid = "";
    private String soplid = "";
    private String kw = "";
    /**
     * page, limit and duration are held as strings like every other field, so a page of 2 goes out
     * as the JSON string "2", not as the number 2.
     */
    private String page = "";
    private String limit = "";
    private String pos = "";
    private String openid = "";
    private String sepid = "";
    private String duration = "";
    private String tag = "";
    private String srcid = "";
    private String ptime = "";

    private DataPocket mdata = null;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getOvid() {
        return ovid;
    }

    public void setOvid(String ovid) {
        this.ovid = ovid;
    }

    public String getSovid() {
        return sovid;
    }

    public void setSovid(String sovid) {
        this.sovid = sovid;
    }

    public String getPlid() {
        return plid;
    }

    public void setPlid(String plid) {
        this.plid = plid;
    }

    public String getOplid() {
        return oplid;
    }

    public void setOplid(String oplid) {
        this.oplid = oplid;
    }

    public String getSoplid() {
        return soplid;
    }

    public void setSoplid(String soplid) {
        this.soplid = soplid;
    }

    public String getKw() {
        return kw;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getSepid() {
        return sepid;
    }

    public void setSepid(String sepid) {
        this.sepid = sepid;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSrcid() {
        return srcid;
    }

    public void setSrcid(String srcid) {
        this.srcid = srcid;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    @Override
    public String toString() {
        // A new JSONObject is built on each call, so the fragment always matches the current field
        // values and nothing is cached between calls.
        JSONObject json = new JSONObject();
        try {
            json.put("bid", bid);
            json.put("type", type);
            json.put("vid", vid);
            json.put("ovid", ovid);
            json.put("sovid", sovid);
            json.put("plid", plid);
            json.put("oplid", oplid);
            json.put("soplid", soplid);
            json.put("kw", kw);
            json.put("page", page);
            json.put("limit", limit);
            json.put("pos", pos);
            json.put("openid", openid);
            json.put("sepid", sepid);
            json.put("duration", duration);
            json.put("tag", tag);
            json.put("srcid", srcid);
            json.put("ptime", ptime);
        } catch (JSONException e) {
            // The exception is only printed. Keys put before the failure still appear in the
            // returned fragment.
            e.printStackTrace();
        }
        // strip the enclosing braces of the JSON object
        return json.toString().substring(1, json.toString().length() - 1);
    }

    /**
     * Returns the same text as toString. For example, if bid were "7" and every other field null,
     * the object {"bid":"7"} is 11 characters long and is cut by substring(1, 10) to "bid":"7".
     */
    @Override
    public String getData() {
        return this.toString();
    }
}

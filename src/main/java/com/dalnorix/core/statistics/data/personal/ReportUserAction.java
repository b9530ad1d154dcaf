/*
 * Accumulates eighteen string fields that describe one local user action (ids, keyword, paging,
 * duration, tag, source and play time) and renders them as a JSON member list without braces.
 * clean resets every field to an empty string, so one instance can be reused for the next event
 * without carrying over earlier values. getData returns the fragment that toString builds, with ""
 * for anything unset.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地用户行为分析数据
 *
 */
public class ReportUserAction implements DataPocket {

    private String bid = "";
    private String type = "";
    private String vid = "";
    private String ovid = "";
    private String sovid = "";
    private String plid = "";
    private String oplid = "";
    private String soplid = "";
    private String kw = "";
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


    public ReportUserAction() {
    }

    /**
     * Call this before filling a reused instance; otherwise any field the new event does not set
     * keeps the previous event's value and is emitted again.
     */
    public void clean() {
        bid = "";
        type = "";
        vid = "";
        ovid = "";
        sovid = "";
        plid = "";
        oplid = "";
        soplid = "";
        kw = "";
        page = "";
        limit = "";
        pos = "";
        openid = "";
        sepid = "";
        duration = "";
        tag = "";
        srcid = "";
        ptime = "";
    }

    public String getBid() {
        return bid;
    }

    public String getData() {
        if (mdata != null) return "{" + toString() + "," + mdata.getData() + "}";
        return toString();
    }

    public String getDuration() {
        return duration;
    }

    public String getKw() {
        return kw;
    }

    public String getLimit() {
        return limit;
    }

    public String getOpenid() {
        return openid;
    }

    public String getOplid() {
        return oplid;
    }

    public String getOvid() {
        return ovid;
    }

    public String getPage() {
        return page;
    }

    public String getPlid() {
        return plid;
    }

    public String getPos() {
        return pos;
    }

    public String getPtime() {
        return ptime;
    }

    public String getSepid() {
        return sepid;
    }

    public String getSoplid() {
        return soplid;
    }

    public String getSovid() {
        return sovid;
    }

    public String getSrcid() {
        return srcid;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getVid() {
        return vid;
    }

    /**
     * Each setter stores the given string as it is, with no trimming or validation; the value
     * shows up in the next toString call.
     */
    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    public void setKw(String kw) {
        this.kw = kw;
    }


    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOplid(String oplid) {
        this.oplid = oplid;
    }

    public void setOvid(String ovid) {
        this.ovid = ovid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPlid(String plid) {
        this.plid = plid;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    /**
     * ptime is kept as the text it was given; nothing is converted here, unlike the TV report's
     * start-time setter, which formats seconds into a date.
     */
    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public void setSepid(String sepid) {
        this.sepid = sepid;
    }

    public void setSoplid(String soplid) {
        this.soplid = soplid;
    }

    public void setSovid(String sovid) {
        this.sovid = sovid;
    }

    public void setSrcid(String srcid) {
        this.srcid = srcid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String toString() {
        JSONObject jsonvalue = new JSONObject();
        // Setting any field to null through its setter makes put remove that key, so the fragment
        // then has fewer than eighteen members.
        try {
            jsonvalue.put("bid", bid);
            jsonvalue.put("type", type);
            jsonvalue.put("vid", vid);
            jsonvalue.put("ovid", ovid);
            jsonvalue.put("sovid", sovid);
            jsonvalue.put("plid", plid);
            jsonvalue.put("oplid", oplid);
            jsonvalue.put("soplid", soplid);
            jsonvalue.put("kw", kw);
            jsonvalue.put("page", page);
            jsonvalue.put("limit", limit);
            jsonvalue.put("pos", pos);
            jsonvalue.put("openid", openid);
            jsonvalue.put("sepid", sepid);
            jsonvalue.put("duration", duration);
            jsonvalue.put("tag", tag);
            jsonvalue.put("srcid", srcid);
            jsonvalue.put("ptime", ptime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Dropping the outer braces turns {"bid":"5","type":"play",...} into
        // "bid":"5","type":"play",... so the text can be placed inside a larger object.
        return jsonvalue.toString().substring(1,
                jsonvalue.toString().length() - 1);
    }

}

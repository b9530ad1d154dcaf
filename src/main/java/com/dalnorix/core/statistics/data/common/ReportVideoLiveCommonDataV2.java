/*
 * Holds twelve string fields for one statistics record and turns them into the inside of a JSON
 * object: comma-separated "key":"value" pairs without the outer braces. Callers fill the fields
 * through the setters and then call getData, which just returns toString. clean puts every field
 * back to its initial empty value, so one instance can be reused for the next record.
 */
package com.dalnorix.core.statistics.data.common;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportVideoLiveCommonDataV2 implements DataPocket {
    /**
     * Every field starts as the empty string rather than null, so toString writes all twelve keys
     * even if a setter was never called. A setter given null stores null, and org.json's put then
     * removes that key instead of writing it.
     */
    private String bg_uuid = "";
    private String url = "";
    private String pver = "";
    private String tid = "";
    private String purl = "";
    private String ap = "";
    private String pay = "";
    private String idx = "";
    private String ct = "";
    private String et = "";
    private String td = "";
    private String srcid = "";

    private DataPocket mdata = null;

    public String getBg_uuid() {
        return bg_uuid;
    }

    public void setBg_uuid(String bg_uuid) {
        this.bg_uuid = bg_uuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPver() {
        return pver;
    }

    public void setPver(String pver) {
        this.pver = pver;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPurl() {
        return purl;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }

    public String getAp() {
        return ap;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getTd() {
        return td;
    }

    public void setTd(String td) {
        this.td = td;
    }

    public String getSrcid() {
        return srcid;
    }

    public void setSrcid(String srcid) {
        this.srcid = srcid;
    }

    @Override
    public String toString() {
        // A new JSONObject is built on every call, so the fragment always shows the current field
        // values and nothing is cached between calls.
        JSONObject json = new JSONObject();
        try {

            json.put("bg_uuid", bg_uuid);

            json.put("url", url);

            json.put("srcid", srcid);

            json.put("pver", pver);

            json.put("tid", tid);

            json.put("purl", purl);

            json.put("ap", ap);

            json.put("pay", pay);

            json.put("idx", idx);

            json.put("ct", ct);

            json.put("et", et);

            json.put("td", td);

        } catch (JSONException e) {
            // The exception is only printed. Keys put before the failure still reach the returned
            // fragment.
            e.printStackTrace();
        }

        // strip the enclosing braces of the JSON object
        return json.toString().substring(1, json.toString().length() - 1);
    }

    @Override
    public String getData() {
        return this.toString();
    }

    /**
     * Resets all twelve fields to the same empty strings they start with, so a reused instance
     * carries no values from the previous record into the next getData call.
     */
    public void clean()
    {
        this.bg_uuid = "";
        this.url = "";
        this.pver = "";
        this.tid = "";
        this.purl = "";
        this.ap = "";
        this.pay = "";
        this.idx = "";
        this.ct = "";
        this.et = "";
        this.td = "";
        this.srcid = "";

    }
}

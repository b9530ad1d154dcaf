/*
 * Holds thirteen string fields, each with a getter and setter, and turns them into the body of a
 * JSON object. toString fills a JSONObject under matching key names and strips its braces, and
 * getData returns that string. clean resets every field to empty, so the same instance can be
 * refilled for the next report without old values leaking into it.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayV2 implements DataPocket {
    /**
     * Every field defaults to the empty string, so all thirteen keys are written even when unset.
     * A setter given null stores null, and org.json's put then omits that key.
     */
    private String bid = "";
    private String type = "";
    private String bg_uuid = "";
    private String plid = "";
    private String oplid = "";
    private String soplid = "";
    private String pch = "";
    private String vipid = "";
    /**
     * duration and success are strings like every other field, so a duration of 30 is sent as the
     * JSON string "30", not as a number.
     */
    private String duration = "";
    private String success = "";
    private String cpage = "";
    private String param = "";
    private String lpage = "";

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

    public String getBg_uuid() {
        return bg_uuid;
    }

    public void setBg_uuid(String bg_uuid) {
        this.bg_uuid = bg_uuid;
    }

    public String getPch() {
        return pch;
    }

    public void setPch(String pch) {
        this.pch = pch;
    }

    public String getVipid() {
        return vipid;
    }

    public void setVipid(String vipid) {
        this.vipid = vipid;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getCpage() {
        return cpage;
    }

    public void setCpage(String cpage) {
        this.cpage = cpage;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getLpage() {
        return lpage;
    }

    public void setLpage(String lpage) {
        this.lpage = lpage;
    }

    @Override
    public String toString() {
        // Built anew on each call, so the output always matches the current field values.
        JSONObject json = new JSONObject();
        try {
            json.put("bid", bid);
            json.put("type", type);
            json.put("bg_uuid", bg_uuid);
            json.put("plid", plid);
            json.put("oplid", oplid);
            json.put("soplid", soplid);
            json.put("duration", duration);
            json.put("pch", pch);
            json.put("vipid", vipid);
            json.put("success", success);
            json.put("cpage", cpage);
            json.put("param", param);
            json.put("lpage", lpage);
        } catch (JSONException e) {
            // The failure is only printed. Keys put before it are still included in the returned
            // fragment.
            e.printStackTrace();
        }
        // strip the enclosing braces of the JSON object
        return json.toString().substring(1, json.toString().length() - 1);
    }

    /**
     * Returns toString's result. For example {"bid":"7"} has length 11, so substring(1, 10)
     * produces "bid":"7".
     */
    @Override
    public String getData() {
        return this.toString();
    }

    /**
     * Sets all thirteen fields back to the same empty strings they start with, so the next getData
     * after refilling reports only the newly set values.
     */
    public void clean() {
        this.bid = "";
        this.type = "";
        this.bg_uuid = "";
        this.plid = "";
        this.oplid = "";
        this.soplid = "";
        this.pch = "";
        this.vipid = "";
        this.duration = "";
        this.success = "";
        this.cpage = "";
        this.param = "";
        this.lpage = "";
    }
}

/*
 * Holds thirteen string fields and serializes them into a brace-less JSON fragment of thirteen
 * keys via toString, which getData returns. Accessors exist for bid, type, plid, oplid and soplid,
 * and those values are written as JSON strings.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayEntranceV2 implements DataPocket {

    /**
     * Fields default to the empty string, so each key is written even when nothing was set. A null
     * passed to a setter makes org.json's put leave that key out.
     */
    private String bid = "";
    private String type = "";
    private String bg_puid = "";
    private String plid = "";
    private String oplid = "";
    private String soplid = "";
    private String pch = "";
    private String vipid = "";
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

    @Override
    public String toString() {
        // A fresh JSONObject is filled on every call, so the output tracks the current field
        // values. Any exception is only printed, and keys already put are still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("bid", bid);
            json.put("type", type);
            json.put("bg_uuid", bg_puid);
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
            e.printStackTrace();
        }
        // strip the enclosing braces of the JSON object
        return json.toString().substring(1, json.toString().length() - 1);
    }

    @Override
    public String getData() {
        // Returns toString's text unchanged, for example "bid":"7" for a single-key object
        // {"bid":"7"} after substring(1, 10) drops its braces.
        return this.toString();
    }
}

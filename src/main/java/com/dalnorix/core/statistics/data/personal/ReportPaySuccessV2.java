/*
 * Keeps thirteen string fields and renders them as JSON key/value pairs with the surrounding
 * braces removed. toString builds that text, and getData returns it. Setters are provided for bid,
 * type, plid, oplid and soplid.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPaySuccessV2 implements DataPocket {
    /**
     * Each field starts as the empty string, so its key is always written. If a setter receives
     * null, org.json's put removes that key instead.
     */
    private String bid = "";
    private String type = "";
    private String bg_uuid = "";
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
        // A new JSONObject is filled on each call, so the fragment reflects the current values. A
        // JSONException is only printed, and keys put before it still appear.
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
            e.printStackTrace();
        }
        // strip the enclosing braces of the JSON object
        return json.toString().substring(1, json.toString().length() - 1);
    }

    @Override
    public String getData() {
        // Same text as toString. For instance {"type":"1"}, 12 characters long, becomes "type":"1"
        // through substring(1, 11).
        return this.toString();
    }
}

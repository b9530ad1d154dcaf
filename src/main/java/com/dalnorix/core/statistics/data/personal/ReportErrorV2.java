/*
 * Carries three string fields that are filled through setters. getData returns them as a
 * brace-less JSON fragment built by toString. Because the fields default to empty strings, all
 * three keys appear unless a setter stored null.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportErrorV2 implements DataPocket {
    private String bid = "";
    private String ecode = "";
    private String edetail = "";

    private DataPocket mdata = null;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public String getEdetail() {
        return edetail;
    }

    public void setEdetail(String edetail) {
        this.edetail = edetail;
    }

    @Override
    public String toString() {
        // Stripping works for any number of keys: a one-key object {"bid":"7"} is 11 characters
        // long, so substring(1, 10) yields "bid":"7".
        JSONObject json = new JSONObject();
        try {
            json.put("bid", bid);
            json.put("ecode", ecode);
            json.put("edetail", edetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // strip the enclosing braces of the JSON object
        return json.toString().substring(1, json.toString().length() - 1);
    }

    @Override
    public String getData() {
        return this.toString();
    }
}

/*
 * Builds a URL query string from fourteen common report fields and can append a nested DataPocket
 * payload after it. Every field starts as an empty string and is set through its setter. toString
 * joins the fields in a fixed order into "?time=...&act=...", URL-encoding each value as UTF-8.
 * getData returns that query and, when mdata is set, appends mdata.getData() directly after it
 * with no separator. The constructor and FillReport both set the same pair of fields, act and
 * mdata, so whichever runs last decides both values.
 */
package com.dalnorix.core.statistics.data.common;

import com.dalnorix.core.statistics.data.base.DataPocket;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReportCommonDataV2 implements DataPocket {
    // 此处的字段用于客户端服务端直接交换使用
    private String time = "";
    private String did = "";
    private String cookie = "";
    private String uid = "";
    private String net = "";
    private String isdebug = "";
    private String mf = "";
    private String mod = "";
    private String sver = "";
    private String aver = "";
    private String lics = "";
    private String ra = "";// 角色属性
    private String guid = "";
    private String act = "";
    // 个性化数据或者普通数据
    private DataPocket mdata = null;

    public ReportCommonDataV2() {
    }

    public ReportCommonDataV2(DataPocket mdata, String act) {
        this.act = act;
        this.mdata = mdata;
    }

    /**
     * 填充上报数据和行为
     *
     * @param data 附加数据
     * @param info 行为
     */
    public void FillReport(DataPocket data, String info) {
        // Replaces both the payload and act, the same two fields the two-argument constructor
        // sets; the next toString or getData reflects the new act.
        mdata = data;
        act = info;

    }

    public String getAct() {
        return act;
    }

    public String getAver() {
        return aver;
    }

    public String getCookie() {
        return cookie;
    }

    @Override
    public String getData() {
        if (mdata != null) {
            // No separator is inserted: a query ending in "&act=play" followed by nested data
            // "&x=1" gives "...&act=play&x=1", so any separator must come from the nested text
            // itself.
            return toString() + mdata.getData();
        } else {
            return toString();
        }
    }

    public String getDid() {
        return did;
    }

    public String getGuid() {
        return guid;
    }

    public String getIsdebug() {
        return isdebug;
    }

    public String getLics() {
        return lics;
    }

    public DataPocket getMdata() {
        return mdata;
    }

    public String getMf() {
        return mf;
    }

    public String getMod() {
        return mod;
    }

    public String getNet() {
        return net;
    }

    /**
     * Returns the same mdata reference as getMdata.
     */
    public DataPocket getPersonalData() {
        return mdata;
    }

    public String getRa() {
        return ra;
    }

    public String getSver() {
        return sver;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setAver(String aver) {
        this.aver = aver;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIsdebug(String isdebug) {
        this.isdebug = isdebug;
    }

    public void setLics(String lics) {
        this.lics = lics;
    }

    public void setMdata(DataPocket mdata) {
        this.mdata = mdata;
    }

    public void setMf(String mf) {
        this.mf = mf;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setRa(String ra) {
        this.ra = ra;
    }

    public void setSver(String sver) {
        this.sver = sver;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // 此字段生成访问格式
        String accessFomat = "?time=" + encode(time) + "&did=" + encode(did) + "&cookie="
                + encode(cookie) + "&uid=" + encode(uid) + "&net=" + encode(net) + "&isdebug="
                + encode(isdebug) + "&mf=" + encode(mf) + "&mod=" + encode(mod) + "&sver=" + encode(sver)
                + "&aver=" + encode(aver) + "&lics=" + encode(lics) + "&ra=" + encode(ra) + "&guid="
                + encode(guid) + "&act=" + encode(act);
        // The keys always appear in this order with act last, and an empty field still produces
        // its key, for example "&uid=" when uid is "".
        return accessFomat;

    }

    private static String encode(String value) {
        try {
            // String.valueOf turns a null field into the text "null", so setUid(null) yields
            // "uid=null" rather than throwing; the encoder turns a space into "+" and "&" into
            // "%26", so values cannot split the query.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback, which returns the value
            // unencoded, is not expected to run.
            return String.valueOf(value);
        }
    }
}

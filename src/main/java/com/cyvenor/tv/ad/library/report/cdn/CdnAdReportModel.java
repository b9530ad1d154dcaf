/*
 * Holds one CDN ad report as typed fields that CdnAdDataReporter fills through setters named after
 * the short query keys. Setters only store values; nothing reaches the parent MgtvBaseParameter
 * until combineParams runs. combineParams first writes each field under its key through putParams
 * and then defers to the parent. So every field must be set before combineParams is called, and
 * later changes appear only after another call. The reporter also reads fields back: getT to
 * detect an empty play type and getE to copy the error code into c.
 */
package com.cyvenor.tv.ad.library.report.cdn;

import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;

public class CdnAdReportModel extends MgtvBaseParameter {

    /**
     * Each KEY_* constant is the parameter name under which putParams writes the matching field;
     * for example, setE stores errorCode, which is written as "e".
     */
    private final String KEY_E = "e";
    private final String KEY_F = "f";
    private final String KEY_H = "h";
    private final String KEY_M = "m";
    private final String KEY_MF = "mf";
    private final String KEY_MOD = "mod";
    private final String KEY_NET = "net";
    private final String KEY_S = "s";
    private final String KEY_SV = "sv";
    private final String KEY_V = "v";
    /*是否为终请求  0.非最终请求  1.最终请求*/
    private final String KEY_Z = "z";
    private final String KEY_L = "l";
    private final String KEY_T = "t";
    private final String KEY_DID = "did";
    private final String KEY_AVER = "aver";
    private final String KEY_SVER = "sver";
    private final String KEY_SUUID = "suuid";
    private final String KEY_TIME = "time";
    /**
     * c receives code, which the reporter fills by copying errorCode (key e).
     */
    private final String KEY_C = "c";
    /*   错误描述*/
    private final String KEY_D = "d";
    private final String KEY_VID = "vid";
    private final String KEY_TYPE = "type";
    /*1 代表是点播*/
    private final String KEY_FROM = "from";

    private final String KEY_PTYPE = "ptype";

    private final String KEY_CH = "ch";

    private String source;
    private String osVersion;
    private String reportVersion;
    private String accessFlag;

    private String host;
    private String mac;
    private String manufacturer;
    private String deviceModel;
    /**
     * Unlike the other fields, netType is an int, so it holds 0 until setNet is called and is
     * written through the numeric put.
     */
    private int netType;
    private String finalInvoke;
    private String path;
    private String appVersion;
    private String sysVersion;
    private String suuid;
    private String reportTime;
    private String code;
    private String errorDesc;
    private String vid;
    private String type;
    private String deviceId;
    private String from;
    private String errorCode;

    /**
     * t is the only public field, so it can be assigned directly without going through setT.
     */
    public String t;
    private String ptype;
    private String channelName;


    /**
     * The value is stored as errorCode and written under key "e"; c is not updated automatically.
     */
    public void setE(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setF(String accessFlag) {
        this.accessFlag = accessFlag;
    }

    public void setH(String host) {
        this.host = host;
    }

    public void setM(String mac) {
        this.mac = mac;
    }

    public void setMf(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMod(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setNet(int netType) {
        this.netType = netType;
    }

    public void setS(String source) {
        this.source = source;
    }

    public void setSv(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setV(String reportVersion) {
        this.reportVersion = reportVersion;
    }

    public void setZ(String finalInvoke) {
        this.finalInvoke = finalInvoke;
    }

    public void setL(String path) {
        this.path = path;
    }

    /**
     * An empty value here is replaced by the reporter with the online-ad default before sending.
     */
    public void setT(String playType) {
        this.t = playType;
    }

    public void setDid(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAver(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSver(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public void setTime(String reportTime) {
        this.reportTime = reportTime;
    }

    /**
     * Set by the reporter from getE, so it repeats the error code.
     */
    public void setC(String code) {
        this.code = code;
    }

    public void setD(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setCh(String channelName) {
        this.channelName = channelName;
    }

    public String getPtype() {
        return ptype;
    }

    public String getE() {
        return errorCode;
    }

    public String getF() {
        return accessFlag;
    }

    public String getH() {
        return host;
    }

    public String getM() {
        return mac;
    }

    public String getMf() {
        return manufacturer;
    }

    public String getMod() {
        return deviceModel;
    }

    public int getNet() {
        return netType;
    }

    public String getS() {
        return source;
    }

    public String getSv() {
        return osVersion;
    }

    public String getV() {
        return reportVersion;
    }

    public String getZ() {
        return finalInvoke;
    }

    public String getL() {
        return path;
    }

    public String getT() {
        return t;
    }

    public String getDid() {
        return deviceId;
    }

    public String getAver() {
        return appVersion;
    }

    public String getSver() {
        return sysVersion;
    }

    public String getSuuid() {
        return suuid;
    }

    public String getTime() {
        return reportTime;
    }

    public String getC() {
        return code;
    }

    public String getD() {
        return errorDesc;
    }

    public String getVid() {
        return vid;
    }

    public String getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getCh() {
        return channelName;
    }

    /**
     * The fields are written first, so the parent's combined parameters reflect the current field
     * values.
     */
    @Override
    public MgtvBaseParameter combineParams() {
        putParams();
        return super.combineParams();
    }

    /**
     * Writes all 25 fields under their keys, including null fields such as d and e on success
     * reports; how null values are handled is up to put in the parent.
     */
    private void putParams() {
        put(KEY_AVER, appVersion);
        put(KEY_C, code);
        put(KEY_D, errorDesc);
        put(KEY_DID, deviceId);
        put(KEY_E, errorCode);
        put(KEY_F, accessFlag);
        put(KEY_FROM, from);
        put(KEY_H, host);
        put(KEY_L, path);
        put(KEY_M, mac);
        put(KEY_MF, manufacturer);
        put(KEY_MOD, deviceModel);
        // The int overload of put, since netType is the only non-String field.
        put(KEY_NET, netType);
        put(KEY_S, source);
        put(KEY_SUUID, suuid);
        put(KEY_SV, osVersion);
        put(KEY_SVER, sysVersion);
        put(KEY_T, t);
        put(KEY_TIME, reportTime);
        put(KEY_TYPE, type);
        put(KEY_V, reportVersion);
        put(KEY_VID, vid);
        put(KEY_Z, finalInvoke);
        put(KEY_PTYPE, ptype);
        put(KEY_CH, channelName);
    }

}

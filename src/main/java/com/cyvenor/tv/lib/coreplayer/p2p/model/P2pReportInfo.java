/*
 * Collects the string fields of a P2P status report through setters. buildParams flattens them
 * into a ReportParams2 map, along with a few fixed keys. toString prints the same fields as a
 * single line for logging.
 */
package com.cyvenor.tv.lib.coreplayer.p2p.model;

public class P2pReportInfo {

    private String act;

    private String sdkver;

    /**
     * No setter assigns vid, so toString always shows it as null, while buildParams writes the
     * constant "0" under the vid key.
     */
    private String vid;

    private String code;

    private String status;

    private String freecache;

    private String pcache;

    private String openp;

    private String perror;

    private String detail;

    /**
     * Every field starts null, and each one stays null until its setter is called.
     */
    public P2pReportInfo() {

    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFreecache(String freecache) {
        this.freecache = freecache;
    }

    public void setPcache(String pcache) {
        this.pcache = pcache;
    }

    public void setOpenp(String openp) {
        this.openp = openp;
    }

    public void setPerror(String perror) {
        this.perror = perror;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public ReportParams2<String, String> buildParams() {

        // The keys are put in a fixed order, but a HashMap does not keep insertion order. A field
        // that was never set is stored as a null value, which HashMap accepts.
        ReportParams2<String, String> params2 = new ReportParams2<>();
        // bid, dm and vid come from constants rather than fields, so every report built here
        // carries the same values for them.
        params2.put("bid", "3.1.33");
        params2.put("dm", "cyvenor.com");
        params2.put("act", act);
        params2.put("status", status);
        params2.put("vid", "0");
        params2.put("code", code);
        params2.put("sdkver", sdkver);
        params2.put("freecache", freecache);
        params2.put("pcache", pcache);
        params2.put("openp", openp);
        params2.put("perror", perror);
        params2.put("detail", detail);

        return params2;
    }

    @Override
    public String toString() {
        return "P2pReportInfo{" +
                "act='" + act + '\'' +
                ", sdkver='" + sdkver + '\'' +
                ", vid='" + vid + '\'' +
                ", code='" + code + '\'' +
                ", status='" + status + '\'' +
                ", freecache='" + freecache + '\'' +
                ", pcache='" + pcache + '\'' +
                ", openp='" + openp + '\'' +
                ", perror='" + perror + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}

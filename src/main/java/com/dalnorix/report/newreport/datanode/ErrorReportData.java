/*
 * Holds an error report's values in public fields marked with FieldMapping. Callers set the
 * request fields directly and the play fields through setPlayInfo. errorCode is the only field not
 * marked optional, and getDesc gives the label DataReporter logs when a send throws.
 */
package com.dalnorix.report.newreport.datanode;

import com.dalnorix.report.newreport.FieldMapping;

/**
 * Report of a failed API request or play: the error code, what the request left behind
 * (address, server, HTTP status, message) and, for a play, what was played.
 */
public class ErrorReportData extends BaseReportData {
    private static final String ACT = "error";
    private static final String BID = "3.1.12";

    /** What was being played when the error came. */
    public static class PlayInfo {
        public String vid;
        public String ovid;
        public String videoId;
        public String plid;
        public String oplid;
        public String soplid;
        public String lcid;
        public String liveid;
        public String ln;
        public String sourceid;
        public String streamid;
        public String playUrl;
        public String pt;
        public String tpt;
        public String state;
        public String index;
        public String import_id;
    }

    /**
     * The one field not marked optional.
     */
    @FieldMapping
    public String errorCode;
    @FieldMapping(optional = true)
    public String errorMsg;
    @FieldMapping(optional = true)
    public String url;
    @FieldMapping(optional = true)
    public String host;
    @FieldMapping(optional = true)
    public String serverIp;
    @FieldMapping(optional = true)
    public String httpCode;
    @FieldMapping(optional = true)
    public String vid;
    @FieldMapping(optional = true)
    public String plid;
    @FieldMapping(optional = true)
    public String lcid;
    @FieldMapping(optional = true)
    public String sourceid;
    @FieldMapping(optional = true)
    public String playUrl;
    @FieldMapping(optional = true)
    public String pt;

    public ErrorReportData() {
        super(ACT, BID);
    }

    public void setPlayInfo(PlayInfo info) {
        // A null info leaves the play fields as they were.
        if (info == null) {
            return;
        }
        // videoId is used only when vid is null; an empty vid is kept as it is.
        vid = info.vid != null ? info.vid : info.videoId;
        plid = info.plid;
        lcid = info.lcid;
        sourceid = info.sourceid;
        playUrl = info.playUrl;
        pt = info.pt;
    }

    @Override
    public String getDesc() {
        return "错误上报";
    }
}

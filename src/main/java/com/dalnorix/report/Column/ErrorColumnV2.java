package com.dalnorix.report.Column;

import com.dalnorix.core.utils.Logger;

/**
 * 错误上报 of a failed server request during a play: the error's code and text, the server's
 * code and what was played (ErrorVideoInfo), sent as ErrorColumn is.
 */
public class ErrorColumnV2 {

    /** What was played when the error came; unset fields go out empty. */
    public static class ErrorVideoInfo {
        public String pt;
        public String tpt;
        public String vid;
        public String ovid;
        public String sovid;
        public String plid;
        public String oplid;
        public String soplid;
        public String lcid;
        public String sourceid;
        public String streamid;
        public String ln;
        public String liveid;
    }

    public static void report(String errorCode, String errorMsg, String serverCode, ErrorVideoInfo info) {
        ErrorColumn.Builder builder = new ErrorColumn.Builder(errorCode, errorMsg);
        builder.addServerCode(serverCode);
        ErrorColumn column = builder.build();
        if (info != null) {
            try {
                column.put("pt", info.pt);
                column.put("tpt", info.tpt);
                column.put("vid", info.vid);
                column.put("ovid", info.ovid);
                column.put("sovid", info.sovid);
                column.put("plid", info.plid);
                column.put("oplid", info.oplid);
                column.put("soplid", info.soplid);
                column.put("lcid", info.lcid);
                column.put("sourceid", info.sourceid);
                column.put("streamid", info.streamid);
                column.put("ln", info.ln);
                column.put("liveid", info.liveid);
            } catch (Exception e) {
                Logger.w("ReportService", "ErrorColumnV2 json exception!", e);
            }
        }
        column.report();
    }
}

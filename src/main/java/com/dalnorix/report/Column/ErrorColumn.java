/*
 * Builds and sends an error report. Builder collects the error's code and text, plus optional play
 * fields, into a JSON object. build copies them into a new column after the public fields, so the
 * builder's values win on equal keys. report hands the column to MessageHandler as a ReportMessage
 * aimed at the report server.
 */
package com.dalnorix.report.Column;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.message.MessageHandler;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.report.ReportMessage;

import org.json.JSONObject;

/**
 * 错误上报: a play's error, its code and text, the server's code and what was played (plid the
 * video, vid the episode, with their import and serial ids).
 */
public class ErrorColumn extends Column {
    /**
     * Private, so a column is only made through Builder.build.
     */
    private ErrorColumn() {
    }

    /** Sends the column to the report server. */
    public void report() {
        ReportMessage rm = new ReportMessage();
        // The column itself is the payload; reportType stays at its default 0, so by
        // ReportMessage's rule its JSON is posted.
        rm.mExtData = this;
        rm.setDesc("错误上报");
        rm.setReportUrl(webUrlBuilder.getReportUrl());
        MessageHandler.instance().doNotify(rm);
    }

    public static class Builder {
        private final JSONObject jsonObject = new ReportJSONObject();

        public Builder(String errorCode, String errorMess) {
            // Every error report carries act "error" and this fixed bid, set before any optional
            // field.
            put("act", "error");
            put("bid", "3.1.12");
            put("errorcode", errorCode);
            put("errormsg", errorMess);
        }

        /**
         * A failed put is logged and skipped, so the chain goes on and the report goes out without
         * that field.
         */
        private Builder put(String key, Object value) {
            try {
                jsonObject.put(key, value);
            } catch (Exception e) {
                Logger.w("ReportService", "ErrorColumn json exception!", e);
            }
            return this;
        }

        public Builder addServerCode(String serverCode) {
            return put("servercode", serverCode);
        }

        public Builder addPlayType(int playType) {
            return put("pt", playType);
        }

        public Builder addTpt(int tpt) {
            return put("tpt", tpt);
        }

        public Builder addVid(String vid) {
            return put("vid", vid);
        }

        public Builder addOvid(String ovid) {
            return put("ovid", ovid);
        }

        public Builder addSovid(String sovid) {
            return put("sovid", sovid);
        }

        public Builder addPlid(String plid) {
            return put("plid", plid);
        }

        public Builder addOplid(String oplid) {
            return put("oplid", oplid);
        }

        public Builder addSoplid(String soplid) {
            return put("soplid", soplid);
        }

        public Builder addLcid(String lcid) {
            return put("lcid", lcid);
        }

        public Builder addSourceid(String sourceid) {
            return put("sourceid", sourceid);
        }

        public Builder addStreamid(String streamid) {
            return put("streamid", streamid);
        }

        public Builder addLn(String ln) {
            return put("ln", ln);
        }

        public Builder addLiveid(String liveid) {
            return put("liveid", liveid);
        }

        public ErrorColumn build() {
            // buildJsonData catches its own failures, so a column is returned even when the public
            // fields could not all be put.
            ErrorColumn column = new ErrorColumn();
            column.buildJsonData(jsonObject);
            return column;
        }
    }
}

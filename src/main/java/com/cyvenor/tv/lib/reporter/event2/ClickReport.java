/*
 * Click event report: stores action "click" and the video id, then lets BaseReport add the common
 * fields; it is created through its Builder2.
 */
package com.cyvenor.tv.lib.reporter.event2;

import com.cyvenor.tv.base.network.RequestParams;

public class ClickReport extends BaseReport {

    private static final String VALUE_ACTION_CLICK = "click";

    private static final String FIELD_VID = "vid";

    private String vid;

    @Override
    public RequestParams combineParams() {
        // The action key is written on every call, so a value for it merged earlier through
        // putRData is replaced.
        put(FIELD_ACTION, VALUE_ACTION_CLICK);
        put(FIELD_VID, vid);
        return super.combineParams();
    }

    public static class Builder2 extends BaseReport.Builder2 {

        private String vid;

        public ClickReport.Builder2 setVid(String vid) {
            this.vid = vid;
            return this;
        }

        public ClickReport.Builder2 setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public ClickReport.Builder2 setCpnSource(CpnType cpnSource) {
            this.cpnSource = cpnSource;
            return this;
        }

        /**
         * Copies vid, then applyTo sets sid and cpn; each call returns a new report from the
         * builder's current values.
         */
        public ClickReport build() {
            ClickReport report = new ClickReport();
            report.vid = this.vid;
            applyTo(report);
            return report;
        }
    }
}

/*
 * Play-start event report with action "play", the video id, td and ap on top of BaseReport's
 * shared fields. The builder stores each value and build copies them into a fresh report, so one
 * builder can produce several reports.
 */
package com.cyvenor.tv.lib.reporter.event2;

import com.cyvenor.tv.base.network.RequestParams;

public class PlayReport extends BaseReport {

    private static final String VALUE_ACTION_PLAY = "play";

    private static final String FIELD_VID = "vid";
    private static final String FIELD_TD = "td";
    private static final String FIELD_AP = "ap";

    private String vid;
    /**
     * Stays 0 unless setTd is called, and is then written as 0.
     */
    private long td;
    private String ap;

    @Override
    public RequestParams combineParams() {
        // Subclass fields are put before super.combineParams, which then adds did, uuid, time and
        // the other shared keys.
        put(FIELD_ACTION, VALUE_ACTION_PLAY);
        put(FIELD_VID, vid);
        put(FIELD_TD, td);
        put(FIELD_AP, ap);
        return super.combineParams();
    }

    public static class Builder2 extends BaseReport.Builder2 {
        private String vid;
        private long td;
        private String ap;

        public PlayReport.Builder2 setVid(String vid) {
            this.vid = vid;
            return this;
        }

        public PlayReport.Builder2 setTd(long td) {
            this.td = td;
            return this;
        }

        public PlayReport.Builder2 setAp(String ap) {
            this.ap = ap;
            return this;
        }

        public PlayReport.Builder2 setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public PlayReport.Builder2 setCpnSource(CpnType cpnSource) {
            this.cpnSource = cpnSource;
            return this;
        }

        /**
         * applyTo runs last and sets only sid and cpn, so its order relative to the three copies
         * above does not change the result.
         */
        public PlayReport build() {
            PlayReport report = new PlayReport();
            report.td = this.td;
            report.vid = this.vid;
            report.ap = this.ap;
            applyTo(report);
            return report;
        }
    }
}

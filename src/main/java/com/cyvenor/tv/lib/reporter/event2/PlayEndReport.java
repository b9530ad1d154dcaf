/*
 * Play-end event report: stores action "playend", the video id and pls, then adds BaseReport's
 * shared fields. Its Builder2 collects values, and build copies them onto a new report.
 */
package com.cyvenor.tv.lib.reporter.event2;

import com.cyvenor.tv.base.network.RequestParams;

public class PlayEndReport extends BaseReport {

    private static final String VALUE_ACTION_PLAY_END = "playend";

    private static final String FIELD_VID = "vid";
    private static final String FIELD_PLS = "pls";

    private String vid;
    /**
     * Stays 0 when the builder's setPls is never called.
     */
    private long pls;

    @Override
    public RequestParams combineParams() {
        put(FIELD_ACTION, VALUE_ACTION_PLAY_END);
        put(FIELD_VID, vid);
        // pls is a long, so it is always written, 0 included, while an unset vid reaches put as
        // null.
        put(FIELD_PLS, pls);
        return super.combineParams();
    }

    public static class Builder2 extends BaseReport.Builder2 {

        private String vid;
        private long pls;

        public PlayEndReport.Builder2 setVid(String vid) {
            this.vid = vid;
            return this;
        }

        public PlayEndReport.Builder2 setPls(long pls) {
            this.pls = pls;
            return this;
        }

        public PlayEndReport.Builder2 setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public PlayEndReport.Builder2 setCpnSource(CpnType cpnSource) {
            this.cpnSource = cpnSource;
            return this;
        }

        /**
         * Copies the builder's own fields before applyTo fills sid and cpn.
         */
        public PlayEndReport build() {
            PlayEndReport report = new PlayEndReport();
            report.pls = this.pls;
            report.vid = this.vid;
            applyTo(report);
            return report;
        }
    }
}

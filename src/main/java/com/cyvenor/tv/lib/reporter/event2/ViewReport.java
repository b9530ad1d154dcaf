/*
 * View event report: action "view" with the video id, cid and vtime, plus BaseReport's shared
 * fields. Its builder holds the values until build copies them into a new report and applyTo adds
 * sid and cpn.
 */
package com.cyvenor.tv.lib.reporter.event2;

import com.cyvenor.tv.base.network.RequestParams;

public class ViewReport extends BaseReport {

    private static final String VALUE_ACTION_VIEW = "view";

    private static final String FIELD_VID = "vid";
    private static final String FIELD_CID = "cid";
    private static final String FIELD_VTIME = "vtime";

    private String vid;
    private String cid;
    /**
     * All three are Strings, so any that is left unset reaches put as null rather than a default
     * number.
     */
    private String vtime;

    @Override
    public RequestParams combineParams() {
        // These are put first; super.combineParams then adds the shared keys, none of which has
        // the same name as these.
        put(FIELD_ACTION, VALUE_ACTION_VIEW);
        put(FIELD_VID, vid);
        put(FIELD_CID, cid);
        put(FIELD_VTIME, vtime);
        return super.combineParams();
    }

    public static class Builder2 extends BaseReport.Builder2 {

        private String vid;
        private String cid;
        private String vtime;

        public ViewReport.Builder2 setVid(String vid) {
            this.vid = vid;
            return this;
        }

        public ViewReport.Builder2 setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public ViewReport.Builder2 setVtime(String vtime) {
            this.vtime = vtime;
            return this;
        }

        public ViewReport.Builder2 setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public ViewReport.Builder2 setCpnSource(CpnType cpnSource) {
            this.cpnSource = cpnSource;
            return this;
        }

        /**
         * Every setter returns this builder's own type, so calls can chain in any order before
         * build.
         */
        public ViewReport build() {
            ViewReport report = new ViewReport();
            report.cid = this.cid;
            report.vid = this.vid;
            report.vtime = this.vtime;
            applyTo(report);
            return report;
        }
    }
}

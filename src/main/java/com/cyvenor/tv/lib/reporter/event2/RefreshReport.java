/*
 * Refresh event report that adds only action "refresh" to BaseReport's shared fields; its builder
 * sets just sid and the cpn source.
 */
package com.cyvenor.tv.lib.reporter.event2;

import com.cyvenor.tv.base.network.RequestParams;

public class RefreshReport extends BaseReport {

    private static final String VALUE_ACTION_REFRESH = "refresh";

    @Override
    public RequestParams combineParams() {
        put(FIELD_ACTION, VALUE_ACTION_REFRESH);
        return super.combineParams();
    }

    public static class Builder2 extends BaseReport.Builder2 {

        public RefreshReport.Builder2 setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public RefreshReport.Builder2 setCpnSource(CpnType cpnSource) {
            this.cpnSource = cpnSource;
            return this;
        }

        /**
         * With no setter called, sid stays null and cpn becomes "" through applyTo.
         */
        public RefreshReport build() {
            RefreshReport report = new RefreshReport();
            applyTo(report);
            return report;
        }
    }
}

/*
 * Click report for EPG pages. Builder2 gathers act, pos and value, and build copies them into a
 * new report. combineParams then adds them after the common fields, together with a fixed bid and
 * the session id as guid.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.network.RequestParams;

/**
 * 用户在 EPG 页面发生点击事件时,应用程序把事件记录上报的请求数据
 */
public class EpgClickReport extends BaseCommonReport {

    protected static final String FIELD_ACT = "act";
    /**
     * 推荐位的序号
     */
    private static final String FIELD_POS = "pos";
    private static final String FIELD_SUUID = "suuid";
    /**
     * 点击位的相关值
     */
    private static final String FIELD_VALUE = "value";
    private static final String FIELD_BID = "bid";
    private static final String FIELD_GUID = "guid";

    private static final String VALUE_BID = "3.5.5.5";

    /**
     * These fields are assigned only by Builder2.build, so a report's click data is fixed once it
     * is built.
     */
    private String act;
    private String pos;
    private String suuid;
    private String value;

    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put(FIELD_ACT, act);
        put(FIELD_POS, pos);
        put(FIELD_SUUID, suuid);
        put(FIELD_VALUE, value);
        put(FIELD_BID, VALUE_BID);
        // guid repeats the session id that the base class already sends as sessionid, read again
        // at this point.
        put(FIELD_GUID, ServerSideConfigs.getSessionId());
        return this;
    }

    public static class Builder2 {
        private String act;
        private String pos;
        private String suuid;
        private String value;

        public Builder2() {

        }

        public Builder2 withAct(String act) {
            this.act = act;
            return this;
        }

        public Builder2 withPos(String pos) {
            this.pos = pos;
            return this;
        }

        public Builder2 withValue(String value) {
            this.value = value;
            return this;
        }

        /**
         * Copies the builder's current values into a fresh report. The builder keeps its values,
         * so one builder can produce several reports with the same act, pos and value.
         */
        public EpgClickReport build() {
            EpgClickReport report = new EpgClickReport();
            report.act = this.act;
            report.pos = this.pos;
            report.suuid = this.suuid;
            report.value = this.value;
            return report;
        }
    }

}

/*
 * Holds the fields of one instant-video widget report and writes them into the request parameters.
 * Exposure events are made by Builder, which fills bid, cpn, control, lob and logtype. Click
 * events are made by ClickBuilder, which fills bid, cpn, act, pos, value and cpid. combineParams
 * passes every field to put whichever builder made the object, so the other builder's fields go in
 * at their defaults: null, or 0 for pos.
 */
package com.cyvenor.tv.ott.instantvideo.report;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InstantVideoWidgetReportParameter extends BaseCommonReport {
    // 可见节点
    public static final String VALUE_EXPOSURE_BID = "3.2.1";

    // 点击用户行为上报
    public static final String VALUE_CLICK_BID = "3.5.5.5";

    // 用户行为上报
    private static final String FIELD_BID = "bid";
    private static final String FIELD_CPN = "cpn";
    private static final String FIELD_CONTROL = "control";
    private static final String FIELD_LOB = "lob";

    private static final String FIELD_LOG_TYPE = "logtype";
    private static final String VALUE_LOG_TYPE = "cv";

    protected static final String FIELD_ACT = "act";
    private static final String FIELD_POS = "pos";
    private static final String FIELD_VALUE = "value";
    private static final String FIELD_CP_ID = "cpid";

    /**
     * An empty marker annotation with SOURCE retention, so it does not reach the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EvtType {
    }

    private String bid;
    private String cpn;
    private String control;

    private String lob;
    private String logType;

    private String act;
    /**
     * pos is a primitive, so objects from Builder still carry pos 0.
     */
    private int pos;
    private String value;
    private String cpId;

    /**
     * Lets the base class add its common parameters first, then adds this report's fields under
     * their wire keys. It returns this, so the object itself serves as the RequestParams.
     */
    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put(FIELD_BID, bid);
        put(FIELD_CPN, cpn);
        put(FIELD_CONTROL, control);
        put(FIELD_LOG_TYPE, logType);
        put(FIELD_LOB, lob);

        // 点击上报
        put(FIELD_ACT, act);
        put(FIELD_POS, pos);
        put(FIELD_VALUE, value);
        put(FIELD_CP_ID, cpId);

        return this;
    }

    /**
     * Builds exposure reports. On the result, act, value and cpId stay null and pos stays 0.
     */
    public static class Builder {
        private String cpn;

        private String control;

        private String bid;

        private String lob;


        public Builder setCpn(String cpn) {
            this.cpn = cpn;
            return this;
        }

        public Builder setControl(String control) {
            this.control = control;
            return this;
        }

        public Builder setBid(String bid) {
            this.bid = bid;
            return this;
        }

        public Builder setLob(String lob) {
            this.lob = lob;
            return this;
        }


        /**
         * 构建上报参数
         */
        public InstantVideoWidgetReportParameter build() {
            InstantVideoWidgetReportParameter ret = new InstantVideoWidgetReportParameter();
            ret.bid = bid;
            ret.cpn = cpn;
            ret.control = control;
            ret.lob = lob;
            // logtype is fixed to cv for exposure reports only; ClickBuilder leaves it null.
            ret.logType = VALUE_LOG_TYPE;
            return ret;
        }
    }

    /**
     * Builds click reports. On the result, control, lob and logType stay null.
     */
    public static class ClickBuilder {
        // 点击上报
        private String cpn; // 区域id
        private String bid;
        private String act;
        private String value; // 点击模块
        private String cpId; // 素材投放id
        private int pos; // 曝光顺序

        public ClickBuilder setCpn(String cpn) {
            this.cpn = cpn;
            return this;
        }

        public ClickBuilder setBid(String bid) {
            this.bid = bid;
            return this;
        }

        public ClickBuilder setAct(String act) {
            this.act = act;
            return this;
        }

        public ClickBuilder setCpId(String cpId) {
            this.cpId = cpId;
            return this;
        }

        public ClickBuilder setPos(int pos) {
            this.pos = pos;
            return this;
        }

        public ClickBuilder setValue(String value) {
            this.value = value;
            return this;
        }


        /**
         * 构建上报参数
         */
        public InstantVideoWidgetReportParameter build() {
            // Each build call returns a new object, so one builder can produce several reports.
            InstantVideoWidgetReportParameter ret = new InstantVideoWidgetReportParameter();
            ret.bid = bid;
            ret.cpn = cpn;
            ret.act = act;
            ret.pos = pos;
            ret.value = value;
            ret.cpId = cpId;
            return ret;
        }
    }

}

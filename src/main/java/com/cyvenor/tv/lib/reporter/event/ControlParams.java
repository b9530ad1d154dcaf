/*
 * Builds a control report on top of the base report class: ControlBuilder copies its values
 * straight into the private fields of a new ControlParams, and nothing is written out until
 * combineParams runs. combineParams first lets the base class add its fields, then writes the
 * control values and a fixed logtype. Values are passed on as set, without the empty-string
 * defaults the cmc and cms builders apply.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.base.network.RequestParams;

/**
 * 控件埋点
 */
public class ControlParams extends BaseCommonReport {
    /**
     * The public bid constants are not applied by this class; bid is whatever the caller passes to
     * setBid.
     */
    public static final String VALUE_CLICK_BID = "3.5.5.5";
    public static final String VALUE_EXPOSURE_BID = "3.2.1";
    protected static final String FIELD_ACT = "act";
    private static final String FIELD_POS = "pos";
    private static final String FIELD_BID = "bid";
    private static final String FIELD_CPN = "cpn";
    private static final String FIELD_VALUE = "value";

    private static final String FIELD_LOB = "lob";
    /**
     * 控件 名称
     */
    private static final String FIELD_CONTROL = "control";

    private static final String FIELD_LOG_TYPE = "logtype";

    /**
     * 埋点类型 value
     */
    private static final String VALUE_LOG_TYPE = "cv";

    private String act;
    private int pos;
    private String value;
    private String bid;
    private String cpn;
    private String control;
    private String lob;

    /**
     * Calls super first so the base fields are present, then adds the control fields; this object
     * itself is returned as the RequestParams.
     */
    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put(FIELD_ACT, act);
        // pos is an int, so a pos never set through the builder is sent as 0, not as empty.
        put(FIELD_POS, pos);
        put(FIELD_BID, bid);
        put(FIELD_CPN, cpn);
        put(FIELD_VALUE, value);
        put(FIELD_CONTROL, control);
        // logtype is fixed to "cv" for every control report and cannot be changed through the
        // builder.
        put(FIELD_LOG_TYPE, VALUE_LOG_TYPE);
        put(FIELD_LOB, lob);
        return this;
    }

    public static class ControlBuilder {
        private int pos;
        private String value;
        private String bid;
        private String cpn;
        private String act;
        private String control;
        private String lob;

        public ControlBuilder setAct(String act) {
            this.act = act;
            return this;
        }

        public ControlBuilder setPos(int pos) {
            this.pos = pos;
            return this;
        }

        public ControlBuilder setValue(String value) {
            this.value = value;
            return this;
        }

        public ControlBuilder setCpn(String cpn) {
            this.cpn = cpn;
            return this;
        }

        public ControlBuilder setControl(String control) {
            this.control = control;
            return this;
        }

        public ControlBuilder setBid(String bid) {
            this.bid = bid;
            return this;
        }

        public ControlBuilder setLob(String lob) {
            this.lob = lob;
            return this;
        }

        /**
         * The nested builder can assign the private fields directly; each build() call yields a
         * separate object holding the builder's current values.
         */
        public ControlParams build() {
            ControlParams params = new ControlParams();
            params.act = this.act;
            params.pos = this.pos;
            params.value = this.value;
            params.bid = this.bid;
            params.cpn = this.cpn;
            params.control = this.control;
            params.lob = this.lob;
            return params;
        }
    }
}

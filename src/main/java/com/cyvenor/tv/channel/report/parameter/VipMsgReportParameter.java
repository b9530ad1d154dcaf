/*
 * Builds the parameters for a VIP message report. A Builder collects the action, message id,
 * message type, grey flag, jump URL and first-level category id and name, and build() copies them
 * into a new report object. combineParams() first lets the base class add its common fields, then
 * writes each value under its key along with a fixed page id, and returns the object itself as the
 * request parameters.
 */
package com.cyvenor.tv.channel.report.parameter;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

/**
 * Vip消息上报
 */
public class VipMsgReportParameter extends BaseCommonReport {
    //动作，左上角点击提示弹广告上报
    public static final String VALUE_ACT_CLICK = "vmc";
    //动作，左上角显示提示弹广告上报
    public static final String VALUE_ACT_SHOW = "vms";
    //是否变灰，是
    public static final String VALUE_CAN_CLICK = "1";
    //是否变灰，否
    public static final String VALUE_CAN_NOT_CLICK = "0";

    /**
     * 动作，点击，曝光
     */
    private final String FILED_ACT = "act";

    /*页面id*/
    private final String FILED_BID = "bid";
    /*值固定为“3.1.26”*/
    private final String VALUE_BID = "3.1.26";

    /**
     * 消息id
     */
    private final String FILED_VMID = "vmid";

    /**
     * 消息类型
     */
    private final String FILED_MTYPE = "mtype";

    /**
     * 是否变灰
     * 1，是
     * 0,否
     */
    private final String FILED_ISCLICK = "isclick";
    /**
     * 跳转链接地址
     */
    private final String FILED_URL = "url";

    /*一级分类id*/
    private final String FILED_CPID = "cpid";
    /*一级分类名称，如“vip购买”，“重磅”等*/
    private final String FILED_CPN = "cpn";

    /**
     * Values copied from the Builder when the report is constructed; any the Builder never set
     * stay null and are passed to put unchanged.
     */
    private String act;
    private String vmid;
    private String mtype;
    private String isclick;
    private String url;
    private String cpid;
    private String cpn;

    public VipMsgReportParameter(Builder builder) {
        act = builder.act;
        vmid = builder.vmid;
        mtype = builder.mtype;
        vmid = builder.vmid;
        isclick = builder.isclick;
        url = builder.url;
        cpid = builder.cpid;
        cpn = builder.cpn;
    }

    @Override
    public RequestParams combineParams() {
        // Runs before the puts below, so the base class's common report fields are added first.
        super.combineParams();
        put(FILED_ACT, act);
        // The page id does not come from the Builder; every report built here carries the same
        // VALUE_BID.
        put(FILED_BID, VALUE_BID);
        put(FILED_VMID, vmid);
        put(FILED_MTYPE, mtype);
        put(FILED_ISCLICK, isclick);
        put(FILED_URL, url);
        put(FILED_CPID, cpid);
        put(FILED_CPN, cpn);
        // Returns the report object itself as the RequestParams, which the language only allows
        // because BaseCommonReport makes this class a RequestParams.
        return this;
    }

    /**
     * Each setter stores one value and returns the same Builder so calls can be chained. act is
     * meant to hold VALUE_ACT_CLICK or VALUE_ACT_SHOW, and isclick VALUE_CAN_CLICK or
     * VALUE_CAN_NOT_CLICK, but any string is accepted.
     */
    public static class Builder {
        private String act;
        private String vmid;
        private String mtype;
        private String isclick;
        private String url;
        private String cpid;
        private String cpn;

        public Builder act(String act) {
            this.act = act;
            return this;
        }

        public Builder vmid(String vmid) {
            this.vmid = vmid;
            return this;
        }

        public Builder mtype(String mtype) {
            this.mtype = mtype;
            return this;
        }

        public Builder isclick(String isclick) {
            this.isclick = isclick;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder cpid(String cpid) {
            this.cpid = cpid;
            return this;
        }

        public Builder cpn(String cpn) {
            this.cpn = cpn;
            return this;
        }

        /**
         * Each call creates a new report from the Builder's current values, so one Builder can
         * produce several reports.
         */
        public VipMsgReportParameter build() {
            return new VipMsgReportParameter(this);
        }
    }
}

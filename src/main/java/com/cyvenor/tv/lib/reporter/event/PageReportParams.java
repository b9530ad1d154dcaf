/*
 * Builds a page-view or order report: PageReportBuilder gathers page, product, price and order
 * values, the private constructor copies them, and combineParams writes them after the base report
 * fields. Most values go out under their own keys, but act comes from value, bid is read from the
 * SDK version at send time, isscan is fixed, and unid is derived by getUnid. The id fields that
 * getUnid reads are never sent on their own. All values are Strings and are passed on as set, with
 * no defaults.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;

/**
 * 页面展现上报实体类
 */
public class PageReportParams extends BaseCommonReport {

    private static final String FILED_PAGENAME = "pagename";

    private static final String FILED_ACT = "act";

    private static final String FILED_DEF = "def";

    private static final String FILED_CLOCATION = "clocation";

    private static final String FILED_VIPID = "vipid";
    private static final String FILED_FTYPE = "ftype";

    /**
     * 是否扫码，固定值为1
     */
    private static final String FILED_ISSCAN = "isscan";

    private static final String FILED_UNID = "unid";

    private static final String FILED_EXPVER = "expver";

    private static final String FILED_ISAD = "isad";

    /**
     * 产品包ID
     */
    private static final String FILED_P = "p";

    /**
     * 实际价格
     */
    private static final String FILED_PP_ACTUAL = "pp_actual";

    /**
     * 价格
     */
    private static final String FILED_PP = "pp";

    /**
     * 订单号
     */
    private static final String FILED_O = "o";

    /**
     * 订单渠道
     */
    private static final String FILED_C = "c";

    private static final String FILED_BID = "bid";

    /**
     * 扩展字段
     */
    private static final String FILED_EXTJSON = "extjson";

    public static final String VALUE_ACT_ORDER = "order";
    /**
     * SID_HEAD and UNDER_LINE are used only by getUnid to assemble unid strings such as "0_0_5_7".
     */
    private static final String SID_HEAD = "0_0_";
    private static final String UNDER_LINE = "_";

    public static final String VALUE_ACT_ENTRANCE = "vip";
    /**
     * 总是1
     */
    private static final String VALUE_ISSCAN = "1";

    private String pagename;

    /**
     * The fields from ovid to opsid are not written as keys of their own; ovid, oplid, lcid,
     * actid, psid and opsid are read by getUnid to build unid.
     */
    private String ovid;

    private String oplid;

    private String lcid;

    private String olcid;

    private String actid;

    private String psid;

    private String opsid;

    private String def;

    private String clocation;

    private String vipid;

    private String ftype;

    /**
     * value is sent under the act key, not under a key named value.
     */
    private String value;

    private String expver;

    private String isad;

    /**
     * proId, price, priceActual, orderId and channel are sent under the short keys p, pp,
     * pp_actual, o and c.
     */
    private String proId;

    private String price;

    private String priceActual;

    private String orderId;

    private String channel;

    private String extjson;

    /**
     * Copies every builder field once, so later builder changes do not reach this object.
     */
    private PageReportParams(PageReportBuilder builder) {
        this.pagename = builder.pagename;
        this.ovid = builder.ovid;
        this.oplid = builder.oplid;
        this.lcid = builder.lcid;
        this.olcid = builder.olcid;
        this.actid = builder.actid;
        this.def = builder.def;
        this.clocation = builder.clocation;
        this.isad = builder.isad;
        this.vipid = builder.vipid;
        this.ftype = builder.ftype;
        this.psid = builder.psid;
        this.opsid = builder.opsid;
        this.value = builder.value;
        this.expver = builder.expver;
        this.proId = builder.proId;
        this.price = builder.price;
        this.priceActual = builder.priceActual;
        this.channel = builder.channel;
        this.orderId = builder.orderId;
        this.extjson = builder.extjson;
    }


    @Override
    public RequestParams combineParams() {
        // Calls super first so the base fields are present, then adds the page fields; this object
        // itself is returned as the RequestParams.
        super.combineParams();
        put(FILED_PAGENAME, pagename);
        // bid is not a builder field; it is read from UserPayManager each time combineParams runs.
        put(FILED_BID, UserPayManager.getInstance().getSdkVersion());
        put(FILED_DEF, def);
        put(FILED_ACT, value);
        put(FILED_CLOCATION, clocation);
        put(FILED_ISAD, isad);
        put(FILED_VIPID, vipid);
        put(FILED_FTYPE, ftype);
        put(FILED_ISSCAN, VALUE_ISSCAN);
        // unid is recomputed on each call from the current id fields, following the priority in
        // getUnid.
        put(FILED_UNID, getUnid());
        put(FILED_EXPVER, expver);
        put(FILED_P, proId);
        put(FILED_PP, price);
        put(FILED_PP_ACTUAL, priceActual);
        put(FILED_O, orderId);
        put(FILED_C, channel);
        put(FILED_EXTJSON, extjson);
        return this;
    }

    /**
     * Returns the first non-empty id source in a fixed priority: actid as is, then oplid and ovid
     * joined by "_", then lcid, then "0_0_" + psid + "_" + opsid, else "". Example: with actid
     * empty, ovid "9" and oplid "3" it gives "3_9" even if lcid is set; with only psid "5" and
     * opsid "7" it gives "0_0_5_7".
     */
    private String getUnid() {

        if (!StringUtils2.isEmpty(actid)) {
            return actid;
        }

        // Only ovid is checked in this branch; oplid is joined as it stands, and the same holds
        // for opsid in the psid branch.
        if (!StringUtils2.isEmpty(ovid)) {
            return oplid + UNDER_LINE + ovid;
        }

        if (!StringUtils2.isEmpty(lcid)) {
            return lcid;
        }
        if (!StringUtils2.isEmpty(psid)) {
            return SID_HEAD + psid + UNDER_LINE + opsid;
        }
        return "";
    }

    /**
     * Setters overwrite and chain; fields left unset remain null and reach put as null.
     */
    public static class PageReportBuilder {
        private String pagename;

        private String ovid;

        private String oplid;

        private String lcid;

        private String olcid;

        private String actid;

        private String psid;

        private String opsid;

        private String def;

        private String clocation;

        private String isad;

        private String vipid;

        private String ftype;

        private String value;

        private String expver;

        private String proId;

        private String price;

        private String priceActual;

        private String orderId;

        private String channel;

        private String extjson;

        public PageReportBuilder setExtjson(String extjson) {
            this.extjson = extjson;
            return this;
        }

        public PageReportBuilder setExpver(String expver) {
            this.expver = expver;
            return this;
        }


        public PageReportBuilder setValue(String value) {
            this.value = value;
            return this;
        }

        public PageReportBuilder setPagename(String pagename) {
            this.pagename = pagename;
            return this;
        }

        public PageReportBuilder setOvid(String ovid) {
            this.ovid = ovid;
            return this;
        }

        public PageReportBuilder setOplid(String oplid) {
            this.oplid = oplid;
            return this;
        }

        public PageReportBuilder setLcid(String lcid) {
            this.lcid = lcid;
            return this;
        }

        public PageReportBuilder setOlcid(String olcid) {
            this.olcid = olcid;
            return this;
        }

        public PageReportBuilder setActid(String actid) {
            this.actid = actid;
            return this;
        }

        public PageReportBuilder setDef(String def) {
            this.def = def;
            return this;
        }

        public PageReportBuilder setClocation(String clocation) {
            this.clocation = clocation;
            return this;
        }

        public PageReportBuilder setVipid(String vipid) {
            this.vipid = vipid;
            return this;
        }

        public PageReportBuilder setFtype(String ftype) {
            this.ftype = ftype;
            return this;
        }

        public PageReportBuilder setPsid(String psid) {
            this.psid = psid;
            return this;
        }

        public PageReportBuilder setOpsid(String opsid) {
            this.opsid = opsid;
            return this;
        }

        public PageReportBuilder setProId(String proId) {
            this.proId = proId;
            return this;
        }

        public PageReportBuilder setPrice(String price) {
            this.price = price;
            return this;
        }

        public PageReportBuilder setPriceActual(String priceActual) {
            this.priceActual = priceActual;
            return this;
        }

        public PageReportBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public PageReportBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Each call creates a new object from the builder's current values, so one builder can
         * produce several reports.
         */
        public PageReportParams build() {
            return new PageReportParams(this);
        }
    }
}

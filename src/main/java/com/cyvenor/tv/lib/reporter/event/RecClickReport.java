/*
 * Builds a recommendation-click report. A RecClickBuilder collects the recommendation ids and item
 * fields, build copies them into a new report, and combineParams writes act "recclick", the bid
 * and every field before adding BaseCommonReport's common fields. Each value passes through the
 * overridden put, which turns null into "", so each field key is present even when it was never
 * set. RecShowReport uses the same bid, and act "recshow" tells the two apart.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.base.network.RequestParams;

/**
 * 推荐点击上报
 */
public class RecClickReport extends BaseCommonReport {

    private static final String FIELD_ACT = "act";
    
    private static final String FIELD_BID = "bid";
    
    /**
     * 点击接口用户请求分配的 hitid
     */
    private static final String FIELD_HITID = "hitid";
    
    private static final String FIELD_POS = "pos";
    
    /**
     * recver 是推荐引擎版本号
     */
    private static final String FIELD_RECVER = "recver";
    
    /**
     * 用户请求的id，和点击接口获取的hitid一起用于关联请求
     */
    private static final String FIELD_REQID = "reqid";
    
    /**
     * 上报点击接口返回的region，可空
     */
    private static final String FIELD_REGION = "region";
    
    /**
     * 上报点击接口返回的rcdata
     */
    private static final String FIELD_RCDATA = "rcdata";
    
    private static final String FIELD_VID = "vid";
    
    private static final String FIELD_AP = "ap";
    
    private static final String FIELD_CID = "cid";
    
    private static final String FIELD_RCTYPE = "rctype";

    private static final String FIELD_CPID = "cpid";
    
    private static final String FIELD_CPN = "cpn";
    
    /**
     * 扩展字段，可空
     */
    private static final String FIELD_EXT = "ext";
    
    private static final String BID_VALUE = "3.1.29";
    
    /**
     * act 的 value
     */
    private static final String ACT_VALUE = "recclick";

    private String hitid;

    private String pos;

    private String recver;

    private String reqid;

    private String region;

    private String rcdata;

    private String vid;
    
    private String ap;
    
    private String rctype;
    
    private String cid;
    
    private String cpid;
    
    private String cpn;
    
    private String ext;

    /**
     * Private, so reports can only be created through RecClickBuilder.build.
     */
    private RecClickReport() {
    }

    @Override
    public RequestParams combineParams() {
        // These puts run before the base call, so any key the base also writes ends up with the
        // base value.
        put(FIELD_ACT, ACT_VALUE);
        put(FIELD_BID, BID_VALUE);
        // hitid and pos are the fields this report sends beyond those that RecShowReport sends.
        put(FIELD_HITID, this.hitid);
        put(FIELD_POS, this.pos);
        put(FIELD_RECVER, this.recver);
        put(FIELD_REQID, this.reqid);
        put(FIELD_REGION, this.region);
        put(FIELD_RCDATA, this.rcdata);
        put(FIELD_VID, this.vid); 
        put(FIELD_AP, this.ap);
        put(FIELD_CID, this.cid); 
        put(FIELD_RCTYPE, this.rctype);
        put(FIELD_CPID, this.cpid);
        put(FIELD_CPN, this.cpn);
        put(FIELD_EXT, this.ext);
        return super.combineParams();
    }
    
    /**
     * Example: when region was never set, "region" is sent as "" and is not left out or sent as
     * null. Only calls that pass a String value reach this override.
     */
    @Override
    public String put(final String key, final String value) {
        return super.put(key, value == null ? "" : value);
    }

    /**
     * Chained setters over the report's fields; a setter that is never called leaves null, which
     * is sent as "".
     */
    public static class RecClickBuilder {

        private String hitid;

        private String pos;

        private String recver;

        private String reqid;

        private String region;

        private String rcdata;

        private String vid;

        private String ap;

        private String rctype;

        private String cid;

        private String cpid;

        private String cpn;

        private String ext;

        public RecClickBuilder hitid(final String hitid) {
            this.hitid = hitid;
            return this;
        }

        /**
         * pos is a string here, so positions are sent exactly as the caller formats them.
         */
        public RecClickBuilder pos(final String pos) {
            this.pos = pos;
            return this;
        }

        public RecClickBuilder recver(final String recver) {
            this.recver = recver;
            return this;
        }

        public RecClickBuilder reqid(final String reqid) {
            this.reqid = reqid;
            return this;
        }

        public RecClickBuilder region(final String region) {
            this.region = region;
            return this;
        }

        public RecClickBuilder rcdata(final String rcdata) {
            this.rcdata = rcdata;
            return this;
        }

        public RecClickBuilder vid(final String vid) {
            this.vid = vid;
            return this;
        }

        public RecClickBuilder ap(final String ap) {
            this.ap = ap;
            return this;
        }

        public RecClickBuilder cid(final String cid) {
            this.cid = cid;
            return this;
        }

        public RecClickBuilder rctype(final String rctype) {
            this.rctype = rctype;
            return this;
        }

        public RecClickBuilder cpid(final String cpid) {
            this.cpid = cpid;
            return this;
        }

        public RecClickBuilder cpn(final String cpn) {
            this.cpn = cpn;
            return this;
        }

        /**
         * Copies the current values into a new report, so setter calls made later on the builder
         * do not change a report already built.
         */
        public RecClickReport build() {
            RecClickReport report = new RecClickReport();
            report.hitid = this.hitid;
            report.pos = this.pos;
            report.ap = this.ap; 
            report.cid = this.cid; 
            report.cpid = this.cpid;
            report.cpn = this.cpn;
            report.ext = this.ext;
            report.rcdata = this.rcdata;
            report.rctype = this.rctype; 
            report.recver = this.recver;
            report.region = this.region;
            report.reqid = this.reqid;
            report.vid = this.vid;
            return report;
        }

    }
}

/*
 * Builds a recommendation-exposure report with the same shape as RecClickReport but without hitid
 * and pos. A RecShowBuilder collects the fields, build copies them into a new report, and
 * combineParams writes act "recshow", the bid and each field before adding the BaseCommonReport
 * common fields. The overridden put turns null into "", so every field key is always sent and is
 * empty when unset.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.base.network.RequestParams;

/**
 * 推荐曝光上报
 */
public class RecShowReport extends BaseCommonReport {

    /**
     * 用户请求的id，和点击接口获取的hitid一起用于关联请求
     */
    private static final String FIELD_REQID = "reqid";
    
    /**
     * recver 是推荐引擎版本号
     */
    private static final String FIELD_RECVER = "recver";
    
    /**
     * 上报点击接口返回的region，可空
     */
    private static final String FIELD_REGION = "region";
    
    /**
     * 上报点击接口返回的rcdata
     */
    private static final String FIELD_RCDATA = "rcdata";
    
    private static final String FIELD_VID = "vid";
    
    private static final String FIELD_ACT = "act";
    
    private static final String FIELD_BID = "bid";
    
    private static final String FIELD_AP = "ap";
    
    private static final String FIELD_CID = "cid";
    
    private static final String FIELD_RCTYPE = "rctype";
    
    private static final String FIELD_CPID = "cpid";
    
    private static final String FIELD_CPN = "cpn";
    
    /**
     * 扩展字段，可空
     */
    private static final String FIELD_EXT = "ext";
    
    /**
     * RecClickReport uses the same value; act "recshow" versus "recclick" tells the two events
     * apart.
     */
    private static final String BID_VALUE = "3.1.29";
    
    private static final String ACT_VALUE = "recshow";
    
    /**
     * These fields hold the builder's values until combineParams writes them into the map.
     */
    private String ap;
    
    private String cid;
    
    private String rctype;
    
    private String cpid;
    
    private String cpn;
    
    private String ext;
    
    private String rcdata;
    
    private String vid;
    
    private String recver;
    
    private String region;
    
    private String reqid;

    /**
     * Private, so instances can only be created through RecShowBuilder.build.
     */
    private RecShowReport() {
    }

    /**
     * Example: an item shown without a region is sent with "region" set to "" and not with a
     * missing or null value.
     */
    @Override
    public String put(final String key, final String value) {
        return super.put(key, value == null ? "" : value);
    }

    @Override
    public RequestParams combineParams() {
        // Written before the base call, so any key the base also writes takes the base value.
        put(FIELD_ACT, ACT_VALUE);
        put(FIELD_BID, BID_VALUE);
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
     * Each setter returns the builder for chaining; fields that are never set reach the report as
     * null and are sent as "".
     */
    public static class RecShowBuilder {
        private String ap;
        
        private String cid;
        
        private String rctype;
        
        private String cpid;
        
        private String cpn;
        
        private String ext;
        
        private String rcdata;
        
        private String vid;
        
        private String recver;
        
        private String region;
        
        private String reqid;

        public RecShowBuilder recver(final String recver) {
            this.recver = recver;
            return this;
        }

        public RecShowBuilder reqid(final String reqid) {
            this.reqid = reqid;
            return this;
        }

        public RecShowBuilder region(final String region) {
            this.region = region;
            return this;
        }

        public RecShowBuilder rcdata(final String rcdata) {
            this.rcdata = rcdata;
            return this;
        }

        public RecShowBuilder vid(final String vid) {
            this.vid = vid;
            return this;
        }

        public RecShowBuilder ap(final String ap) {
            this.ap = ap;
            return this;
        }

        public RecShowBuilder cid(final String cid) {
            this.cid = cid;
            return this;
        }

        public RecShowBuilder rctype(final String rctype) {
            this.rctype = rctype;
            return this;
        }

        public RecShowBuilder cpid(final String cpid) {
            this.cpid = cpid;
            return this;
        }

        public RecShowBuilder cpn(final String cpn) {
            this.cpn = cpn;
            return this;
        }

        /**
         * Copies the current values into a new report; setter calls after build do not change it,
         * and the same builder can build more reports.
         */
        public RecShowReport build() {
            RecShowReport report = new RecShowReport();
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

/*
 * Base report request that carries the shared playback parameters and writes them into the
 * outgoing RequestParams. A concrete subclass's builder collects the values, and its build method
 * creates the request and calls copyTo to move them into the private fields. combineParams later
 * emits those fields under fixed keys. Subclasses override combineParams, call this version first
 * and then add their own act value and extras, because this class never puts act itself.
 */
package com.cyvenor.tv.loft.live.request.base;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

/**
 * 数据上传基础数据
 */
public class BaseRequest extends BaseCommonReport {
    /*-----------------------------------公用的字段-----------------------------------------*/
    protected static final String FIELD_ACT = "act";
    /**
     * Wire key names: the value of each constant is the parameter name its matching field is sent
     * under.
     */
    private static final String FIELD_SUUID = "suuid";
    private static final String FIELD_DEF = "def";
    private static final String FIELD_PAY = "pay";
    private static final String FIELD_IDX = "idx";
    private static final String FIELD_CT = "ct";
    private static final String FIELD_PT = "pt";
    private static final String FIELD_SOURCE_ID = "sourceid";
    private static final String FIELD_LIVE_ID = "liveid";
    private static final String FIELD_ACTIVE_ID = "activeid";
    private static final String FIELD_UVIP = "uvip";
    private static final String FIELD_TPT = "tpt";
    private static final String FIELD_COOKIE = "cookie";
    private static final String FIELD_FPID = "fpid";
    private static final String FIELD_FPN = "fpn";
    private static final String FIELD_TD = "td";
    private static final String FIELD_ISAD = "isad";
    private static final String FIELD_BID = "bid";
    private static final String FIELD_AP = "ap";
    private static final String FIELD_PAGE_NAME = "pagename";
    /*-----------------------------------公用的字段-----------------------------------------*/

    private String suuid;
    /**
     * No setters exist, so only copyTo writes these fields, and a request built without a value
     * keeps null for that field.
     */
    private String def;
    private String pay;
    private String idx;
    private String ct;
    private String pt;
    private String sourceid;
    private String liveid;
    private String activeid;
    private String uvip;
    private String tpt;
    private String cookie;
    private String fpid;
    private String fpn;
    private String pagename;
    private String td;

    /**
     * Runs the parent's combineParams first so the common report parameters are already in place.
     * It then adds each field under its key and returns this same object as the parameter set.
     */
    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put(FIELD_SUUID, suuid);
        put(FIELD_DEF, def);
        put(FIELD_PAY, pay);
        put(FIELD_SOURCE_ID, sourceid);
        put(FIELD_LIVE_ID, liveid);
        put(FIELD_ACTIVE_ID, activeid);
        put(FIELD_UVIP, uvip);
        put(FIELD_IDX, idx);
        put(FIELD_CT, ct);
        put(FIELD_TPT, tpt);
        put(FIELD_COOKIE, cookie);
        put(FIELD_PT, pt);
        put(FIELD_FPID, fpid);
        put(FIELD_FPN, fpn);
        put(FIELD_TD, td);
        // These three keys always get the same constant values, whatever the builder held.
        put(FIELD_ISAD, "0");
        put(FIELD_BID, "3.1.1.1");
        put(FIELD_AP, "0");
        put(FIELD_PAGE_NAME, pagename);
        return this;
    }

    /**
     * The abstract setters return Builder so that code holding only the base type can fill any
     * subtype. The fields are protected so subclasses can also set fields that have no abstract
     * setter, such as idx.
     */
    public abstract static class Builder {
        protected String suuid;
        protected String def;
        protected String pay;
        protected String idx;
        protected String ct;
        protected String pt;
        protected String sourceId;
        protected String liveId;
        protected String activeId;
        protected String uvip;
        protected String tpt;
        protected String cookie;
        protected String fpid;
        protected String fpn;
        protected String td;
        protected String pageName;

        /**
         * Does nothing when given null. It copies every builder field, including idx, uvip, tpt,
         * cookie and td, which have no abstract setter, so those stay null unless a subclass
         * assigns them. The camel-case builder names map onto the lower-case request fields.
         */
        protected void copyTo(BaseRequest request) {
            if (request == null) {
                return;
            }
            request.suuid = this.suuid;
            request.def = this.def;
            request.pay = this.pay;
            request.idx = this.idx;
            request.ct = this.ct;
            request.pt = this.pt;
            request.sourceid = this.sourceId;
            request.liveid = this.liveId;
            request.activeid = this.activeId;
            request.uvip = this.uvip;
            request.tpt = this.tpt;
            request.cookie = this.cookie;
            request.fpid = this.fpid;
            request.fpn = this.fpn;
            request.td = this.td;
            request.pagename = this.pageName;
        }

        public abstract Builder setSuuid(String suuid);

        public abstract Builder setDef(String def);

        public abstract Builder setPay(String pay);

        public abstract Builder setCt(String ct);

        public abstract Builder setPt(String pt);

        public abstract Builder setSourceId(String sourceId);

        public abstract Builder setLiveId(String liveId);

        public abstract Builder setActiveId(String activeId);

        public abstract Builder setFpid(String fpid);

        public abstract Builder setFpn(String fpn);

        public abstract Builder setPageName(String pageName);
    }
}

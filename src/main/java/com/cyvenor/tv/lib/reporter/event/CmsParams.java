/*
 * Builds the parameter map for a "cms" report the same way as CmcParams: CmsBuilder gathers
 * values, build() calls the private constructor, and the constructor writes all keys once. Null or
 * empty strings map to "", negative ints to "", and the two menta keys to "-1" when empty. It
 * carries a list under mdata where CmcParams carries mbody and pos, and it adds no shared device
 * fields unless fillCommonParams is called.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.base.core.StringUtils2;

import java.util.List;

public class CmsParams extends CommonParams {

    /**
     * These key fields are not final, but nothing here reassigns them; as instance fields they are
     * set before the constructor body runs its put calls.
     */
    private String keyAct = "act";
    private String keyBid = "bid";
    private String keyMid = "mid";
    private String keyMtitle = "mtitle";
    private String keyMtype = "mtype";
    private String keyNum = "num";
    private String keyMdrt = "mdrt";
    private String keyMpos = "mpos";
    private String keyMdata = "mdata";
    private String keyExt = "ext";
    private String keyCpid = "cpid";
    private String keyCpn = "cpn";
    private String keyFlag = "flag";
    private String keyLob = "lob";

    private CmsParams(
            String mid,
            String mtitle,
            String mtype,
            int num,
            String mdrt,
            int mpos,
            List mdata,
            String ext,
            String cpid,
            String cpn,
            String flag,
            String lob,
            String offsetMentaData,
            String moduleMentaData) {
        put(keyAct, "cms");
        put(keyBid, "3.1.26");
        put(keyMid, emptyIfNull(mid));
        put(keyMtitle, emptyIfNull(mtitle));
        put(keyMtype, emptyIfNull(mtype));
        // Negative num or mpos is sent as "", while the builder default 0 is sent as 0.
        put(keyNum, num < 0 ? "" : num);
        put(keyMdrt, emptyIfNull(mdrt));
        put(keyMpos, mpos < 0 ? "" : mpos);
        // The List itself is stored in the HashMap, not a copy, so a later change to that list by
        // the caller shows up in the map.
        put(keyMdata, mdata != null ? mdata : "");
        put(keyExt, emptyIfNull(ext));
        put(keyCpid, emptyIfNull(cpid));
        put(keyCpn, emptyIfNull(cpn));
        put(keyFlag, emptyIfNull(flag));
        put(keyLob, emptyIfNull(lob));
        // Empty or null menta values fall back to "-1" rather than "".
        put("offset_menta_data", StringUtils2.isEmpty(offsetMentaData) ? "-1" : offsetMentaData);
        put("module_menta_data", StringUtils2.isEmpty(moduleMentaData) ? "-1" : moduleMentaData);
    }

    /**
     * Setters overwrite and chain; nothing is checked until the constructor normalizes the values.
     */
    public static class CmsBuilder {
        private String mid;
        private String mtitle;
        private String mtype;
        private int num;
        private String mdrt;
        private int mpos;
        private List mdata;
        private String ext;
        private String cpid;
        private String cpn;
        private String flag;
        private String lob;
        private String offsetMentaData;
        private String moduleMentaData;

        public CmsBuilder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public CmsBuilder setMtitle(String mtitle) {
            this.mtitle = mtitle;
            return this;
        }

        public CmsBuilder setMtype(String mtype) {
            this.mtype = mtype;
            return this;
        }

        public CmsBuilder setNum(int num) {
            this.num = num;
            return this;
        }

        public CmsBuilder setMdrt(String mdrt) {
            this.mdrt = mdrt;
            return this;
        }

        public CmsBuilder setMpos(int mpos) {
            this.mpos = mpos;
            return this;
        }

        public CmsBuilder setMdata(List mdata) {
            this.mdata = mdata;
            return this;
        }

        public CmsBuilder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        public CmsBuilder setCpid(String cpid) {
            this.cpid = cpid;
            return this;
        }

        public CmsBuilder setCpn(String cpn) {
            this.cpn = cpn;
            return this;
        }

        public CmsBuilder setFlag(String flag) {
            this.flag = flag;
            return this;
        }

        public CmsBuilder setLob(String lob) {
            this.lob = lob;
            return this;
        }

        public CmsBuilder setOffsetMentaData(String offsetMentaData) {
            this.offsetMentaData = offsetMentaData;
            return this;
        }

        public CmsBuilder setModuleMentaData(String moduleMentaData) {
            this.moduleMentaData = moduleMentaData;
            return this;
        }

        /**
         * The order here is flag then lob, the reverse of CmcParams; both are Strings, so a
         * mismatch would compile and swap the two values.
         */
        public CmsParams build() {
            return new CmsParams(
                    mid, mtitle, mtype, num, mdrt, mpos, mdata, ext, cpid, cpn, flag, lob, offsetMentaData, moduleMentaData);
        }
    }


}

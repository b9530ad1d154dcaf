/*
 * Builds the parameter map for a "cmc" report: CmcBuilder collects values through chained setters,
 * build() passes them to the private constructor, and the constructor writes every key at once.
 * Null or empty strings become "", negative ints become "", and the two menta keys fall back to
 * "-1", so each key is present in the result. Shared device and user fields are added only by
 * fillCommonParams in CommonParams, which the constructor does not call.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.base.core.StringUtils2;

public class CmcParams extends CommonParams {

    /**
     * Instance fields are initialized before the constructor body runs, so these keys already hold
     * their strings when the put calls below read them.
     */
    private final String keyAct = "act";
    private final String keyBid = "bid";
    private final String keyPos = "pos";
    private final String keyMbody = "mbody";
    private final String keyExt = "ext";

    private String keyMid = "mid";
    private String keyMtitle = "mtitle";
    private String keyMtype = "mtype";
    private String keyNum = "num";
    private String keyMdrt = "mdrt";
    private String keyMpos = "mpos";
    private String keyCpid = "cpid";

    private String keyCpn = "cpn";
    private String keyFlag = "flag";
    private String keyLob = "lob";

    private CmcParams(
            String mid,
            String mtitle,
            String mtype,
            int num,
            String mdrt,
            int mpos,
            int pos,
            Object mbody,
            String ext,
            String cpid,
            String cpn,
            String lob,
            String flag,
            String offsetMentaData,
            String moduleMentaData) {
        put(keyAct, "cmc");
        put(keyBid, "3.1.26");
        put(keyMid, emptyIfNull(mid));
        put(keyMtitle, emptyIfNull(mtitle));
        put(keyMtype, emptyIfNull(mtype));
        // An int cannot be null, so a negative value is sent as "" while the builder default 0 is
        // sent as 0. Example: setNum(-1) gives num "", and no setNum call gives num 0. mpos and
        // pos below follow the same rule.
        put(keyNum, num < 0 ? "" : num);
        put(keyMdrt, emptyIfNull(mdrt));
        put(keyMpos, mpos < 0 ? "" : mpos);
        put(keyPos, pos < 0 ? "" : pos);
        // A non-null mbody is stored as the object itself, not converted to a string.
        put(keyMbody, mbody != null ? mbody : "");
        put(keyExt, emptyIfNull(ext));
        put(keyCpid, emptyIfNull(cpid));
        put(keyCpn, emptyIfNull(cpn));
        put(keyFlag, emptyIfNull(flag));
        put(keyLob, emptyIfNull(lob));
        // Empty menta values become "-1", not "", and a builder that never called the setter also
        // gives "-1".
        put("offset_menta_data", StringUtils2.isEmpty(offsetMentaData) ? "-1" : offsetMentaData);
        put("module_menta_data", StringUtils2.isEmpty(moduleMentaData) ? "-1" : moduleMentaData);
    }

    public static class CmcBuilder {
        private String mid;
        private String mtitle;
        private String mtype;
        private int num;
        private String mdrt;
        private int mpos;
        private int pos;
        private Object mbody;
        private String ext;
        private String cpid;
        private String cpn;
        private String lob;
        private String flag;
        private String offsetMentaData;
        private String moduleMentaData;

        public CmcBuilder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public CmcBuilder setMtitle(String mtitle) {
            this.mtitle = mtitle;
            return this;
        }

        public CmcBuilder setMtype(String mtype) {
            this.mtype = mtype;
            return this;
        }

        public CmcBuilder setNum(int num) {
            this.num = num;
            return this;
        }

        public CmcBuilder setMdrt(String mdrt) {
            this.mdrt = mdrt;
            return this;
        }

        public CmcBuilder setMpos(int mpos) {
            this.mpos = mpos;
            return this;
        }

        public CmcBuilder setPos(int pos) {
            this.pos = pos;
            return this;
        }

        public CmcBuilder setMbody(Object mbody) {
            this.mbody = mbody;
            return this;
        }

        public CmcBuilder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        public CmcBuilder setCpid(String cpid) {
            this.cpid = cpid;
            return this;
        }

        public CmcBuilder setCpn(String cpn) {
            this.cpn = cpn;
            return this;
        }

        public CmcBuilder setLob(String lob) {
            this.lob = lob;
            return this;
        }

        public CmcBuilder setFlag(String flag) {
            this.flag = flag;
            return this;
        }

        public CmcBuilder setOffsetMentaData(String offsetMentaData) {
            this.offsetMentaData = offsetMentaData;
            return this;
        }

        public CmcBuilder setModuleMentaData(String moduleMentaData) {
            this.moduleMentaData = moduleMentaData;
            return this;
        }

        /**
         * Arguments are positional, so the order cpn, lob, flag must match the constructor; since
         * all are Strings, a swap would compile and send values under the wrong keys.
         */
        public CmcParams build() {
            return new CmcParams(mid, mtitle, mtype, num, mdrt, mpos, pos, mbody, ext, cpid, cpn, lob, flag, offsetMentaData, moduleMentaData);
        }
    }
}

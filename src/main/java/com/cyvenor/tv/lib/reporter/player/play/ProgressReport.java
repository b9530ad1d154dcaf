/*
 * Builds the request parameters for a player progress report. A caller fills a
 * ProgressReport.Builder2 with the shared player fields through the overridden setters and with
 * td, duration, idx and ct through the with- methods. build() then copies td and duration into a
 * new report and hands it to the base builder's applyTo. Nothing is serialised until combineParams
 * runs: it first lets BasePlayerReport add the shared fields, then appends td, duration and the
 * act value to the same parameter set.
 */
package com.cyvenor.tv.lib.reporter.player.play;

import com.cyvenor.tv.base.network.RequestParams;

/**
 * Progress of a player: the time played since the last report and the video's duration, on top
 * of the shared player fields.
 */
public class ProgressReport extends BasePlayerReport {

    /**
     * Parameter keys under which the two progress values are put in combineParams.
     */
    private static final String FIELD_TD = "td";
    private static final String FIELD_DURATION = "duration";

    /**
     * Filled only by Builder2.build(); the report itself has no setters, so a report built without
     * withTd or withDuration carries null here.
     */
    private String td;
    private String duration;

    /**
     * Sent under the act key on every progress report.
     */
    protected String act = "progress";

    /**
     * Returns the report itself, since it is the RequestParams being filled. super.combineParams()
     * runs before the three puts, so the shared fields are always added before td, duration and
     * act.
     */
    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put(FIELD_TD, td);
        put(FIELD_DURATION, duration);
        put(FIELD_ACT, act);
        return this;
    }

    /**
     * Each setter returns this builder, so a chain keeps the progress setters.
     */
    public static class Builder2 extends BasePlayerReport.Builder2 {
        /**
         * The builder's own copies of the progress values, null until withTd or withDuration sets
         * them.
         */
        private String td;
        private String duration;

        /**
         * Each override repeats the base assignment but narrows the return type to this Builder2.
         * Without that, a chain such as setVid(v).withTd(t) would stop compiling after the first
         * base setter.
         */
        @Override
        public Builder2 setSct(String sct) {
            this.sct = sct;
            return this;
        }

        @Override
        public Builder2 setPlaytype(String playtype) {
            this.playtype = playtype;
            return this;
        }

        @Override
        public Builder2 setPagename(String pagename) {
            this.pagename = pagename;
            return this;
        }

        @Override
        public Builder2 setSuuid(String suuid) {
            this.suuid = suuid;
            return this;
        }

        @Override
        public Builder2 setDef(String def) {
            this.def = def;
            return this;
        }

        @Override
        public Builder2 setPay(String pay) {
            this.pay = pay;
            return this;
        }

        @Override
        public Builder2 setSovid(String sovid) {
            this.sovid = sovid;
            return this;
        }

        @Override
        public Builder2 setVid(String vid) {
            this.vid = vid;
            return this;
        }

        @Override
        public Builder2 setOvid(String ovid) {
            this.ovid = ovid;
            return this;
        }

        @Override
        public Builder2 setOplid(String oplid) {
            this.oplid = oplid;
            return this;
        }

        @Override
        public Builder2 setCid(String cid) {
            this.cid = cid;
            return this;
        }

        @Override
        public Builder2 setVts(String vts) {
            this.vts = vts;
            return this;
        }

        @Override
        public Builder2 setCt(String ct) {
            this.ct = ct;
            return this;
        }

        @Override
        public Builder2 setTpt(String tpt) {
            this.tpt = tpt;
            return this;
        }

        @Override
        public Builder2 setPlid(String plid) {
            this.plid = plid;
            return this;
        }

        @Override
        public Builder2 setPt(String pt) {
            this.pt = pt;
            return this;
        }

        @Override
        public Builder2 setBdid(String bdid) {
            this.bdid = bdid;
            return this;
        }

        @Override
        public Builder2 setBsid(String bsid) {
            this.bsid = bsid;
            return this;
        }

        @Override
        public Builder2 setIstry(String istry) {
            this.istry = istry;
            return this;
        }

        @Override
        public Builder2 setAp(String ap) {
            this.ap = ap;
            return this;
        }

        @Override
        public Builder2 setCf(String cf) {
            this.cf = cf;
            return this;
        }

        @Override
        public Builder2 setCpn(String cpn) {
            this.cpn = cpn;
            return this;
        }

        /**
         * The with- methods set the values the base builder has no setter for. withIdx and withCt
         * write the inherited idx and ct fields, so withCt and setCt have the same effect.
         */
        public Builder2 withTd(String td) {
            this.td = td;
            return this;
        }

        public Builder2 withIdx(String idx) {
            this.idx = idx;
            return this;
        }

        public Builder2 withCt(String ct) {
            this.ct = ct;
            return this;
        }

        public Builder2 withDuration(String duration) {
            this.duration = duration;
            return this;
        }

        /**
         * td and duration are copied here because applyTo belongs to the base builder and only
         * sees the fields that builder declares.
         */
        public ProgressReport build() {
            ProgressReport ret = new ProgressReport();
            ret.td = this.td;
            ret.duration = this.duration;
            applyTo(ret);
            return ret;
        }
    }
}

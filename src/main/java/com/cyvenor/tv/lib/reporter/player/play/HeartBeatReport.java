/*
 * Builds the request parameters of a heartbeat report. combineParams lets BasePlayerReport add the
 * shared player fields, then puts the sequence, the flag, the three buffer points and the act
 * value. The nested Builder2 is the way to fill a report. It overrides every shared setter to
 * return its own type, keeps the five heartbeat fields, and in build copies them onto a new report
 * before the base builder's applyTo gets it. Every value is a string passed through unchanged.
 */
package com.cyvenor.tv.lib.reporter.player.play;

import com.cyvenor.tv.base.network.RequestParams;

/**
 * Heartbeat of a playing player: its sequence number, a switch flag and three buffer points, on
 * top of the shared player fields.
 */
public class HeartBeatReport extends BasePlayerReport {

    private static final String FIELD_SEQ = "seq";
    private static final String FIELD_FLAG = "flag";
    private static final String FIELD_BUFFERPOINT1 = "bp1";
    private static final String FIELD_BUFFERPOINT2 = "bp2";
    private static final String FIELD_BUFFERPOINT3 = "bp3";

    /**
     * Filled only by Builder2.build. An unset field reaches put as null.
     */
    private String seq;
    private String flag;
    private String bufferPoint1;
    private String bufferPoint2;
    private String bufferPoint3;

    /**
     * Sent under the act key on every heartbeat report.
     */
    protected String act = "heartbeat";

    @Override
    public RequestParams combineParams() {
        // Runs first, so the heartbeat keys follow the shared player keys.
        super.combineParams();
        put(FIELD_SEQ, seq);
        put(FIELD_FLAG, flag);
        // The three buffer points go under bp1, bp2 and bp3 in that fixed order, matching
        // bufferPoint1 to bufferPoint3.
        put(FIELD_BUFFERPOINT1, bufferPoint1);
        put(FIELD_BUFFERPOINT2, bufferPoint2);
        put(FIELD_BUFFERPOINT3, bufferPoint3);
        // Put after super.combineParams(), so "heartbeat" is the last value put under FIELD_ACT
        // here.
        put(FIELD_ACT, act);
        return this;
    }

    /**
     * Each setter returns this builder, so a chain keeps the heartbeat setters.
     */
    public static class Builder2 extends BasePlayerReport.Builder2 {
        /**
         * Kept until build. The shared fields sit in the base builder.
         */
        private String seq;
        private String flag;
        private String bufferPoint1;
        private String bufferPoint2;
        private String bufferPoint3;

        /**
         * For example, new HeartBeatReport.Builder2().setSct("s").setSeq("1").build() compiles
         * because setSct here returns HeartBeatReport.Builder2, the type that declares setSeq.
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

        public Builder2 setIdx(String idx) {
            this.idx = idx;
            return this;
        }

        /**
         * Stored as given: setSeq("1") later puts seq with the value 1. No counting or increment
         * happens here.
         */
        public Builder2 setSeq(String seq) {
            this.seq = seq;
            return this;
        }

        public Builder2 setFlag(String flag) {
            this.flag = flag;
            return this;
        }

        /**
         * Each of the three buffer points is independent. Setting only bufferPoint1 leaves bp2 and
         * bp3 null.
         */
        public Builder2 setBufferPoint1(String bufferPoint1) {
            this.bufferPoint1 = bufferPoint1;
            return this;
        }

        public Builder2 setBufferPoint2(String bufferPoint2) {
            this.bufferPoint2 = bufferPoint2;
            return this;
        }

        public Builder2 setBufferPoint3(String bufferPoint3) {
            this.bufferPoint3 = bufferPoint3;
            return this;
        }

        /**
         * A fresh report on every call, built from the builder's values at that moment, so reusing
         * a builder for the next beat keeps any fields not set again.
         */
        public HeartBeatReport build() {
            HeartBeatReport ret = new HeartBeatReport();
            ret.seq = this.seq;
            ret.flag = this.flag;
            ret.bufferPoint1 = this.bufferPoint1;
            ret.bufferPoint2 = this.bufferPoint2;
            ret.bufferPoint3 = this.bufferPoint3;
            // applyTo from the base builder runs once the heartbeat fields are copied.
            applyTo(ret);
            return ret;
        }
    }
}

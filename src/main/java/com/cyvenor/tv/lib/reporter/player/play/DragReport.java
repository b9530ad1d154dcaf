/*
 * Builds the request parameters of a drag report. combineParams first lets BasePlayerReport add
 * the shared player fields, then adds from, to and the act value. Reports are made through the
 * nested Builder2, which overrides each shared setter to return its own type and keeps from and
 * to. In build, it copies its own fields onto a new report before handing that report to the base
 * builder's applyTo. Values are strings taken as given, and nothing here checks or converts them.
 */
package com.cyvenor.tv.lib.reporter.player.play;

import com.cyvenor.tv.base.network.RequestParams;

/**
 * Drag (seek) in a player: the play point before and after the drag, on top of the shared player
 * fields.
 */
public class DragReport extends BasePlayerReport {

    private static final String FIELD_FROM = "from";
    private static final String FIELD_TO = "to";

    /**
     * Set only by Builder2.build. A null value is still passed to put as it is.
     */
    private String from;
    private String to;

    /**
     * Sent under the act key on every drag report.
     */
    protected String act = "drag";

    @Override
    public RequestParams combineParams() {
        // Called first, so the drag keys and act are put after the shared ones.
        super.combineParams();
        put(FIELD_FROM, from);
        put(FIELD_TO, to);
        // Put after super.combineParams(), so the drag value is the last one put under FIELD_ACT
        // in this call.
        put(FIELD_ACT, act);
        // The report itself is the RequestParams returned.
        return this;
    }

    /**
     * Each setter returns this builder, so a chain keeps the drag setters.
     */
    public static class Builder2 extends BasePlayerReport.Builder2 {
        /**
         * Held here until build. The shared fields live in the base builder.
         */
        private String from;
        private String to;

        /**
         * For example, new DragReport.Builder2().setVid("v1").setFrom("10").setTo("30").build()
         * compiles because setVid here is typed to return DragReport.Builder2, which declares
         * setFrom.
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
         * Not marked as an override, but it writes the inherited idx field the same way the shared
         * setters do.
         */
        public Builder2 setIdx(String idx) {
            this.idx = idx;
            return this;
        }

        /**
         * No order or range is checked, so from "300" and to "120", a backward drag, is stored
         * just like a forward one.
         */
        public Builder2 setFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder2 setTo(String to) {
            this.to = to;
            return this;
        }

        /**
         * Each call makes a new report from the builder's current values, so one builder can build
         * several reports.
         */
        public DragReport build() {
            DragReport ret = new DragReport();
            ret.from = this.from;
            ret.to = this.to;
            // The base builder's applyTo gets the report only after its from and to are filled.
            applyTo(ret);
            return ret;
        }
    }
}

/*
 * Buffering event report: adds bftype, td, act "buffer" and its own bid "3.1.6" after
 * BasePlayerReport's parameters. Its builder implements most abstract setters by forwarding to
 * withX methods that return BufferReport.Builder2, so callers who use withX keep withTd,
 * withBftype and withIdx available through the whole chain. build copies the two buffer fields,
 * then applyTo copies the shared ones.
 */
package com.cyvenor.tv.lib.reporter.player.play;

import com.cyvenor.tv.base.network.RequestParams;

public class BufferReport extends BasePlayerReport {
    /**
     * Public so other code can refer to this bid; combineParams writes it in place of the base
     * "3.1.1".
     */
    public static final String BUFFER_PLAYER_BID = "3.1.6";

    private static final String FIELD_BFTYPE = "bftype";
    private static final String FIELD_TD = "td";
    private static final String FIELD_BID = "bid";

    private String bftype;
    /**
     * Held as a String, unlike the long td of the event2 PlayReport, so it is written exactly as
     * passed.
     */
    private String td;

    /**
     * Set only by this initializer, and the builder never changes it, so each buffer report built
     * here writes act "buffer".
     */
    protected String act = "buffer";

    @Override
    public RequestParams combineParams() {
        // Must run first: the puts below, bid in particular, replace any same-named keys the base
        // class wrote.
        super.combineParams();
        put(FIELD_BFTYPE, bftype);
        put(FIELD_TD, td);
        put(FIELD_ACT, act);
        // Replaces the "3.1.1" that BasePlayerReport.combineParams put under bid.
        put(FIELD_BID, BUFFER_PLAYER_BID);
        return this;
    }

    public static class Builder2 extends BasePlayerReport.Builder2 {
        private String bftype;
        private String td;

        @Override
        public BasePlayerReport.Builder2 setSct(String playStyle) {
            // Each of these setX overrides just forwards to withX, so both routes set the same
            // field. The set form is typed as the base builder, and the with form as this one.
            return withSct(playStyle);
        }

        @Override
        public BasePlayerReport.Builder2 setPlaytype(String playType) {
            return withPlaytype(playType);
        }

        @Override
        public BasePlayerReport.Builder2 setPagename(String pagename) {
            return withPagename(pagename);
        }

        @Override
        public BasePlayerReport.Builder2 setSuuid(String superUUID) {
            return withSuuid(superUUID);
        }

        @Override
        public BasePlayerReport.Builder2 setDef(String def) {
            return withDef(def);
        }

        @Override
        public BasePlayerReport.Builder2 setPay(String pay) {
            return withPay(pay);
        }

        @Override
        public BasePlayerReport.Builder2 setSovid(String sovid) {
            return withSovid(sovid);
        }

        @Override
        public BasePlayerReport.Builder2 setVid(String vid) {
            return withVid(vid);
        }

        @Override
        public BasePlayerReport.Builder2 setOvid(String ovid) {
            return withOvid(ovid);
        }

        @Override
        public BasePlayerReport.Builder2 setOplid(String oplid) {
            return withOplid(oplid);
        }

        @Override
        public BasePlayerReport.Builder2 setCid(String cid) {
            return withCid(cid);
        }

        @Override
        public BasePlayerReport.Builder2 setVts(String vts) {
            return withVts(vts);
        }

        @Override
        public BasePlayerReport.Builder2 setCt(String ct) {
            return withCt(ct);
        }

        @Override
        public BasePlayerReport.Builder2 setTpt(String tpt) {
            return withTpt(tpt);
        }

        @Override
        public BasePlayerReport.Builder2 setPlid(String plid) {
            return withPlid(plid);
        }

        @Override
        public BasePlayerReport.Builder2 setPt(String pt) {
            return withPt(pt);
        }

        @Override
        public BasePlayerReport.Builder2 setBdid(String bdid) {
            return withBdid(bdid);
        }

        @Override
        public BasePlayerReport.Builder2 setBsid(String bsid) {
            return withBsid(bsid);
        }

        @Override
        public BasePlayerReport.Builder2 setCf(String cf) {
            return withCf(cf);
        }

        @Override
        public BasePlayerReport.Builder2 setCpn(String cpn) {
            return withCpn(cpn);
        }

        @Override
        public BasePlayerReport.Builder2 setIstry(String istry) {
            // istry and ap have no withX counterpart, so they are assigned directly and always
            // return the base builder type; call them last in a chain to keep the subclass methods
            // available.
            this.istry = istry;
            return this;
        }

        @Override
        public BasePlayerReport.Builder2 setAp(String ap) {
            this.ap = ap;
            return this;
        }

        public BufferReport.Builder2 withSct(String sct) {
            this.sct = sct;
            return this;
        }

        public BufferReport.Builder2 withPlaytype(String playtype) {
            this.playtype = playtype;
            return this;
        }

        public BufferReport.Builder2 withPagename(String pagename) {
            this.pagename = pagename;
            return this;
        }

        public BufferReport.Builder2 withSuuid(String suuid) {
            this.suuid = suuid;
            return this;
        }

        public BufferReport.Builder2 withDef(String def) {
            this.def = def;
            return this;
        }

        public BufferReport.Builder2 withPay(String pay) {
            this.pay = pay;
            return this;
        }

        public BufferReport.Builder2 withSovid(String sovid) {
            this.sovid = sovid;
            return this;
        }

        public BufferReport.Builder2 withVid(String vid) {
            this.vid = vid;
            return this;
        }

        public BufferReport.Builder2 withOvid(String ovid) {
            this.ovid = ovid;
            return this;
        }

        public BufferReport.Builder2 withOplid(String oplid) {
            this.oplid = oplid;
            return this;
        }

        /**
         * Has no setX counterpart, so a chain that has already dropped to the base type must call
         * it earlier.
         */
        public BufferReport.Builder2 withIdx(String idx) {
            this.idx = idx;
            return this;
        }

        /**
         * Does the same as the inherited setSoplid but keeps the BufferReport.Builder2 type for
         * chaining.
         */
        public BufferReport.Builder2 withSoplid(String soplid) {
            this.soplid = soplid;
            return this;
        }

        public BufferReport.Builder2 withCid(String cid) {
            this.cid = cid;
            return this;
        }

        public BufferReport.Builder2 withVts(String vts) {
            this.vts = vts;
            return this;
        }

        public BufferReport.Builder2 withCt(String ct) {
            this.ct = ct;
            return this;
        }

        /**
         * Writes the same field as the deprecated setTpt, which forwards here.
         */
        public BufferReport.Builder2 withTpt(String tpt) {
            this.tpt = tpt;
            return this;
        }

        public BufferReport.Builder2 withPlid(String plid) {
            this.plid = plid;
            return this;
        }

        public BufferReport.Builder2 withPt(String pt) {
            this.pt = pt;
            return this;
        }

        public BufferReport.Builder2 withBdid(String bdid) {
            this.bdid = bdid;
            return this;
        }

        public BufferReport.Builder2 withBsid(String bsid) {
            this.bsid = bsid;
            return this;
        }

        public BufferReport.Builder2 withCf(String cf) {
            this.cf = cf;
            return this;
        }

        public BufferReport.Builder2 withCpn(String cpn) {
            this.cpn = cpn;
            return this;
        }

        /**
         * Buffer-only fields: they live on this builder, not the base, and reach the report only
         * through build.
         */
        public BufferReport.Builder2 withTd(String td) {
            this.td = td;
            return this;
        }

        public BufferReport.Builder2 withBftype(String bftype) {
            this.bftype = bftype;
            return this;
        }

        /**
         * Each call makes a new report from the builder's current values, so a builder can be
         * reused; fields never set are copied as null.
         */
        public BufferReport build() {
            BufferReport ret = new BufferReport();
            ret.bftype = this.bftype;
            ret.td = this.td;
            // Runs after the buffer fields are copied and touches only the shared fields, so this
            // order does not change the result.
            applyTo(ret);
            return ret;
        }

    }
}

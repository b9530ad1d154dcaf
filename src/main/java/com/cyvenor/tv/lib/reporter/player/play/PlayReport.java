/*
 * Builds the parameter set for a play report. PlayReport.Builder2 gathers values, and build()
 * copies the builder's own play-specific fields into a new PlayReport and then calls applyTo from
 * the base builder. combineParams() adds the base parameters through super, then act=play and the
 * play fields. The builder has two kinds of setters: overrides of base setters that write
 * inherited fields through helpers whose names differ from the fields they set, and play-specific
 * setters that write this builder's own fields. When combineParams runs, refcdn and vtxt get
 * defaults if empty, and vtype is read from ServerSideConfigs.
 */
package com.cyvenor.tv.lib.reporter.player.play;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;

/**
 * 播放报告
 */
public class PlayReport extends BasePlayerReport {
    /**
     * Parameter keys used by combineParams. FIELD_VTYPE has no matching field; its value comes
     * from ServerSideConfigs when the parameters are built.
     */
    private static final String FIELD_FPID = "fpid";
    private static final String FIELD_FPN = "fpn";
    private static final String FIELD_URL = "url";
    private static final String FIELD_PURL = "purl";
    private static final String FIELD_REF = "ref";
    private static final String FIELD_PLAYSRC = "playsrc";
    private static final String FIELD_ACP = "acp";
    private static final String FIELD_LCID = "lcid";
    private static final String FIELD_LSID = "lsid";
    private static final String FIELD_LBCID = "lbcid";
    private static final String FIELD_LBT = "lbt";
    private static final String FIELD_REF_CDN = "refcdn";
    private static final String FIELD_CANL = "canl";
    private static final String FIELD_VTYPE = "vtype";
    private static final String FIELD_VTXT = "vtxt";
    private static final String FIELD_SBS = "sbs";
    private static final String FIELD_SVID = "svid";
    private static final String FIELD_FPA = "fpa";
    private static final String FIELD_LOB = "lob";
    private static final String FIELD_PAGE_ID = "pageid";
    private static final String FIELD_ENTRY_STATUS = "entrystatus";

    //<pre>#acp</pre>
    public static final String ACP_AUTO_PLAY_NO = "0";
    public static final String ACP_AUTO_PLAY_YES = "1";

    /**
     * Values for refcdn; REFCDN_MG is also what combineParams puts when refcdn is empty.
     */
    public static final String REFCDN_MG = "1";
    public static final String REFCDN_THIRD_PARTY = "2";

    //<pre>#CANL</pre>
    public static final String VALUE_CANL_OTT = "4";

    //<pre>#VTXT</pre>
    public static final String VTXT_NONE = "n";
    /**
     * Single-letter codes for vtxt, alongside VTXT_NONE above; setVtxt takes any string, and
     * combineParams replaces an empty vtxt with VTXT_NONE.
     */
    public static final String VTXT_DRM = "a";
    public static final String VTXT_H265 = "b";
    public static final String VTXT_HDCP = "c";
    public static final String VTXT_P2P = "d";
    public static final String VTXT_SPLIT = ";";

    private String fpid;
    private String fpn;
    private String url;
    private String purl;
    private String ref;
    private String playsrc;
    private String acp;
    private String lcid;
    private String lsid;
    private String lbcid;
    private String lbt;
    private String refcdn;
    private String canl;
    private String vtxt;
    /**
     * sbs is a primitive long, so a report built without setSbs carries 0, and that 0 is passed to
     * put.
     */
    private long sbs;
    private String svid;
    private String fpa;
    private String lob;
    private String pageid;
    private String entryStatus;

    @Override
    public RequestParams combineParams() {
        // Base player parameters go first, and the play-specific puts follow.
        super.combineParams();

        // The act value is a literal here, so every PlayReport is put as act=play.
        put("act", "play");
        put(FIELD_FPID, fpid);
        put(FIELD_FPN, fpn);
        put(FIELD_PLAYSRC, playsrc);
        put(FIELD_PURL, purl);
        put(FIELD_URL, url);
        put(FIELD_REF, ref);
        put(FIELD_ACP, acp);
        put(FIELD_LCID, lcid);
        put(FIELD_LSID, lsid);
        put(FIELD_LBCID, lbcid);
        put(FIELD_LBT, lbt);
        //当refcdn为空时，默认给上报MG
        put(FIELD_REF_CDN, StringUtils2.isStringEmpty(refcdn) ? REFCDN_MG : refcdn);
        put(FIELD_CANL, canl);
        // vtype is read from ServerSideConfigs each time combineParams runs, not taken from the
        // builder, so the same report can put different values if that config changes.
        put(FIELD_VTYPE, ServerSideConfigs.getSupport());
        //当vtxt为空时，默认给上报VTXT_NONE
        put(FIELD_VTXT, StringUtils2.isStringEmpty(vtxt) ? VTXT_NONE : vtxt);
        put(FIELD_SBS, sbs);
        put(FIELD_SVID, svid);
        put(FIELD_FPA, fpa);
        put(FIELD_LOB, lob);
        put(FIELD_PAGE_ID, pageid);
        put(FIELD_ENTRY_STATUS, entryStatus);

        return this;
    }

    /**
     * Extends the base builder. Each override below keeps the base setter's name and forwards to a
     * helper that writes the inherited field matching the override, whatever the helper is called.
     * The later public setters write the 20 play-specific fields that build copies.
     */
    public static class Builder2 extends BasePlayerReport.Builder2 {
        private String playsrc;
        private String url;
        private String ref;
        private String purl;
        private String fpid;
        private String fpn;
        private String acp;
        private long sbs;
        private String lcid;
        private String lsid;
        private String lbcid;
        private String lbt;
        private String refcdn;
        private String canl;
        private String vtxt;
        private String svid;
        private String fpa;
        private String lob;
        private String pageid;
    private String entryStatus;

        /**
         * setSct forwards to setPlaysrcValue, which stores the inherited sct field, not playsrc.
         * For example, setSct("x") leaves playsrc null; only setPlaysrc fills playsrc.
         */
        @Override
        public BasePlayerReport.Builder2 setSct(String sct) {
            return setPlaysrcValue(sct);
        }

        @Override
        public BasePlayerReport.Builder2 setPlaytype(String playtype) {
            return setPlaysrcAlt(playtype);
        }

        @Override
        public BasePlayerReport.Builder2 setPagename(String pagename) {
            return setAcpAlt(pagename);
        }

        /**
         * setRefAlt writes the inherited suuid field; it does not set ref.
         */
        @Override
        public BasePlayerReport.Builder2 setSuuid(String suuid) {
            return setRefAlt(suuid);
        }

        /**
         * setPurlAlt stores def, not purl; purl is set only through setPurl.
         */
        @Override
        public BasePlayerReport.Builder2 setDef(String def) {
            return setPurlAlt(def);
        }

        @Override
        public BasePlayerReport.Builder2 setPay(String pay) {
            return setFpidAlt(pay);
        }

        @Override
        public BasePlayerReport.Builder2 setSovid(String sovid) {
            return setFpnAlt(sovid);
        }

        @Override
        public BasePlayerReport.Builder2 setVid(String vid) {
            return setUrlAlt(vid);
        }

        @Override
        public BasePlayerReport.Builder2 setOvid(String ovid) {
            return setFpaAlt(ovid);
        }

        @Override
        public BasePlayerReport.Builder2 setOplid(String oplid) {
            return setSvidAlt(oplid);
        }

        /**
         * setCid and setVts go to setLcidAlt and setLsidAlt, which store cid and vts; the lcid and
         * lsid fields are not touched.
         */
        @Override
        public BasePlayerReport.Builder2 setCid(String cid) {
            return setLcidAlt(cid);
        }

        @Override
        public BasePlayerReport.Builder2 setVts(String vts) {
            return setLsidAlt(vts);
        }

        @Override
        public BasePlayerReport.Builder2 setCt(String ct) {
            return setLbcidAlt(ct);
        }

        /**
         * Deprecated together with its helper setLbtAlt; both store tpt, while the lbt parameter
         * comes only from setLbt.
         */
        @Override
        @Deprecated
        public BasePlayerReport.Builder2 setTpt(String tpt) {
            return setLbtAlt(tpt);
        }

        /**
         * setPlid stores plid through setRefcdnAlt, so refcdn keeps its own value and still falls
         * back to REFCDN_MG when empty.
         */
        @Override
        public BasePlayerReport.Builder2 setPlid(String plid) {
            return setRefcdnAlt(plid);
        }

        @Override
        public BasePlayerReport.Builder2 setPt(String pt) {
            return setCanlAlt(pt);
        }

        @Override
        public BasePlayerReport.Builder2 setBdid(String bdid) {
            return setVtxtAlt(bdid);
        }

        /**
         * setBsid keeps the string in the inherited bsid field; the long sbs parameter is set only
         * by setSbs(long).
         */
        @Override
        public BasePlayerReport.Builder2 setBsid(String bsid) {
            return setSbsAlt(bsid);
        }

        /**
         * setIstry and setAp reach setSvidAlt2 and setFpaAlt2, which store istry and ap and leave
         * svid and fpa unchanged.
         */
        @Override
        public BasePlayerReport.Builder2 setIstry(String istry) {
            return setSvidAlt2(istry);
        }

        @Override
        public BasePlayerReport.Builder2 setAp(String ap) {
            return setFpaAlt2(ap);
        }

        @Override
        public BasePlayerReport.Builder2 setCf(String cf) {
            return setCfAlt(cf);
        }

        /**
         * setCpn stores cpn via setPageidAlt; pageid comes only from setPageid.
         */
        @Override
        public BasePlayerReport.Builder2 setCpn(String cpn) {
            return setPageidAlt(cpn);
        }

        /**
         * The helpers declare PlayReport.Builder2 as their return type, so a chain of them stays
         * on this type. The overrides above declare the base type, so after setSct(...) in a
         * chain, calling setFpa needs a cast or the calls reordered.
         */
        public Builder2 setPlaysrcValue(String sct) {
            this.sct = sct;
            return this;
        }

        public Builder2 setPlaysrcAlt(String playtype) {
            this.playtype = playtype;
            return this;
        }

        public Builder2 setAcpAlt(String pagename) {
            this.pagename = pagename;
            return this;
        }

        public Builder2 setRefAlt(String suuid) {
            this.suuid = suuid;
            return this;
        }

        public Builder2 setPurlAlt(String def) {
            this.def = def;
            return this;
        }

        public Builder2 setFpidAlt(String pay) {
            this.pay = pay;
            return this;
        }

        public Builder2 setFpnAlt(String sovid) {
            this.sovid = sovid;
            return this;
        }

        public Builder2 setUrlAlt(String vid) {
            this.vid = vid;
            return this;
        }

        public Builder2 setFpaAlt(String ovid) {
            this.ovid = ovid;
            return this;
        }

        public Builder2 setSvidAlt(String oplid) {
            this.oplid = oplid;
            return this;
        }

        public Builder2 setLcidAlt(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder2 setLsidAlt(String vts) {
            this.vts = vts;
            return this;
        }

        public Builder2 setLbcidAlt(String ct) {
            this.ct = ct;
            return this;
        }

        @Deprecated
        public Builder2 setLbtAlt(String tpt) {
            this.tpt = tpt;
            return this;
        }

        public Builder2 setRefcdnAlt(String plid) {
            this.plid = plid;
            return this;
        }

        public Builder2 setCanlAlt(String pt) {
            this.pt = pt;
            return this;
        }

        public Builder2 setVtxtAlt(String bdid) {
            this.bdid = bdid;
            return this;
        }

        public Builder2 setSbsAlt(String bsid) {
            this.bsid = bsid;
            return this;
        }

        public Builder2 setIsadAlt(String isad) {
            this.isad = isad;
            return this;
        }

        public Builder2 setSvidAlt2(String istry) {
            this.istry = istry;
            return this;
        }

        public Builder2 setFpaAlt2(String ap) {
            this.ap = ap;
            return this;
        }

        public Builder2 setCfAlt(String cf) {
            this.cf = cf;
            return this;
        }

        public Builder2 setPageidAlt(String cpn) {
            this.cpn = cpn;
            return this;
        }

        /**
         * 上报值：url
         */
        public void setUrl(String url) {
            // setUrl returns void, unlike most setters here, so it must be its own statement
            // rather than part of a chain; setPurl is the same.
            this.url = url;
        }

        /**
         * 上报值：playsrc
         */
        public Builder2 setPlaysrc(String playsrc) {
            this.playsrc = playsrc;
            return this;
        }

        /**
         * 上报值：purl
         */
        public void setPurl(String purl) {
            this.purl = purl;
        }

        /**
         * 上报值：fpid
         */
        public Builder2 setFpid(String fpid) {
            this.fpid = fpid;
            return this;
        }

        /**
         * 上报值：fpn
         */
        public Builder2 setFpn(String fpn) {
            this.fpn = fpn;
            return this;
        }

        /**
         * 上报值：acp
         */
        public Builder2 setAcp(String pagename) {
            // The parameter is named pagename but is stored as acp, matching the ACP_AUTO_PLAY_*
            // values; the inherited pagename is set by setPagename instead.
            this.acp = pagename;
            return this;
        }

        /**
         * 上报值：lbcid
         */
        public Builder2 setLbcid(String lbcid) {
            this.lbcid = lbcid;
            return this;
        }

        /**
         * 上报值：lbt
         */
        public Builder2 setLbt(String lbt) {
            this.lbt = lbt;
            return this;
        }

        /**
         * 上报值：refcdn
         */
        public Builder2 setRefcdn(String refcdn) {
            this.refcdn = refcdn;
            return this;
        }

        /**
         * 上报值：canl
         */
        public Builder2 setCanl(String canl) {
            this.canl = canl;
            return this;
        }

        /**
         * 上报值：vtxt
         */
        public Builder2 setVtxt(String vtxt) {
            this.vtxt = vtxt;
            return this;
        }

        /**
         * 上报值：svid
         */
        public Builder2 setSvid(String svid) {
            this.svid = svid;
            return this;
        }

        /**
         * 上报值：fpa
         */
        public Builder2 setFpa(String fpa) {
            this.fpa = fpa;
            return this;
        }

        /**
         * 上报值：lob
         */
        public Builder2 setLob(String lob) {
            this.lob = lob;
            return this;
        }

        /**
         * 上报值：pageid
         */
        public Builder2 setPageid(String pageid) {
            this.pageid = pageid;
            return this;
        }

        /**
         * 上报值：entrystatus
         */
        public Builder2 setEntryStatus(String entryStatus) {
            this.entryStatus = entryStatus;
            return this;
        }

        /**
         * 上报值：sbs
         */
        public Builder2 setSbs(long sbs) {
            this.sbs = sbs;
            return this;
        }

        /**
         * build copies the 20 play-specific fields into a new PlayReport; values held in inherited
         * builder fields such as sct, vid or cpn are not copied by these lines.
         */
        public PlayReport build() {
            PlayReport playReport = new PlayReport();
            playReport.playsrc = playsrc;
            playReport.purl = purl;
            playReport.fpid = fpid;
            playReport.fpn = fpn;
            playReport.ref = ref;
            playReport.url = url;
            playReport.acp = acp;
            playReport.lcid = lcid;
            playReport.lsid = lsid;
            playReport.lbcid = lbcid;
            playReport.lbt = lbt;
            playReport.refcdn = refcdn;
            playReport.canl = canl;
            playReport.vtxt = vtxt;
            playReport.sbs = sbs;
            playReport.svid = svid;
            playReport.fpa = fpa;
            playReport.lob = lob;
            playReport.pageid = pageid;
            playReport.entryStatus = entryStatus;
            // applyTo from the base builder runs last and receives the new report; it is the only
            // step in build that deals with the inherited values.
            applyTo(playReport);
            return playReport;
        }
    }
}

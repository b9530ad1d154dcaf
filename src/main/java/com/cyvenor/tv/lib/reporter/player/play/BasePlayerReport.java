/*
 * Base of the player reports: extends BaseCommonReport with about thirty playback fields and a
 * fixed bid, written by combineParams after the parent's own parameters. An abstract builder holds
 * the same fields; subclass builders implement its abstract setters, and applyTo copies the stored
 * values onto the report being built. Subclasses call combineParams here and then put their own
 * fields, so their values replace any key written here, such as bid.
 */
package com.cyvenor.tv.lib.reporter.player.play;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

public class BasePlayerReport extends BaseCommonReport {

    /**
     * Protected so subclasses can write their act value under this key.
     */
    protected static final String FIELD_ACT = "act";
    /**
     * Values for the sct field: "1", "2" and "3" for full, small and immersive play.
     */
    public static final String SCT_FULL_PLAY = "1";
    public static final String SCT_SMALL_PLAY = "2";
    public static final String SCT_IMMERSIVE_PLAY = "3";
    private static final String FIELD_PAGE_NAME = "pagename";
    private static final String FIELD_SUUID = "suuid";
    private static final String FIELD_DEF = "def";
    private static final String FIELD_PAY = "pay";
    private static final String FIELD_VID = "vid";
    private static final String FIELD_OVID = "ovid";
    private static final String FIELD_OPLID = "oplid";
    private static final String FIELD_IDX = "idx";
    private static final String FIELD_SOPLID = "soplid";
    private static final String FIELD_CID = "cid";
    private static final String FIELD_CT = "ct";
    private static final String FIELD_TPT = "tpt";
    private static final String FIELD_PLID = "plid";
    private static final String FIELD_PT = "pt";
    private static final String FIELD_BDID = "bdid";
    private static final String FIELD_BID = "bid";
    private static final String FIELD_BSID = "bsid";
    private static final String FIELD_ISAD = "isad";
    private static final String FIELD_ISTRY = "istry";
    private static final String FIELD_AP = "ap";
    private static final String FIELD_CF = "cf";
    private static final String FIELD_CPN = "cpn";
    private static final String FIELD_VTS = "vts";
    private static final String FIELD_SOVID = "sovid";
    private static final String FIELD_COOKIE = "cookie";
    private static final String FIELD_GUID = "guid";
    private static final String FIELD_PLAY_TYPE = "playtype";
    private static final String FIELD_SCT = "sct";
    private static final String FIELD_CLIP_ID = "clipid";

    /**
     * Each field mirrors a builder field of the same name and is filled only through applyTo.
     */
    private String pagename;
    private String suuid;
    private String def;
    private String sovid;
    private String pay;
    private String vid;
    private String ovid;
    private String oplid;
    private String idx;
    private String soplid;
    private String cid;
    private String vts;
    private String ct;
    private String tpt;
    private String plid;
    private String pt;
    private String bdid;
    private String bsid;
    private String isad;
    private String istry;
    private String ap;
    private String cf;
    private String cpn;
    private String cookie;
    private String guid;

    private String playtype;
    private String sct;
    private String clipid;

    @Override
    public RequestParams combineParams() {
        // The parent's parameters go in first, so any same-named key it wrote is replaced by the
        // puts below.
        super.combineParams();
        put(FIELD_PAGE_NAME, pagename);
        put(FIELD_SUUID, suuid);
        put(FIELD_DEF, def);
        put(FIELD_SOVID, sovid);
        put(FIELD_PAY, pay);
        put(FIELD_VID, vid);
        put(FIELD_OVID, ovid);
        put(FIELD_OPLID, oplid);
        put(FIELD_IDX, idx);
        put(FIELD_SOPLID, soplid);
        put(FIELD_CID, cid);
        put(FIELD_VTS, vts);
        put(FIELD_CT, ct);
        put(FIELD_TPT, tpt);
        put(FIELD_COOKIE, cookie);
        put(FIELD_GUID, guid);
        put(FIELD_PLID, plid);
        put(FIELD_PT, pt);
        put(FIELD_BDID, bdid);
        put(FIELD_BSID, bsid);
        put(FIELD_ISAD, isad);
        put(FIELD_ISTRY, istry);
        put(FIELD_AP, ap);
        put(FIELD_CF, cf);
        put(FIELD_CPN, cpn);
        // bid is always "3.1.1" here; a subclass can write its own after this call returns, as
        // BufferReport does with "3.1.6".
        put(FIELD_BID, "3.1.1");
        put(FIELD_PLAY_TYPE, playtype);
        // sct takes the SCT_ constants above, but any string passed to the builder is written
        // unchanged.
        put(FIELD_SCT, sct);
        put(FIELD_CLIP_ID, clipid);
        return this;
    }

    /**
     * Setters return this base type, so after the first call a chain loses subclass-only methods.
     * Subclasses therefore also offer withX methods that return their own type. idx has no
     * setter here, so a subclass must supply one.
     */
    public abstract static class Builder2 {
        /**
         * Protected so subclass setters can write them directly; none reaches a report until
         * applyTo runs inside build.
         */
        protected String pagename;
        protected String suuid;
        protected String def;
        protected String sovid;
        protected String pay;
        protected String vid;
        protected String ovid;
        protected String oplid;
        protected String idx;
        protected String soplid;
        protected String cid;
        protected String vts;
        protected String ct;
        protected String tpt;
        protected String cookie;
        protected String guid;
        protected String plid;
        protected String pt;
        protected String bdid;
        protected String bsid;
        protected String isad;
        protected String istry;
        protected String ap;
        protected String cf;
        protected String cpn;
        protected String playtype;
        protected String sct;
        protected String clipid;

        /**
         * Copies all 28 builder fields onto the report fields of the same name, nulls included, so
         * a report field is overwritten even when its setter was never called. Subclass build
         * methods call it after copying their own fields; a null report is ignored.
         */
        protected void applyTo(BasePlayerReport report) {
            if (report == null) {
                return;
            }
            report.bdid = bdid;
            report.bsid = bsid;
            report.cid = cid;
            report.cookie = cookie;
            report.ct = ct;
            report.def = def;
            report.guid = guid;
            report.idx = idx;
            report.isad = isad;
            report.oplid = oplid;
            report.ovid = ovid;
            report.pagename = pagename;
            report.sovid = sovid;
            report.pay = pay;
            report.plid = plid;
            report.pt = pt;
            report.soplid = soplid;
            report.suuid = suuid;
            report.tpt = tpt;
            report.vid = vid;
            report.vts = vts;
            report.istry = istry;
            report.ap = ap;
            report.cf = cf;
            report.cpn = cpn;
            report.sct = sct;
            report.playtype = playtype;
            report.clipid = clipid;
        }

        /** The collection the played video is counted under. */
        public Builder2 setSoplid(String soplid) {
            // Implemented here rather than left abstract, so every subclass builder inherits it
            // without an override.
            this.soplid = soplid;
            return this;
        }

        /** The clip (collection) the played video belongs to. */
        public Builder2 setClipId(String clipId) {
            this.clipid = clipId;
            return this;
        }

        /**
         * 设置场景：全屏、小屏、沉浸式
         */
        public abstract Builder2 setSct(String playStyle);

        /**
         * Subclasses implement each abstract setter; BufferReport's versions forward to withX
         * methods that write the protected field.
         */
        public abstract Builder2 setPlaytype(String playType);

        public abstract Builder2 setPagename(String pagename);

        public abstract Builder2 setSuuid(String superUUID);

        public abstract Builder2 setDef(String def);

        public abstract Builder2 setPay(String pay);

        public abstract Builder2 setSovid(String sovid);

        public abstract Builder2 setVid(String vid);

        public abstract Builder2 setOvid(String ovid);

        public abstract Builder2 setOplid(String oplid);

        public abstract Builder2 setCid(String cid);

        public abstract Builder2 setVts(String vts);

        public abstract Builder2 setCt(String ct);

        /**
         * Deprecation only warns callers; applyTo and combineParams still copy and write tpt.
         */
        @Deprecated
        public abstract Builder2 setTpt(String tpt);

        public abstract Builder2 setPlid(String plid);

        public abstract Builder2 setPt(String pt);

        public abstract Builder2 setBdid(String bdid);

        public abstract Builder2 setBsid(String bsid);

        public abstract Builder2 setIstry(String istry);

        public abstract Builder2 setAp(String ap);

        public abstract Builder2 setCf(String cf);

        /**
         * isad, guid and cookie also have no setter here; they reach a report only if a subclass
         * builder assigns them.
         */
        public abstract Builder2 setCpn(String cpn);
    }
}

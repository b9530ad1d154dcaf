/*
 * Assembles the parameters of a report whose act is "splay". A caller fills SplayReport.Builder2
 * through chained setters, and build() copies every builder value into a new SplayReport.
 * combineParams() first adds the common parameters from BaseCommonReport, then the fixed act and
 * bid values, then each of the 23 field values under its key. The report's fields are private and
 * have no setters, so the builder is the only way to set them.
 */
package com.cyvenor.tv.lib.reporter.player.event;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

public class SplayReport extends BaseCommonReport {

    private static final String FIELD_ACT = "act";

    /**
     * Values meant for the sptype field; setSptype accepts any string, so nothing forces one of
     * these five to be used.
     */
    public static final String SPTYPE_SUCC = "0";

    public static final String SPTYPE_FAIL = "1";

    public static final String SPTYPE_SUCC_RETRY = "2";

    public static final String SPTYPE_EXIT = "3";

    public static final String SPTYPE_PLAYING_RETRY = "4";

    /**
     * Key names are instance constants rather than static ones, so each report holds its own copy;
     * combineParams uses them as parameter keys.
     */
    private final String FIELD_FPID = "fpid";
    private final String FIELD_FPN = "fpn";
    private final String FIELD_BID = "bid";
    private final String FIELD_ISAD = "isad";
    private final String FIELD_CPN = "cpn";
    private final String FIELD_CPID = "cpid";
    private final String FIELD_SPTYPE = "sptype";
    private final String FIELD_SUUID = "suuid";
    private final String FIELD_PT = "pt";
    private final String FIELD_VID = "vid";
    private final String FIELD_PLID = "plid";
    private final String FIELD_CF = "cf";
    private final String FIELD_SCT = "sct";
    private final String FIELD_PAY = "pay";
    private final String FIELD_STARTTYPE = "starttype";
    private final String FIELD_AP = "ap";
    private final String FIELD_STD = "std";
    private final String FIELD_LOB = "lob";

    private final String FIELD_ISTRY = "istry";
    private final String FIELD_PLAY_TYPE = "playtype";
    private final String FIELD_QUICK = "quick";
    private final String FIELD_TIME1 = "time1";
    private final String FIELD_TIME2 = "time2";
    private final String FIELD_CID = "cid";

    /**
     * act and bid are the same for every SplayReport: combineParams always puts act as "splay" and
     * bid as this constant, and the builder has no setter for either.
     */
    private final String ACT_SPLAY = "splay";
    private final String BID = "3.4.1";

    /**
     * Report fields are written only by Builder2.build; any value the builder never received stays
     * null.
     */
    private String cpn;

    private String cpid;

    private String fpn;

    private String fpid;

    private String isad;

    private String sptype;

    private String suuid;

    private String pt;

    private String vid;

    private String plid;

    private String istry;

    private String cf;

    private String sct;

    private String pay;

    private String starttype;

    private String ap;

    private String std;

    private String lob;

    private String playtype;

    private String quick;

    private String time1;

    private String time2;

    private String cid;

    @Override
    public RequestParams combineParams() {
        // Base parameters are added first, and the splay-specific puts below follow them in the
        // same parameter set.
        super.combineParams();
        put(FIELD_ACT, ACT_SPLAY);
        put(FIELD_BID, BID);
        // Every field is passed to put whether or not the builder set it, so unset fields reach
        // put as null.
        put(FIELD_CPN, cpn);
        put(FIELD_CPID, cpid);
        put(FIELD_FPN, fpn);
        put(FIELD_FPID, fpid);
        put(FIELD_ISAD, isad);
        put(FIELD_SPTYPE, sptype);
        put(FIELD_SUUID, suuid);
        put(FIELD_PT, pt);
        put(FIELD_VID, vid);
        put(FIELD_PLID, plid);
        put(FIELD_ISTRY, istry);
        put(FIELD_CF, cf);
        put(FIELD_SCT, sct);
        put(FIELD_PAY, pay);
        put(FIELD_STARTTYPE, starttype);
        put(FIELD_AP, ap);
        put(FIELD_STD, std);
        put(FIELD_LOB, lob);
        put(FIELD_PLAY_TYPE, playtype);
        put(FIELD_QUICK, quick);
        put(FIELD_TIME1, time1);
        put(FIELD_TIME2, time2);
        put(FIELD_CID, cid);
        // The return value is this report, now carrying the parameters just added.
        return this;
    }

    /**
     * Each setter stores one value and returns the builder so calls can be chained; setting a
     * field twice keeps the last value. build does not reset the builder, so building again yields
     * a second, independent SplayReport with the same values.
     */
    public static class Builder2 {
        private String cpn;
        private String cpid;
        private String fpn;
        private String fpid;
        private String isad;
        private String sptype;
        private String suuid;
        private String pt;
        private String vid;
        private String plid;
        private String cf;
        private String sct;
        private String pay;
        private String starttype;
        private String ap;
        private String std;
        private String lob;
        private String istry;
        private String playtype;
        private String quick;
        private String time1;
        private String time2;
        private String cid;

        /**
         * Setters do no checking: setSptype(SPTYPE_FAIL) gives sptype "1", and any other string is
         * put exactly as given.
         */
        public Builder2 setSptype(String sptype) {
            this.sptype = sptype;
            return this;
        }

        public Builder2 setSuuid(String suuid) {
            this.suuid = suuid;
            return this;
        }

        public Builder2 setVid(String vid) {
            this.vid = vid;
            return this;
        }

        public Builder2 setSct(String sct) {
            this.sct = sct;
            return this;
        }

        public Builder2 setPay(String pay) {
            this.pay = pay;
            return this;
        }

        public Builder2 setStarttype(String starttype) {
            this.starttype = starttype;
            return this;
        }

        public Builder2 setStd(String std) {
            this.std = std;
            return this;
        }

        public Builder2 setCpid(String cpid) {
            this.cpid = cpid;
            return this;
        }

        public Builder2 setPlid(String plid) {
            this.plid = plid;
            return this;
        }

        public Builder2 setPt(String pt) {
            this.pt = pt;
            return this;
        }

        public Builder2 setIsad(String isad) {
            this.isad = isad;
            return this;
        }

        public Builder2 setAp(String ap) {
            this.ap = ap;
            return this;
        }

        public Builder2 setCf(String cf) {
            this.cf = cf;
            return this;
        }

        public Builder2 setCpn(String cpn) {
            this.cpn = cpn;
            return this;
        }

        public Builder2 setFpid(String fpid) {
            this.fpid = fpid;
            return this;
        }

        public Builder2 setFpn(String fpn) {
            this.fpn = fpn;
            return this;
        }

        public Builder2 setLob(String lob) {
            this.lob = lob;
            return this;
        }

        public Builder2 setIstry(String istry) {
            this.istry = istry;
            return this;
        }

        public Builder2 setPlaytype(String playtype) {
            this.playtype = playtype;
            return this;
        }

        public Builder2 setQuick(String quick) {
            this.quick = quick;
            return this;
        }

        public Builder2 setTime1(String time1) {
            this.time1 = time1;
            return this;
        }

        public Builder2 setTime2(String time2) {
            this.time2 = time2;
            return this;
        }

        public Builder2 setCid(String cid) {
            this.cid = cid;
            return this;
        }

        /**
         * build copies all 23 builder fields by hand. A new field must be added here, to the
         * report and to combineParams, or it never reaches the parameters.
         */
        public SplayReport build() {
            SplayReport splayReport = new SplayReport();
            splayReport.cpn = cpn;
            splayReport.cpid = cpid;
            splayReport.fpn = fpn;
            splayReport.fpid = fpid;
            splayReport.isad = isad;
            splayReport.sptype = sptype;
            splayReport.suuid = suuid;
            splayReport.pt = pt;
            splayReport.vid = vid;
            splayReport.plid = plid;
            splayReport.istry = istry;
            splayReport.cf = cf;
            splayReport.sct = sct;
            splayReport.pay = pay;
            splayReport.starttype = starttype;
            splayReport.ap = ap;
            splayReport.std = std;
            splayReport.lob = lob;

            splayReport.playtype = playtype;
            splayReport.quick = quick;
            splayReport.time1 = time1;
            splayReport.time2 = time2;
            splayReport.cid = cid;

            // Each call returns a new report, and later builder changes do not affect reports that
            // are already built.
            return splayReport;
        }
    }
}

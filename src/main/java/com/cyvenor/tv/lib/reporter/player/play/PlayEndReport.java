/*
 * Builds the request parameters of a play end report. combineParams lets BasePlayerReport put the
 * shared player fields, then puts position, type, time, duration, videoid and the act value.
 * Reports come from the nested Builder2, whose overridden shared setters return its own type, so a
 * chain can go on to the play-end setters. build copies the five play-end fields onto a new report
 * and then passes it to the base builder's applyTo. All values are strings passed on without
 * checks.
 */
package com.cyvenor.tv.lib.reporter.player.play;

import com.cyvenor.tv.base.network.RequestParams;

/**
 * End of a play: the position reached, the end type, the time since the play started, the play
 * duration, the clip and the video, on top of the shared player fields.
 */
public class PlayEndReport extends BasePlayerReport {

    private static final String FIELD_POSITION = "position";
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_TIME = "time";
    private static final String FIELD_DURATION = "duration";
    private static final String FIELD_VIDEO_ID = "videoid";

    /**
     * Set only through Builder2.build. An unset field is passed to put as null.
     */
    private String position;
    private String type;
    private String time;
    private String duration;
    private String videoId;

    /**
     * Sent under the act key on every play end report.
     */
    protected String act = "playend";

    @Override
    public RequestParams combineParams() {
        // Called first, so the play end keys follow the shared ones.
        super.combineParams();
        put(FIELD_POSITION, position);
        put(FIELD_TYPE, type);
        put(FIELD_TIME, time);
        put(FIELD_DURATION, duration);
        // Sent under the key videoid, not under the shared vid key. Both can therefore be set with
        // different values.
        put(FIELD_VIDEO_ID, videoId);
        // Put last, after super.combineParams(), so "playend" is the final value put under
        // FIELD_ACT in this call.
        put(FIELD_ACT, act);
        return this;
    }

    /**
     * Each setter returns this builder, so a chain keeps the play end setters.
     */
    public static class Builder2 extends BasePlayerReport.Builder2 {
        /**
         * Kept until build, apart from the shared fields in the base builder.
         */
        private String position;
        private String type;
        private String time;
        private String duration;
        private String videoId;

        /**
         * For example, new
         * PlayEndReport.Builder2().setVid("v1").setPosition("95").setType("1").build() compiles
         * because setVid here returns PlayEndReport.Builder2, which declares setPosition.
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
         * None of position, time or duration is compared with another. A position past the
         * duration is stored as given.
         */
        public Builder2 setPosition(String position) {
            this.position = position;
            return this;
        }

        /**
         * Any string is accepted for the end type. Nothing here limits its values.
         */
        public Builder2 setType(String type) {
            this.type = type;
            return this;
        }

        public Builder2 setTime(String time) {
            this.time = time;
            return this;
        }

        public Builder2 setDuration(String duration) {
            this.duration = duration;
            return this;
        }

        public Builder2 setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        /**
         * Each call creates a separate report from the builder's current values, so one builder
         * can produce several reports.
         */
        public PlayEndReport build() {
            PlayEndReport ret = new PlayEndReport();
            ret.position = this.position;
            ret.type = this.type;
            ret.time = this.time;
            ret.duration = this.duration;
            ret.videoId = this.videoId;
            // The report reaches the base builder's applyTo only after its five play end fields
            // are filled.
            applyTo(ret);
            return ret;
        }
    }
}

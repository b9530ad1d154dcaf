/*
 * Immutable error record for on-demand playback that holds ten string fields about the client, the
 * play position, the play type and the related video and work ids. The constructor is private, so
 * instances come only from Builder. Each build* call stores one value and returns the builder for
 * chaining, and build copies all ten values into a new object. Any field not set before build is
 * null in the result.
 */
package com.cyvenor.tv.lib.reporter.bean;

/**
 * On-demand playback error reporting object
 */
public class VodErrorObject {
    private String clientType;//Extension field
    private String playPos;//Continuous play
    private String playType;//playtype
    private String videoId;//video id
    private String ovid;//The original video
    private String sovid;//The original video in a series
    private String plid;//variety id
    private String oplid;//Joint works id
    private String soplid;//The series works id
    private String lineNumber;//Line number

    private VodErrorObject() {

    }

    /**
     * Getter names follow the builder's abbreviations rather than the field names: getCt reads
     * clientType, getPt reads playType, getVid reads videoId and getLn reads lineNumber.
     */
    public String getCt() {
        return this.clientType;
    }

    public String getPlayPos() {
        return this.playPos;
    }

    public String getPt() {
        return this.playType;
    }

    public String getVid() {
        return this.videoId;
    }

    public String getOvid() {
        return this.ovid;
    }

    public String getSovid() {
        return this.sovid;
    }

    public String getPlid() {
        return this.plid;
    }

    public String getOplid() {
        return this.oplid;
    }

    public String getSoplid() {
        return this.soplid;
    }

    public String getLn() {
        return this.lineNumber;
    }

    /**
     * Builder state persists across build calls, so one builder can produce several objects. Each
     * object carries a snapshot of the values set up to that point, and later setter calls do not
     * alter objects already built.
     */
    public static class Builder {
        private String clientType;
        private String playPos;
        private String playType;
        private String videoId;
        private String ovid;
        private String sovid;
        private String plid;
        private String oplid;
        private String soplid;
        private String lineNumber;

        public Builder buildCt(String ct) {
            this.clientType = ct;
            return this;
        }

        public Builder buildPlayPos(String playPos) {
            this.playPos = playPos;
            return this;
        }

        public Builder buildPt(String pt) {
            this.playType = pt;
            return this;
        }

        public Builder buildVid(String vid) {
            this.videoId = vid;
            return this;
        }

        public Builder buildOvid(String ovid) {
            this.ovid = ovid;
            return this;
        }

        public Builder buildSovid(String sovid) {
            this.sovid = sovid;
            return this;
        }

        public Builder buildPlid(String plid) {
            this.plid = plid;
            return this;
        }

        public Builder buildOplid(String oplid) {
            this.oplid = oplid;
            return this;
        }

        public Builder buildSoplid(String soplid) {
            this.soplid = soplid;
            return this;
        }

        public Builder buildLn(String ln) {
            this.lineNumber = ln;
            return this;
        }

        /**
         * Every field is copied one by one. A field added to VodErrorObject must also be added to
         * the Builder and to this copy, or it will stay null.
         */
        public VodErrorObject build() {
            VodErrorObject object = new VodErrorObject();
            object.clientType = this.clientType;
            object.playPos = this.playPos;
            object.playType = this.playType;
            object.videoId = this.videoId;
            object.ovid = this.ovid;
            object.sovid = this.sovid;
            object.plid = this.plid;
            object.oplid = this.oplid;
            object.soplid = this.soplid;
            object.lineNumber = this.lineNumber;
            return object;
        }
    }
}

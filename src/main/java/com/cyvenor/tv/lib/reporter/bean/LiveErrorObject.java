/*
 * Immutable error record for live playback that holds six string identifiers. The private
 * constructor leaves Builder as the only way to create one. Callers chain the build* setters, each
 * of which returns the same builder, and then call build, which copies the builder's current
 * values into a new object. Any field that was never set stays null.
 */
package com.cyvenor.tv.lib.reporter.bean;

/**
 * Live error reporting object
 */
public class LiveErrorObject {
    private String playType;//playtype
    private String lcid;//Column id
    private String sourceid;//Signal source id
    private String streamid;//Signal source stream id
    private String lineNumber;//Line number
    private String liveid;//Live id

    private LiveErrorObject() {

    }

    /**
     * Getter names are abbreviated and differ from the field names: getPt reads playType and getLn
     * reads lineNumber. The builder methods use the same abbreviations.
     */
    public String getPt() {
        return this.playType;
    }

    public String getLcid() {
        return this.lcid;
    }

    public String getSourceid() {
        return this.sourceid;
    }

    public String getStreamid() {
        return this.streamid;
    }

    public String getLn() {
        return this.lineNumber;
    }

    public String getLiveid() {
        return this.liveid;
    }

    /**
     * The builder stays mutable and can be reused. Calling build again after more setter calls
     * yields a second, independent object, while objects built earlier keep their values.
     */
    public static class Builder {
        private String playType;
        private String lcid;
        private String sourceid;
        private String streamid;
        private String lineNumber;
        private String liveid;

        public Builder buildPt(String pt) {
            this.playType = pt;
            return this;
        }

        public Builder buildLCid(String lcid) {
            this.lcid = lcid;
            return this;
        }

        public Builder buildSourceId(String sourceid) {
            this.sourceid = sourceid;
            return this;
        }

        public Builder buildStreamId(String streamid) {
            this.streamid = streamid;
            return this;
        }

        public Builder buildLn(String ln) {
            this.lineNumber = ln;
            return this;
        }

        public Builder buildLiveId(String liveid) {
            this.liveid = liveid;
            return this;
        }

        public LiveErrorObject build() {
            LiveErrorObject object = new LiveErrorObject();
            object.playType = this.playType;
            object.lcid = this.lcid;
            object.sourceid = this.sourceid;
            object.streamid = this.streamid;
            object.lineNumber = this.lineNumber;
            object.liveid = this.liveid;
            return object;
        }
    }
}

/*
 * Builds play-test report parameters on top of BaseCommonReport's common fields and sends them
 * through HttpReporter. The two static entry points fill a PlayTestBuilder with act "playtest" and
 * a fixed bid, build the report, and pass it to the reporter with ReportUrls.dispatcherUrl.
 * reportClick sends through report, while reportDetect sends through request with POST.
 * combineParams adds only the string fields that are non-empty, plus pos, which is always present.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;

/**
 * 视频测试上报
 */
public class PlayTestReport extends BaseCommonReport {
    protected static final String FIELD_ACT = "act";

    protected static final String FIELD_BID = "bid";

    protected static final String FIELD_CDTP = "cdtp";

    private static final String FIELD_CPN = "cpn";

    protected static final String FIELD_DEF = "def";

    protected static final String FIELD_FPS = "fps";

    protected static final String FIELD_LOB = "lob";

    protected static final String FIELD_SPEED = "speed";

    protected static final String FIELD_PTP = "ptp";

    private static final String FIELD_POS = "pos";

    protected static final String FIELD_VID = "vid";

    private static final String FIELD_VALUE = "value";

    private static final String FIELD_RESULT = "result";

    private static final String FIELD_ERROR_TYPE = "errortype";

    private static final String FIELD_ERROR_CODE = "errorcode";

    /**
     * These pieces are joined in reportClick to form the click value string.
     */
    private static final String SYMBOL_AND = "&";

    private static final String CLICK_REPORT_CUURV_KEY = "cuurv=";

    private static final String CLICK_REPORT_LASTPV_KEY = "lastpv=";
    
    /**
     * Both click and detection reports use this act value; their bid tells them apart.
     */
    private static final String CLICK_REPORT_ACT_VALUE = "playtest";  

    public static final String DETECT_PASS = "0";

    public static final String DETECT_FAIL = "1";

    public static final String DETECT_EXIT = "2";

    public static final String DETECT_FAIL_FEEDBACK = "1";

    public static final String DETECT_FAIL_AUTH_FAIL = "2";

    public static final String DETECT_FAIL_PLAYER_ERROR = "3";

    public static final String DETECT_FAIL_BUFFER_ERROR = "4";  

    private String act;

    private String bid;

    private String cdtp;

    private String cpn;

    private String def;

    private String fps;

    private String lob;

    private String speed;

    private String ptp;

    /**
     * An int that defaults to 0; reportDetect never sets it, so detection reports carry pos 0.
     */
    private int pos;

    private String vid;

    private String value;

    private String result;

    private String errortype;

    private String errorcode;

    // 点击上报的bid
    public static final String VALUE_CLICK_BID = "3.5.5.5";  

    //检测上报的bid
    public static final String VALUE_EXPOSURE_BID = "3.1.23";       

    @Override
    public RequestParams combineParams() {
        // Base fields go in first, so a non-empty field here with the same key replaces the base
        // value.
        super.combineParams();

        putField(FIELD_ACT, this.act);

        // Put directly instead of through putField because it is an int, so it is sent even when
        // it is 0.
        put(FIELD_POS, this.pos);

        putField(FIELD_BID, this.bid);

        putField(FIELD_CPN, this.cpn);

        putField(FIELD_VALUE, this.value);

        putField(FIELD_LOB, this.lob);

        putField(FIELD_DEF, this.def);

        putField(FIELD_SPEED, this.speed);

        putField(FIELD_CDTP, this.cdtp);

        putField(FIELD_FPS, this.fps);

        putField(FIELD_PTP, this.ptp);

        putField(FIELD_VID, this.vid);

        putField(FIELD_RESULT, this.result);

        putField(FIELD_ERROR_TYPE, this.errortype);

        putField(FIELD_ERROR_CODE, this.errorcode);

        return this;
    }

    /**
     * Drops the pair when StringUtils2.isStringEmpty holds for the key or the value, so unset
     * fields add no key at all and any base value under that key is kept.
     */
    private void putField(String key, String value) {
        if (StringUtils2.isStringEmpty(key) || StringUtils2.isStringEmpty(value)) {
            return;
        }
        put(key, value);
    }

    /**
     * Example: cuurv "a" and lastpv "b" give "cuurv=a&lastpv=b", which is encoded with
     * StringUtils2.encode and sent as value; a null argument is appended as the text "null".
     */
    public static void reportClick(int pos, String cuurv, String lastpv) {
        final StringBuilder valueCollect = new StringBuilder();
        valueCollect.append(CLICK_REPORT_CUURV_KEY).append(cuurv).append(SYMBOL_AND)
                .append(CLICK_REPORT_LASTPV_KEY).append(lastpv);
        PlayTestBuilder builder = new PlayTestBuilder();
        // Sets act, pos, value, cpn "CT" and the click bid; def, speed and the other detection
        // fields stay null, so putField leaves them out.
        builder.act(PlayTestReport.CLICK_REPORT_ACT_VALUE).pos(pos).value(StringUtils2.encode(valueCollect.toString())).cpn("CT").bid(PlayTestReport.VALUE_CLICK_BID);
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build()); 
    }

    public static void reportDetect(String def, String speed, String cdtp, String fps, String vid,
            String ptp, String result, String errorcode, String errortype) {
        PlayTestBuilder builder = new PlayTestBuilder();
        // No pos, value or cpn is set here; any empty result, errorcode or errortype argument is
        // simply left out of the report.
        builder.act(PlayTestReport.CLICK_REPORT_ACT_VALUE).def(def).speed(speed).cdtp(cdtp).fps(fps).vid(vid).ptp(ptp).bid(PlayTestReport.VALUE_EXPOSURE_BID).result(result).errorcode(errorcode).errortype(errortype);
        HttpReporter.getInstance().request(ReportUrls.dispatcherUrl, builder.build(), NetWorkTask.RequestMethod.POST);      
    }

    /**
     * Chained setters for PlayTestReport; every setter returns the same builder.
     */
    public static class PlayTestBuilder {

        private String bid;

        private String act;

        private int pos;

        private String value;

        private String cpn;

        private String lob;

        private String def;

        private String fps;

        private String cdtp;

        private String speed;

        private String ptp;

        private String vid;

        private String result;

        private String errorcode;

        private String errortype;

        public PlayTestBuilder bid(String bid) {
            this.bid = bid;
            return this;
        }

        public PlayTestBuilder act(String act) {
            this.act = act;
            return this;
        }

        public PlayTestBuilder pos(int pos) {
            this.pos = pos;
            return this;
        }

        public PlayTestBuilder value(String value) {
            this.value = value;
            return this;
        }

        public PlayTestBuilder cpn(String cpn) {
            this.cpn = cpn;
            return this;
        }

        public PlayTestBuilder def(String def) {
            this.def = def;
            return this;
        }

        public PlayTestBuilder speed(String speed) {
            this.speed = speed;
            return this;
        }

        public PlayTestBuilder cdtp(String cdtp) {
            this.cdtp = cdtp;
            return this;
        }

        public PlayTestBuilder fps(String fps) {
            this.fps = fps;
            return this;
        }

        public PlayTestBuilder vid(String vid) {
            this.vid = vid;
            return this;
        }

        public PlayTestBuilder ptp(String ptp) {
            this.ptp = ptp;
            return this;
        }

        public PlayTestBuilder errorcode(String errorcode) {
            this.errorcode = errorcode;
            return this;
        }

        public PlayTestBuilder errortype(String errortype) {
            this.errortype = errortype;
            return this;
        }

        public PlayTestBuilder result(String result) {
            this.result = result;
            return this;
        }

        /**
         * Copies the current values, so setter calls made after build do not change a report
         * already built.
         */
        public PlayTestReport build() {
            PlayTestReport report = new PlayTestReport();
            report.bid = this.bid;
            report.act = this.act;
            report.pos = this.pos;
            report.value = this.value;
            report.cpn = this.cpn;
            report.def = this.def;
            report.lob = this.lob;
            report.speed = this.speed;
            report.cdtp = this.cdtp;
            report.fps = this.fps;
            report.vid = this.vid;
            report.ptp = this.ptp;
            report.result = this.result;
            report.errorcode = this.errorcode;
            report.errortype = this.errortype;
            return report;
        }
    }
}

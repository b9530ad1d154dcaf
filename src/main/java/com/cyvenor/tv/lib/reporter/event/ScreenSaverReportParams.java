/*
 * Builds a screen-saver exposure report the same way RecommendReportParams builds its click
 * report, with act "scrs" instead of "scrc" and a scrid key instead of pos and url. The builder's
 * values go to the private constructor, which writes them together with the fixed act and bid
 * through a put override that stores null as "".
 */
package com.cyvenor.tv.lib.reporter.event;

/**
 * 屏保曝光点击数据上报
 */
public class ScreenSaverReportParams extends BaseCommonReport {
    /**
     * These flag values and the bid value below match those in RecommendReportParams.
     */
    public static final String RECOMMEND_FLAG_SCREEN_SAVER = "1";
    public static final String RECOMMEND_FLAG_EXIT_WINDOW = "2";
    public static final String RECOMMEND_FLAG_PLUG_IN = "3";
    public static final String RECOMMEND_FLAG_PLUG_IN_IMAGE = "4";

    private static final String BID_VALUE = "3.1.28";
    /**
     * 推荐type值，1屏保推荐，2退出页面推荐
     */
    private static final String FIELD_FLAG = "flag";
    private static final String FIELD_ACT = "act";
    private static final String FIELD_CPID = "cpid";
    private static final String FIELD_CPN = "cpn";
    private static final String FIELD_BID = "bid";
    private static final String FIELD_EXT = "ext";
    private static final String FIELD_SCRID = "scrid";

    private static final String ACT_VALUE = "scrs";

    private ScreenSaverReportParams(String flag, String scrid, String cpid, String cpn, String ext) {
        put(FIELD_ACT, ACT_VALUE);
        put(FIELD_BID, BID_VALUE);
        put(FIELD_FLAG, flag);
        put(FIELD_SCRID, scrid);
        put(FIELD_CPID, cpid);
        put(FIELD_CPN, cpn);
        put(FIELD_EXT, ext);
    }

    /**
     * The constructor calls put, so this override already applies to the values written there and
     * turns each null into "".
     */
    @Override
    public String put(String name, String value) {
        return super.put(name, value == null ? "" : value);
    }

    public static class ScreenSaverReportBuilder {
        private String flag;
        private String scrid;
        private String cpid;
        private String cpn;
        private String ext;

        public ScreenSaverReportBuilder setFlag(String flag) {
            this.flag = flag;
            return this;
        }

        public ScreenSaverReportBuilder setScrid(String scrid) {
            this.scrid = scrid;
            return this;
        }

        public ScreenSaverReportBuilder setCpid(String cpid) {
            this.cpid = cpid;
            return this;
        }

        public ScreenSaverReportBuilder setCpn(String cpn) {
            this.cpn = cpn;
            return this;
        }

        /**
         * Arguments follow the constructor's order flag, scrid, cpid, cpn, ext, all Strings.
         */
        public ScreenSaverReportParams build() {
            return new ScreenSaverReportParams(flag, scrid, cpid, cpn, ext);
        }
    }

}

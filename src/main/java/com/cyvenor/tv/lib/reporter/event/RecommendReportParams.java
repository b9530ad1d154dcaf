/*
 * Builds a recommendation click report: RecommendReportBuilder collects flag, pos, url and the
 * content ids. The private constructor writes these values, plus a fixed act and bid, into the
 * base report's parameters. The put override turns every null value into "", so each key is
 * present even when its setter was never called.
 */
package com.cyvenor.tv.lib.reporter.event;

/**
 * 推荐行为上报
 */
public class RecommendReportParams extends BaseCommonReport {

    public static final String RECOMMEND_FLAG_SCREEN_SAVER = "1";
    public static final String RECOMMEND_FLAG_EXIT_WINDOW = "2";
    public static final String RECOMMEND_FLAG_PLUG_IN = "3";
    public static final String RECOMMEND_FLAG_PLUG_IN_IMAGE = "4";

    /**
     * The screen-saver and exit-window-recommend click positions share "0", so pos alone does not
     * tell them apart; the flag value does.
     */
    public static final String RECOMMEND_CLICK_POS_SCREEN_SAVER = "0";
    public static final String RECOMMEND_CLICK_POS_EXIT_WINDOW_RECOMMEND = "0";
    public static final String RECOMMEND_CLICK_POS_EXIT_WINDOW_STAY = "1";
    public static final String RECOMMEND_CLICK_POS_EXIT_WINDOW_EXIT = "2";

    private static final String BID_VALUE = "3.1.28";
    /**
     * 推荐type值，1屏保推荐，2退出页面推荐
     */
    private static final String FIELD_FLAG = "flag";
    /**
     * 点击行为
     */
    private static final String FIELD_ACT = "act";
    /**
     * 点击位置，0屏保推荐，0退出推荐，1退出逗留，2确认退出
     */
    private static final String FIELD_POS = "pos";
    private static final String FIELD_URL = "url";
    private static final String FIELD_CPID = "cpid";
    private static final String FIELD_CPN = "cpn";
    private static final String FIELD_BID = "bid";
    private static final String FIELD_EXT = "ext";

    private static final String ACT_VALUE = "scrc";

    /**
     * Each put here goes through the override below, so a null argument is stored as "".
     */
    private RecommendReportParams(String flag, String pos, String url, String cpid, String cpn, String ext) {
        put(FIELD_ACT, ACT_VALUE);
        put(FIELD_BID, BID_VALUE);
        put(FIELD_FLAG, flag);
        put(FIELD_POS, pos);
        put(FIELD_URL, url);
        put(FIELD_CPID, cpid);
        put(FIELD_CPN, cpn);
        put(FIELD_EXT, ext);
    }

    /**
     * Replaces null with "" before delegating to the base put. The constructor calls it, which
     * works because it reads no field of this class.
     */
    @Override
    public String put(String name, String value) {
        return super.put(name, value == null ? "" : value);
    }

    public static class RecommendReportBuilder {
        private String flag;
        private String pos;
        private String url;
        private String cpid;
        private String cpn;
        private String ext;

        public RecommendReportBuilder setFlag(String flag) {
            this.flag = flag;
            return this;
        }

        public RecommendReportBuilder setPos(String pos) {
            this.pos = pos;
            return this;
        }

        public RecommendReportBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RecommendReportBuilder setCpid(String cpid) {
            this.cpid = cpid;
            return this;
        }

        public RecommendReportBuilder setCpn(String cpn) {
            this.cpn = cpn;
            return this;
        }

        /**
         * Passes values in the constructor's order flag, pos, url, cpid, cpn, ext; all are
         * Strings, so a reorder would compile and misplace them.
         */
        public RecommendReportParams build() {
            return new RecommendReportParams(flag, pos, url, cpid, cpn, ext);
        }
    }


}

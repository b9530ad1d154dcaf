/*
 * Builds page-view and page-stay report parameters on top of the common fields from
 * BaseCommonReport. Callers fill a PageViewBuilder, whose build copies the values into a new
 * report and fills fpn with the device id when it is unset. combineParams then writes the base
 * fields, the page fields, the optional live and instant-video extras, and finally picks pv or
 * stay from the stay time. A numeric stay time from 1 up to one day in milliseconds makes a stay
 * report that carries staytime; anything else makes a pv report that carries cid and fpos.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面浏览及逗留上报，继承基类上报参数
 *
 */
public class PageViewReport extends BaseCommonReport {

    /**
     * 事件id
     */
    private static final String FIELD_BID = "bid";

    /**
     * 活动事件描述
     */
    protected static final String FIELD_ACT = "act";

    /**
     * 页面类型
     */
    private static final String FIELD_PT = "pt";

    private static final String FIELD_BDID = "bdid";

    private static final String FIELD_BSID = "bsid";

    private static final String FIELD_CMA = "cma";

    private static final String FIELD_CPN = "cpn";

    private static final String FIELD_CPID = "cpid";

    private static final String FIELD_CTL = "ctl";

    private static final String FIELD_FPA = "fpa";

    private static final String FIELD_FPID = "fpid";

    public static final String FIELD_FPOS = "fpos";

    private static final String FIELD_FPN = "fpn";

    private static final String FIELD_FPT = "fpt";

    private static final String FIELD_FTL = "ftl";

    /**
     * 视频id 或页面id
     */
    public static final String FIELD_CID = "cid";

    /**
     * 页面停留时长（活动事件类型：stay）
     */
    private static final String FIELD_STAY_TIME = "staytime";

    private static final String FIELD_OS_VERSION = "osver";

    private static final String FIELD_REGION = "region";

    /**
     * 视频类型
     */
    private static final String FIELD_LOT = "lot";

    private static final String FIELD_COOKIE = "cookie";

    private static final String FIELD_SVID = "svid";

    private static final String FIELD_LOB = "lob";

    /**
     * 动作源id
     */
    private static final String FIELD_ACTION_SOURCE_ID = "asid";

    /**
     * 页面停留事件ID
     */
    private static final String VALUE_BID_STAY = "3.1.13";

    // 逗留时长上限：一天，单位ms
    private static final long STAYTIME_LIMITE = 24 * 3600 * 1000L;

    /**
     * 页面停留类型
     */
    public static final String VALUE_ACT_STAY = "stay";

    /**
     * 页面浏览事件ID
     */
    private static final String VALUE_BID_PV = "3.1.12";

    /**
     * 页面浏览类型
     */
    public static final String VALUE_ACT_PV = "pv";

    public static final String VALUE_LOT_1 = "1";

    public static final String VALUE_LOT_2 = "2";

    private String bdid;

    private String bsid;

    private String cma;

    private String cookie;

    private String cpid;

    private String cpn;

    private String ctl;

    private String fpa;

    private String fpid;

    private String fpn;

    private String fpos;

    private String fpt;

    private String ftl;

    private String lob;

    private String lot;

    private String pt;

    /**
     * Stay time in milliseconds as a decimal string; combineParams uses it to choose between pv
     * and stay.
     */
    private String staytime;

    private String svid;

    private String asid;

    private String cid;
    private String osVersion;
    private String region;
    /**
     * Key/value pairs from the builder's setSource, setDuration and similar setters; this is the
     * same map object the builder holds, not a copy.
     */
    private Map<String, String> extras;

    /**
     * 上报数据添加bid,act值：无有效逗留时长时按pv上报，否则按stay上报
     */
    @Override
    public RequestParams combineParams() {
        // Runs first so that every put below can replace a base field with the same key.
        super.combineParams();

        put(FIELD_BDID, bdid);
        put(FIELD_BSID, bsid);
        put(FIELD_CMA, cma);
        put(FIELD_COOKIE, cookie);
        put(FIELD_CPID, cpid);
        put(FIELD_CPN, cpn);
        put(FIELD_CTL, ctl);
        put(FIELD_FPA, fpa);
        put(FIELD_FPID, fpid);
        put(FIELD_FPN, fpn);
        put(FIELD_FPT, fpt);
        put(FIELD_FTL, ftl);
        put(FIELD_LOT, lot);
        put(FIELD_PT, pt);
        put(FIELD_SVID, svid);
        put(FIELD_LOB, lob);
        // Given only by the live pages: the os version replaces the base one, the region is added.
        if (osVersion != null) {
            put(FIELD_OS_VERSION, osVersion);
        }
        // A null region adds no key at all, and a null osVersion above leaves the base osver in
        // place.
        if (region != null) {
            put(FIELD_REGION, region);
        }
        // Given only by the instant video page: its play and exposure fields.
        if (extras != null) {
            // Extras are written after the fixed page fields, so an extra with the same key
            // replaces them; act, bid and the pv or stay fields put further down still win over
            // extras.
            for (Map.Entry<String, String> extra : extras.entrySet()) {
                put(extra.getKey(), extra.getValue());
            }
        }
        // A non-empty asid already in the map, put by the base call, is kept; the builder's asid
        // only fills the gap.
        if (StringUtils2.isEmpty(get(FIELD_ACTION_SOURCE_ID)) && !StringUtils2.isEmpty(asid)) {
            put(FIELD_ACTION_SOURCE_ID, asid);
        }
        try {
            // Example: "5000" gives 5000, so the report goes out as stay with staytime 5000;
            // "90000000" is above 86400000 and gives 0, so it goes out as pv.
            long stayTime = parseStayTime(staytime);
            if (stayTime <= 0) {
                // cid and fpos are sent only with pv, and cid is put even when null; a stay report
                // leaves both out.
                put(FIELD_ACT, VALUE_ACT_PV);
                put(FIELD_BID, VALUE_BID_PV);
                put(FIELD_CID, cid);
                put(FIELD_FPOS, fpos);
            } else {
                put(FIELD_ACT, VALUE_ACT_STAY);
                put(FIELD_BID, VALUE_BID_STAY);
                put(FIELD_STAY_TIME, stayTime);
            }
        } catch (Exception e) {
            // If parsing throws, the trace is printed and none of act, bid, cid, fpos or staytime
            // is added, but the report is still returned.
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 解析逗留时长
     *
     * @param stayTime 逗留时长
     * @return 逗留时长,单位为ms；非数字或超过上限时为0
     */
    private long parseStayTime(String stayTime) {
        if (!StringUtils2.isNumeric(stayTime)) {
            return 0;
        }
        long stay = Long.parseLong(staytime);
        // A value longer than one day (86400000 ms) is treated as invalid instead of being capped
        // at the limit.
        if (stay > STAYTIME_LIMITE) {
            return 0;
        }
        return Long.parseLong(staytime);
    }


    /**
     * Collects page values through chained setters; fields left unset stay null in the report,
     * except fpn, which build fills in.
     */
    public static class PageViewBuilder {
        private String osVersion;
        private String region;
        private Map<String, String> extras;

        private String bdid;

        private String bsid;

        private String cma;

        private String cookie;

        private String cpid;

        private String cpn;

        private String ctl;

        private String fpa;

        private String fpid;

        private String fpn;

        private String fpos;

        private String fpt;

        private String ftl;

        private String lob;

        private String lot;

        private String pt;

        private String staytime;

        private String svid;

        private String asid;

        private String cid;

        public PageViewBuilder pt(final String pt) {
            this.pt = pt;
            return this;
        }

        public PageViewBuilder bdid(final String bdid) {
            this.bdid = bdid;
            return this;
        }

        public PageViewBuilder bsid(String bsid) {
            this.bsid = bsid;
            return this;
        }

        public PageViewBuilder fpid(String fpid) {
            this.fpid = fpid;
            return this;
        }

        public PageViewBuilder fpn(String fpn) {
            this.fpn = fpn;
            return this;
        }

        public PageViewBuilder cpn(String cpn) {
            this.cpn = cpn;
            return this;
        }

        public PageViewBuilder cpid(String cpid) {
            this.cpid = cpid;
            return this;
        }

        /**
         * Expects milliseconds as digits; combineParams falls back to pv for values that are not
         * numeric or are over the limit.
         */
        public PageViewBuilder staytime(String staytime) {
            this.staytime = staytime;
            return this;
        }

        public PageViewBuilder fpa(String fpa) {
            this.fpa = fpa;
            return this;
        }

        public PageViewBuilder cma(String cma) {
            this.cma = cma;
            return this;
        }

        public PageViewBuilder lot(String lot) {
            this.lot = lot;
            return this;
        }

        public PageViewBuilder ctl(String ctl) {
            this.ctl = ctl;
            return this;
        }

        public PageViewBuilder fpt(String fpt) {
            this.fpt = fpt;
            return this;
        }

        public PageViewBuilder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public PageViewBuilder fpos(String fpos) {
            this.fpos = fpos;
            return this;
        }

        public PageViewBuilder asid(String asid) {
            this.asid = asid;
            return this;
        }

        public PageViewBuilder svid(String svid) {
            this.svid = svid;
            return this;
        }

        public PageViewBuilder lob(String lob) {
            this.lob = lob;
            return this;
        }

        /**
         * A non-null value replaces the base osver in the report.
         */
        public PageViewBuilder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public PageViewBuilder setRegion(String region) {
            this.region = region;
            return this;
        }

        /**
         * This setter and the ones below it store values in extras under fixed keys instead of in
         * their own fields, and combineParams sends those keys as written.
         */
        public PageViewBuilder setSource(String source) {
            return extra("source", source);
        }

        public PageViewBuilder setDuration(String duration) {
            return extra("duration", duration);
        }

        public PageViewBuilder setDeviceId(String deviceId) {
            return extra("deviceid", deviceId);
        }

        public PageViewBuilder setLikeFlag(String likeFlag) {
            return extra("likeflag", likeFlag);
        }

        public PageViewBuilder setTitle(String title) {
            return extra("title", title);
        }

        public PageViewBuilder setId(String id) {
            return extra("id", id);
        }

        public PageViewBuilder setName(String name) {
            return extra("name", name);
        }

        /**
         * Creates the extras map on first use; a repeated key replaces the earlier value, and null
         * values are stored as given.
         */
        private PageViewBuilder extra(String key, String value) {
            if (extras == null) {
                extras = new HashMap<String, String>();
            }
            extras.put(key, value);
            return this;
        }

        public PageViewReport build() {
            // Each call makes a new report, but reports built from one builder share the same
            // extras map.
            PageViewReport pageView = new PageViewReport();
            pageView.osVersion = osVersion;
            pageView.region = region;
            pageView.extras = extras;

            pageView.cpn = cpn;

            // 未指定fpn时使用设备id
            if (fpn == null) {
                // The result is stored back in the builder, so later builds from it reuse this id
                // without fetching it again.
                fpn = DeviceInfoManager2.getInstance().getDeviceId();
            }
            pageView.fpn = fpn;
            pageView.cpid = cpid;
            pageView.cookie = cookie;
            pageView.bdid = bdid;
            pageView.staytime = this.staytime;
            pageView.fpid = fpid;
            pageView.lot = lot;
            pageView.fpa = fpa;
            pageView.cma = cma;
            pageView.ftl = ftl;
            pageView.ctl = ctl;
            pageView.pt = pt;
            pageView.fpt = fpt;

            pageView.bdid = bdid;
            pageView.bsid = bsid;

            pageView.cid = cid;
            pageView.fpos = fpos;
            pageView.asid = asid;
            pageView.svid = svid;
            pageView.lob = lob;
            return pageView;
        }
    }
}

/*
 * Recommendation click report: the common recommendation parameters from RecomReportBaseData plus
 * the annotated fields below. These include the hitid and pos fields that the exposure report does
 * not carry.
 */
package com.dalnorix.report.newreport.datanode;

import com.dalnorix.report.newreport.FieldMapping;

public class RecomClickReportData extends RecomReportBaseData {
    /**
     * Not applied automatically: the constructor sends whatever bid the caller passes.
     */
    public static final String BID = "ott";

    /**
     * Candidate act values for the constructor; this class never picks one itself.
     */
    public static final String RELATE_CLICK_ACT = "recommend";
    public static final String BD_RELATE_CLICK_ACT = "bdrecommend_rel";
    public static final String GUESS_LIKE_CLICK_ACT = "recommend_user";
    public static final String RABK_LIST_CLICK_ACT = "recommend_hot";
    public static final String SERIES_CLICK_ACT = "recommend_series";
    public static final String EXIT_CLICK_ACT = "recommend_exit";

    @FieldMapping
    public String hitid;
    @FieldMapping
    public String rcdata;
    @FieldMapping
    public String region;
    @FieldMapping
    public String reqid;
    @FieldMapping
    public String ver;
    @FieldMapping
    public String pos;
    @FieldMapping
    public String videoid;
    @FieldMapping
    public String vidauto;
    @FieldMapping
    public String cid;
    @FieldMapping
    public String rctype;

    public RecomClickReportData(String act, String bid) {
        super(act, bid);
    }

    @Override
    public String getDesc() {
        return "推荐点击事件";
    }

    /**
     * Lists only this class's annotated fields, not the inherited common values or the built
     * report map, so it shows what the caller set before report().
     */
    @Override
    public String toString() {
        return "RecomClickReportData{" +
                "hitid='" + hitid + '\'' +
                ", rcdata='" + rcdata + '\'' +
                ", region='" + region + '\'' +
                ", reqid='" + reqid + '\'' +
                ", ver='" + ver + '\'' +
                ", pos='" + pos + '\'' +
                ", videoid='" + videoid + '\'' +
                ", vidauto='" + vidauto + '\'' +
                ", cid='" + cid + '\'' +
                ", rctype='" + rctype + '\'' +
                '}';
    }
}

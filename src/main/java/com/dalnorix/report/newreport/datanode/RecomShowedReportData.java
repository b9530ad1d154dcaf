/*
 * Recommendation exposure report: the common parameters from RecomReportBaseData plus the
 * annotated fields below. These are the click report's fields without hitid and pos.
 */
package com.dalnorix.report.newreport.datanode;

import com.dalnorix.report.newreport.FieldMapping;

public class RecomShowedReportData extends RecomReportBaseData {
    /**
     * Not applied automatically; the constructor sends whatever bid it is given.
     */
    public static final String BID = "ott";

    /**
     * Candidate act values for the constructor.
     */
    public static final String RELATE_SHOWED_ACT = "relatepv";
    public static final String BD_RELATE_SHOWED_ACT = "bdrelatepv";
    public static final String GUESS_LIKE_SHOWED_ACT = "interestpv";
    public static final String RANK_LIST_SHOWED_ACT = "hotpv";
    public static final String SERIES_SHOWED_ACT = "seriespv";
    public static final String EXIT_SHOWED_ACT = "exitpv";

    /**
     * Each is sent under its field name, and a null value as an empty string unless the annotation
     * marks it optional.
     */
    @FieldMapping
    public String region;
    @FieldMapping
    public String rcdata;
    @FieldMapping
    public String reqid;
    @FieldMapping
    public String ver;
    @FieldMapping
    public String videoid;
    @FieldMapping
    public String vidauto;
    @FieldMapping
    public String cid;
    @FieldMapping
    public String rctype;


    public RecomShowedReportData(String act, String bid) {
        super(act, bid);
    }

    @Override
    public String getDesc() {
        return "推荐曝光事件";
    }

    /**
     * Shows only the annotated fields set on this object, not the common values added during
     * report().
     */
    @Override
    public String toString() {
        return "RecomShowedReportData{" +
                "ver='" + ver + '\'' +
                ", reqid='" + reqid + '\'' +
                ", region='" + region + '\'' +
                ", rcdata='" + rcdata + '\'' +
                ", videoid='" + videoid + '\'' +
                ", vidauto='" + vidauto + '\'' +
                ", cid='" + cid + '\'' +
                ", rctype='" + rctype + '\'' +
                '}';
    }
}

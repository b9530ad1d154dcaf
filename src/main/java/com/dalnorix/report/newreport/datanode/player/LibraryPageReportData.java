/*
 * Describes one film-library page event for the report pipeline. The constructor takes the event's
 * act and its source, and always uses bid 3.1.35. Callers fill the public fields before the report
 * is sent. Of these fields, src, channelId and fstlvlId carry a plain FieldMapping, while every
 * filter and item field is marked optional, so a filter that was never chosen can stay null.
 */
package com.dalnorix.report.newreport.datanode.player;

import com.dalnorix.report.newreport.FieldMapping;
import com.dalnorix.report.newreport.datanode.BaseReportData;

/**
 * 片库页行为上报: a tag choice, a filter or a click on the film library page, with the filter
 * conditions in force.
 */
public class LibraryPageReportData extends BaseReportData {
    private static final String BID = "3.1.35";

    @FieldMapping
    public String src;
    /**
     * Being an int, channelId reads 0 until a caller sets it, while the String fields start as
     * null.
     */
    @FieldMapping
    public int channelId;
    @FieldMapping
    public int fstlvlId;
    @FieldMapping(optional = true)
    public String tagId;
    @FieldMapping(optional = true)
    public String tagIdx;
    @FieldMapping(optional = true)
    public String kind;
    @FieldMapping(optional = true)
    public String area;
    @FieldMapping(optional = true)
    public String chargeInfo;
    @FieldMapping(optional = true)
    public String edition;
    @FieldMapping(optional = true)
    public String fitAge;
    @FieldMapping(optional = true)
    public String musicStyle;
    @FieldMapping(optional = true)
    public String sort;
    @FieldMapping(optional = true)
    public String year;
    @FieldMapping(optional = true)
    public String id;
    @FieldMapping(optional = true)
    public String idx;
    @FieldMapping(optional = true)
    public String name;

    /**
     * src is the only field the constructor sets; all the others are left for the caller to fill
     * in.
     */
    public LibraryPageReportData(String act, String src) {
        super(act, BID);
        this.src = src;
    }

    @Override
    public String getDesc() {
        return "片库页事件";
    }
}

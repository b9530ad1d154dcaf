/*
 * Page-view report with the fixed act "pv" and bid "3.1.12". It is sent by GET to a fixed address
 * instead of the one BaseReportData takes from webUrlBuilder.
 */
package com.dalnorix.report.newreport.datanode;

import com.dalnorix.report.newreport.FieldMapping;

/**
 * pv事件上报
 *
 *  act=pv&&bid=3.1.12
 */
public class PageLoadReportData extends BaseReportData {
    private static final String ACT = "pv";
    private static final String BID = "3.1.12";

    /**
     * Each annotated field is sent under its own Java name, for example playSrc as "playSrc". A
     * null value goes out as an empty string unless the annotation marks it optional.
     */
    @FieldMapping
    public String pt;
    @FieldMapping
    public String lot;
    @FieldMapping
    public String fpt;
    @FieldMapping
    public String ftl;
    @FieldMapping
    public String fpa;
    @FieldMapping
    public String fpn;
    @FieldMapping
    public String cpn;
    @FieldMapping
    public String cpid;
    @FieldMapping
    public String ctl;
    @FieldMapping
    public String cma;
    @FieldMapping
    public String bdid;
    @FieldMapping
    public String bsid;
    @FieldMapping
    public String staytime;
    @FieldMapping
    public String playSrc;
    @FieldMapping
    public String fpid;

    public PageLoadReportData() {
        super(ACT, BID);
    }

    @Override
    public String getReportUrl() {
        return "http://stats.example/dispatcher.do";
    }

    @Override
    public String getDesc() {
        return "PV事件";
    }
}

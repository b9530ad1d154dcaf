package com.dalnorix.report.newreport.datanode.vipBehavior;

import com.dalnorix.report.newreport.FieldMapping;
import com.dalnorix.report.newreport.datanode.BaseReportData;
import com.dalnorix.xul.XulDataNode;

/**
 * VIP消息展示: a VIP message shown (act=vms, bid=3.1.26), with the message's id, type, link, its
 * category and whether it can be clicked.
 */
public class VipMessageShowReportData extends BaseReportData {
    @FieldMapping
    public String vmid;
    @FieldMapping
    public String mtype;
    @FieldMapping
    public String isclick;
    @FieldMapping
    public String url;
    @FieldMapping
    public String cpid;
    @FieldMapping
    public String cpn;

    public VipMessageShowReportData(String act, String bid) {
        super(act, bid);
    }

    /** Takes the fields from the message's report node (VipMessageDialog's). */
    public void setData(XulDataNode node) {
        vmid = node.getAttributeValue("id");
        mtype = node.getAttributeValue("type");
        isclick = node.getAttributeValue("click");
        url = node.getAttributeValue("jump_url");
        cpid = node.getAttributeValue("cpid");
        cpn = node.getAttributeValue("cpn");
    }
}

package com.dalnorix.report.newreport.datanode;

import com.dalnorix.xul.XulDataNode;

import java.util.Collections;
import java.util.Map;

/**
 * A report whose fields are the attributes and the child values of a data node, as a player or page
 * collected them.
 */
public class NodeReportData extends BaseReportData {
    private final String desc;

    public NodeReportData(String act, String bid, String desc, XulDataNode node) {
        super(act, bid);
        this.desc = desc;
        if (node != null) {
            // A node with children only (the recommended short videos' refresh report) has no attribute map.
            Map<String, XulDataNode> attrs = node.getAttributes();
            for (Map.Entry<String, XulDataNode> attr : attrs == null ? Collections.<String, XulDataNode>emptyMap().entrySet() : attrs.entrySet()) {
                put(attr.getKey(), attr.getValue().getValue());
            }
            for (XulDataNode child = node.getFirstChild(); child != null; child = child.getNext()) {
                if (child.getFirstChild() == null) {
                    put(child.getName(), child.getValue());
                }
            }
        }
    }

    @Override
    public String getDesc() {
        return desc;
    }
}

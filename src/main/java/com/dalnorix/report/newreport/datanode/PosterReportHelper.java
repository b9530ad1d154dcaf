package com.dalnorix.report.newreport.datanode;

import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;

import java.util.ArrayList;
import java.util.List;

/**
 * The show and click reports of a module's posters: the posters seen are collected (their binding
 * data) until the show report sends one report each; a click is reported at once. The reports
 * carry the poster's fields and the ones the page adds (channel, page name, ...).
 */
public class PosterReportHelper {
    private final String bid;
    private final String name;
    private final ArrayList<XulDataNode> shown = new ArrayList<XulDataNode>();

    public PosterReportHelper(String bid, String name) {
        this.bid = bid;
        this.name = name;
    }

    protected void collect(List<XulView> posters, String... extras) {
        for (XulView poster : posters) {
            shown.add(dataOf(poster, extras));
        }
    }

    /** A poster seen whose data the page holds itself. */
    protected void collect(XulDataNode data, String... extras) {
        XulDataNode node = data.makeClone();
        for (int i = 0; i + 1 < extras.length; i += 2) {
            node.setAttribute(extras[i], extras[i + 1]);
        }
        shown.add(node);
    }

    protected void reportShow() {
        for (XulDataNode node : shown) {
            new NodeReportData("show", bid, name, node).report();
        }
        shown.clear();
    }

    protected void reportClick(XulView poster, String... extras) {
        report("click", dataOf(poster, extras));
    }

    protected void reportPoster(String act, XulView poster, String... extras) {
        report(act, dataOf(poster, extras));
    }

    protected void report(String act, XulDataNode node) {
        new NodeReportData(act, bid, name, node).report();
    }

    /** A copy of the poster's binding data with the extra name/value pairs as attributes. */
    private static XulDataNode dataOf(XulView poster, String... extras) {
        ArrayList<XulDataNode> data = poster == null ? null : poster.getBindingData();
        XulDataNode node = data == null || data.isEmpty() ? XulDataNode.obtainDataNode("poster") : data.get(0).makeClone();
        for (int i = 0; i + 1 < extras.length; i += 2) {
            node.setAttribute(extras[i], extras[i + 1]);
        }
        return node;
    }
}

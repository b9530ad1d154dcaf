package com.dalnorix.report.newreport.datanode.ad;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.report.ad.AdMonitorReportHelper;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.message.XulMessageCenter;

/**
 * The ad monitors' tracking: an ad node holds, under "report_data", one node a event type with the
 * monitors' addresses of that event as its children. notify* hands the addresses of an event (or a
 * monitor error) to DataCollector, which calls report* on its worker thread.
 */
public class AdTrackingReportHelper {
    private static final String TAG = AdTrackingReportHelper.class.getSimpleName();
    /** DataCollector.reportAdTackingEvent */
    private static final int TAG_AD_TRACKING = 4195076;
    /** DataCollector.reportMonitorException */
    private static final int TAG_MONITOR_EXCEPTION = 4195077;

    public static final String AD_IMPRESSION_EVENT_TYPE = "impression";
    public static final String AD_START_EVENT_TYPE = "start";
    public static final String AD_FIRST_QUARTILE_EVENT_TYPE = "firstQuartile";
    public static final String AD_MIDPOINT_EVENT_TYPE = "midpoint";
    public static final String AD_THIRD_EVENT_TYPE = "thirdQuartile";
    public static final String AD_COMPLETE_EVENT_TYPE = "complete";
    public static final String AD_CLICK_EVENT_TYPE = "click";
    public static final String AD_CLOSE_EVENT_TYPE = "close";
    public static final String AD_ERROR_EVENT_TYPE = "error";

    /** The play event reached at curPosSec of durationSec: start, then each quarter; null without a length. */
    public static String getTackingEventType(int curPosSec, int durationSec) {
        if (durationSec <= 0) {
            return null;
        }
        if (curPosSec * 4 >= durationSec * 3) {
            return AD_THIRD_EVENT_TYPE;
        } else if (curPosSec * 2 >= durationSec) {
            return AD_MIDPOINT_EVENT_TYPE;
        } else if (curPosSec * 4 >= durationSec) {
            return AD_FIRST_QUARTILE_EVENT_TYPE;
        }
        return AD_START_EVENT_TYPE;
    }

    /** Sends the monitors' addresses of the ad's event, if the ad has any. */
    public static void notifyReportAdTackingEvent(XulDataNode adNode, String eventType) {
        XulDataNode events = getEventNode(adNode, eventType);
        if (events != null) {
            XulMessageCenter.buildMessage().setTag(TAG_AD_TRACKING).setData(events.makeClone()).post();
        }
    }

    /** Sends the ad's monitor error (code, message, the address that failed) to its error addresses. */
    public static void notifyReportMonitorException(XulDataNode adNode, String errorCode, String errorMsg, String url) {
        XulDataNode events = getEventNode(adNode, AD_ERROR_EVENT_TYPE);
        if (events != null) {
            XulDataNode node = events.makeClone();
            node.setAttribute("errorCode", errorCode);
            node.setAttribute("errorMsg", errorMsg);
            node.setAttribute("url", url);
            XulMessageCenter.buildMessage().setTag(TAG_MONITOR_EXCEPTION).setData(node).post();
        }
    }

    public static void reportAdTackingEvent(XulDataNode events) {
        for (XulDataNode url = events.getFirstChild(); url != null; url = url.getNext()) {
            Logger.d(TAG, "report " + events.getName() + " " + url.getValue());
            ServerApiManager.i().APIReportAdTracking(url.getValue(), null);
        }
    }

    public static void reportMonitorException(XulDataNode events) {
        for (XulDataNode url = events.getFirstChild(); url != null; url = url.getNext()) {
            AdMonitorReportHelper.reportMonitorException(url.getValue(), events.getAttributeValue("errorCode"),
                    events.getAttributeValue("errorMsg"), events.getAttributeValue("url"));
        }
    }

    private static XulDataNode getEventNode(XulDataNode adNode, String eventType) {
        XulDataNode reportData = adNode == null ? null : adNode.getChildNode("report_data");
        XulDataNode events = reportData == null ? null : reportData.getChildNode(eventType);
        return events == null || events.size() == 0 ? null : events;
    }
}

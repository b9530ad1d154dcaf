/*
 * Holds at most one mutable ReportData record. setData reuses that record, clear drops it, and
 * getPageInfo derives a new PageInfo from it on each call.
 */
package com.cyvenor.tv.lib.reporter;

import com.cyvenor.tv.loft.live.report.PageInfo;

public class ReportDataHolder {
    private ReportData data = null;

    public void setData(String eventId, String pageId, String sessionId) {
        // Passing null means the three-argument form also clears any extra set earlier.
        setData(eventId, pageId, sessionId, null);
    }

    public void setData(String eventId, String pageId, String sessionId, String extra) {
        // The record is created once and then overwritten in place, so a ReportData reference
        // taken from getData sees later setData values.
        if (data == null) {
            data = new ReportData();
        }
        data.setEventId(eventId);
        data.setPageId(pageId);
        data.setSessionId(sessionId);
        data.setExtra(extra);
    }

    public ReportData getData() {
        return data;
    }

    /**
     * The held data as a page: its event id is the page's name, its page id the page's id; null
     * when nothing is held.
     */
    public PageInfo getPageInfo() {
        return data == null ? null : new PageInfo(data.getEventId(), data.getPageId());
    }

    /**
     * Afterwards getData and getPageInfo return null until the next setData creates a fresh
     * record; references taken earlier keep the old record.
     */
    public void clear() {
        data = null;
    }

    /**
     * A plain bean with no validation; any field may be null.
     */
    public static class ReportData {

        private String eventId;
        private String pageId;
        private String sessionId;
        private String extra;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }

}

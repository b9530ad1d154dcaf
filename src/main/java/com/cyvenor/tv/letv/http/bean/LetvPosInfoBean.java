/*
 * Pairs a widget id with a position id. Both are strings that stay null until set.
 */
package com.cyvenor.tv.letv.http.bean;

public class LetvPosInfoBean {
    private String widgetId;
    private String posId;

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }
}

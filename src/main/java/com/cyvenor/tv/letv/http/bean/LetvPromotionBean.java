/*
 * Holds a trace string and the creative, whose jump carries the params. Both are null until set.
 */
package com.cyvenor.tv.letv.http.bean;

public class LetvPromotionBean {
    private String trace;
    private LetvCreativeBean creative;

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public LetvCreativeBean getCreative() {
        return creative;
    }

    public void setCreative(LetvCreativeBean creative) {
        this.creative = creative;
    }
}

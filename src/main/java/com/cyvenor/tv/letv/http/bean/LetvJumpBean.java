/*
 * Holds the jump's params as a single string, which is null until set.
 */
package com.cyvenor.tv.letv.http.bean;

public class LetvJumpBean {
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}

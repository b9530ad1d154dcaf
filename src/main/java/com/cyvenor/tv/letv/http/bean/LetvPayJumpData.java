/*
 * Holds a pay jump's value, action, type, from and codeNo, each through a plain getter and setter.
 */
package com.cyvenor.tv.letv.http.bean;

public class LetvPayJumpData {
    private String value;
    private String action;
    /**
     * A primitive int, so it reads 0 when never set, while the String fields read null.
     */
    private int type;
    private String from;
    private String codeNo;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }
}

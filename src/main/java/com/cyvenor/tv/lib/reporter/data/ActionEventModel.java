/*
 * Mutable bean for one user action: its action, position and value strings. Each stays null until
 * its setter runs, and the class does no checks or formatting.
 */
package com.cyvenor.tv.lib.reporter.data;

/**
 * 用户操作事件: act、pos、value, 由 EpgClickReport 上报。
 */
public class ActionEventModel {
    private String action;
    private String pos;
    private String value;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

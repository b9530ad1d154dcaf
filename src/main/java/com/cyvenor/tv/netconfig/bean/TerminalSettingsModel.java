package com.cyvenor.tv.netconfig.bean;

/**
 * The terminal's settings from the server: what the terminal supports.
 */
public class TerminalSettingsModel {

    private String support;

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }
}

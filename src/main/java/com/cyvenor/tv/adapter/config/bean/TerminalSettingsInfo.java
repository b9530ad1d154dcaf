package com.cyvenor.tv.adapter.config.bean;

/**
 * The terminal settings from the server: what the terminal supports.
 */
public class TerminalSettingsInfo {

    private String support;

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }
}

/*
 * Plain mutable holder for the request identifiers that ConfigManager keeps and hands out through
 * getConfigManagerParameter. Most fields are stored exactly as given. The exception is support:
 * setSupport turns null into "", so after any setSupport call getSupport never returns null.
 * ConfigManager refills an empty netId, license or bootChannelId from stored values before
 * exposing them.
 */
package com.cyvenor.tv.adapter.config.api;

public class ConfigManagerParameter {

    private String guid;
    private String netId;
    private String license;
    private String outerIp;
    private String asid;
    private String support;
    /**
     * Null means not yet fetched; ConfigManager.getAbtSync stores "" for an empty answer so that
     * it can tell the two apart.
     */
    private String abt;
    private String from;
    private String bootChannelId;
    private boolean isTestUser;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getNetId() {
        return netId;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getOuterIp() {
        return outerIp;
    }

    public void setOuterIp(String outerIp) {
        this.outerIp = outerIp;
    }

    public String getAsid() {
        return asid;
    }

    public void setAsid(String asid) {
        this.asid = asid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }


    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        // Before setSupport is first called the field is still null, so getSupport can return null
        // only in that state.
        this.support = (support == null) ? "" : support;
    }

    public String getAbt() {
        return abt;
    }

    public void setAbt(String abt) {
        this.abt = abt;
    }

    public String getBootChannelId() {
        return bootChannelId;
    }

    public void setBootChannelId(String bootChannelId) {
        this.bootChannelId = bootChannelId;
    }

    public boolean isTestUser() {
        return isTestUser;
    }

    public void setTestUser(boolean testUser) {
        isTestUser = testUser;
    }
}

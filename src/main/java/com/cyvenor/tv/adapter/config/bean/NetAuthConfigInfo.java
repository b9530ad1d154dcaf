/*
 * Holds four values as plain fields with a getter and a setter each: three strings for the network
 * id, license and ip, and a test user flag. Nothing is checked or converted, so an unset string
 * stays null and the flag stays false.
 */
package com.cyvenor.tv.adapter.config.bean;

/**
 * The network identity from the server: net id, license, outer ip, test user.
 */
public class NetAuthConfigInfo {

    private String netId;
    private String license;
    private String ip;
    private boolean testUser;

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

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isTestUser() {
        return testUser;
    }

    public void setTestUser(boolean testUser) {
        this.testUser = testUser;
    }
}

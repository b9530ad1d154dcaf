/*
 * Holds system values as plain fields. All but the cache size are kept as strings. Only the cache
 * percent is turned into a number, and only when it is read through getCachePercent, which returns
 * a float while its setter takes a string.
 */
package com.cyvenor.tv.adapter.config.bean;

/**
 * The system settings of the server config: boot channel, p2p cache and switches.
 */
public class SysConfigInfo {

    private String bootChannelId;
    /**
     * Kept as the raw string and parsed again on each getCachePercent call, so a bad value is
     * stored as is and only reads as 0.
     */
    private String cachePercent;
    /**
     * An int that reads 0 when never set, unlike the string fields, which read null.
     */
    private int cacheSize;
    private String dibblep2p;
    private String turnp2p;
    private String httpdns;
    private String showBarrage;

    public String getBootChannelId() {
        return bootChannelId;
    }

    public void setBootChannelId(String bootChannelId) {
        this.bootChannelId = bootChannelId;
    }

    public void setCachePercent(String cachePercent) {
        this.cachePercent = cachePercent;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public String getDibblep2p() {
        return dibblep2p;
    }

    public void setDibblep2p(String dibblep2p) {
        this.dibblep2p = dibblep2p;
    }

    public String getTurnp2p() {
        return turnp2p;
    }

    public void setTurnp2p(String turnp2p) {
        this.turnp2p = turnp2p;
    }

    public String getHttpdns() {
        return httpdns;
    }

    public void setHttpdns(String httpdns) {
        this.httpdns = httpdns;
    }

    public String getShowBarrage() {
        return showBarrage;
    }

    public void setShowBarrage(String showBarrage) {
        this.showBarrage = showBarrage;
    }

    /**
     * The share of the cache p2p may use, 0 when unset or not a number.
     */
    public float getCachePercent() {
        // Null gives 0 without parsing; otherwise Float.parseFloat runs, so "0.5" gives 0.5f.
        try {
            return cachePercent == null ? 0 : Float.parseFloat(cachePercent);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

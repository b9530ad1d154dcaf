/*
 * Plain bean: both values default to zero and the setters store any value, negatives included.
 */
package com.cyvenor.tv.lib.coreplayer.config.bean;

/**
 * General player config (PlayerConfigHolder): cache share and size.
 */
public class PlayerSysConfigInfo {
    /**
     * No range is fixed; the code does not say whether this is a fraction or a percentage.
     */
    private float cachePercent;
    private int cacheSize;

    public float getCachePercent() {
        return cachePercent;
    }

    public void setCachePercent(float cachePercent) {
        this.cachePercent = cachePercent;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }
}

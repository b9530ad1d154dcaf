package com.cyvenor.tv.ad.http.config;

/**
 * The ad SDK's play settings: how long the boot ad may take to load (s), how early a pre-roll is
 * prepared (s), and whether mid-rolls and origin ads are shown.
 */
public class ConfigDataProvider {
    private static final ConfigDataProvider INSTANCE = new ConfigDataProvider();
    private int loadTime = 5;
    private int preStartAdTime = 10;
    private boolean midAdEnable = true;
    private boolean originAdEnable = true;

    public static ConfigDataProvider getInstance() {
        return INSTANCE;
    }

    public int getLoadTime() {
        return loadTime;
    }

    public int getPreStartAdTime() {
        return preStartAdTime;
    }

    public boolean isMidAdEnable() {
        return midAdEnable;
    }

    public boolean isOriginAdEnable() {
        return originAdEnable;
    }
}

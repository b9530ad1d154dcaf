package com.cyvenor.tv.base.core.model;

/**
 * An installed app: its label, package and version.
 */
public class AppInfo {
    public String name;
    public String packet;
    public String apav;
    public int versionCode;

    @Override
    public String toString() {
        return "AppInfo{" + name + ", " + packet + ", " + apav + ", " + versionCode + '}';
    }
}

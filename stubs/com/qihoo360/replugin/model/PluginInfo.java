/*
 * Stand-in for RePlugin's record of an installed plug-in (RePlugin, the plug-in framework, is served by
 * no registry): only the members that the app calls.
 */
package com.qihoo360.replugin.model;

public class PluginInfo {
    private final String name;
    private final String packageName;
    private final int version;
    private final String path;
    private boolean dexExtracted;
    private boolean used;

    public PluginInfo(String name, String packageName, int version, String path) {
        this.name = name;
        this.packageName = packageName;
        this.version = version;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }

    /** True once the plug-in was preloaded (its code released for use). */
    public boolean isDexExtracted() {
        return dexExtracted;
    }

    public void setDexExtracted(boolean dexExtracted) {
        this.dexExtracted = dexExtracted;
    }

    /** True once one of its activities was started. */
    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}

/*
 * Holds the server's plug-in list, which PluginInfoTask parses from the answer's data object.
 * plugins stays null when the answer has no list.
 */
package com.cyvenor.tv.sdk.plugin.data;

import java.util.List;

/**
 * The plug-in list the server answers.
 */
public class PluginData {
    private List<PluginInfo> plugins;

    public List<PluginInfo> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<PluginInfo> plugins) {
        this.plugins = plugins;
    }

    @Override
    public String toString() {
        return "PluginData{plugins=" + plugins + '}';
    }
}

/*
 * Carries the name of a plugin and a jumpInfo string to a plugin page, beside the inherited jump
 * fields.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * Jump parameters of a plugin page.
 */
public class PluginNavigateJumpParams extends JumpParams2 {
    private String pluginName;
    /**
     * Stored as one string as given; nothing here parses it.
     */
    private String jumpInfo;

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(String jumpInfo) {
        this.jumpInfo = jumpInfo;
    }
}

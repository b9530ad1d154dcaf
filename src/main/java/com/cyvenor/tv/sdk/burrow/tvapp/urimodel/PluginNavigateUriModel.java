/*
 * Holds a plugin name and jump info taken from key-value pairs and copies them into a new
 * PluginNavigateJumpParams.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.sdk.burrow.tvapp.params.PluginNavigateJumpParams;

/**
 * <p/>
 * 插件入口JumpParam
 */
public class PluginNavigateUriModel extends BaseUriModel<PluginNavigateJumpParams> {
    public static final String KEY_PLUGIN_NAME = "pluginName";
    public static final String KEY_JUMP_INFO = "jumpInfo";

    private String mPluginName;
    private String mJumpInfo;

    public String getPluginName() {
        return mPluginName;
    }

    /**
     * Assigns the field directly, so unlike setValue with KEY_PLUGIN_NAME it does not forward the
     * value to super.setValue; setJumpInfo works the same way.
     */
    public void setPluginName(String pluginName) {
        mPluginName = pluginName;
    }

    public String getJumpInfo() {
        return mJumpInfo;
    }

    public void setJumpInfo(String jumpInfo) {
        mJumpInfo = jumpInfo;
    }

    @Override
    public void setValue(String key, String value) {
        if (KEY_PLUGIN_NAME.equals(key)) {
            this.mPluginName = value;
        } else if (KEY_JUMP_INFO.equals(key)) {
            this.mJumpInfo = value;
        }

        // Runs for every key, including the two stored above.
        super.setValue(key, value);
    }

    @Override
    PluginNavigateJumpParams onGetParams() {
        PluginNavigateJumpParams params = new PluginNavigateJumpParams();
        params.setPluginName(mPluginName);
        params.setJumpInfo(mJumpInfo);
        return params;
    }
}

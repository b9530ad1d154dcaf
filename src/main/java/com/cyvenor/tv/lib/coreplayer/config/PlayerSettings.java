/*
 * Keeps the user's playback settings in one lazily created shared instance. Each integer setting
 * starts at -1 until something sets it, and the 4K switch starts at false. applyConfigInfo copies
 * all six values in from a settings bean, and toConfigInfo copies them out into a new one. The
 * WithBroadcast and Enabled setters store a value and then send it through ConfigBroadcastSender,
 * each under its own key.
 */
package com.cyvenor.tv.lib.coreplayer.config;

import com.cyvenor.tv.lib.coreplayer.broadcast.ConfigBroadcastSender;
import com.cyvenor.tv.lib.coreplayer.config.bean.PlayerSettingConfigInfo;

public class PlayerSettings {
    /**
     * A value of -1 marks a setting that has not been applied or set since the instance was
     * created.
     */
    private int playType = -1;
    private int definition = -1;
    private int videoRatio = -1;
    private int skipHeadAndTail = -1;
    private int videoCoding = -1;
    private boolean quality4KEnable = false;


    private static PlayerSettings playerSettings;

    private PlayerSettings() {
    }

    public static PlayerSettings getInstance() {
        // Created on the first call and returned by every later call, so all callers share the
        // same values.
        if (playerSettings == null) {
            playerSettings = new PlayerSettings();
        }
        return playerSettings;
    }

    public void applyConfigInfo(PlayerSettingConfigInfo configInfo) {
        // A null bean leaves every current value as it is; otherwise all six are overwritten,
        // including the 4K switch.
        if (configInfo != null) {
            setPlayType(configInfo.getPlayType());
            setDefinition(configInfo.getDefinition());
            setSkipHeadAndTail(configInfo.getSkipHeadAndTail());
            setVideoRatio(configInfo.getVideoRatio());
            setVideoCoding(configInfo.getVideoCoding());
            setQuality4KEnable(configInfo.isQuality4KEnable());
        }
    }

    public PlayerSettingConfigInfo toConfigInfo() {
        // A new bean is returned each time, so changing it does not affect the singleton until it
        // is passed back to applyConfigInfo.
        PlayerSettingConfigInfo config = new PlayerSettingConfigInfo();
        config.setPlayType(playType);
        config.setDefinition(definition);
        config.setSkipHeadAndTail(skipHeadAndTail);
        config.setVideoRatio(videoRatio);
        config.setVideoCoding(videoCoding);
        config.setQuality4KEnable(quality4KEnable);
        return config;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPlayType() {
        return playType;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public int getDefinition() {
        return definition;
    }

    /**
     * Returns the same field as getDefinition, with no conversion.
     */
    public int getDefinitionValue() {
        return definition;
    }

    public void setVideoRatio(int videoRatio) {
        this.videoRatio = videoRatio;
    }

    public int getVideoRatio() {
        return videoRatio;
    }

    public boolean isQuality4KEnable() {
        return quality4KEnable;
    }

    public void setQuality4KEnable(boolean quality4KEnable) {
        this.quality4KEnable = quality4KEnable;
    }

    public void setSkipHeadAndTail(int skipHeadAndTail) {
        this.skipHeadAndTail = skipHeadAndTail;
    }

    public int getSkipHeadAndTail() {
        return skipHeadAndTail;
    }

    public int getVideoCoding() {
        return videoCoding;
    }

    public void setVideoCoding(int videoCoding) {
        this.videoCoding = videoCoding;
    }


    public void setDefinitionWithBroadcast(int definition) {
        // The value is stored before it is broadcast, so a receiver that calls back into
        // getInstance sees the new definition.
        setDefinition(definition);
        ConfigBroadcastSender.sendSetting(2, definition);
    }

    public void setVideoRatioWithBroadcast(int videoRatio) {
        setVideoRatio(videoRatio);
        ConfigBroadcastSender.sendSetting(3, videoRatio);
    }

    public void setSkipHeadAndTailEnabled(boolean isEnabled) {
        // Enabled is stored as 2 and disabled as 1, so a value of -1 still means the setting was
        // never touched.
        int value = isEnabled ? 2 : 1;
        setSkipHeadAndTail(value);
        ConfigBroadcastSender.sendSetting(4, value);
    }

}

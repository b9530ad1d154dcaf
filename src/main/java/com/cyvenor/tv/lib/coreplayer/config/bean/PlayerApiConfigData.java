/*
 * Plain bean of switches from the remote API config: every setter stores its argument as given and
 * every getter returns it unchanged, with no parsing or checks. Until set, the booleans read
 * false, the int 0 and the string null, so a config that never sets a switch reads the same as one
 * that turns it off.
 */
package com.cyvenor.tv.lib.coreplayer.config.bean;

/**
 * Player switches from the remote API config (PlayerConfigHolder).
 */
public class PlayerApiConfigData {
    private boolean videoViewApiEnable;
    private boolean smoothSwitchQuality;
    private boolean drmNewSwitchOn;
    /**
     * Plain int with no range check; an unset value reads 0, the same as an explicit zero.
     */
    private int p2pDayWriteMax;
    private boolean cdnAuthOn;
    /**
     * Null when never set, so readers get null rather than an empty string.
     */
    private String settingConnectUs;

    public boolean isVideoViewApiEnable() {
        return videoViewApiEnable;
    }

    public void setVideoViewApiEnable(boolean videoViewApiEnable) {
        this.videoViewApiEnable = videoViewApiEnable;
    }

    public boolean isSmoothSwitchQuality() {
        return smoothSwitchQuality;
    }

    public void setSmoothSwitchQuality(boolean smoothSwitchQuality) {
        this.smoothSwitchQuality = smoothSwitchQuality;
    }

    public boolean isDrmNewSwitchOn() {
        return drmNewSwitchOn;
    }

    public void setDrmNewSwitchOn(boolean drmNewSwitchOn) {
        this.drmNewSwitchOn = drmNewSwitchOn;
    }

    public int getP2pDayWriteMax() {
        return p2pDayWriteMax;
    }

    public void setP2pDayWriteMax(int p2pDayWriteMax) {
        this.p2pDayWriteMax = p2pDayWriteMax;
    }

    public boolean isCdnAuthOn() {
        return cdnAuthOn;
    }

    public void setCdnAuthOn(boolean cdnAuthOn) {
        this.cdnAuthOn = cdnAuthOn;
    }

    public String getSettingConnectUs() {
        return settingConnectUs;
    }

    public void setSettingConnectUs(String settingConnectUs) {
        this.settingConnectUs = settingConnectUs;
    }
}

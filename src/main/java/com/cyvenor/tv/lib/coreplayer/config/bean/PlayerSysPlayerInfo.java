/*
 * Mutable bean of system player switches that PlayerConfigHolder stores and reads field by field.
 * A fresh instance has forcePlayer null, isPlayerPreEnable true and every other switch false, and
 * PlayerConfigHolder relies on exactly that when it replaces a null bean.
 */
package com.cyvenor.tv.lib.coreplayer.config.bean;

public class PlayerSysPlayerInfo {
    /**
     * Plain string constants; nothing in this class checks forcePlayer against them.
     */
    public static final String STR_0 = "0";
    public static final String STR_1 = "1";
    public static final String STR_2 = "2";

    /**
     * Null until set, and PlayerConfigHolder.getForcePlayer returns it unchanged.
     */
    private String forcePlayer;
    private boolean isSelfPlayerEnable;
    private boolean isSoftPlayEnable;
    /**
     * In the shown code, PlayerConfigHolder reads this only when the app view type is neither 1
     * nor 2.
     */
    private boolean isTextureViewEnable;
    private boolean isIpv6Enable;
    /**
     * Defaults to true, unlike the other switches, so a fresh or replacement bean reports
     * pre-enable as on.
     */
    private boolean isPlayerPreEnable = true;
    private boolean isAlphaPlayerEnable;
    private boolean isAlphaTextureEnable;

    public String getForcePlayer() {
        return forcePlayer;
    }

    public void setForcePlayer(String forcePlayer) {
        this.forcePlayer = forcePlayer;
    }

    public boolean isSelfPlayerEnable() {
        return isSelfPlayerEnable;
    }

    public void setSelfPlayerEnable(boolean isSelfPlayerEnable) {
        this.isSelfPlayerEnable = isSelfPlayerEnable;
    }

    public boolean isSoftPlayEnable() {
        return isSoftPlayEnable;
    }

    public void setSoftPlayEnable(boolean isSoftPlayEnable) {
        this.isSoftPlayEnable = isSoftPlayEnable;
    }

    public boolean isTextureViewEnable() {
        return isTextureViewEnable;
    }

    public void setTextureViewEnable(boolean isTextureViewEnable) {
        this.isTextureViewEnable = isTextureViewEnable;
    }

    public boolean isIpv6Enable() {
        return isIpv6Enable;
    }

    public void setIpv6Enable(boolean ipv6Enable) {
        this.isIpv6Enable = ipv6Enable;
    }

    public boolean isPlayerPreEnable() {
        return isPlayerPreEnable;
    }

    public void setPlayerPreEnable(boolean playerPreEnable) {
        this.isPlayerPreEnable = playerPreEnable;
    }


    public boolean isAlphaPlayerEnable() {
        return isAlphaPlayerEnable;
    }

    public void setAlphaPlayerEnable(boolean alphaPlayerEnable) {
        this.isAlphaPlayerEnable = alphaPlayerEnable;
    }

    public boolean isAlphaTextureEnable() {
        return isAlphaTextureEnable;
    }

    public void setAlphaTextureEnable(boolean alphaTextureEnable) {
        this.isAlphaTextureEnable = alphaTextureEnable;
    }
}

/*
 * Carries the five configuration beans that the player library needs, covering remote switches,
 * app, system, player and settings data, as one object. It is a plain holder with no defaults, so
 * any field that is never set comes back as null.
 */
package com.cyvenor.tv.lib.coreplayer.config.bean;

/**
 * 播放器LIB层所需数据
 */
public class LibPlayerInitModel {

    /**
     * 远程配置中设置的开关值
     */
    private PlayerApiConfigData apiConfigData;

    /**
     * 应用配置信息
     */
    private PlayerAppConfigInfo appConfigInfo;

    /**
     * 通用配置
     */
    private PlayerSysConfigInfo sysConfigInfo;

    /**
     * 播放器配置
     */
    private PlayerSysPlayerInfo sysPlayerInfo;

    /**
     * 设置配置信息
     */
    private PlayerSettingConfigInfo settingConfigInfo;

    /**
     * Unlike the PlayerConfigHolder setters, these accessors store and return exactly what they
     * are given, null included.
     */
    public PlayerApiConfigData getApiConfigData() {
        return apiConfigData;
    }

    public void setApiConfigData(PlayerApiConfigData apiConfigData) {
        this.apiConfigData = apiConfigData;
    }

    public PlayerAppConfigInfo getAppConfigInfo() {
        return appConfigInfo;
    }

    public void setAppConfigInfo(PlayerAppConfigInfo appConfigInfo) {
        this.appConfigInfo = appConfigInfo;
    }

    public PlayerSysConfigInfo getSysConfigInfo() {
        return sysConfigInfo;
    }

    public void setSysConfigInfo(PlayerSysConfigInfo sysConfigInfo) {
        this.sysConfigInfo = sysConfigInfo;
    }

    public PlayerSysPlayerInfo getSysPlayerInfo() {
        return sysPlayerInfo;
    }

    public void setSysPlayerInfo(PlayerSysPlayerInfo sysPlayerInfo) {
        this.sysPlayerInfo = sysPlayerInfo;
    }

    /**
     * Its type is the one PlayerSettings.applyConfigInfo accepts, and that method ignores a null
     * bean.
     */
    public PlayerSettingConfigInfo getSettingConfigInfo() {
        return settingConfigInfo;
    }

    public void setSettingConfigInfo(PlayerSettingConfigInfo settingConfigInfo) {
        this.settingConfigInfo = settingConfigInfo;
    }
}

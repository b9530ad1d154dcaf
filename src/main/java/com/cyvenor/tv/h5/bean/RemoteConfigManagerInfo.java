/*
 * Gathers five config objects from the app's config layer into one bean so they travel to the web
 * page's process as a single JSON value. It only stores references. Whatever fills it decides
 * which configs are present, and a config that was never set is null.
 */
package com.cyvenor.tv.h5.bean;

import com.cyvenor.tv.adapter.config.bean.AppConfigInfo;
import com.cyvenor.tv.adapter.config.bean.SysConfigInfo;
import com.cyvenor.tv.adapter.config.bean.SysPlayerInfo;
import com.cyvenor.tv.adapter.config.net.model.ApiConfigModel;
import com.cyvenor.tv.adapter.config.api.ConfigManagerParameter;

/**
 * The app's server-side configs, handed to the web page's process as JSON.
 */
public class RemoteConfigManagerInfo {
    /**
     * Each setter stores the reference it gets without a copy, so a later change to that config
     * object also shows in this bean.
     */
    private SysPlayerInfo sysPlayerInfo;
    private AppConfigInfo appConfigInfo;
    private SysConfigInfo sysConfigInfo;
    private ApiConfigModel apiConfigModel;
    private ConfigManagerParameter configManagerParameter;

    public SysPlayerInfo getSysPlayerInfo() {
        return sysPlayerInfo;
    }

    public void setSysPlayerInfo(SysPlayerInfo sysPlayerInfo) {
        this.sysPlayerInfo = sysPlayerInfo;
    }

    public AppConfigInfo getAppConfigInfo() {
        return appConfigInfo;
    }

    public void setAppConfigInfo(AppConfigInfo appConfigInfo) {
        this.appConfigInfo = appConfigInfo;
    }

    public SysConfigInfo getSysConfigInfo() {
        return sysConfigInfo;
    }

    public void setSysConfigInfo(SysConfigInfo sysConfigInfo) {
        this.sysConfigInfo = sysConfigInfo;
    }

    public ApiConfigModel getApiConfigModel() {
        return apiConfigModel;
    }

    public void setApiConfigModel(ApiConfigModel apiConfigModel) {
        this.apiConfigModel = apiConfigModel;
    }

    public ConfigManagerParameter getConfigManagerParameter() {
        return configManagerParameter;
    }

    public void setConfigManagerParameter(ConfigManagerParameter configManagerParameter) {
        this.configManagerParameter = configManagerParameter;
    }
}

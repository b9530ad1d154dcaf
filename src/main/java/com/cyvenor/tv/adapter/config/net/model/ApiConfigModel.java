/*
 * Plain data holder for API configuration: three element lists and one system player info object,
 * each null until its setter runs, with no logic or checks.
 */
package com.cyvenor.tv.adapter.config.net.model;

import com.cyvenor.tv.adapter.config.bean.SysPlayerInfo;

import java.util.List;

public class ApiConfigModel {
    // C层请求地址
    private List<ApiAddressElement> apiAddr;
    // 节目类单接口配置
    private List<SingleConfigElement> singleKeyConfig;
    //非节目单接口
    private List<CommonApiElement> commonApiConfig;

    private SysPlayerInfo sysPlayer;

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it alter this model.
     */
    public  List<ApiAddressElement> getApiAddr() {
        return apiAddr;
    }

    /**
     * Keeps the caller's reference, so later edits to that list show through getApiAddr.
     */
    public void setApiAddr(List<ApiAddressElement> apiAddress) {
        this.apiAddr = apiAddress;
    }

    public List<SingleConfigElement> getSingleKeyConfig() {
        return singleKeyConfig;
    }

    public void setSingleKeyConfig(List<SingleConfigElement> singleKeyConfig) {
        this.singleKeyConfig = singleKeyConfig;
    }

    public List<CommonApiElement> getCommonApiConfig() {
        return commonApiConfig;
    }

    public void setCommonApiConfig(List<CommonApiElement> commonApiConfig) {
        this.commonApiConfig = commonApiConfig;
    }

    public SysPlayerInfo getSysPlayer() {
        return sysPlayer;
    }

    public void setSysPlayer(SysPlayerInfo sysPlayer) {
        this.sysPlayer = sysPlayer;
    }
}

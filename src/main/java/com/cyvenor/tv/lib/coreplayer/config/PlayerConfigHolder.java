/*
 * Holds the player configuration for the whole process in four static beans: system config, system
 * player info, app config and remote API data. Each setter stores a fresh default bean when given
 * null. Since the initial values are also fresh beans, the getters and pass-through accessors
 * never hit a null bean. Most accessors read a single field from one bean. isTextureViewPreferred
 * combines the app and system beans, and getDeviceIdentity reads from AppUtils instead of any
 * bean.
 */
package com.cyvenor.tv.lib.coreplayer.config;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.lib.coreplayer.config.bean.PlayerApiConfigData;
import com.cyvenor.tv.lib.coreplayer.config.bean.PlayerAppConfigInfo;
import com.cyvenor.tv.lib.coreplayer.config.bean.PlayerSysConfigInfo;
import com.cyvenor.tv.lib.coreplayer.config.bean.PlayerSysPlayerInfo;

public class PlayerConfigHolder {
    /**
     * Replaced as a whole by the setters; the getters hand out these same instances, so changes
     * made through a returned bean are seen by every later accessor.
     */
    private static PlayerSysConfigInfo sysConfigInfo = new PlayerSysConfigInfo();
    private static PlayerSysPlayerInfo sysPlayerInfo = new PlayerSysPlayerInfo();
    private static PlayerAppConfigInfo appConfigInfo = new PlayerAppConfigInfo();
    private static PlayerApiConfigData apiConfigData = new PlayerApiConfigData();

    public static void setSysPlayerInfo(PlayerSysPlayerInfo data) {
        // A fresh bean carries that class's defaults, so after null the pre-enable switch reads
        // true and forcePlayer reads null.
        PlayerConfigHolder.sysPlayerInfo = (data == null ? new PlayerSysPlayerInfo() : data);
    }

    public static void setAppConfigInfo(PlayerAppConfigInfo appConfigInfo) {
        PlayerConfigHolder.appConfigInfo = (appConfigInfo == null ? new PlayerAppConfigInfo() : appConfigInfo);
    }

    public static void setSysConfigInfo(PlayerSysConfigInfo data) {
        PlayerConfigHolder.sysConfigInfo = (data == null ? new PlayerSysConfigInfo() : data);
    }

    public static void setApiConfigData(PlayerApiConfigData data) {
        PlayerConfigHolder.apiConfigData = (data == null ? new PlayerApiConfigData() : data);
    }

    public static PlayerSysConfigInfo getSysConfigInfo() {
        return sysConfigInfo;
    }

    public static PlayerSysPlayerInfo getSysPlayerInfo() {
        return sysPlayerInfo;
    }

    public static PlayerAppConfigInfo getAppConfigInfo() {
        return appConfigInfo;
    }

    public static PlayerApiConfigData getApiConfigData() {
        return apiConfigData;
    }


    public static String getForcePlayer() {
        // Returns null until a bean with a force player value has been stored.
        return sysPlayerInfo.getForcePlayer();
    }

    public static int getDefaultPlayerType() {
        return appConfigInfo.getDefaultPlayerType();
    }

    public static boolean isSelfPlayerEnable() {
        return sysPlayerInfo.isSelfPlayerEnable();
    }

    public static boolean isSoftPlayEnable() {
        return sysPlayerInfo.isSoftPlayEnable();
    }

    public static boolean isTextureViewPreferred() {
        // The app view type wins when it is 1, which gives false, or 2, which gives true. For
        // example, a value of 0 falls to the system bean's texture view switch.
        int viewType = appConfigInfo.getDefaultPlayerViewType();
        switch (viewType) {
            case 1:
                return false;
            case 2:
                return true;
            default:
                return sysPlayerInfo.isTextureViewEnable();
        }
    }

    public static boolean isIpv6Enable() {
        return sysPlayerInfo.isIpv6Enable();
    }

    public static boolean isVideoViewApiEnable() {
        // This and the other apiConfigData accessors reflect whatever bean setApiConfigData stored
        // last.
        return apiConfigData.isVideoViewApiEnable();
    }

    public static boolean isSmoothSwitchQuality() {
        return apiConfigData.isSmoothSwitchQuality();
    }

    public static float getCachePercent() {
        return sysConfigInfo.getCachePercent();
    }

    public static int getCacheSize() {
        return sysConfigInfo.getCacheSize();
    }

    public static boolean isPlayerPreEnable() {
        return sysPlayerInfo.isPlayerPreEnable();
    }

    public static boolean isAlphaPlayerEnable() {
        return sysPlayerInfo.isAlphaPlayerEnable();
    }

    public static boolean isAlphaTextureEnable() {
        return sysPlayerInfo.isAlphaTextureEnable();
    }

    public static boolean isDrmNewSwitchOn() {
        return apiConfigData.isDrmNewSwitchOn();
    }

    public static int getP2pDayWriteMax() {
        return apiConfigData.getP2pDayWriteMax();
    }

    public static boolean isAcquireWeakLock() {
        return appConfigInfo.isAcquireWeakLock();
    }

    public static boolean isCdnAuthOn() {
        return apiConfigData.isCdnAuthOn();
    }

    public static String getSettingConnectUs() {
        return apiConfigData.getSettingConnectUs();
    }

    public static String getDeviceIdentity() {
        // Built from the app version name through AppUtils and the app context, not from any of
        // the stored beans.
        return AppUtils.getVersionName(AppContext.getContext(), true);
    }

    public static boolean isNeedListenerVoiceFocus() {
        return appConfigInfo.isNeedListenerVoiceFocus();
    }
}

/*
 * Supplies the ad SDK with user, device and configuration values when it asks for them. Each
 * getter forwards to an app-side source: ServerSideConfigs, ChannelUtils, UserPayManager,
 * ScaleManager, AppUtils, GlobalConfig or ApiTypeConstants. Nothing is cached here, so every call
 * reads the current value. AdSdkUtil.initSdk creates the instance handed to the SDK factory.
 */
package com.cyvenor.tv.sdk.ad.engine;

import android.content.Context;

import com.cyvenor.tv.ad.api.impl.util.UserDataProvider;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.lib.baseview.ScaleManager;

public class AdUserDataProvider extends UserDataProvider {
    @Override
    public String getLicense() {
        return ServerSideConfigs.getLicense();
    }

    @Override
    public String getSessionId() {

        return ServerSideConfigs.getSessionId();
    }

    @Override
    public String getCdnReportVerName() {
        return ServerSideConfigs.getCdnReportVerName();
    }

    @Override
    public String[] getOutnetPingIps() {
        return ServerSideConfigs.getOutnetPingIps();
    }

    @Override
    public String getSupport() {
        return ServerSideConfigs.getSupport();
    }

    @Override
    public String getChannelName() {
        return ServerSideConfigs.getChannelName();
    }

    @Override
    public int getScaleMode() {
        // In debug mode the scale mode is always 0, whatever ScaleManager holds.
        if (AdSdkUtil.debugMode) {
            return 0;
        }
        return ScaleManager.getInstance().getScaleMode();
    }

    @Override
    public String getUuid() {
        // Comes from UserPayManager, which returns a UUID or a MAC address.
        return UserPayManager.getInstance().getUuidOrMac();
    }

    @Override
    public String getActionSourceId() {
        return ServerSideConfigs.getActionSourceId();
    }

    @Override
    public String getAbt() {
        return ServerSideConfigs.getAbt();
    }

    @Override
    public String getAppVerName() {
        return ServerSideConfigs.getAppVerName();
    }

    @Override
    public String getMacAddress() {
        return ChannelUtils.getMacAddress();
    }

    @Override
    public String getMacWithNoDefAndStrigula() {
        return ChannelUtils.getMacWithNoDefAndStrigula();
    }

    @Override
    public int getAndroidSDKVersion() {
        return ChannelUtils.getAndroidSDKVersion();
    }

    @Override
    public String getManufacturer() {
        return ChannelUtils.getManufacturer();
    }

    @Override
    public int getVip() {
        // The VIP state is sent as 1 for VIP and 0 otherwise.
        return UserPayManager.getInstance().isVip() ? 1 : 0;
    }

    @Override
    public String getDeviceModel() {
        return ChannelUtils.getDeviceModel();
    }

    @Override
    public String getOSVersion() {
        return ChannelUtils.getOSVersion();
    }

    @Override
    public String getRomVersion(Context context) {
        return ChannelUtils.getRomVersion(context);
    }

    @Override
    public String getPackageName(Context context) {
        return AppUtils.getPackageName(context);
    }

    @Override
    public boolean getTouchModel() {
        // Reports GlobalConfig's debug mode as the touch-model value.
        return GlobalConfig.getDebugMode();
    }

    @Override
    public boolean useHttps() {
        // The HTTPS choice follows ApiTypeConstants at call time.
        return ApiTypeConstants.isNeedHttps();
    }
}

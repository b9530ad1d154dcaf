/*
 * Answers device queries by asking the middleware DeviceInfoManager first, and uses a fallback
 * when the call throws or returns an empty value. The fallback is mostly the base class, but
 * policy number and channel code have fixed defaults and the platform check gives false.
 * Exceptions are printed and never propagate. The back-garden value comes from the mgtv
 * preferences when they hold the key, otherwise from an Android system property read through
 * reflection.
 */
package com.cyvenor.tv.base.core.c;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tvos.middle.databiz.DeviceInfoManager;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

/**
 * 优先从 middleware 获取设备信息
 */
public class DeviceInfoProvider extends BaseDeviceInfo {

    @Override
    public String getModel() {
        // Starts empty so that a thrown exception falls through to the base model.
        String model = "";
        try {
            model = DeviceInfoManager.getInstance(AppContext.getContext()).getDeviceModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils2.isEmpty(model)) {
            return model;
        }
        return super.getModel();
    }

    @Override
    public String getMacAddress() {
        String macAddress = "";
        try {
            macAddress = DeviceInfoManager.getInstance(AppContext.getContext()).getDeviceMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An all-zero address is treated the same as no address and deferred to the base class.
        if (StringUtils2.isEmpty(macAddress) || macAddress.equals("00:00:00:00:00:00")) {
            return super.getMacAddress();
        }
        // Normalises to colon-separated upper case; for example aa-bb-cc-dd-ee-ff becomes
        // AA:BB:CC:DD:EE:FF.
        return macAddress.replace("-", ":").toUpperCase(Locale.getDefault()).trim();
    }

    @Override
    public String getOsVersion(Context context) {
        String osVersion = "";
        try {
            osVersion = DeviceInfoManager.getInstance(context).getOSVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils2.isEmpty(osVersion)) {
            return osVersion;
        }
        return super.getOsVersion(context);
    }

    @Override
    public String getPolicyNumber(Context context) {
        String policyNumber = "";
        try {
            policyNumber = DeviceInfoManager.getInstance(context).getDevicePolicyNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils2.isEmpty(policyNumber)) {
            return policyNumber;
        }
        // Fixed default when the middleware gives no policy number.
        return "395";
    }

    @Override
    public String getBrand(Context context) {
        String brand = "";
        try {
            brand = DeviceInfoManager.getInstance(context).getDeviceBrand();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils2.isEmpty(brand)) {
            return brand;
        }
        return super.getBrand(context);
    }

    public String getChannelCode(Context context) {
        String channelCode = "";
        try {
            channelCode = DeviceInfoManager.getInstance(context).getDeviceChannelCode(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils2.isEmpty(channelCode)) {
            return channelCode;
        }
        // Fixed default channel code when the middleware gives nothing.
        return "COMMON";
    }

    @Override
    public Boolean isDhtPlatform2(Context context) {
        // Stays false if the middleware call throws.
        boolean isDhtPlatform = false;
        try {
            isDhtPlatform = DeviceInfoManager.getInstance(context).isDhtPlatform();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDhtPlatform;
    }

    @Override
    public String getBackGardenValue() {
        String backGarden = null;

        Map<String, ?> all = SharedPreferenceUtils2.getAll("mgtv");
        // A key stored in preferences takes precedence over the system property, and isBackGarden
        // maps its value to "1" or "0".
        if (all != null && all.containsKey("mgtv.nunaios.back_garden")) {
            backGarden = isBackGarden() ? "1" : "0";
        } else {
            try {
                // SystemProperties is not public SDK API, so it is reached by reflection; if that
                // fails the method returns null.
                Class<?> cls = Class.forName("android.os.SystemProperties");
                Method getMethod = cls.getDeclaredMethod("get", String.class);
                backGarden = (String) getMethod.invoke(cls, "mgtv.nunaios.back_garden");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return backGarden;
    }

    /**
     * 后花园模式
     */
    public static boolean isBackGarden() {
        boolean isEnableBackGarden = false;
        // Only the exact string "1" enables the mode; a missing key defaults to "0".
        String back_garden = SharedPreferenceUtils2.getString2("mgtv", "mgtv.nunaios.back_garden", "0");
        if ("1".equals(back_garden)) {
            isEnableBackGarden = true;
        }
        return isEnableBackGarden;
    }
}

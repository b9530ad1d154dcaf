/*
 * Small session helpers: reading a string from the app's package-named preferences file, building
 * a prefixed MAC key, and matching device and product codes against fixed lists by exact string
 * comparison.
 */
package com.cyvenor.tv.sdk.usercenter.system.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;

public class UserPrefs {

    // 从SharedPreferences读取
    public static String getPref(String name, String defaultValue) {
        // The file name is the package name plus "_preferences", the name Android uses for default
        // shared preferences.
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(AppUtils.getPackageName(AppContext.getContext()) + "_preferences", Context.MODE_PRIVATE);
        return sp.getString(name, defaultValue);
    }

    // macKey
    public static String buildMacKey(String mac) {
        String macKey = "";

        // A null or empty MAC yields an empty key rather than the bare prefix.
        if (!StringUtils2.isEmpty(mac)) {
            macKey = "mgtvmac" + mac; // 客户端拼接前缀
        }

        return macKey;
    }

    public static boolean isSpecialDeviceCode(String deviceCode) {
        // Null or any unlisted code returns false.
        return "101".equals(deviceCode) || "620".equals(deviceCode)
                || "625".equals(deviceCode) || "626".equals(deviceCode)
                || "627".equals(deviceCode) || "629".equals(deviceCode) || "628".equals(deviceCode);
    }

    public static boolean isKnownProductCode(String productCode) {
        return "2040350".equals(productCode) ||
                "2040341".equals(productCode) ||
                "2040342".equals(productCode) ||
                "2040340".equals(productCode) ||
                "2040347".equals(productCode);
    }

}

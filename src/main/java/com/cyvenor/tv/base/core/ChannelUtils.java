/*
 * Most getters return a platform value directly; the id, MAC, model and firmware getters first
 * take what DeviceInfoManager2 holds and fall back to the system when that is empty. The MAC is
 * read once from the network interfaces and kept in a static field for the life of the process,
 * and getDeviceId falls back to it when no Android id can be had. System properties are reached by
 * reflection on android.os.SystemProperties, so a failed read yields the caller's default instead
 * of throwing.
 */
package com.cyvenor.tv.base.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.cyvenor.tv.base.core.log.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * The box's identity for requests and reports: device id, MAC, model, OS and build values, read from
 * the system (android.os.Build, system properties, network interfaces) and from what the app has
 * been told (DeviceInfoManager2).
 */
public class ChannelUtils {
    /**
     * Returned by getMac when neither eth0 nor wlan0 gives an address; getMacWithNoDefAndStrigula
     * turns it back into "".
     */
    private static final String DEFAULT_MAC = "00:00:00:00:00:00";
    private static final String OS = "android";

    /**
     * Set on the first getMac call and never cleared. It is not synchronized, so two first calls
     * at once may both read the interfaces, and each stores the same result.
     */
    private static String sMac;

    /**
     * The wired MAC when there is one, else the wireless one, as "aa:bb:cc:dd:ee:ff"; a default of
     * zeros when the box has none.
     */
    public static String getMac() {
        if (sMac == null) {
            String mac = readMac("eth0");
            // An interface that exists but has no hardware address reads as null here, so wlan0 is
            // tried next.
            if (StringUtils2.isEmpty(mac)) {
                mac = readMac("wlan0");
            }
            sMac = StringUtils2.isEmpty(mac) ? DEFAULT_MAC : mac;
        }
        return sMac;
    }

    public static String getMacAddress() {
        // The MAC the app was told wins; the one read from the interfaces is only the fallback.
        String mac = DeviceInfoManager2.getInstance().getMacAddress();
        return StringUtils2.isEmpty(mac) ? getMac() : mac;
    }

    /**
     * The MAC without separators, "" when the box has none.
     */
    public static String getMacWithNoDefAndStrigula() {
        String mac = getMac();
        // Example: "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". Hyphens are stripped as well as
        // colons.
        return DEFAULT_MAC.equals(mac) ? "" : mac.replace(":", "").replace("-", "");
    }

    private static String readMac(String name) {
        try {
            // The name match ignores case, and the first interface with that name decides the
            // result. Any exception while listing or reading the interfaces ends in null.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!name.equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null || bytes.length == 0) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking with 0xff turns the signed byte into 0 to 255 before formatting, and
                    // %02x pads to two digits: byte -1 gives "ff", byte 10 gives "0a".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        return null;
    }

    /**
     * The id the platform gave the box, else its Android id.
     */
    public static String getDeviceId() {
        // The order is platform id, then Android id, then MAC, which may be the all-zero default.
        String id = DeviceInfoManager2.getInstance().getDeviceId();
        if (!StringUtils2.isEmpty(id)) {
            return id;
        }
        Context context = AppContext.getContext();
        // Without an app context the Android id cannot be read, so the MAC is used.
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return StringUtils2.isEmpty(androidId) ? getMac() : androidId;
    }

    public static String getDid() {
        return getDeviceId();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getMod() {
        return getModel();
    }

    public static String getDeviceModel() {
        String model = DeviceInfoManager2.getInstance().getDeviceModel();
        return StringUtils2.isEmpty(model) ? Build.MODEL : model;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getMf() {
        return getManufacturer();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * The board the app runs on, e.g. a box model that needs its own handling.
     */
    public static String getChannel() {
        // The same value as getDevice.
        return Build.DEVICE;
    }

    public static String getChannel(Context context) {
        return getChannel();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion(Context context) {
        return getOsVersion();
    }

    public static String getOSVersion() {
        return getOsVersion();
    }

    public static String getOs() {
        return OS;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The firmware's build, as the system names it.
     */
    public static String getSystemVersion() {
        return Build.DISPLAY;
    }

    public static String getSoftwareVersion() {
        return Build.DISPLAY;
    }

    public static String getSver() {
        return getSoftwareVersion();
    }

    public static String getRomVersion(Context context) {
        String firmware = DeviceInfoManager2.getInstance().getFirmware();
        return StringUtils2.isEmpty(firmware) ? Build.DISPLAY : firmware;
    }

    public static String getProfile() {
        return Build.PRODUCT;
    }

    public static String getDctp() {
        return Build.TYPE;
    }

    public static String getChipModel() {
        return Build.HARDWARE;
    }

    public static String getChipPlatform(Context context) {
        // Falls back to Build.HARDWARE when the property is unset or cannot be read, because
        // getSystemProperty returns the default in both cases.
        return getSystemProperty("ro.board.platform", Build.HARDWARE);
    }

    public static String getCpuModel() {
        // The first entry is the preferred ABI, for example "arm64-v8a"; the result is "" when the
        // list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * The "Hardware" (or else "model name") line of /proc/cpuinfo.
     */
    public static String getCpuInfo() {
        String modelName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Lines without a colon, such as the blank lines between processor blocks, are
                // skipped.
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                // "Hardware" returns as soon as it is seen, even after a "model name" line. Only
                // the first "model name" is kept, as the fallback.
                if ("Hardware".equalsIgnoreCase(key)) {
                    return line.substring(colon + 1).trim();
                }
                if (modelName == null && "model name".equalsIgnoreCase(key)) {
                    modelName = line.substring(colon + 1).trim();
                }
            }
        } catch (Exception e) {
            // unreadable
        } finally {
            // Runs on every path, including the early return from inside the loop.
            IoUtils.closeQuietly(reader);
        }
        // "" when the file cannot be read or has neither key.
        return modelName == null ? "" : modelName;
    }

    public static long getTotalMemory() {
        // Returns 0 when there is no app context.
        Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is in bytes.
        return info.totalMem;
    }

    public static String getPhoneType() {
        Context context = AppContext.getContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The phone type constant is returned as text; with no telephony service it is
        // PHONE_TYPE_NONE, that is "0".
        return String.valueOf(tm == null ? TelephonyManager.PHONE_TYPE_NONE : tm.getPhoneType());
    }

    public static int getVersionCode() {
        return AppUtils.getVersionCode(AppContext.getContext());
    }

    public static String getAppVersionName(Context context) {
        return AppUtils.getVersionName(context, false);
    }

    /**
     * The strategy number a Nunai build carries in its system properties, "" when none.
     */
    public static String getStrategyNum(Context context) {
        return getSystemProperty("ro.mgtv.strategy.num", "");
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager, the resources' metrics are copied instead.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    /**
     * Overseas (haitao) builds.
     */
    public static boolean isOverseas(Context context) {
        return isHaitaoChannel(context);
    }

    public static boolean isHaitaoChannel(Context context) {
        // A case-insensitive substring match on the flavor name.
        return AppUtils.getFlavor().toLowerCase(Locale.US).contains("haitao");
    }

    public static String getProperty(String key, String defaultValue) {
        return getSystemProperty(key, defaultValue);
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties is a hidden platform class, so it is looked up by name. Any failure
            // in lookup or call returns the default.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The platform's get returns the default itself when the key is unset.
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void setSystemProperty(String key, String value) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method set = clazz.getMethod("set", String.class, String.class);
            // A failure is only logged; the caller gets no sign that the property was not set.
            set.invoke(null, key, value);
        } catch (Exception e) {
            Logger.e("ChannelUtils", "setSystemProperty " + key + " failed: " + e);
        }
    }
}

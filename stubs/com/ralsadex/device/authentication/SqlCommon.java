/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask calls.
 * The device's authentication records (device id, number, activation key, the signed-in huan id
 * and token) belong to the user-centre app, which is not on this device: they live in this process
 * and start empty.
 */
package com.ralsadex.device.authentication;

import android.content.ContentResolver;

import java.util.HashMap;
import java.util.Map;

public class SqlCommon {
    private static final Map<String, String> records = new HashMap<>();

    private static synchronized String get(String key) {
        return records.get(key);
    }

    private static synchronized void put(String key, String value) {
        records.put(key, value);
    }

    public static String getDeviceid(ContentResolver resolver) { return get("deviceid"); }
    public static String getDum(ContentResolver resolver) { return get("dnum"); }
    public static String getActiveKey(ContentResolver resolver) { return get("activekey"); }
    public static String getHuanid(ContentResolver resolver) { return get("huanid"); }
    public static String getToken(ContentResolver resolver) { return get("token"); }
    public void updateHuanidRecord(String huanid, ContentResolver resolver) { put("huanid", huanid); }
    public void updateTokenRecord(String token, ContentResolver resolver) { put("token", token); }
    public void updateActivekeyRecord(String key, ContentResolver resolver) { put("activekey", key); }
}

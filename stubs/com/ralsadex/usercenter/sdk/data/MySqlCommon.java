/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask calls.
 * The user-centre app keeps the sign-in in its own database; that app is not on this device, so the
 * records live in this process and start empty: no one is signed in.
 */
package com.ralsadex.usercenter.sdk.data;

import android.content.ContentResolver;

import java.util.HashMap;
import java.util.Map;

public class MySqlCommon {
    private static final Map<String, String> records = new HashMap<>();

    private static synchronized String get(String key) {
        return records.get(key);
    }

    private static synchronized void put(String key, String value) {
        records.put(key, value);
    }

    /** "1" while a user is signed in. */
    public String getLoginFlag(ContentResolver resolver) { return get("login_flag"); }
    public void updateLoginFlag(String flag, ContentResolver resolver) { put("login_flag", flag); }
    /** The signed-in user as JSON (huanid, nickname, avatarurl, token, mobile). */
    public String getAccountInfo(ContentResolver resolver) { return get("account_info"); }
    public void updateAccoutInfo(String info, ContentResolver resolver) { put("account_info", info); }
    public String getLoginType(ContentResolver resolver) { return get("login_type"); }
    public void updateLoginType(String type, ContentResolver resolver) { put("login_type", type); }
    public void updateCreditStatus(String status, ContentResolver resolver) { put("credit_status", status); }
}

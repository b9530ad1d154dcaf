/*
 * Reads and writes three boolean switches through static calls, each under its own key in one
 * preference file. Nothing is cached here, so every getter reads the stored value anew and every
 * put takes effect for the next read.
 */
package com.cyvenor.tv.adapter.config.setting.config;

import com.cyvenor.tv.base.core.SharedPreferenceUtils2;

/**
 * The app-wide switches (self start, push messages, screen saver), kept in the app's preferences.
 */
public class CommonConfigHelper {

    private static final String SP_FILE = "common_config";
    private static final String KEY_SELF_START = "self_start";
    private static final String KEY_PUSH = "push";
    private static final String KEY_SCREEN_SAVER = "screen_saver";

    public static boolean isSettingSelfStart() {
        return SharedPreferenceUtils2.getBoolean2(SP_FILE, KEY_SELF_START, false);
    }

    public static void putSelfStart2Setting(boolean selfStart) {
        SharedPreferenceUtils2.put(SP_FILE, KEY_SELF_START, selfStart);
    }

    /**
     * Push defaults to true when never stored, while self start and screen saver default to false.
     * A fresh install therefore reads push on and the other two off.
     */
    public static boolean isSettingPush() {
        return SharedPreferenceUtils2.getBoolean2(SP_FILE, KEY_PUSH, true);
    }

    public static void putPush2Setting(boolean push) {
        SharedPreferenceUtils2.put(SP_FILE, KEY_PUSH, push);
    }

    public static boolean getScreenSaverEnable() {
        return SharedPreferenceUtils2.getBoolean2(SP_FILE, KEY_SCREEN_SAVER, false);
    }

    public static void putScreenSaverEnable(boolean enable) {
        SharedPreferenceUtils2.put(SP_FILE, KEY_SCREEN_SAVER, enable);
    }
}

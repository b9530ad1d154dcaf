/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask calls.
 * The TV's hardware and software versions, read from the system build.
 */
package com.ralsadex.deviceinfo;

import android.os.Build;

public class TDeviceInfo {
    private static final TDeviceInfo instance = new TDeviceInfo();

    public static TDeviceInfo getInstance() {
        return instance;
    }

    public String getHardwareVersion() {
        return Build.HARDWARE;
    }

    public String getSoftwareVersion() {
        return Build.DISPLAY;
    }
}

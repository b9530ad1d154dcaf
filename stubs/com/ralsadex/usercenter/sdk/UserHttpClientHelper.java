/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask calls.
 */
package com.ralsadex.usercenter.sdk;

import com.ralsadex.usercenter.sdk.common.st_device_info;
import com.ralsadex.usercenter.sdk.common.st_os_info;
import com.ralsadex.usercenter.sdk.common.st_user_info;

/**
 * Requests to the user centre's account server. That server (a sign-in service) is not had: there
 * is no address, and each request answers an error code ("false" would mean no error).
 */
public class UserHttpClientHelper {
    public static String httpsurl = "";

    public static void setUrl() {
    }

    public String tcl_deviceuser_login(st_device_info inDevice, st_os_info inOs, st_device_info outDevice,
            st_user_info outUser) {
        return "no account server";
    }

    public String get_user_personinfo(st_user_info inUser, st_user_info outUser) {
        return "no account server";
    }
}

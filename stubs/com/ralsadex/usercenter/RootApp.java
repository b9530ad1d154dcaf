/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask calls.
 * RootApp is the user-centre app's Application; the SDK reaches its records through it.
 */
package com.ralsadex.usercenter;

import com.ralsadex.device.authentication.SqlCommon;

public class RootApp {
    public static SqlCommon sqlcommon = new SqlCommon();
}

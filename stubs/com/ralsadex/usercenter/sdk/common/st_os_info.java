/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask calls.
 */
package com.ralsadex.usercenter.sdk.common;

/** The device's system versions sent to the account server. */
public class st_os_info {
    private String ostype;
    private String kernelversion;
    private String osversion;
    private String javainfo;
    private String webinfo;
    private String flashinfo;

    public void set_ostype(String value) { ostype = value; }
    public void set_kernelversion(String value) { kernelversion = value; }
    public void set_osversion(String value) { osversion = value; }
    public void set_javainfo(String value) { javainfo = value; }
    public void set_webinfo(String value) { webinfo = value; }
    public void set_flashinfo(String value) { flashinfo = value; }
}

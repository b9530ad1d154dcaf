/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask calls.
 */
package com.ralsadex.usercenter.sdk.common;

/** The device's identity sent to and answered by the account server. */
public class st_device_info {
    private String deviceId;
    private String deviceNum;
    private String activeKey;

    public void setdevice_id(String id) { deviceId = id; }
    public void setdevice_num(String num) { deviceNum = num; }
    public void setactive_key(String key) { activeKey = key; }
    public String getactive_key() { return activeKey; }
}

package com.cyvenor.ipmsg;

/**
 * Settings of the LAN message service: its UDP port and the type this device announces.
 */
public class IpMessageConst {

    public static final int PORT = 2425;

    /**
     * Handler message: the device chosen to cast to is connected.
     */
    public static final int MSG_CONNECTED = 1;

    /**
     * Handler message: the search for devices has ended.
     */
    public static final int MSG_SCAN_TIMEOUT = 5;

    /**
     * Handler message: a device came online; obj is its RemoteDevice.
     */
    public static final int MSG_DEVICE_ONLINE = 7;

    /**
     * Handler message: a device sent a page to open; obj is its URI string.
     */
    public static final int MSG_OPEN_URI = 10;

    private static String deviceType;

    public static void setDeviceType(String type) {
        deviceType = type;
    }

    public static String getDeviceType() {
        return deviceType;
    }
}

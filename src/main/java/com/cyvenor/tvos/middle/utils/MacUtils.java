/*
 * Produces the device's MAC address as upper-case, dash-separated text. On the box platform it
 * reads the first non-empty line of the eth0 sysfs address file, and falls back to wlan0 when that
 * gives nothing. On other platforms it reads a persisted system property through
 * MiddleDeviceUtils. getDeviceMACAddress caches a dashed form and a separator-free form in two
 * static fields and fills each only once a non-empty address is found, so an empty result is
 * looked up again on the next call.
 */
package com.cyvenor.tvos.middle.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MacUtils {
    private static String TAG = MacUtils.class.getSimpleName();
    /**
     * Cached results, where the empty string means not yet found; an empty address is never stored
     * here.
     */
    private static String deviceLineMACAddress = "";
    private static String deviceMACAddress = "";

    /**
     * An empty eth0 result, from a missing file or one with only blank lines, sends the lookup to
     * wlan0, whose result may also be empty.
     */
    private static String getBoxMacAddress() {
        String boxEthMacAddress = getBoxEthMacAddress();
        if (TextUtils.isEmpty(boxEthMacAddress)) {
            return getBoxWlanMacAddress();
        }
        return boxEthMacAddress;
    }

    private static String getBoxEthMacAddress() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String macAddress = "";
        try {
            try {
                // When the file is missing, nothing is read and the method returns the initial
                // empty string.
                fileReader = new FileReader("/sys/class/net/eth0/address");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fileReader = null;
            }
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Blank lines are skipped and the first non-empty line is taken, e.g.
                // "aa:bb:cc:dd:ee:ff" becomes "AA-BB-CC-DD-EE-FF".
                if (!TextUtils.isEmpty(line)) {
                    Log.i(TAG, "MAC ETH:" + line);
                    macAddress = line.replace(":", "-");
                    macAddress = macAddress.toUpperCase();
                    break;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            // Close failures are only printed, so the value already read is still returned.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        return macAddress;
    }

    /**
     * Same steps as the eth0 reader but for the wlan0 file, with the same empty-string result on
     * any failure.
     */
    private static String getBoxWlanMacAddress() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String macAddress = "";
        try {
            try {
                fileReader = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fileReader = null;
            }
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                if (!TextUtils.isEmpty(line)) {
                    Log.i(TAG, "MAC WLAN:" + line);
                    macAddress = line.replace(":", "-");
                    macAddress = macAddress.toUpperCase();
                    break;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        return macAddress;
    }

    public static String getDeviceEthMac(Context context) {
        String macAddress;
        if (PlatformUtils.isNunaiBoxPlatform()) {
            macAddress = getBoxMacAddress();
        } else {
            macAddress = MiddleDeviceUtils.getSystemProp("persist.sys.device.ethmac", "");
        }
        // The system property may hold colons or lower case, so it is normalized again; an empty
        // value is returned unchanged.
        if (!TextUtils.isEmpty(macAddress)) {
            macAddress = macAddress.replace(":", "-");
            macAddress = macAddress.toUpperCase();
        }
        Log.d(TAG, "return getDeviceEthMac:" + macAddress);
        return macAddress;
    }

    // withDashes: MAC as "AA-BB-..." if true, otherwise without separators
    public static String getDeviceMACAddress(boolean withDashes, Context context) {
        if (withDashes) {
            // Fills the dashed cache on first use, e.g. with "AA-BB-CC-DD-EE-FF".
            if (TextUtils.isEmpty(deviceLineMACAddress)) {
                deviceLineMACAddress = getDeviceEthMac(context);
            }
            return deviceLineMACAddress;
        }
        // This branch also refreshes the dashed cache and then strips the dashes, so
        // "AA-BB-CC-DD-EE-FF" is cached as "AABBCCDDEEFF".
        if (TextUtils.isEmpty(deviceMACAddress)) {
            deviceLineMACAddress = getDeviceEthMac(context);
            if (!TextUtils.isEmpty(deviceLineMACAddress)) {
                deviceMACAddress = deviceLineMACAddress.replace("-", "");
            }
        }
        return deviceMACAddress;
    }
}

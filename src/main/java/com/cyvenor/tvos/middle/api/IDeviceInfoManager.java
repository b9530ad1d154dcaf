/*
 * Declares what the middle layer offers about the box: identity strings, chip and OS fields,
 * config flags, a performance level, and the jump and key handling that IDeviceAdapter also
 * declares.
 */
package com.cyvenor.tvos.middle.api;

import android.content.Context;
import android.view.KeyEvent;

/**
 * Device fields and device jumps of the TV-OS middle layer, as DeviceInfoManager serves them.
 */
public interface IDeviceInfoManager {

    /**
     * Returned by getDevicePerformanceLevel.
     */
    enum DeviceTypeEnum {
        LOW, MIDDLE, HIGH
    }

    /**
     * Has five values, named like the five jumpto pages of IJumpAdapter, and is passed to
     * jumptoTargetApp here and in IDeviceAdapter.
     */
    enum DeviceJumpEnum {
        SETTING, NETWORK, FEEDBACK, VOICE, SOURCE
    }

    boolean isDhtPlatform();

    String getDeviceMacAddress();

    String getDeviceModel();

    String getDeviceOsName();

    String getDeviceVersion();

    String getDevicePolicyNumber();

    String getDeviceBrand();

    String getOSVersion();

    String getOSROMVersionLine();

    String getDeviceUTC();

    String getChipManufacture();

    String getChipModel();

    String getChipCompanyNumber();

    String getChipTypeNumber();

    boolean isFactoryModel();

    String getAppBusinessVersion(Context context, String packgeName, boolean isFull);

    String getDeviceChannelCode(Context context);

    boolean isConfigedDeviceModel();

    DeviceTypeEnum getDevicePerformanceLevel();

    String getChipTypeName();

    String getConfigRomOTAZIPPath();

    String getConfigRomOTAZIPName();

    boolean jumptoTargetApp(DeviceJumpEnum jumpType);

    boolean handleKeyEvent(KeyEvent event);

    String getARGAppSort(int type);

    String getDeviceJumpType(Context context);
}

package com.evrebex.tv.api.functions;

import java.util.List;

/**
 * The USB functions that the platform implements and MiddleWareApi hands to TVApiUsbService.
 */
public interface ITVApiUsb {
    List<String> eventUsbGetDevicesPath();

    boolean eventUsbUpgradeCheckUpgrade();

    boolean eventUsbUpgradeDoUpgrade();

    int eventUsbGetStorageDeviceInsertedCount();
}

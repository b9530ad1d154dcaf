/*
 * Reads the chip manufacturer and CPU type from the BaseInit device object, returning an empty
 * string instead of null when the device is absent or the value is empty.
 */
package com.cyvenor.setting.provider;

import android.text.TextUtils;

import com.cyvenor.tvos.middle.utils.BaseInit;

public class ChipInfoUtil {
    public static String getChipManufacture2() {
        if (BaseInit.getDevice() == null) {
            return "";
        }
        String chipManufacture = BaseInit.getDevice().getChipManufacture();
        return TextUtils.isEmpty(chipManufacture) ? "" : chipManufacture;
    }

    public static String getCpuType2() {
        if (BaseInit.getDevice() == null) {
            return "";
        }
        String cpuType = BaseInit.getDevice().getCpuType();
        return TextUtils.isEmpty(cpuType) ? "" : cpuType;
    }
}

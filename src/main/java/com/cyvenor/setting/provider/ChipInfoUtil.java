package com.cyvenor.setting.provider;

import android.text.TextUtils;

import com.cyvenor.tvos.middle.utils.BaseInit;

public class ChipInfoUtil {
    public static String getChipManufacture2() {
        if (BaseInit.getDevice() == null) {
            return "";
        }
        String str = BaseInit.getDevice().getChipManufacture();
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static String getCpuType2() {
        if (BaseInit.getDevice() == null) {
            return "";
        }
        String str = BaseInit.getDevice().getCpuType();
        return TextUtils.isEmpty(str) ? "" : str;
    }
}

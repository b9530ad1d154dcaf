/*
 * Reads build and device values from system properties through MiddleDeviceUtils, each with a
 * fallback default. It also looks up the company from the device resource for the model that
 * DeviceInfoProviderHelp reports.
 */
package com.cyvenor.setting.provider;

import android.content.Context;
import android.util.Log;

import com.cyvenor.tvos.middle.databiz.DeviceInfoProviderHelp;
import com.cyvenor.tvos.middle.deviceinfo.LocalDeviceResource;
import com.cyvenor.tvos.middle.deviceinfo.NewDeviceInfo;
import com.cyvenor.tvos.middle.utils.MiddleDeviceUtils;

/**
 * 读取系统属性
 */

class DeviceSystemInfo {
  private static final String TAG = DeviceSystemInfo.class.getSimpleName();
  /**
   * Shared by every caller of getCompany and set by the first lookup that returns non-null. A null
   * result means the lookup runs again on the next call.
   */
  private static NewDeviceInfo cachedDeviceInfo;
  public static String getDeviceLine()
  {
    return MiddleDeviceUtils.getSystemProp("ro.device.line", "dev");
  }

  public static String getNunaiOsVersion()
  {
    return MiddleDeviceUtils.getSystemProp("ro.mgtv.nunaios.version", "");
  }
  public static String getBuildDateUtc()
  {
    //获取编译时间(UTC)
    String currentVersion=MiddleDeviceUtils.getSystemProp("ro.build.date.utc", "");
    Log.d(TAG, "currentVersion:" + currentVersion);
    return MiddleDeviceUtils.getSystemProp("ro.build.date.utc", "");
  }
  public static String getCompany(Context context) {
    if(cachedDeviceInfo == null){
      cachedDeviceInfo = LocalDeviceResource.getDeviceResourceInstance(context, DeviceInfoProviderHelp.getDeviceModel(context)).getDeviceInfoObj();
    }
    return cachedDeviceInfo != null ? cachedDeviceInfo.getCompany() : "";
  }
}

/*
 * Implements the configuration provider using a device-info record resolved in onCreate. onCreate
 * asks another provider for the device model, falls back to the hardware name, and loads the
 * matching NewDeviceInfo into a static field shared by all instances. Most getters return a
 * non-empty cached string if one is set. Otherwise they read the record, or give the empty cached
 * value when no record was found. The OS business version, app version and config model come from
 * MiddleDeviceUtils or the model name instead.
 */
package com.cyvenor.setting.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cyvenor.tvos.middle.deviceinfo.LocalDeviceResource;
import com.cyvenor.tvos.middle.deviceinfo.NewDeviceInfo;
import com.cyvenor.tvos.middle.utils.MiddleDeviceUtils;

public class MGTVConfigInfoProvider extends MGTVConfigInfoAbstractContentProvider {
  private final String TAG = MGTVConfigInfoProvider.class.getSimpleName();
  /**
   * Set in onCreate and used as the device-resource lookup key in both onCreate and
   * isConfigedDevice.
   */
  private String deviceName = "";
  private static NewDeviceInfo deviceInfo;
  private static String cachedPolicy = "";
  private static String cachedOsName = "";
  private static String cachedOsBusinessVersion = "";
  private static String cachedAppBusinessVersion = "";
  private static String cachedChipCompanyNumber = "";
  private static String cachedChipTypeNumber = "";
  private static String cachedDeviceModel = "";
  private static String cachedCompany = "";
  private static String cachedJumpType = "";

  @Override
  public boolean onCreate() {
    deviceName = getDeviceModel(getContext());
    if (TextUtils.isEmpty(deviceName)) {
      Log.e(TAG, "Get device name fail");
      deviceName = MiddleDeviceUtils.getHwName();
    }
    deviceInfo = LocalDeviceResource.getDeviceResourceInstance(getContext(), deviceName).getDeviceInfoObj();
    return super.onCreate();
  }

  @Override
  public String getPolicy() {
    if (!TextUtils.isEmpty(cachedPolicy)) {
      return cachedPolicy;
    }
    if (deviceInfo != null) {
      return deviceInfo.getPolicy_number();
    }
    return cachedPolicy;
  }

  @Override
  public String getOsName() {
    if (!TextUtils.isEmpty(cachedOsName)) {
      return cachedOsName;
    }
    if (deviceInfo != null) {
      return deviceInfo.getTvos_name();
    }
    return cachedOsName;
  }

  @Override
  public String getOsBusinessVersion() {
    if (!TextUtils.isEmpty(cachedOsBusinessVersion)) {
      return cachedOsBusinessVersion;
    }
    // An empty result is stored too, so the next call repeats the lookup instead of returning the
    // cache.
    cachedOsBusinessVersion = MiddleDeviceUtils.getMgtvOSBusinessVersion(getContext());
    return cachedOsBusinessVersion;
  }

  @Override
  public String getAppBusinessVersion(String packageName, boolean isDebug) {
    Log.i("MGTVDeviceInfoProvider", "packageName:" + packageName);
    // Computed on every call because the result depends on packageName and isDebug; the field only
    // keeps the latest value.
    cachedAppBusinessVersion = MiddleDeviceUtils.getMgtvAppVersionName(getContext(),packageName,isDebug);
    return cachedAppBusinessVersion;
  }

  @Override
  public String getChipCompanyNumber() {
    if (!TextUtils.isEmpty(cachedChipCompanyNumber)) {
      return cachedChipCompanyNumber;
    }
    if (deviceInfo != null) {
      return deviceInfo.getChip_company_number();
    }
    return cachedChipCompanyNumber;
  }

  @Override
  public String getChipTypeNumber() {
    if (!TextUtils.isEmpty(cachedChipTypeNumber)) {
      return cachedChipTypeNumber;
    }
    if (deviceInfo != null) {
      return deviceInfo.getChip_type_number();
    }
    return cachedChipTypeNumber;
  }

  @Override
  public String getConfigModel() {
    if (!TextUtils.isEmpty(cachedDeviceModel)) {
      return cachedDeviceModel;
    }
    // The cache starts from the model name. If that name is empty, nothing useful is cached and
    // the next call tries again.
    cachedDeviceModel = deviceName;
    if (!TextUtils.isEmpty(cachedDeviceModel)) {
      // For this one model name, the result is the first two characters of the barcode property
      // followed by the skytype property. For example, barcode "AB1234" and skytype "X9" give
      // "ABX9". The barcode must have at least two characters or substring throws
      // StringIndexOutOfBoundsException. An empty barcode keeps the plain model name.
      if ("55MZ1".equals(cachedDeviceModel)) {
        String hwName = MiddleDeviceUtils.getSystemProp("third.get.barcode", "");
        if (!TextUtils.isEmpty(hwName)) {
          cachedDeviceModel = hwName.substring(0, 2) + MiddleDeviceUtils.getSystemProp("ro.build.skytype", "");
          Log.i(TAG, "getDeviceModel:" + "hwName = " + cachedDeviceModel);
          return cachedDeviceModel;
        }
      }
    }
    return cachedDeviceModel;
  }

  public String getDeviceModel(Context context) {
    String value = "";
    String method = "getdevice";
    String arg = "device_model";
    String uri = "content://com.cyvenor.os.provider";
    try {
      // Uses the same method and key that AbstractContentProvider answers. If the resolver returns
      // a null Bundle, getString throws the NullPointerException caught below, so every failure
      // leaves the empty string.
      Bundle pBundle = context.getContentResolver().call(Uri.parse(uri), method, arg, null);
      value = pBundle.getString(arg);
      Log.i(TAG, arg + ":" + value);
    } catch (NullPointerException e) {
      Log.e(TAG, "NullPointerException:" + e.toString());
    } catch (IllegalArgumentException e) {
      Log.e(TAG, "IllegalArgumentException:" + e.toString());
    } catch (SecurityException e) {
      Log.e(TAG, "SecurityException:" + e.toString());

    }
    return value;
  }

  @Override
  public String isConfigedDevice() {
    String value = "false";
    // Resolved on every call instead of reusing deviceInfo, and reported as the string "true" or
    // "false".
    LocalDeviceResource resource = LocalDeviceResource.getDeviceResourceInstance(getContext(), deviceName);
    if (resource.isConfigedModel()) {
      value = "true";
    }
    return value;
  }

  @Override
  public String getChannelCode() {
    if (!TextUtils.isEmpty(cachedCompany)) {
      return cachedCompany;
    }
    if (deviceInfo != null) {
      return deviceInfo.getCompany();
    }
    return cachedCompany;
  }

  @Override
  public String getJumpType() {
    if (!TextUtils.isEmpty(cachedJumpType)) {
      return cachedJumpType;
    }
    if (deviceInfo != null) {
      return deviceInfo.getJump_type();
    }
    return cachedJumpType;
  }

  @Override
  public String getAppSort(int strategy) {
    // Returns "00" for every strategy value.
    return "00";
  }

}

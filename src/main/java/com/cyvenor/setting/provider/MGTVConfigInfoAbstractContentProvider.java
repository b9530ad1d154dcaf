/*
 * Serves configuration values only through the provider call method; insert, query, update, delete
 * and getType return 0 or null and touch no data. A caller passes "getdevice" as method and one of
 * eleven key strings as arg. call then runs the matching abstract getter and returns the Bundle
 * with the value stored under that key. Two of the keys also read inputs from the caller's extras.
 * Any unmatched method or key goes to the base ContentProvider.call, which returns null unless a
 * subclass overrides it.
 */
package com.cyvenor.setting.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public abstract class MGTVConfigInfoAbstractContentProvider extends ContentProvider {
  private final String TAG = MGTVConfigInfoAbstractContentProvider.class.getSimpleName();

  private final String deviceMethodName = "getdevice";
  private final String osNameKey = "device_os_name";
  private final String policyKey = "device_policy";
  private final String osBusinessVersionKey = "device_os_business_version";
  private final String appBusinessVersionKey = "app_business_version";
  private final String chipCompanyNumberKey = "chip_company_number";
  private final String chipTypeNumberKey = "chip_type_number";
  private final String configModelKey = "json_config_model";
  private final String configedDeviceKey = "is_configed_device";
  private final String channelCodeKey = "device_channel_code";
  private final String appSortKey = "app_sort";
  private final String jumpTypeKey = "device_jump_type";

  @Override
  public boolean onCreate() {
    Log.i(TAG, "onCreate");
    return false;
  }

  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    Log.i(TAG, "call:" + method + "," + arg);
    // When present, the caller's extras Bundle carries the inputs and also receives the answer, so
    // its other entries come back too.
    Bundle pBundle = extras;
    if (pBundle == null) {
      pBundle = new Bundle();
    }
    // A null method or arg makes the string switch throw NullPointerException.
    switch (method) {
      case deviceMethodName:
        switch (arg) {
          case osNameKey:
            pBundle.putString(osNameKey, getOsName());
            return pBundle;
          case policyKey:
            pBundle.putString(policyKey, getPolicy());
            return pBundle;
          case osBusinessVersionKey:
            pBundle.putString(osBusinessVersionKey, getOsBusinessVersion());
            return pBundle;
          case appBusinessVersionKey:
            // A missing "packageName" gives null and a missing "isDebug" gives false, which are
            // the Bundle defaults.
            String packageName = pBundle.getString("packageName");
            boolean isDebug = pBundle.getBoolean("isDebug");
            Log.i(TAG, "packageName:" + packageName);
            pBundle.putString(appBusinessVersionKey, getAppBusinessVersion(packageName, isDebug));
            return pBundle;
          case chipCompanyNumberKey:
            pBundle.putString(chipCompanyNumberKey, getChipCompanyNumber());
            return pBundle;
          case chipTypeNumberKey:
            pBundle.putString(chipTypeNumberKey, getChipTypeNumber());
            return pBundle;
          case configModelKey:
            pBundle.putString(configModelKey, getConfigModel());
            return pBundle;
          case configedDeviceKey:
            pBundle.putString(configedDeviceKey, isConfigedDevice());
            return pBundle;
          case channelCodeKey:
            pBundle.putString(channelCodeKey, getChannelCode());
            return pBundle;
          case appSortKey:
            // The "strategy" int comes from extras and is 0 when absent.
            pBundle.putString(appSortKey, getAppSort(pBundle.getInt("strategy")));
            return pBundle;
          case jumpTypeKey:
            pBundle.putString(jumpTypeKey, getJumpType());
            return pBundle;
          default:
            break;
        }
        break;
      default:
        break;
    }
    // For example, method "getdevice" with arg "device_model" matches no case here and ends up in
    // the base call.
    return super.call(method,arg,pBundle);
  }

  public abstract String getPolicy();

  public abstract String getOsName();

  public abstract String getOsBusinessVersion();

  public abstract String getAppBusinessVersion(String packageName, boolean isDebug);

  public abstract String getChipCompanyNumber();

  public abstract String getChipTypeNumber();

  public abstract String getConfigModel();

  /**
   * The answer is a string so that it fits the putString used for every key.
   */
  public abstract String isConfigedDevice();

  public abstract String getChannelCode();

  public abstract String getAppSort(int strategy);

  public abstract String getJumpType();

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues contentValues) {
    return null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
    return 0;
  }
}

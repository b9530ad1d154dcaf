/*
 * Answers the provider call method with one device attribute at a time. A caller passes the method
 * "getdevice" and one of eight key strings as arg. call then runs the matching abstract getter and
 * stores the value in the returned Bundle under that same key. Subclasses supply every value by
 * implementing the getters, and this class keeps no device state of its own.
 */
package com.cyvenor.setting.provider;

import android.content.ContentProvider;
import android.os.Bundle;
import android.util.Log;

public abstract class AbstractContentProvider extends ContentProvider {
  private final String TAG = AbstractContentProvider.class.getSimpleName();

  private final String providerUri = "content://com.cyvenor.os.provider";

  private final String deviceMethodName = "getdevice";
  private final String brandKey = "device_brand";
  private final String macKey = "device_mac";
  private final String chipManufactureKey = "device_chip_manufacture";
  private final String chipModelKey = "device_chip_model";
  private final String modelKey = "device_model";
  private final String utcKey = "device_utc";
  private final String osRomVersionKey = "device_os_rom_version";
  private final String osLineKey = "device_os_line";

  @Override
  public boolean onCreate() {
    Log.i(TAG, "onCreate");
    return false;
  }

  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    Log.i(TAG, "call:" + method + "," + arg);
    // When the caller passes an extras Bundle, that Bundle is filled and returned, so any entries
    // it already holds come back alongside the answer.
    Bundle pBundle = extras;
    if (pBundle == null) {
      pBundle = new Bundle();
    }
    // The string switches throw NullPointerException if method or arg is null. Any other unmatched
    // method or key returns the Bundle with no new entry.
    switch (method) {
      case deviceMethodName:
        // For example, call("getdevice", "device_brand", null) returns a new Bundle whose only
        // entry is getBrand() stored under "device_brand".
        switch (arg) {
          case modelKey:
            pBundle.putString(modelKey, getModel());
            break;
          case brandKey:
            pBundle.putString(brandKey, getBrand());
            break;
          case macKey:
            pBundle.putString(macKey, getMac());
            break;
          case chipManufactureKey:
            pBundle.putString(chipManufactureKey, getChipManufacture());
            break;
          case chipModelKey:
            pBundle.putString(chipModelKey, getChipModel());
            break;
          case utcKey:
            pBundle.putString(utcKey, getUtc());
            break;
          case osRomVersionKey:
            pBundle.putString(osRomVersionKey, getOsRomVersion());
            break;
          case osLineKey:
            pBundle.putString(osLineKey, getOsLine());
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }
    return pBundle;
  }

  public abstract String getModel();

  public abstract String getBrand();

  public abstract String getMac();

  public abstract String getChipManufacture();

  public abstract String getChipModel();

  public abstract String getUtc();

  public abstract String getOsRomVersion();

  public abstract String getOsLine();
}

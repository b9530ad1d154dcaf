package com.cyvenor.tvos.middle.deviceadapter.api;

import android.view.KeyEvent;

import com.cyvenor.tvos.middle.api.IDeviceInfoManager;

/**
 * A device's own handling of the middle layer's jumps and keys.
 */
public interface IDeviceAdapter {

    boolean jumptoTargetApp(IDeviceInfoManager.DeviceJumpEnum index);

    boolean handleKeyEvent(KeyEvent event);
}

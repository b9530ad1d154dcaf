/*
 * Declares HDMI-CEC calls: three boolean settings for CEC itself, auto power of connected devices
 * and device control of TV power-on, a device list with a call that connects one EntityCecDevice,
 * and a key event sent as an int.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EntityCecDevice;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The SystemCec functions that the platform implements and MiddleWareApi hands to TVApiSystemCecService.
 */
@ResetAction(reset = "eventSystemCecReset")
public interface ITVApiSystemCec {
    /**
     * Declared first here, yet it is still the method the ResetAction annotation names.
     */
    boolean eventSystemCecReset(EnumResetLevel resetLevel);

    boolean eventSystemCecSetEnable(boolean bEnable);

    boolean eventSystemCecIsEnabled();

    boolean eventSystemCecSetAutoPowerConnectedDeviceEnable(boolean bEnable);

    boolean eventSystemCecIsAutoPowerConnectedDeviceEnabled();

    boolean eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable(boolean bEnable);

    boolean eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled();

    boolean eventSystemCecConnectSlaveDevice(EntityCecDevice device);

    List<EntityCecDevice> eventSystemCecGetSlaveDevicesList();

    /**
     * The key is passed as a raw int, not as an enum.
     */
    boolean eventSystemCecSetKeyEvent(int eKey);
}

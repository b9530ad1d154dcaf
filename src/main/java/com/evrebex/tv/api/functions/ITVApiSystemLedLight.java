package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumLedStatus;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemLedLight functions that the platform implements and MiddleWareApi hands to TVApiSystemLedLightService.
 */
@ResetAction(reset = "eventSystemLedLightReset")
public interface ITVApiSystemLedLight {
    boolean eventSystemLedLightSetStatus(EnumLedStatus enumLedLightStatus);

    EnumLedStatus eventSystemLedLightGetStatus();

    boolean eventSystemLedLightReset(EnumResetLevel enumResetLevel);
}

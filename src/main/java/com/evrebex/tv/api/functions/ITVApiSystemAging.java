/*
 * Declares aging settings as two enum-valued pairs, an EnumAgingMode and an EnumAcPowerMode, each
 * set through a boolean-returning setter and read back through a no-argument getter;
 * eventSystemAgingReset is the method the ResetAction annotation names.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumAcPowerMode;
import com.evrebex.tv.api.aidl.EnumAgingMode;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemAging functions that the platform implements and MiddleWareApi hands to TVApiSystemAgingService.
 */
@ResetAction(reset = "eventSystemAgingReset")
public interface ITVApiSystemAging {
    boolean eventSystemAgingSetMode(EnumAgingMode agingMode);

    EnumAgingMode eventSystemAgingGetMode();

    boolean eventSystemAgingSetPowerMode(EnumAcPowerMode acMode);

    EnumAcPowerMode eventSystemAgingGetPowerMode();

    boolean eventSystemAgingReset(EnumResetLevel resetLevel);
}

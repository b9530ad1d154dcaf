/*
 * Declares debug switches as boolean pairs for UART, time test and STR, plus three argument-free
 * actions for reboot, standby and debug permission; eventSystemDebugReset is the method the
 * ResetAction annotation names.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemDebug functions that the platform implements and MiddleWareApi hands to TVApiSystemDebugService.
 */
@ResetAction(reset = "eventSystemDebugReset")
public interface ITVApiSystemDebug {
    boolean eventSystemDebugUartSetEnable(boolean bEnable);

    boolean eventSystemDebugUartIsEnabled();

    boolean eventSystemDebugTimeTestSetEnable(boolean bEnable);

    boolean eventSystemDebugTimeTestIsEnabled();

    boolean eventSystemReboot();

    boolean eventSystemStandby();

    /**
     * Takes no argument and has no matching query, unlike the three switches.
     */
    boolean eventSystemDebugPermissionEnable();

    boolean eventSystemDebugSetStrEnable(boolean bEnable);

    boolean eventSystemDebugStrIsEnabled();

    boolean eventSystemDebugReset(EnumResetLevel enumResetLevel);
}

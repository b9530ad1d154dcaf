/*
 * Declares a version string and a working-time int, both read-only, plus an ALPD mode chosen among
 * EnumModeOptionId values through a setter, getter and options list; eventSystemLvdsFrcAlpdReset
 * is the method the ResetAction annotation names.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The SystemLvdsFrcAlpd functions that the platform implements and MiddleWareApi hands to TVApiSystemLvdsFrcAlpdService.
 */
@ResetAction(reset = "eventSystemLvdsFrcAlpdReset")
public interface ITVApiSystemLvdsFrcAlpd {
    String eventGetVersion();

    int eventGetLighterWorkingTime();

    boolean eventSetAlpdMode(EnumModeOptionId enumModeOptionId);

    EnumModeOptionId eventGetAlpdMode();

    List<EnumModeOptionId> eventGetAlpdModeOptions();

    boolean eventSystemLvdsFrcAlpdReset(EnumResetLevel enumResetLevel);
}

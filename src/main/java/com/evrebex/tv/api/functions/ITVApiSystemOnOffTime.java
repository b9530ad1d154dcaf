/*
 * Declares scheduled on and off times, each stored and read as an EntityCycleTime through a
 * boolean-returning setter and a no-argument getter; eventSystemOnOffTimeReset is the method the
 * ResetAction annotation names.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EntityCycleTime;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemOnOffTime functions that the platform implements and MiddleWareApi hands to TVApiSystemOnOffTimeService.
 */
@ResetAction(reset = "eventSystemOnOffTimeReset")
public interface ITVApiSystemOnOffTime {
    boolean eventSystemOnOffTimeSetOnTime(EntityCycleTime cycleTime);

    EntityCycleTime eventSystemOnOffTimeGetOnTime();

    boolean eventSystemOnOffTimeSetOffTime(EntityCycleTime cycleTime);

    EntityCycleTime eventSystemOnOffTimeGetOffTime();

    boolean eventSystemOnOffTimeReset(EnumResetLevel enumResetLevel);
}

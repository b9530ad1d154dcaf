/*
 * Declares clock settings: a time zone as an int offset, a sync mode picked from its options list,
 * a daylight-saving flag, and the date-time itself as a long; eventSystemDateTimeReset is the
 * method the ResetAction annotation names.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumTimeSyncMode;
import java.util.List;

/**
 * The SystemDateTime functions that the platform implements and MiddleWareApi hands to TVApiSystemDateTimeService.
 */
@ResetAction(reset = "eventSystemDateTimeReset")
public interface ITVApiSystemDateTime {
    boolean eventSystemDateTimeSetTimeZone(int offsetOfSeconds);

    int eventSystemDateTimeGetTimeZone();

    EnumTimeSyncMode eventSystemDateTimeGetTimeSyncMode();

    boolean eventSystemDateTimeSetTimeSyncMode(EnumTimeSyncMode enumTimeSyncMode);

    /**
     * Returns a List of EnumTimeSyncMode, the same type that the setter above accepts.
     */
    List<EnumTimeSyncMode> eventSystemDateTimeGetTimeSyncModeOptions();

    boolean eventSystemDateTimeSetDaylightSavingEnable(boolean bEnable);

    boolean eventSystemDateTimeIsDaylightSavingEnabled();

    /**
     * Takes a long, so values beyond the int range fit; the getter below returns the same type.
     */
    boolean eventSystemDateTimeSetDateTime(long u64TimeSeconds);

    long eventSystemDateTimeGetDateTime();

    boolean eventSystemDateTimeReset(EnumResetLevel enumResetLevel);
}

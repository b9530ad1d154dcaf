package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemSleepTime functions that the platform implements and MiddleWareApi hands to TVApiSystemSleepTimeService.
 */
@ResetAction(reset = "eventSystemSleepTimeReset")
public interface ITVApiSystemSleepTime {
    boolean eventSystemSleepTimeSetSleepTime(int timeOfSecond);

    int eventSystemSleepTimeGetSleepTime();

    int eventSystemSleepTimeGetRemaining();

    boolean eventSystemSleepTimeReset(EnumResetLevel mode);
}

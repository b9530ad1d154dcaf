package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The DtvHearingImpaired functions that the platform implements and MiddleWareApi hands to TVApiDtvHearingImpairedService.
 */
@ResetAction(reset = "eventDtvHearingImpairedReset")
public interface ITVApiDtvHearingImpaired {
    boolean eventDtvHearingImpairedExist();

    boolean eventDtvHearingImpairedSetEnable(boolean value);

    boolean eventDtvHearingImpairedIsEnabled();

    boolean eventDtvHearingImpairedReset(EnumResetLevel value);
}

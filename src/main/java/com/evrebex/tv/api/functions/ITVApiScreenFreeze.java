package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The ScreenFreeze functions that the platform implements and MiddleWareApi hands to TVApiScreenFreezeService.
 */
@ResetAction(reset = "eventScreenFreezeReset")
public interface ITVApiScreenFreeze {
    boolean eventScreenFreezeEnable(boolean bEnable);

    boolean eventScreenIsFreezeEnabled();

    boolean eventScreenFreezeReset(EnumResetLevel level);
}

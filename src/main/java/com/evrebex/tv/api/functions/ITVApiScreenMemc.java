package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumMemc;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The ScreenMemc functions that the platform implements and MiddleWareApi hands to TVApiScreenMemcService.
 */
@ResetAction(reset = "eventScreenMemcReset")
public interface ITVApiScreenMemc {
    EnumMemc eventScreenMemcGetMode();

    boolean eventScreenMemcSetMode(EnumMemc mode);

    boolean eventScreenMemcReset(EnumResetLevel level);
}

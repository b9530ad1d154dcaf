package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The ScreenKeystone functions that the platform implements and MiddleWareApi hands to TVApiScreenKeystoneService.
 */
@ResetAction(reset = "eventScreenKeystoneReset")
public interface ITVApiScreenKeystone {
    boolean eventScreenKeystoneSetValue(int value);

    int eventScreenKeystoneGetValue();

    boolean eventScreenKeystoneReset(EnumResetLevel level);
}

package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumAspect;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The ScreenAspect functions that the platform implements and MiddleWareApi hands to TVApiScreenAspectService.
 */
@ResetAction(reset = "eventScreenAspectReset")
public interface ITVApiScreenAspect {
    List<EnumAspect> eventScreenAspectGetOptionsList();

    EnumAspect eventScreenAspectGetMode();

    boolean eventScreenAspectSetMode(EnumAspect mode);

    boolean eventScreenAspectReset(EnumResetLevel level);
}

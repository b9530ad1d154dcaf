package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemBlueScreen functions that the platform implements and MiddleWareApi hands to TVApiSystemBlueScreenService.
 */
@ResetAction(reset = "eventSystemBlueScreenReset")
public interface ITVApiSystemBlueScreen {
    boolean eventSystemBlueScreenSetEnable(boolean bEnable);

    boolean eventSystemBlueScreenIsEnabled();

    boolean eventSystemBlueScreenReset(EnumResetLevel resetLevel);
}

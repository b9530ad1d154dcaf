package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemNoActionAutoPowerOff functions that the platform implements and MiddleWareApi hands to TVApiSystemNoActionAutoPowerOffService.
 */
@ResetAction(reset = "eventSystemNoActionAutoPowerOffReset")
public interface ITVApiSystemNoActionAutoPowerOff {
    boolean eventSystemNoActionAutoPowerOffSetSettings(int timerOfSeconds);

    int eventSystemNoActionAutoPowerOffGetSettings();

    boolean eventSystemNoActionAutoPowerOffReset(EnumResetLevel enumResetLevel);
}

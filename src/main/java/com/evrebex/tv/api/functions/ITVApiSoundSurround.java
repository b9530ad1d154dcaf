package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SoundSurround functions that the platform implements and MiddleWareApi hands to TVApiSoundSurroundService.
 */
@ResetAction(reset = "eventSoundSurroundReset")
public interface ITVApiSoundSurround {
    boolean eventSoundSurroundSetEnable(boolean bEnable);

    boolean eventSoundSurroundIsEnabled();

    boolean eventSoundSurroundReset(EnumResetLevel resetLevel);
}

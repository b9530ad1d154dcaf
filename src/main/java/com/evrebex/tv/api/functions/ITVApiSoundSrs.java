package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumSrs;

/**
 * The SoundSrs functions that the platform implements and MiddleWareApi hands to TVApiSoundSrsService.
 */
@ResetAction(reset = "eventSoundSrsReset")
public interface ITVApiSoundSrs {
    boolean eventSoundSrsSetEnable(EnumSrs srs, boolean bEnable);

    boolean eventSoundSrsIsEnabled(EnumSrs srs);

    boolean eventSoundSrsSetParam(EnumSrs srs, int value);

    int eventSoundSrsGetParam(EnumSrs srs);

    boolean eventSoundSrsReset(EnumResetLevel resetLevel);
}

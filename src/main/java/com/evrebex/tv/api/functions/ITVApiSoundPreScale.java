package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SoundPreScale functions that the platform implements and MiddleWareApi hands to TVApiSoundPreScaleService.
 */
@ResetAction(reset = "eventSoundPreScalerReset")
public interface ITVApiSoundPreScale {
    boolean eventSoundPreScalerSetValue(int value);

    int eventSoundPreScalerGetValue();

    boolean eventSoundPreScalerReset(EnumResetLevel level);
}

package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The AtvAfc functions that the platform implements and MiddleWareApi hands to TVApiAtvAfcService.
 */
@ResetAction(reset = "eventAtvAfcReset")
public interface ITVApiAtvAfc {
    boolean eventTVScanATVSetAutoFrequencyTuningEnable(boolean bEnable);

    boolean eventTVScanATVIsAutoFrequencyTuningEnabled();

    boolean eventAtvAfcReset(EnumResetLevel resetLevel);
}

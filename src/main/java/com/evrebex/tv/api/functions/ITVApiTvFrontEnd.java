package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The TvFrontEnd functions that the platform implements and MiddleWareApi hands to TVApiTvFrontEndService.
 */
@ResetAction(reset = "eventTvFrontEndReset")
public interface ITVApiTvFrontEnd {
    int eventTvFrontEndGetBER();

    int eventTvFrontEndGetSNR();

    int eventTvFrontEndGetSignalStrength();

    int eventTvFrontEndGetUncorrectedBlocks();

    boolean eventTvFrontEndReset(EnumResetLevel eResetLevel);
}

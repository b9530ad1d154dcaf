package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The TvAtsc functions that the platform implements and MiddleWareApi hands to TVApiTvAtscService.
 */
@ResetAction(reset = "eventTvAtscReset")
public interface ITVApiTvAtsc {
    boolean eventTvAtscIsScanning();

    boolean eventTvAtscStartAutoScan();

    boolean eventTvAtscStopAutoScan();

    boolean eventTvAtscReset(EnumResetLevel eLevel);
}

package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The TvLcn functions that the platform implements and MiddleWareApi hands to TVApiTvLcnService.
 */
@ResetAction(reset = "eventTvLcnReset")
public interface ITVApiTvLcn {
    boolean eventSetLcnEnable(boolean bEnable);

    boolean eventIsLcnEnabled();

    boolean eventTvLcnReset(EnumResetLevel eResetLevel);
}

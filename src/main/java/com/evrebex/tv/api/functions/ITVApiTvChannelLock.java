package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The TvChannelLock functions that the platform implements and MiddleWareApi hands to TVApiTvChannelLockService.
 */
@ResetAction(reset = "eventTvChannelLockReset")
public interface ITVApiTvChannelLock {
    boolean eventTVChannelsSetChannelLock(int iChannelNum, boolean bLocked);

    boolean eventTVChannelsGetChannelLock(int iChannelNum);

    boolean eventTVChannelsSetChannelTempUnLock(boolean bUnLock, int iAutoRevertTimeOfSec);

    boolean eventTvChannelLockReset(EnumResetLevel eLevel);
}

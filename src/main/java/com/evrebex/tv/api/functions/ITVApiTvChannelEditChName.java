package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The TvChannelEditChName functions that the platform implements and MiddleWareApi hands to TVApiTvChannelEditChNameService.
 */
@ResetAction(reset = "eventTvChannelEditChNameReset")
public interface ITVApiTvChannelEditChName {
    boolean eventTVChannelsIsAllowEditChannelName(int iChannelNum);

    boolean eventTVChannelsSetChannelName(int iChannelNum, String strName);

    String eventTVChannelsGetChannelName(int iChannelNum);

    boolean eventTvChannelEditChNameReset(EnumResetLevel eLevel);
}

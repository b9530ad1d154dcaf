/*
 * Declares channel list edits that each take channel numbers as ints: swap two, move one to a new
 * number, set a skip flag or delete one; each returns a boolean, and
 * eventTvChannelMoveSwapSkipDeleteReset is named by ResetAction.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The TvChannelMoveSwapSkipDelete functions that the platform implements and MiddleWareApi hands to TVApiTvChannelMoveSwapSkipDeleteService.
 */
@ResetAction(reset = "eventTvChannelMoveSwapSkipDeleteReset")
public interface ITVApiTvChannelMoveSwapSkipDelete {
    boolean eventTVChannelsSwapChannel(int iChannelNumA, int iChannelNumB);

    boolean eventTVChannelsMoveChannel(int iMoveChannelNum, int iMoveToChannelNum);

    boolean eventTVChannelsSetChannelSkip(int iChannelNum, boolean bSkipChannel);

    boolean eventTVChannelsDeleteChannel(int iChannelNum);

    boolean eventTvChannelMoveSwapSkipDeleteReset(EnumResetLevel eLevel);
}

package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The TvChannelFavorite functions that the platform implements and MiddleWareApi hands to TVApiTvChannelFavoriteService.
 */
@ResetAction(reset = "eventTvChannelFavoriteReset")
public interface ITVApiTvChannelFavorite {
    boolean eventTVChannelsSetChannelFavorite(int iChannelNum, int iFavoriteIndex);

    int eventTVChannelsGetChannelFavorite(int iChannelNum);

    boolean eventTvChannelFavoriteReset(EnumResetLevel eLevel);
}

/*
 * Tells whether the title being played is the first or the last entry of its episode list, which
 * guards the voice "previous" and "next" commands. Both checks take the data type and index from
 * PlayingCache's playing item when there is one, and from the player data's jump parameters
 * otherwise. They then find that item's position in the current EPG model for that type and test
 * the neighbouring slot. Null player data or null jump parameters return false from either check.
 */
package com.cyvenor.tv.vod.voice;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.data.model.EPG.BaseEpgModel;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.controllers.VodEpgDataHelper;

public class VodVoiceUtil {
    /**
     * Computed once when the class loads, so the result never changes while the process runs.
     */
    private static boolean voiceFlavor = FlavorUtil.isXdzjFlavor() || FlavorUtil.isYzsFlavor();

    public static boolean isVoiceFlavor() {
        return voiceFlavor;
    }

    public static boolean isFirstPlay(VodPlayerData playerData) {
        if (playerData == null || playerData.getJumpParams() == null) {
            Logger.warn("VodVoiceUtil", "jumpLastVideo Data faild playerData is null !!!");
            return false;
        }

        boolean isFirstPlay = false;
        int dataType;
        int index;

        IVodEpgBaseItem playingItem = PlayingCache.Inst.getPlayingItem();
        if (playingItem != null) {
            dataType = playingItem.getDataType();
            index = playingItem.getPlayIndex();
        } else {
            dataType = playerData.getJumpParams().getDataType();
            index = playerData.getJumpParams().getIndex();
        }
        BaseEpgModel epgModel = getEpgModel(dataType);
        // The position minus one is the previous slot. Position 0 gives -1, so the item counts as
        // first, while position 3 gives 2 and does not.
        int needPlayIndex = PlayingCache.Inst.indexOfItem(epgModel, index) - 1;
        Logger.info("isFirstPlay needPlayIndex=" + needPlayIndex);
        if (needPlayIndex < 0) {
            isFirstPlay = true;
        }

        return isFirstPlay;
    }

    public static boolean isFinalPlay(VodPlayerData playerData) {
        if (playerData == null || playerData.getJumpParams() == null) {
            Logger.warn("VodVoiceUtil", "jumpLastVideo Data faild playerData is null !!!");
            return false;
        }

        boolean isFinalPlay = false;
        int dataType;
        int index;

        IVodEpgBaseItem playingItem = PlayingCache.Inst.getPlayingItem();
        if (playingItem != null) {
            dataType = playingItem.getDataType();
            index = playingItem.getPlayIndex();
        } else {
            dataType = playerData.getJumpParams().getDataType();
            index = playerData.getJumpParams().getIndex();
        }
        BaseEpgModel epgModel = getEpgModel(dataType);
        // The position plus one is the next slot. In a list of 5, position 4 gives 5, which equals
        // size, so the item counts as last. A position of -1 gives 0, which also counts as last.
        int needPlayIndex = PlayingCache.Inst.indexOfItem(epgModel, index) + 1;
        int size = -1;
        if (epgModel != null && epgModel.getDataList() != null) {
            size = epgModel.getDataList().size();

        }
        Logger.info("isFinalPlay needPlayIndex=" + needPlayIndex + "--size=" + size);
        if (needPlayIndex == 0 || needPlayIndex == size) {
            isFinalPlay = true;
        }

        return isFinalPlay;
    }

    private static BaseEpgModel getEpgModel(int dataType) {
        // A negative data type falls back to type 1 before the model lookup.
        int type = dataType < 0 ? 1 : dataType;
        return VodEpgDataHelper.INSTANCE.getCurrentEpgModel(type);
    }
}

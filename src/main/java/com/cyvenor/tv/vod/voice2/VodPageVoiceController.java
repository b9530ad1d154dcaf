/*
 * Handles voice commands on the episode page. onStart and onStop set and clear this page's state
 * with the voice service. voicePickVideo turns a spoken index into playback: -1 selects the end of
 * the cached episode list for the current data type, and any other index of -1 or more goes to
 * jumpToVideoByIndex. When the cached list is in ascending order and holds fewer items than the
 * reported total, the page with the final items is loaded first and the choice is made once it
 * arrives.
 */
package com.cyvenor.tv.vod.voice2;

import android.app.Activity;

import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.data.model.EPG.BaseEpgModel;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoListModel;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.controllers.VodEpgDataHelper;
import com.cyvenor.tv.vod.player.dynamic.DynamicPlayer;
import com.cyvenor.tv.vod.util.VodJumpHelper;

import java.util.List;

/**
 * 分集页语音交互管理类
 */
public class VodPageVoiceController extends VodCommonVoiceListener {
    /**
     * Used when the index cannot be parsed, so the value falls in the range that voicePickVideo
     * rejects.
     */
    private final int defaultIndex = -2;

    public VodPageVoiceController(DynamicPlayer vodPlayer, Activity activity) {
        super(vodPlayer, activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        VoiceServiceManager.updateUIController("5", null, true, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart with false as the third argument, so the two calls must stay paired.
        VoiceServiceManager.updateUIController("5", null, false, false);
    }

    @Override
    public boolean voicePickVideo(String index) {
        // Returning false leaves the command unhandled when there is no player or play data, or
        // when this page is not on top.
        if (vodPlayer == null || vodPlayer.getPlayData() == null || isNotTopActivity()) {
            return false;
        }
        int playIndex = ParseUtils.parseIntOrDefault(index, defaultIndex);
        if (playIndex <= -2) {
            return false;
        }
        VodPlayerData playData = vodPlayer.getPlayData();
        // A data type of 0 falls back to that of the item now playing.
        int dataType = playData.getJumpParams().getDataType();
        if (dataType == 0 && PlayingCache.Inst.getPlayingItem() != null) {
            dataType = PlayingCache.Inst.getPlayingItem().getDataType();
        }
        if (playIndex == -1) {
            BaseEpgModel epgModel = PlayingCache.Inst.getEpgModel(dataType);
            if (epgModel != null && epgModel.getDataList() != null && epgModel.getDataList().size() > 0) {
                // In descending order the final episode comes first, so item 0 is played without
                // loading further pages.
                if (!epgModel.isSortAsc()) {
                    VodJumpHelper.playEpgItem(epgModel.getDataList().get(0), activity, true);
                } else {
                    playFromModel(epgModel, dataType);
                }
            }
        } else {
            VodJumpHelper.jumpToVideoByIndex(playData, playIndex, activity);
        }
        // Returns true once the index is accepted, even if no item was found to play.
        return true;
    }

    private void playFromModel(BaseEpgModel epgModel, int datatype) {
        boolean isShowSingle = datatype == 1;
        int totalNum = 0;
        // Only a VideoListModel reports a total; for other models the total stays 0 and the loaded
        // list is used as it is.
        if (epgModel instanceof VideoListModel) {
            VideoListModel videoListModel = (VideoListModel) epgModel;
            if (videoListModel.getData() != null) {
                totalNum = videoListModel.getData().getTotal();
            }
        }
        final List<IVodEpgBaseItem> dataList = epgModel.getDataList();
        if ((dataList == null ? 0 : dataList.size()) < totalNum) {
            // Rounds the last item's offset down to a multiple of 100, e.g. a total of 237 gives 200 and 100 gives 0.
            int pageIndex = (totalNum - 1) / 100 * 100;
            if (pageIndex < 0) {
                pageIndex = 0;
            }
            // The choice is made in the listener, on the page that was loaded.
            VodEpgDataHelper.INSTANCE.loadEpgDataByType(activity
                    , datatype, pageIndex, true, new VodEpgDataHelper.EpgDataListener() {
                        @Override
                        public void onEpgLoaded(List<IVodEpgBaseItem> data) {
                            playFromList(data, isShowSingle);
                        }
                    });
        } else {
            playFromList(dataList, isShowSingle);
        }
    }

    private void playFromList(List<IVodEpgBaseItem> data, boolean isShowSingle) {
        if (data != null && data.size() > 0) {
            IVodEpgBaseItem item = null;
            int size = data.size();
            if (isShowSingle) {
                // For data type 1 the list is scanned from the end for the last item of type 1;
                // for example, in types [1, 2, 1, 2] the item at position 2 is picked.
                for (int i = size - 1; i >= 0; i--) {
                    IVodEpgBaseItem ivodEpgBaseItem = data.get(i);
                    if (ivodEpgBaseItem.getType() == 1) {
                        item = ivodEpgBaseItem;
                        break;
                    }
                }
            }
            if (item == null) {
                item = data.get(size - 1); //如果没有找到，以最后一个作为返回
            }
            VodJumpHelper.playEpgItem(item, activity, true);
        }
    }
}

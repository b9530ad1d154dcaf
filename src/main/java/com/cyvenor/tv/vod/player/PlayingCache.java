/*
 * Holds, as a single enum constant, what is currently playing: video, clip and playlist ids, the
 * playing EPG item and its data type, the source page fields, a session id and playback flags.
 * setVideoInfo seeds the ids and looks up the playing item through VodEpgDataHelper.
 * getVideoByIndex, getNextVideo and getLastVideo walk that helper's EPG models by play index and
 * move to a neighbouring module by player order when a list runs out. retain and release count
 * users, and the last release resets the state and clears the helper's cache.
 */
package com.cyvenor.tv.vod.player;

import android.text.TextUtils;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.vod.data.model.EPG.BaseEpgModel;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoLikeItemModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoListModel;
import com.cyvenor.tv.vod.player.controllers.EpgDataModel;
import com.cyvenor.tv.vod.player.controllers.VodEpgDataHelper;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.List;
import java.util.UUID;

/**
 * Cache something of current playing video
 */
public enum PlayingCache {
    Inst;
    private boolean locked;//影片是否锁定
    private VideoInfoDataModel videoInfo;
    /**
     * videoId, clipId and playlistId are set by setVideoInfo and cleared by reset. sessionId
     * changes only through newSessionId and survives both reset and release.
     */
    private String videoId, clipId, playlistId, sessionId;//所有node都相同的这几个值，相当于定义是一个影片
    /**
     * -1 means no playing item; the value is copied from the item in setPlayingItem.
     */
    private int dataType = -1;
    IVodEpgBaseItem playingItem;// 目前正在播放的节点
    /**
     * Users counted by retain and release. Cleanup runs when the count drops to zero or below.
     */
    private int refCount = 0;
    private boolean ended = false;
    private boolean playing;
    private VodEpgDataHelper controllerManager;
    private String fromPage, fromPageId, fromArea;// 进入播放页的来源页面名称、ID和区域

    PlayingCache() {
        controllerManager = VodEpgDataHelper.INSTANCE;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Keeps where the playing video was opened from (fpn, fpid, fpa of its jump), for the pages
     * it opens in turn.
     */
    public void setSource(JumpParams2 params) {
        // A null params clears all three source fields.
        fromPage = params == null ? null : params.getFpn();
        fromPageId = params == null ? null : params.getFpid();
        fromArea = params == null ? null : params.getFpa();
    }

    public String getFromPage() {
        return fromPage;
    }

    public String getFromPageId() {
        return fromPageId;
    }

    public String getFromArea() {
        return fromArea;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * @param info from result
     */
    public void setVideoInfo(VideoInfoDataModel info) {
        // reset clears the ids and the item but not videoInfo, so the check below still compares
        // against the previous info. A null info therefore leaves the old videoInfo in place with
        // the ids cleared.
        reset();
        if (info == null) return;

        // When a different info replaces an existing one, the helper refreshes its EPG models from
        // the old info to the new one before the playing item is looked up in them.
        if (videoInfo != info && videoInfo != null) {
            controllerManager.refreshEpgModels(videoInfo, info);
        }
        videoInfo = info;
        videoId = videoInfo.getVideoId();
        clipId = videoInfo.getClipId();
        playlistId = videoInfo.getPlId();

        // init current playing item with videoId and dataType
        setPlayingItem(controllerManager.findItemById(videoId));
    }

    public String getVideoId() {
        return videoId;
    }

    public String getClipId() {
        return clipId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public VideoInfoDataModel getVideoInfo() {
        return videoInfo;
    }

    /**
     * Falls back to the playlist id when there is no clip id.
     */
    public String getPlayingClipId() {
        return StringUtils2.isEmpty(clipId) ? playlistId : clipId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void newSessionId() {
        sessionId = UUID.randomUUID().toString();
    }


    /**
     * 设置 播放中视频 信息
     */
    public void setPlayingItem(IVodEpgBaseItem playingItem) {
        // A null item is ignored. If findItemById finds no match, playingItem stays null and
        // dataType stays -1 after reset.
        if (playingItem == null) return;
        Logger.i("PlayingCache", "initPlayingItem:" + playingItem);
        dataType = playingItem.getDataType();
        this.playingItem = playingItem;
    }

    public IVodEpgBaseItem getPlayingItem() {
        return playingItem;
    }

    /**
     * 通过请求类型获取 EpgBaseItem
     *
     * @param requestType int 请求类型
     * @return EpgBaseItem
     */
    public IVodEpgBaseItem getItemByDataType(int requestType) {
        // Returns the playing item only when the requested type equals its cached type; any other
        // type gives null.
        if (requestType == this.dataType) {
            return playingItem;
        }
        return null;
    }

    public boolean isPlayingItem(IVodEpgBaseItem item) {
        // item must be non-null. It matches when both the data type and the current videoId agree.
        return item.getDataType() == dataType && TextUtils.equals(videoId, item.getVideoId());
    }

    public int getDataType() {
        return dataType;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public void reset() {
        videoId = null;
        clipId = null;
        playlistId = null;
        dataType = -1;
        playingItem = null;
        ended = false;
    }

    /**
     * increase the reference count
     */
    public void retain() {
        refCount++;
    }

    /**
     * decrease the reference count, clear the cache when it reaches zero
     */
    public void release() {
        // The count is decremented before the check, so cleanup runs at zero or below. videoInfo
        // is dropped here as well, unlike in reset.
        --refCount;
        if (refCount > 0) {
            return;
        }
        reset();
        videoInfo = null;
        VodEpgDataHelper.INSTANCE.clearCache();
    }


    public BaseEpgModel getEpgModel(int dataType) {
        if (controllerManager == null) {
            return null;
        }
        return controllerManager.getCurrentEpgModel(dataType);
    }


    /**
     * 获取指定数据类型，集数的 IVodEpgBaseItem
     */
    public IVodEpgBaseItem getVideoByIndex(int dataType, int index) {
        Logger.d("PlayingCache", "getVideoByIndex dataType = " + dataType + ", index = " + index);
        // index is 1-based: -1 asks for the last item, 0 and other negatives give null, and 3 maps
        // to list position 2. The dataType argument is overridden by the playing item's type when
        // there is one, and a negative type falls back to 1.
        IVodEpgBaseItem tempItem = playingItem;

        if (tempItem != null) {
            dataType = tempItem.getDataType();
        }
        if (dataType < 0) {//防止切换异常值出现
            dataType = 1;
        }
        BaseEpgModel model = controllerManager.getCurrentEpgModel(dataType);
        if (index == -1) {
            return getLastItemOf(model);
        }
        if (index <= 0) {
            Logger.e("PlayingCache", "getVideoByIndex index < 0 ");
            return null;
        }
        return getItemAt(model, index - 1);
    }

    /**
     * 获取 参数 的下一个 IVodEpgBaseItem
     * <p>
     * 逻辑比较复杂，先按照数据类型获取模块，
     * <p>
     * 再根据模块列表，模块的数据类型获取 item
     *
     * @param dataType    数据类型
     * @param index       当前播放位置
     * @param playerOrder 模块位置
     * @return 下一个 IVodEpgBaseItem
     */

    public IVodEpgBaseItem getNextVideo(int dataType, int playerOrder, int index) {
        Logger.d("PlayingCache", "getNextVideo dataType = " + dataType + ", playerOrder = " + playerOrder + ", playIndex = " + index);
        // The order, type and play index are taken from the playing item only when the order is 0
        // or less. A caller passing a positive order keeps its own three values.
        if (playerOrder <= 0) {
            IVodEpgBaseItem tempItem = playingItem;
            if (tempItem != null) {
                playerOrder = tempItem.getPlayerOrder();
                dataType = playingItem.getDataType();
                Logger.d("PlayingCache", "mPlayingItem.dataType = " + playingItem.getDataType()
                        + ", mPlayingItem.playerOrder = " + playingItem.getPlayerOrder()
                        + ", mPlayingItem.getPlayIndex = " + playingItem.getPlayIndex());
                index = playingItem.getPlayIndex();
            }
        }
        Logger.d("PlayingCache", "after fix dataType = " + dataType + ", playerOrder = " + playerOrder + ", index = " + index);
        // With still no order, module 1 is assumed.
        if (playerOrder <= 0) {
            playerOrder = 1;
        }

        // 异常的数据类型仅用于取模块时替换为默认值
        int modelDataType = dataType < 0 ? 1 : dataType;
        // A negative dataType selects module type 1 here but stays negative for the related-play
        // check below, so that check is skipped.
        BaseEpgModel model = controllerManager.getCurrentEpgModel(modelDataType);

        if (model != null) {
            //如果最后一集播放完，并且存在关联播放，则播放关联视频
            if ((dataType == 3 || dataType == 1) &&
                    model.getDataList() != null && model.getDataList().size() > 0 && model instanceof VideoListModel) {
                // When the current index equals the play index of the list's last entry, the
                // model's related video, if it has one, is returned instead of moving on.
                IVodEpgBaseItem lastItem = model.getDataList().get(model.getDataList().size() - 1);
                if (lastItem != null && lastItem.getPlayIndex() == index) {
                    IVodEpgBaseItem relateDate = getRelateVideo((VideoListModel) model, index, playerOrder, dataType);
                    if (relateDate != null) {
                        return relateDate;
                    }
                }
            }
            //　依据playindex查找在列表中的位置
            int indexinFlatList = indexOfItem(model, index) + 1;
            // The position comes from play index, not list position. For play indexes [1, 2, 3]
            // and index 2, indexOfItem gives 1, so the next item is at position 2 (play index 3).
            // For index 3, position 3 is past the end and gives null. An unknown index gives -1 +
            // 1 = 0, the first item.
            IVodEpgBaseItem result = getItemAt(model, indexinFlatList);
            if (result != null) {
                Logger.d("PlayingCache", "find next item : " + result.toString());
                return result;
            }
        }
        // Falls back to the first item of the next module by player order.
        model = getNextModel(playerOrder);
        if (model != null) {
            IVodEpgBaseItem result = getItemAt(model, 0);
            if (result != null) {
                Logger.d("PlayingCache", "find next item : " + result.toString());
                return result;
            }
        }
        return null;
    }

    /**
     * 获取播放器 上一个 IVodEpgBaseItem
     * <p>
     * 逻辑比较复杂，先按照数据类型获取模块，
     * <p>
     * 再根据模块列表，模块的数据类型获取 item
     *
     * @param dataType    数据类型
     * @param index       当前播放位置
     * @param playerOrder 模块位置
     * @return 上一个 IVodEpgBaseItem
     */
    public IVodEpgBaseItem getLastVideo(int dataType, int playerOrder, int index) {
        Logger.d("PlayingCache", "getLastVido dataType = " + dataType + ", playIndex = " + index + ", playerOrder = " + playerOrder);
        // Unlike in getNextVideo, a playing item here always overrides all three arguments.
        IVodEpgBaseItem tempItem = playingItem;
        if (tempItem != null) {
            dataType = tempItem.getDataType();
            playerOrder = tempItem.getPlayerOrder();
            index = tempItem.getPlayIndex();
        }
        Logger.d("PlayingCache", "getLastVido after fix index = " + index + ", dataType = " + dataType);
        if (index < 0) {
            return null;
        }
        if (dataType < 0) {
            dataType = 1;
        }
        BaseEpgModel model = controllerManager.getCurrentEpgModel(dataType);
        // For play indexes [1, 2, 3], index 3 gives position 1. Index 1 gives -1, which is treated
        // as having no previous item in this module. An index not in the list gives -2, which
        // getItemAt clamps to position 0.
        int position = indexOfItem(model, index) - 1;
        IVodEpgBaseItem result = position == -1 ? null : getItemAt(model, position);
        if (result == null) {
            // With no earlier item in this module, the last item of the previous module by player
            // order is used.
            model = getLastModel(playerOrder);
            if (model != null) {
                result = getLastItemOf(model);
            }
        }
        return result;
    }

    /**
     * get the real index of the item in the model
     *
     * @param model the model
     * @param index the index of EPG item
     * @return the real index in the item list
     */
    public int indexOfItem(BaseEpgModel model, int index) {
        // Linear scan by play index in which the first match wins. A null model, an empty or null
        // list, or no match gives -1.
        if (model == null) {
            return -1;
        }
        List<IVodEpgBaseItem> items = model.getDataList();
        if (items != null && items.size() > 0) {
            int count = items.size();
            for (int realIndex = 0; realIndex < count; realIndex++) {
                IVodEpgBaseItem itemData = items.get(realIndex);
                if (itemData != null && itemData.getPlayIndex() == index) {
                    return realIndex;
                }
            }
        }
        return -1;
    }

    private IVodEpgBaseItem getLastItemOf(BaseEpgModel model) {
        if (model == null) return null;
        List<IVodEpgBaseItem> itemList = model.getDataList();
        Logger.d("PlayingCache", " getLastItemData model.dataType = " + model.getDataType()
                + "itemList = " + (itemList != null ? itemList.size() : 0));
        if (itemList != null && itemList.size() > 0) {
            return itemList.get(itemList.size() - 1);
        }
        return null;
    }

    /**
     * 根据列表位置查询所在的元素，
     * 位置为负数时取第一个元素
     *
     * @param model      数据模块
     * @param index      列表中的位置
     * @return 模块内对应位置的视频
     */
    private IVodEpgBaseItem getItemAt(BaseEpgModel model, int index) {
        if (model == null) return null;
        List<IVodEpgBaseItem> itemList = model.getDataList();
        Logger.d("PlayingCache", " getItemDataByRealIndex model.dataType = " + model.getDataType()
                + ", index = " + index + "itemList = " + (itemList != null ? itemList.size() : 0));
        // Any index below the list size is accepted, and negatives are clamped to 0. An index at
        // or past the size, or a null list, gives null.
        if (itemList != null && index < itemList.size()) {
            return itemList.get(Math.max(index, 0));
        }
        return null;
    }

    /**
     * 获取视频关联播放
     */
    private IVodEpgBaseItem getRelateVideo(VideoListModel resultModel, int index, int playerOrder, int dataType) {
        // Builds a new item from the model's related-play entry. It keeps dataType and
        // playerOrder, takes the next play index (index + 1), and parses the ids to ints with
        // parseIntOrDefault. The collection id is the clip id when getSourceType returns 3, and
        // the playlist id otherwise.
        if (resultModel != null && resultModel.getData() != null && resultModel.getData().getRelatedPlay() != null) {
            VideoInfoRelatedPlayModel model = resultModel.getData().getRelatedPlay();
            VideoLikeItemModel data = new VideoLikeItemModel();
            data.setDataType(dataType);
            data.setPlayIndex(index + 1);
            data.setPlayerOrder(playerOrder);
            int videoid = PlayerUtils.parseIntOrDefault(model.getVideoId());
            int plId = PlayerUtils.parseIntOrDefault(model.getPlId());
            int clId = PlayerUtils.parseIntOrDefault(model.getClipId());
            Logger.d("PlayingCache", "getRelateVideo playIndex = " + index + ", playerOrder = " + playerOrder
                    + ", videoId = " + videoid + ", plId = " + plId + ", clId = " + clId);
            data.setVideoid(videoid);
            int type = PlayerUtils.getSourceType(videoid, plId, clId);
            data.setCollection_id(type == 3 ? clId : plId);
            data.setType(type);
            return data;
        }
        return null;
    }

    /**
     * 获取下一个模块
     */
    private BaseEpgModel getNextModel(int playerOrder) {
        Logger.d("PlayingCache", " getNextModelData playerOrder = " + playerOrder);
        // Walks the list in the order getAllModelsSorted returns it and takes the first module
        // whose player order is greater and whose model is non-null. If there is none, it wraps to
        // the first entry's model, which may be null. An empty list gives null.
        List<EpgDataModel> models = controllerManager.getAllModelsSorted();
        if (models.size() == 0) {
            return null;
        }
        for (EpgDataModel controller : models) {
            Logger.d("PlayingCache", " checke playerOrder = " + controller.getPlayerOrder());
            if (playerOrder < controller.getPlayerOrder() && controller.getModel() != null) {
                return controller.getModel();
            }
        }
        return models.get(0).getModel();//所有模块都遍历了， 还是没有 需要返回第一个模块
    }

    /**
     * 获取上一个模块
     */
    private BaseEpgModel getLastModel(int playerOrder) {
        Logger.d("PlayingCache", " getLastModelData playerOrder = " + playerOrder);
        // Scans from the end for the first non-null module with a smaller player order. If there
        // is none, it wraps to the first entry's model, as getNextModel does.
        List<EpgDataModel> models = controllerManager.getAllModelsSorted();
        if (models.size() == 0) {
            return null;
        }
        for (int i = models.size() - 1; i >= 0; i--) {
            EpgDataModel controller = models.get(i);
            if (controller == null || controller.getModel() == null) {
                continue;
            }
            Logger.d("PlayingCache", " checke playerOrder = " + controller.getPlayerOrder());
            if(controller.getPlayerOrder() < playerOrder && controller.getModel() != null){
                return controller.getModel();
            }
        }
        return models.get(0).getModel();
    }
}

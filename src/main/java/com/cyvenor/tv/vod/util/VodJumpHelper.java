/*
 * Turns playlist and recommendation items into VodJumpParams and decides how to launch them:
 * either hand them to the current player through a PlayerEventListener, or start a new jump
 * through TvAppJumper. The parameter builders read the clip and playlist now playing from
 * PlayingCache.Inst and classify the switch with computeChangeType. The jump methods also store
 * the item's mapped data type in the shared reporter before jumping. A single static
 * pending-params slot lets code store a jump with setPendingParams and run it once, later, through
 * jumpToPendingParams.
 */
package com.cyvenor.tv.vod.util;

import android.app.Activity;
import android.content.Context;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.ReportDataHolder;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.detail.VodDetailDialog;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;

/**
 * VOD页面跳转辅助类
 *
 */

public class VodJumpHelper {

    /** 待执行的跳转参数 */
    private static VodJumpParams pendingJumpParams = null;

    /**
     * 跳转到待执行的跳转参数
     */
    public static boolean jumpToPendingParams() {
        // takePendingParams empties the slot, so a stored jump runs at most once and a second call
        // returns false.
        VodJumpParams jumpParams = takePendingParams();
        if (jumpParams != null) {
            TvAppJumper.jumpVod(jumpParams);
            return true;
        }
        return false;
    }

    /**
     * 获取待执行的跳转参数（如果存在则清除）
     *
     * @return 跳转参数，没有则返回null
     */
    public static VodJumpParams takePendingParams() {
        // The slot is read and then cleared, so each stored value is handed out once. An empty
        // slot or a repeat call yields null.
        VodJumpParams params = pendingJumpParams;
        pendingJumpParams = null;
        return params;
    }

    /**
     * 设置待执行的跳转参数
     *
     * @param params 跳转参数
     */
    public static void setPendingParams(VodJumpParams params) {
        // Overwrites any earlier pending value; passing null cancels it.
        pendingJumpParams = params;
    }

    /**
     * 检查跳转参数是否包含有效ID
     *
     * @param params 跳转参数
     * @return 是否有有效ID
     */
    public static boolean hasValidIds(VodJumpParams params) {
        if (params == null) {
            return false;
        }
        int partId = params.getPartId();
        int clipId = params.getClipId();
        int plId = params.getPllid();
        // Any single positive ID is enough. For example, partId 0, clipId 0 and plId 12 is valid,
        // while all three at zero or below is not.
        return partId > 0 || clipId > 0 || plId > 0;
    }

    /**
     * 从相关视频数据创建跳转参数
     *
     * @param item 相关视频数据
     * @return 跳转参数
     */
    public static VodJumpParams createParamsFromRelatedModel(VideoInfoRelatedPlayModel item) {
        Logger.d("VodPlayerPresenter", "createVideoFromItemData ");
        VodJumpParams params = new VodJumpParams();
        // The data type is fixed to 1 for every related item, whatever the item holds.
        params.setDataType(1);
        // parseIntOrDefault turns the item's string IDs into ints, with PlayerUtils supplying the
        // value used when parsing fails.
        int clipId = PlayerUtils.parseIntOrDefault(item.getClipId());
        int plId = PlayerUtils.parseIntOrDefault(item.getPlId());
        params.setClipId(clipId);
        params.setTitile(item.getTitle());
        // The item's video ID becomes the part ID, which hasValidIds checks alongside clip and
        // playlist IDs.
        params.setPartId(PlayerUtils.parseIntOrDefault(item.getVideoId()));
        params.setPllid(plId);

        // The current IDs come from PlayingCache, so the change type reflects what is playing when
        // the params are built, not when they are used.
        int currentClipId = PlayerUtils.parseIntOrDefault(PlayingCache.Inst.getClipId());
        int currentPlId = PlayerUtils.parseIntOrDefault(PlayingCache.Inst.getPlaylistId());
        int changeType = computeChangeType(currentClipId, currentPlId, clipId, plId);
        Logger.d("VodPlayerPresenter", "getChange change = " + changeType + ", curentClipId = " + currentClipId
                + ", curentPlId = " + currentPlId + ", clipId = " + clipId + ", plId = " + plId);
        params.setChange(changeType);
        return params;

    }

    /**
     * 从EPG条目创建跳转参数
     *
     * @param item EPG条目数据
     * @return 跳转参数
     */
    public static VodJumpParams createParamsFromEpgItem(IVodEpgBaseItem item) {
        if (null == item) {
            Logger.error("VodPlayerPresenter", "createVideoFromEpg data is null");
            return null;
        }
        Logger.d("VodPlayerPresenter", "createVideoFromItemData ");
        VodJumpParams params = new VodJumpParams();
        params.setDataType(item.getDataType());
        int clipId = PlayerUtils.parseIntOrDefault(item.getClipId());
        int plId = PlayerUtils.parseIntOrDefault(item.getPlId());
        params.setClipId(clipId);
        params.setType(item.getType());
        params.setTitile(item.getTitle());
        params.setPartId(PlayerUtils.parseIntOrDefault(item.getVideoId()));
        params.setPllid(plId);
        // Player order and index are copied so that jumpToLastVideo and jumpToNextVideo can later
        // find this item's neighbours in PlayingCache.
        params.setPlayerOrder(item.getPlayerOrder());
        params.setIndex(item.getIndex());
        params.setDataType(item.getDataType());
        int currentClipId = PlayerUtils.parseIntOrDefault(PlayingCache.Inst.getClipId());
        int currentPlId = PlayerUtils.parseIntOrDefault(PlayingCache.Inst.getPlaylistId());
        int changeType = computeChangeType(currentClipId, currentPlId, clipId, plId);
        Logger.d("VodPlayerPresenter", "getChange change = " + changeType + ", curentClipId = " + currentClipId
                + ", curentPlId = " + currentPlId + ", clipId = " + clipId + ", plId = " + plId + ", dataypte = " + item.getDataType());
        params.setChange(changeType);
        return params;
    }

    /**
     * 显示VOD播放器详情弹窗
     *
     * @param activity  Activity上下文
     * @param videoInfo 视频信息数据模型
     */
    public static void showVodPlayerDetail(Activity activity, VideoInfoDataModel videoInfo) {
        // A null model only logs: no dialog is shown and nothing is reported.
        if (videoInfo == null) {
            Logger.error("VodPlayerPresenter", "jumpVodPlayerDetail error， model is null");
            return;
        }
        Logger.d("VodPlayerPresenter", "jumpVodPlayerDetail model : " + videoInfo.toString());
        // reportPlayEvent consumes and clears the shared reporter data before the dialog is
        // created and shown.
        reportPlayEvent(videoInfo);
        VodDetailDialog detailDialog = new VodDetailDialog(activity, videoInfo);
        detailDialog.show();
    }

    /**
     * 跳转到指定索引的视频
     *
     * @param playerData 播放数据
     * @param index      视频索引
     * @param context    上下文
     * @return 是否成功跳转
     */
    public static boolean jumpToVideoByIndex(VodPlayerData playerData, int index, Context context) {
        if (playerData == null) {
            Logger.error("VodPlayerPresenter", "jumpToVideoByIndex Data faild playerData is null !!!");
            return false;
        }
        // The data type of the jump that started current playback selects the list PlayingCache
        // indexes into, so getJumpParams() must be non-null. A null item makes playEpgItem return
        // false.
        IVodEpgBaseItem item = PlayingCache.Inst.getVideoByIndex(playerData.getJumpParams().getDataType(), index);
        return playEpgItem(item, context, true);
    }

    /**
     * 跳转到上一个视频
     *
     * @param playerData 播放数据
     * @param context    上下文
     * @return 是否成功跳转
     */
    public static boolean jumpToLastVideo(VodPlayerData playerData, Context context) {
        if (playerData == null) {
            Logger.error("VodPlayerPresenter", "jumpLastVideo Data faild playerData is null !!!");
            return false;
        }
        // The previous item is found from the current params' data type, player order and index.
        IVodEpgBaseItem item = PlayingCache.Inst.getLastVideo(playerData.getJumpParams().getDataType(),
                playerData.getJumpParams().getPlayerOrder(), playerData.getJumpParams().getIndex());
        return playEpgItem(item, context, true);
    }

    /**
     * 跳转到下一个视频
     *
     * @param playerData 播放数据
     * @param context    上下文
     * @return 是否成功跳转
     */
    public static boolean jumpToNextVideo(VodPlayerData playerData, Context context) {
        if (playerData == null) {
            Logger.error("VodPlayerPresenter", "jumpNext Data faild playerData is null !!!");
            return false;
        }
        // Same lookup as jumpToLastVideo but in the forward direction. Both pass true, which
        // playEpgItem applies as the full-play flag.
        IVodEpgBaseItem item = PlayingCache.Inst.getNextVideo(playerData.getJumpParams().getDataType(),
                playerData.getJumpParams().getPlayerOrder(), playerData.getJumpParams().getIndex());
        return playEpgItem(item, context, true);
    }

    /**
     * 跳转到相关视频
     *
     * @param item       相关视频数据
     * @param context    上下文
     * @param isFullPlay 是否全屏播放
     * @param isAutoPlay 是否自动播放
     * @param listener   播放事件监听
     */
    public static void jumpToRelatedVideo(VideoInfoRelatedPlayModel item, Context context,
                                          boolean isFullPlay, boolean isAutoPlay, PlayerEventListener listener) {
        if (item == null || context == null) {
            Logger.error("VodPlayerPresenter", "jumpToVideo failed item is null ");
            return;
        }

        VodJumpParams params = createParamsFromRelatedModel(item);
        if (params == null) {
            Logger.error("VodPlayerPresenter", "jumpNextVideo fail !!! vodJumpParams is null !");
            return;
        }
        params.setAutoPlay(isAutoPlay);
        params.setClearCache(false);
        // The mapped data type is stored in the shared ReportDataHolder, with the other two values
        // null, before the jump starts.
        ReporterHolder.INSTANCE.getReporter().setData(CdnPenetrateUtils.mapDataType(params.getDataType()), null, null);
        TvAppJumper.jumpVod(params);
    }

    /**
     * 跳转到EPG条目
     *
     * @param item       EPG条目数据
     * @param context    上下文
     * @param isFullPlay 是否全屏播放
     * @param isAutoPlay 是否自动播放
     * @param listener   播放事件监听
     */
    public static void jumpToEpgItem(IVodEpgBaseItem item, Context context,
                                     boolean isFullPlay, boolean isAutoPlay, PlayerEventListener listener) {
        if (item == null || context == null) {
            Logger.error("VodPlayerPresenter", "jumpToVideo failed item is null ");
            return;
        }
        VodJumpParams params = createParamsFromEpgItem(item);
        if (params == null) {
            Logger.error("VodPlayerPresenter", "jumpNextVideo fail !!! vodJumpParams is null !");
            return;
        }
        // The listener is stopped before branching, so the current player stops whether the item
        // is then played in place or through a new jump.
        if (listener != null) {
            listener.onStop();
        }
        params.setAutoPlay(isAutoPlay);
        params.setClearCache(false);
        ReporterHolder.INSTANCE.getReporter().setData(CdnPenetrateUtils.mapDataType(params.getDataType()), null, null);

        // An item goes to the current player when PlayingCache reports it as the same video, or
        // when its data type is 2. In that case the listener receives the params instead of a new
        // jump being launched.
        boolean canPlayInPlace = shouldPlayInPlace(item, item.getDataType()); // 能原地播放
        boolean isApvodCliplist = 2 == item.getDataType();
        if (canPlayInPlace || isApvodCliplist) {
            // 交给当前播放器处理
            params.setFullPlay(isFullPlay);
            if (listener != null) {
                listener.onJumpParams(params);
            }
        } else {
            // Only data types 13 and 14 clear the cache on a new jump; every other type keeps it.
            if (item.getDataType() == 13 || item.getDataType() == 14) {
                params.setClearCache(true);
            }
            TvAppJumper.jumpVod(params);
        }
    }

    /**
     * 检查是否应该原地播放
     *
     * @param item     EPG条目数据
     * @param dataType 数据类型
     * @return 是否原地播放
     */
    private static boolean shouldPlayInPlace(IVodEpgBaseItem item, int dataType) {
        if (item == null) {
            return false;
        }
        // Only data type 1 passes isSeries true to PlayerUtils.isSameVideo; every other type
        // passes false.
        boolean isSeries = (dataType == 1);
        return PlayerUtils.isSameVideo(PlayingCache.Inst.getVideoInfo(), item, isSeries);
    }

    /**
     * 播放EPG条目
     *
     * @param item          EPG条目数据
     * @param context       上下文
     * @param isAutoPlay    是否自动播放
     * @return 是否成功
     */
    public static boolean playEpgItem(IVodEpgBaseItem item, Context context, boolean isAutoPlay) {
        if (item == null || context == null) {
            Logger.error("VodPlayerPresenter", "jumpToVideo failed item is null ");
            return false;
        }
        Logger.d("VodPlayerPresenter", "ready to play item: " + item);
        //通过item获取播放信息，然后设置播放数据
        VodJumpParams vodPlayerData = createParamsFromEpgItem(item);
        if (vodPlayerData != null) {
            vodPlayerData.setAutoPlay(true);
            // The reporter's data type is taken from the item rather than from the params; both
            // hold item.getDataType().
            ReporterHolder.INSTANCE.getReporter().setData(CdnPenetrateUtils.mapDataType(item.getDataType()), null, null);
            vodPlayerData.setClearCache(false);
            Logger.d("VodPlayerPresenter", "JumpVodPlayer data : " + vodPlayerData.toString());
            vodPlayerData.setFullPlay(isAutoPlay);
            TvAppJumper.jumpVodPlayer(vodPlayerData);
            return true;
        } else {
            Logger.error("VodPlayerPresenter", " vodPlayerData is null");
            return false;
        }
    }

    /**
     * 上报播放事件
     *
     * @param model 视频信息数据模型
     */
    private static void reportPlayEvent(VideoInfoDataModel model) {
        // Builds a new device info record from the shared reporter data and the model, installs it
        // in DeviceInfoManager2, then clears the reporter so the same data is not reused.
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        builder.withDeviceId("IX");

        ReportDataHolder.ReportData reportData = ReporterHolder.INSTANCE.getReporter().getData();
        // With no reporter data, only the device ID and the model-derived fields are set. With a
        // null model, only the device ID and the reporter-derived fields are set.
        if (reportData != null) {
            builder.withAppVersion("");
            builder.withOsVersion(reportData.getEventId());
            builder.withRegion(reportData.getPageId());
        }

        if (null != model) {
            builder.withNetworkType(PlayerUtils.getPlayTypeCode(model));
            builder.withDeviceModel(model.getVideoId());
        }

        // VodReporter.reportErrorInternal reads device model, device ID and OS version from
        // DeviceInfoManager2.getInstance(), the instance updated here.
        DeviceInfoManager2.getInstance().setInfo(builder.build());
        ReporterHolder.INSTANCE.getReporter().clear();
    }

    /**
     * 计算切换类型
     *
     * @param currentClipId 当前剪辑ID
     * @param currentPlId   当前播放列表ID
     * @param clipId        目标剪辑ID
     * @param plId          目标播放列表ID
     * @return 切换类型
     */
    private static int computeChangeType(int currentClipId, int currentPlId, int clipId, int plId) {
        // Playlist IDs are checked first. If either side has a positive playlist ID, the result is
        // 1 for the same playlist and 6 for different ones, and clip IDs are ignored. For example,
        // plIds 5 and 5 give 1, while 0 and 5 give 6.
        int change = 0;
        if (currentPlId > 0 || plId > 0) {
            if (currentPlId == plId) {
                change = 1; //同一个合集内选集
            } else {
                change = 6; // 不同合集切换
            }
        } else if (currentClipId > 0 || clipId > 0) {
            // Reached only when neither playlist ID is positive and at least one clip ID is. If
            // both clip IDs are non-negative, the result is 3 when they are equal and 7 otherwise,
            // so current 0 and target 88 give 7. If one side is negative, such as current -1 and
            // target 88, the result is 4.
            if (currentClipId >= 0 && clipId >= 0) {
                if (currentClipId == clipId) {
                    change = 3; // 同一个集内切换
                } else {
                    change = 7; // 不同clip推荐内切换
                }
            } else {
                change = 4; //其他推荐切换
            }
        } else if (currentClipId < 0 && clipId < 0) {
            // The result 5 needs all four IDs negative. Every other remaining combination,
            // including all zeros, leaves the result 0.
            if (currentPlId < 0 && plId < 0) {
                change = 5; // 个推推送播放
            }
        }
        return change;
    }

}

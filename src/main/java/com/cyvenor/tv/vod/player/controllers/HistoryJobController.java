/*
 * Records playback history for a video in several stores and reads it back. addHistory turns a
 * VideoInfoDataModel and play position into a PlayHistoryWrapper via buildHistoryWrapper. It then
 * queues an entry for the HistoryOperatorManager store on an IO thread, saves the wrapper through
 * PlayHistoryDataManager and, in some cases, HistoryManager, and broadcasts it within the app
 * package while playing. toVideoInfoModel maps a stored record back into a VideoInfoModel, and the
 * query methods look records up by video id through PlayHistoryDataManager. The constructor
 * initialises HistoryOperatorManager, whose instance the sync step later uses.
 */
package com.cyvenor.tv.vod.player.controllers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cyvenor.nunai.history.core.HistoryOperatorManager;
import com.cyvenor.nunai.history.core.bean.Builder;
import com.cyvenor.nunai.history.core.bean.PlayType;
import com.cyvenor.nunai.history.core.bean.VideoType;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoModel;
import com.cyvenor.tv.sdk.history.HistoryManager;
import com.cyvenor.tv.sdk.history.callback.ModelCallback;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryWrapper;
import com.cyvenor.tv.sdk.history.manager.PlayHistoryDataManager;
import com.cyvenor.tv.vod.util.PlayerUtils;

public class HistoryJobController {
    private Context context;
    /**
     * 播放时间单位
     */
    private int timeDivisor = 1000;
    /**
     * 播放中定时保存历史的间隔（毫秒）
     */
    private int reportInterval = 60 * timeDivisor;

    public HistoryJobController(Context context) {
        this.context = context;
        // Initialises the external history store with this context and the argument "0" before any
        // sync insert in this class can reach it.
        HistoryOperatorManager.init(context, "0");
    }

    public void release() {
    }

    /**
     * 增加播放历史
     */
    public void addHistory(VideoInfoDataModel videoInfoModel, long position, boolean isPlay) {

        // Delegates with updateIfDisabled false, so a save with isPlay false skips HistoryManager
        // entirely.
        addHistory(videoInfoModel, position, isPlay, false);
    }

    /**
     * Steps run in order: build the wrapper, sync to the external store, persist via
     * PlayHistoryDataManager, optionally save via HistoryManager, then broadcast. A null model
     * returns before any step, and isPlay false still persists but sends no broadcast.
     */
    public void addHistory(VideoInfoDataModel videoInfoModel, long position, boolean isPlay, boolean updateIfDisabled) {
        if (videoInfoModel == null) {
            Logger.error(TAG, "addHistory error videoInfoModel is null");
            return;
        }
        Logger.debug(TAG, "addHistory : " + videoInfoModel.getShowTitle() + ", position = " + position);
        PlayHistoryWrapper playHistoryWrapper = buildHistoryWrapper(videoInfoModel, position);
        // The wrapper's content type is reused so the synced entry matches the saved record; the
        // insert itself runs later on an IO thread.
        notifyNiuNaiOsHistory(videoInfoModel, playHistoryWrapper.getPType(), position);
        //持久化至数据库
        PlayHistoryDataManager.getInstance().savePlayHistory(playHistoryWrapper, isPlay);

        //增加收藏历史列表里的更新数据
        if (isPlay||updateIfDisabled) {
            HistoryManager.getInstance().saveWrapperIfEnabled(playHistoryWrapper, updateIfDisabled);
        }

        /**
         * 屏蔽暂停的时候保存历史
         */
        broadcastHistoryUpdate(playHistoryWrapper, isPlay);
    }

    /**
     * 只保存播放历史，不同步牛奶OS，也不发送广播。
     */
    public void saveHistoryLocally(VideoInfoDataModel videoInfoModel, long position, boolean updateIfDisabled) {
        if (videoInfoModel == null) {
            Logger.error(TAG, "addHistory error videoInfoModel is null");
            return;
        }
        Logger.debug(TAG, "addHistory : " + videoInfoModel.getShowTitle() + ", position = " + position);
        PlayHistoryWrapper playHistoryWrapper = buildHistoryWrapper(videoInfoModel, position);
        // Unlike addHistory, this always calls HistoryManager whatever the play state, and nothing
        // goes through PlayHistoryDataManager.
        HistoryManager.getInstance().saveWrapperIfEnabled(playHistoryWrapper, updateIfDisabled);

    }

    public int getReportInterval() {
        return reportInterval;
    }

    public int getHistoryCount() {
        return HistoryManager.getInstance().getCount();
    }

    /**
     * Copies fields into a new wrapper, turning numeric string ids into ints with
     * PlayerUtils.parseIntOrDefault. Object id, images and name come from the clip fields when the
     * content type is 3 and from the Pl fields when it is 2; for other types they stay unset.
     */
    private PlayHistoryWrapper buildHistoryWrapper(VideoInfoDataModel videoInfoModel, long position) {
        PlayHistoryWrapper playHistoryModel = new PlayHistoryWrapper();

        // 时长
        playHistoryModel.setDuration(videoInfoModel.getDuration());
        // 从什么地方来
        playHistoryModel.setFrom(4);
        // 所属一级栏目名称
        playHistoryModel.setFstlvlName(videoInfoModel.getFstlvlName());
        // 所属一级栏目id
        playHistoryModel.setFstlvlType(PlayerUtils.parseIntOrDefault(videoInfoModel.getFstlvlId()));
        // 显示样式
        playHistoryModel.setShowMode(PlayerUtils.parseIntOrDefault(videoInfoModel.getShowMode()));
        // 已观看时长
        playHistoryModel.setWatchTime(position);
        // 对象类型 2：合集，3：剪辑
        int pType = PlayerUtils.getContentType(videoInfoModel);
        playHistoryModel.setPType(pType);
        // 视频ID
        playHistoryModel.setVid(PlayerUtils.parseIntOrDefault(videoInfoModel.getVideoId()));
        Logger.debug(TAG, "set playHistoryModel pType = " + pType);

        if (pType == 3) {
            Logger.debug(TAG, "set playHistoryModel pId = " + PlayerUtils.parseIntOrDefault(videoInfoModel.getClipId()));
            // 剪辑id作为对象Id
            playHistoryModel.setPid(PlayerUtils.parseIntOrDefault(videoInfoModel.getClipId()));
            // 剪辑图片
            playHistoryModel.setPImage(videoInfoModel.getClipImage());
            // 剪辑名称
            playHistoryModel.setPName(videoInfoModel.getClipName());
            // 剪辑竖图
            playHistoryModel.setPVerticalImage(videoInfoModel.getClipVerticalImage());
        } else if (pType == 2) {
            playHistoryModel.setPid(PlayerUtils.parseIntOrDefault(videoInfoModel.getPlId()));
            // 合集图片
            playHistoryModel.setPImage(videoInfoModel.getPlImage());
            // 合集名称
            playHistoryModel.setPName(videoInfoModel.getPlName());
            // 合集竖图
            playHistoryModel.setPVerticalImage(videoInfoModel.getPlVerticalImage());
        }
        // 更新信息
        playHistoryModel.setUpdateInfo(videoInfoModel.getUpdateInfo());
        // 视频名称
        playHistoryModel.setVName(videoInfoModel.getVideoName());
        // 视频集数
        playHistoryModel.setSerialno(videoInfoModel.getSerialno());

        Logger.debug(TAG, "setSerialno : " + videoInfoModel.getSerialno());
        // 总集数
        playHistoryModel.setTotalNumber(videoInfoModel.getTotalNumber());
        // 更新时间（这里应该存入的是秒）
        playHistoryModel.setUpdateTime(TimeUtils2.getCurrentTime2() / timeDivisor);
        // 视频图片
        playHistoryModel.setVImage(videoInfoModel.getVideoImage());
        // 片源类型
        playHistoryModel.setVideoType(PlayerUtils.parseIntOrDefault(videoInfoModel.getIsIntact()));
        playHistoryModel.setVarietyInfo(videoInfoModel.getInfo());
        // 视频竖图
        playHistoryModel.setVideoVerticalImage(videoInfoModel.getVideoVerticalImage());
        playHistoryModel.setVerImage(videoInfoModel.getVideoVerticalImage());

        // Episode show type 2 is stored as true; any other value as false.
        playHistoryModel.setNumSeires((videoInfoModel.getEpisodeShowType() == 2) ? true : false);
        return playHistoryModel;
    }

    private static final String TAG = "HistoryJobController";

    ;

    /**
     * 广播刷新历史栏目
     */
    private void broadcastHistoryUpdate(PlayHistoryModel playHistoryWrapper, boolean isPlay) {
        // Nothing is sent unless isPlay is true, so a paused save updates storage without
        // notifying receivers.
        if (isPlay) {
            Intent intent = new Intent();
            intent.setAction("com.cyvenor.tv.playHistoryUpdate");
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(AppUtils.getPackageName(context));
            Bundle bundle = new Bundle();
            // The whole wrapper goes in as a Serializable extra; receivers read it back under this
            // key.
            bundle.putSerializable("mgtv_record_history",
                    playHistoryWrapper);
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        }
    }

    public void queryClipHistory(int videoId, ModelCallback callback) {
        Logger.debug(TAG, "queryClipHistory clipId : " + videoId);
        PlayHistoryDataManager.getInstance().removeModelCallback(videoId, callback);
    }


    /**
     * Rebuilds only the fields a history record holds and returns null for a null record. Ids go
     * back through String.valueOf, so an int id of 0 becomes the string "0".
     */
    public VideoInfoModel toVideoInfoModel(PlayHistoryModel playHistoryModel) {
        if (playHistoryModel == null) {
            return null;
        }

        VideoInfoDataModel videoInfoDataModel = new VideoInfoDataModel();
        videoInfoDataModel.setDuration(playHistoryModel.getDuration());
        videoInfoDataModel.setFstlvlName(playHistoryModel.getFstlvlName());
        // setKeepPlayType is called twice; the later call with the content type overwrites this
        // first-level type value.
        videoInfoDataModel.setKeepPlayType(playHistoryModel.getFstlvlType());
        int pType = playHistoryModel.getPType();
        if (pType == 3) {
            // 剪辑id作为对象Id
            videoInfoDataModel.setClipId(String.valueOf(playHistoryModel.getPid()));
        } else if (pType == 2) {
            videoInfoDataModel.setPlId(String.valueOf(playHistoryModel.getPid()));
        }
        // 合集图片
        videoInfoDataModel.setPlImage(playHistoryModel.getPImage());
        // 合集名称
        videoInfoDataModel.setPlName(playHistoryModel.getPName());
        videoInfoDataModel.setShowMode(String.valueOf(playHistoryModel.getShowMode()));
        videoInfoDataModel.setWatchTime(String.valueOf(playHistoryModel.getWatchTime()));
        videoInfoDataModel.setKeepPlayType(playHistoryModel.getPType());
        // 视频ID
        videoInfoDataModel.setVideoId(String.valueOf(playHistoryModel.getVid()));
        // 更新信息
        videoInfoDataModel.setUpdateInfo(playHistoryModel.getUpdateInfo());
        // 视频名称
        videoInfoDataModel.setShowTitle(playHistoryModel.getVName());
        videoInfoDataModel.setVideoName(playHistoryModel.getVName());
        // 视频集数
        videoInfoDataModel.setSerialno(playHistoryModel.getSerialno());
        // 总集数
        videoInfoDataModel
                .setTotalNumber(playHistoryModel.getTotalNumber());
        videoInfoDataModel.setIsIntact(String.valueOf(playHistoryModel.getVideoType()));


        VideoInfoModel videoInfoModel = new VideoInfoModel();
        videoInfoModel.setData(videoInfoDataModel);
        return videoInfoModel;

    }

    public void queryHistory(int vid, ModelCallback modelCallback) {
        Logger.debug(TAG, "queryHistory videoId : " + vid);
        PlayHistoryDataManager.getInstance().getHistoryModel(vid, modelCallback);
    }

    /**
     * 将数据同步到牛奶OS历史收藏
     */
    private void notifyNiuNaiOsHistory(VideoInfoDataModel playHistoryWrapper, int pType, long position) {
        if (playHistoryWrapper == null) {
            Logger.error(TAG, "notifyNiuNaiOsHistory failed videoInfoDataModel is null");
            return;
        }
        String vid = playHistoryWrapper.getVideoId();
        String clipId = playHistoryWrapper.getClipId();
        String plId = playHistoryWrapper.getPlId();

        Builder builder = new Builder();
        builder.vid(vid);
        builder.videoName(playHistoryWrapper.getVideoName());
        builder.albumId(clipId);
        builder.albumName(playHistoryWrapper.getClipName());
        String image = playHistoryWrapper.getVideoImage();
        if (pType == 3 && !StringUtils2.isEmpty(playHistoryWrapper.getClipImage())) {
            image = playHistoryWrapper.getClipImage();
        } else if (pType == 2 && !StringUtils2.isEmpty(playHistoryWrapper.getPlImage())) {
            image = playHistoryWrapper.getPlImage();
        }
        builder.imageH(image);
        builder.duration(playHistoryWrapper.getDuration());
        builder.watchTime(position);

        String info = playHistoryWrapper.getInfo();
        if (StringUtils2.isEmpty(info)) {
            info = playHistoryWrapper.getUpdateInfo();
        }
        Logger.debug(TAG, "notifyNiuNaiOsHistory info : " + info);
        builder.watchExplain(info);


        // Example: vid "12", clipId "34", empty plId, pType 3 and position 5 give
        // ?partId=12&clipId=34&type=3&title=<encoded title>&playTime=5000 after the prefix.
        StringBuilder sb = new StringBuilder();
        sb.append("mgtvapp://vod/player?");
        if (!StringUtils2.isEmpty(vid)) {
            sb.append("partId");
            sb.append("=");
            sb.append(vid);
        }

        if (!StringUtils2.isEmpty(clipId)) {
            sb.append("&");
            sb.append("clipId");
            sb.append("=");
            sb.append(clipId);
        }

        if (!StringUtils2.isEmpty(plId)) {
            sb.append("&");
            sb.append("plId");
            sb.append("=");
            sb.append(plId);
        }

        sb.append("&");
        sb.append("type");
        sb.append("=");
        sb.append(pType);
        sb.append("&");
        sb.append("title");
        sb.append("=");
        sb.append(Uri.encode(playHistoryWrapper.getTitle()));
        sb.append("&");
        sb.append("playTime");
        sb.append("=");
        // The position is scaled by 1000 here, while watchTime above receives it unscaled.
        sb.append(position * 1000);
        Logger.info(TAG, "notifyNiuNaiOsHistory name = " + playHistoryWrapper.getVideoName() + ",  videoId = " + vid + ", clipId = " + clipId + ", plId = " + plId + ", jumpUrl = " + sb.toString());
        builder.jumpUri(sb.toString());

        builder.videoType(toVideoType(playHistoryWrapper.getIsIntact()));

        builder.playType(toPlayType(pType));

        // The insert runs off the calling thread; builder is captured by the Runnable, so it must
        // not be changed after this point.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                HistoryOperatorManager.getInstance().insert(builder.build());
            }
        });

    }

    /**
     * Any value matching neither the album nor the collect value maps to TYPE_SINGLE_VIDEO.
     */
    private PlayType toPlayType(int playType) {
        if (playType == PlayType.TYPE_ALBUM_VIDEO.getValue()) {
            return PlayType.TYPE_ALBUM_VIDEO;
        } else if (playType == PlayType.TYPE_COLLECT_VIDEO.getValue()) {
            return PlayType.TYPE_COLLECT_VIDEO;
        } else {
            return PlayType.TYPE_SINGLE_VIDEO;
        }
    }

    /**
     * Empty or non-numeric strings, and numbers matching none of the four types, fall back to
     * INTACT.
     */
    private VideoType toVideoType(String value) {
        if (!StringUtils2.isEmpty(value) && StringUtils2.isNumeric(value)) {
            int code = Integer.valueOf(value);
            if (code == VideoType.HIGH_LIGHT.getValue()) {
                return VideoType.HIGH_LIGHT;
            } else if (code == VideoType.INTACT.getValue()) {
                return VideoType.INTACT;
            } else if (code == VideoType.PREVIEW.getValue()) {
                return VideoType.PREVIEW;
            } else if (code == VideoType.SHORT.getValue()) {
                return VideoType.SHORT;
            }
        }
        return VideoType.INTACT;

    }


    /**
     * Only this one code triggers a sync; msg is parsed as an int and passed to syncUnsavedItem.
     */
    public void reportEventIfMatched(int code, String msg) {
        if ("2010261".equals(String.valueOf(code))) {
            PlayHistoryDataManager.getInstance().syncUnsavedItem(ParseUtils.parseInt(msg));
        }
    }
}

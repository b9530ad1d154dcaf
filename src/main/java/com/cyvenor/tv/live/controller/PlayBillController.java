/*
 * Builds the program list shown for the current live and publishes it with
 * LiveEventHelper.sendPlayBill. loadPlayBill records the data and type, then branches: interaction
 * or activity lives get a camera list with the other playable channels attached, carousel lives
 * use the cached carousel list or request one with a CarouselPlayBillTask, and all other types get
 * the playable channel list. The task callback publishes and caches its result unless the
 * controller was cancelled or the current type is no longer carousel.
 */
package com.cyvenor.tv.live.controller;

import android.content.Context;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.data.model.CarouselPlayBillModel;
import com.cyvenor.tv.live.data.model.PlayBillModel;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.job.CarouselPlayBillTask;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;

import java.util.List;

/**
 * 请求节目单数据控制层
 */
public class PlayBillController {
    private Context context;
    private boolean cancelled;
    private String liveType;
    private CarouselPlayBillTask playBillTask;
    private LivePlayerData liveInfo;

    public PlayBillController(Context context) {
        this.context = context;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    public void loadPlayBill(LivePlayerData data) {
        // Null data or an empty type stops here, leaving the stored data and the cancelled flag
        // unchanged.
        if (!updateLiveInfo(data)) {
            return;
        }
        if (LivePlayerData.isInteractionOrActivityType(liveType)) {
            showActivityPlayBill();
        } else if (LivePlayerData.isCarouselType(liveType)) {
            showCarouselPlayBill();
        } else {
            showTvLivePlayBill();
        }
        // A call with valid data clears an earlier cancel; a call rejected by updateLiveInfo
        // leaves it set.
        cancelled = false;
    }

    private boolean updateLiveInfo(LivePlayerData data) {
        if (data == null || StringUtils2.isEmpty(data.getType())) {
            Logger.debug("PlayBillController", "数据有误，呼出节目单失败");
            return false;
        }
        liveInfo = data;
        liveType = data.getType();
        return true;
    }

    /**
     * 呼出轮播的节目单，没有缓存时重新请求
     */
    private void showCarouselPlayBill() {
        PlayBillModel playBill = LiveDataProvider.getInstance().getCarouselPlayBill();
        if (playBill == null) {
            // Cancels any earlier request before the new one starts, so only one carousel task
            // delivers.
            if (playBillTask != null) {
                playBillTask.cancel();
            }
            requestCarouselPlayBill();
            Logger.debug("PlayBillController", "refresh PlayBillView");
        } else {
            // The cached list's title is replaced with the current channel name on every show, or
            // null when there is no data.
            playBill.setTitle(liveInfo == null ? null : liveInfo.getChannelName());
            LiveEventHelper.sendPlayBill(playBill);
            Logger.debug("PlayBillController", "show PlayBillView");
        }
    }

    private void showActivityPlayBill() {
        List<ActivityLiveInfoModel.CameraBean> cameraList = LiveDataProvider.getInstance().getCameraList();
        // No camera list means nothing is built and no event is sent.
        if (cameraList == null) {
            return;
        }
        PlayBillModel playBillModel = LiveProgramUtils.buildActivityPlayBill(cameraList, context.getResources().getString(R.string.ottlive_live_room));
        if (playBillModel == null) {
            Logger.info("PlayBillController", "get PlayBillModel is null ,can't showActivityLivePlayBill");
            return;
        }
        if (liveInfo != null) {
            // Marks the current camera as playing and records the activity id; the attached list
            // below covers the other playable channels.
            playBillModel.setPlayingId(liveInfo.getCameraId());
            playBillModel.setActivityId(liveInfo.getActivityId());
        }
        PlayBillModel subPlayBillModel = LiveProgramUtils.buildLivePlayBill(LiveProgramUtils.getAllPlayableChannels(), context.getResources().getString(R.string.ottlive_other_live));
        playBillModel.setAttachPlayBillModel(subPlayBillModel);
        LiveEventHelper.sendPlayBill(playBillModel);
    }

    private void showTvLivePlayBill() {
        PlayBillModel playBill = LiveProgramUtils.buildLivePlayBill(LiveProgramUtils.getAllPlayableChannels(), context.getResources().getString(R.string.ottlive_live_channel));
        if (playBill == null) {
            Logger.info("PlayBillController", "get PlayBillModel is null ,can't showTvLivePlayBill");
            return;
        }
        if (liveInfo != null) {
            // TV lives mark the playing entry by channel id, while activity lives use the camera
            // id.
            playBill.setPlayingId(liveInfo.getChannelId());
        }
        LiveEventHelper.sendPlayBill(playBill);
    }

    private class PlayBillCallback implements JobCallback<CarouselPlayBillTask> {
        @Override
        public void onJobComplete(CarouselPlayBillTask task) {
            // liveType is read at completion, so a carousel result is dropped when a later load
            // switched to another type.
            if (isCancelled() || !LivePlayerData.isCarouselType(liveType)) {
                return;
            }

            CarouselPlayBillModel carouselPlayBillModel = task.getResult();
            if (carouselPlayBillModel == null) {
                return;
            }
            PlayBillModel playBillModel = LiveProgramUtils.buildCarouselPlayBill(carouselPlayBillModel, liveInfo == null ? null : liveInfo.getChannelName());
            LiveEventHelper.sendPlayBill(playBillModel);
            // Caching the built list lets the next showCarouselPlayBill send it without a new
            // request.
            LiveDataProvider.getInstance().setCarouselPlayBill(playBillModel);
        }
    }

    private void requestCarouselPlayBill() {
        playBillTask = new CarouselPlayBillTask(liveInfo, new PlayBillCallback());
        playBillTask.execute();
    }
}

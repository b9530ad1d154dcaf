/*
 * Loads an activity live in two chained jobs: first the activity info, then the quality (bitrate)
 * info, and reports both together through LiveEventHelper.sendActivityLiveInfo. loadActivityLive
 * starts the info job. Its callback fills in the camera id on the shared LivePlayerData and queues
 * a QualityLoader as that job's next job, and the QualityLoader's completion fires
 * qualityCallback. Both callbacks check the shared isCancelled flag, so cancel() drops any result
 * that arrives afterwards until the next loadActivityLive clears it.
 */
package com.cyvenor.tv.live.controller;

import android.content.Context;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.live.job.ActivityLiveInfoJob;
import com.cyvenor.tv.live.job.QualityLoader;
import com.cyvenor.tv.live.player.LiveErrorHandler;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;
import com.cyvenor.tv.loft.live.data.ChannelQualityModel;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;

/**
 * 活动直播的控制类，获取活动信息、码率信息
 */
public class ActivityLiveController {
    private Context context;
    private ActivityLiveInfoJob activityInfoLoader;
    private QualityLoader qualityLoader;
    private boolean isCancelled;
    private LivePlayerData livePlayerData;//播放数据

    /**
     * Runs after the quality job, or directly with a null job when the info result is null. It
     * reads both loaders' results instead of its job argument, so it sends only when both loaders
     * exist.
     */
    private JobCallback qualityCallback = new JobCallback() {
        @Override
        public void onJobComplete(Job job) {
            if (isCancelled) {
                return;
            }
            if (activityInfoLoader == null || qualityLoader == null) {
                return;
            }
            //码率信息加载完成后，将活动信息和码率信息发送出去
            LiveEventHelper.sendActivityLiveInfo(activityInfoLoader.getResult(),
                    (ChannelQualityModel) qualityLoader.getResult());
        }
    };

    public ActivityLiveController(Context context) {
        this.context = context;
    }

    public void cancel() {
        isCancelled = true;
    }

    /**
     * 加载活动直播的活动信息和码率信息
     *
     * @param data
     */
    public void loadActivityLive(final LivePlayerData data) {
        // Returns before any field changes, so the data, loaders and flag from an earlier load
        // stay as they were. The error handler gets the same data, which may be null here.
        if (data == null || StringUtils2.isEmpty(data.getActivityId())) {
            Logger.error("LiveModule", "活动直播id为空，不能起播！");
            LiveErrorHandler.getInstance().handleError(data);
            return;
        }
        livePlayerData = data;
        // Cleared here so a controller that was cancelled earlier can be used for a new load.
        isCancelled = false;
        //加载活动列表接口，获取活动摄像机列表
        activityInfoLoader = new ActivityLiveInfoJob(data, new JobCallback<ActivityLiveInfoJob>() {
            @Override
            public void onJobComplete(ActivityLiveInfoJob job) {
                if (isCancelled) {
                    return;
                }

                ActivityLiveInfoModel infoModel = job.getResult();
                if (infoModel != null) {
                    // livePlayerData was set to data above, so the camera id written here is seen
                    // by the QualityLoader built from data. A camera id already present is kept,
                    // and only an empty one is replaced.
                    String cameraId = livePlayerData.getCameraId();
                    if (StringUtils2.isEmpty(cameraId)) {
                        //获取本活动的第一个Camera
                        cameraId = LiveProgramUtils.getFirstCameraChannelId(infoModel.getCameras());
                    }
                    livePlayerData.setCameraId(cameraId);
                    qualityLoader = new QualityLoader(data, qualityCallback);
                    // Queued as the info job's next job rather than run directly.
                    activityInfoLoader.addNextJobs(qualityLoader);
                } else {
                    qualityCallback.onJobComplete(null);
                }

            }
        });
        // Starts the chain; the callback above decides whether the quality job follows.
        activityInfoLoader.run();
    }
}

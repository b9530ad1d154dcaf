/*
 * Fetches details for a VOD player data object, then chains a VIP-entry request built from those
 * details, and reports each stage through a VipCallback. fetchVideoInfo cancels any running
 * details job and starts a GetInfoJob. Its VideoInfoListener checks for cancellation, error state
 * or an empty result before handing the data to onVideoInfoLoaded. That method notifies the
 * callback and calls startVipEntryJob, which either appends a VipEntryJob to the given job's next
 * jobs or runs it alone when no job is given. VipEntryListener passes the VIP result, or null on
 * failure, to the callback, and the cancelled flag and current job field are shared by these
 * steps.
 */
package com.cyvenor.tv.vod.player.controllers;

import android.app.Activity;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoCategoryModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoModel;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.player.controllers.auth2.GetInfoJob;
import com.cyvenor.tv.vod.player.controllers.auth2.VipEntryJob;
import com.cyvenor.tv.vod.player.controllers.listener.VipCallback;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

public class EpgJobController {

    private static final String TAG = "EPGJobController";

    private GetInfoJob videoInfoJob;
    /**
     * Set by cancel and never reset in this class, so once a controller is cancelled every later
     * details result is ignored by VideoInfoListener.
     */
    private boolean cancelled = false;
    private VipCallback callback;
    protected Activity activity;

    public EpgJobController(Activity activity, VipCallback callback) {
        this.activity = activity;
        setCallback(callback);
        cancelled = false;
    }

    public void setCallback(VipCallback snifferCallback) {
        this.callback = snifferCallback;
    }

    /**
     * Always false here; a subclass can override it to make both fetchVideoInfo and
     * startVipEntryJob return before doing anything.
     */
    public boolean isJobDisabled() {
        return false;
    }

    public void fetchVideoInfo(VodPlayerData data) {
        if (isJobDisabled()) {
            return;
        }
        if (data == null) {
            Logger.error(TAG, "fetchVideoInfo data is null or invaild");
            return;
        }
        // The previous details job is cancelled and dropped before the field is replaced with the
        // new one.
        cancelVideoInfoJob();
        Logger.debug(TAG, "fetchVideoInfo data : " + data.toString());
        videoInfoJob = new GetInfoJob(activity, data, new VideoInfoListener());
        // The job is started right after construction; its outcome arrives in
        // VideoInfoListener.onJobComplete.
        videoInfoJob.run();
    }

    /**
     * The flag is set before the job is stopped, so a completion that still gets delivered
     * afterwards is dropped by the listener's flag check.
     */
    public void cancel() {
        cancelled = true;
        cancelVideoInfoJob();
    }

    private void cancelVideoInfoJob() {
        if (videoInfoJob != null) {
            videoInfoJob.cancel();
            videoInfoJob = null;
        }
    }


    /**
     * The callback sees the details first; the VIP entry request is then chained onto the same job
     * that produced them.
     */
    @SuppressWarnings("rawtypes")
    protected void onVideoInfoLoaded(Job<VodPlayerData, VideoInfoModel> job, VideoInfoDataModel data) {
        if (callback != null) {
            callback.onVideoInfo(data);
        }
        startVipEntryJob(job, data);
    }

    /**
     * With a non-null job the VIP job is only added to its next jobs and is not run here, so
     * starting it is left to the job framework; with a null job the VIP job becomes the first job
     * and is run directly.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void startVipEntryJob(Job job, VideoInfoDataModel videoInfo) {
        if (isJobDisabled()) {
            return;
        }
        if (videoInfo == null) {
            return;
        }
        Job<VideoInfoDataModel, VipDynamicEntryNewBeanWrapper> vipEntryJob = new VipEntryJob(
                videoInfo, new VipEntryListener());

        boolean setFirstJob = false;
        if (job == null) {
            job = vipEntryJob;
            setFirstJob = true;
        } else {
            job.addNextJobs(vipEntryJob);
        }
        if (setFirstJob) {
            job.run();
        }
    }

    public class VideoInfoListener implements
            com.cyvenor.tv.vod.player.controllers.job.JobCallback<Job<VodPlayerData, VideoInfoModel>> {

        @Override
        public void onJobComplete(Job<VodPlayerData, VideoInfoModel> job) {
            // Results arriving after cancel() are discarded without reaching the callback.
            if (cancelled) {
                return;
            }

            // 状态 3：任务出错
            if (job.getState() == 3) {
                JobError err = job.getError();
                if (err != null) {
                    PlayerUtils.showErrorDialog(activity, err.getCode(), err.getMessage(), err.getDetail());
                    Logger.error("VodModule", "get video info failed,errorCode:" + err.getCode()
                            + ",errMsg:" + err.getMessage());
                }
                return;
            }

            // A null model or a model without data is logged and dropped, so neither onVideoInfo
            // nor the VIP request happens.
            if (job.getResult() == null || job.getResult().getData() == null) {
                Logger.error("VodModule", "GetVideoInfoJobListener onJobDone data is error");
                return;
            }

            VideoInfoModel videoInfoModel = job.getResult();

            // In this flavor, categories with object type 4, 5 or 6 are removed before the data is
            // passed on.
            if (FlavorUtil.isHxFlavor()) {
                // 过滤标签类型
                videoInfoModel = filterCategories(videoInfoModel);
            }
            onVideoInfoLoaded(job, videoInfoModel.getData());
        }

        @Override
        public void onComplete() {
            // Forwards the job framework's completion notice to the callback's onCleared.
            if (callback != null) {
                callback.onCleared();
            }
        }
    }

    /**
     * Edits the category list in place and returns the same model: a list with object types 1, 4,
     * 2, 6 becomes 1, 2 and is set back on the same data model, while a null or empty list leaves
     * the model untouched.
     */
    private VideoInfoModel filterCategories(VideoInfoModel videoInfoModel) {
        List<VideoInfoCategoryModel> infoCategoryModels = videoInfoModel.getData()
                .getCategoryList();
        if (infoCategoryModels != null && infoCategoryModels.size() > 0) {
            List<VideoInfoCategoryModel> filterlist = new ArrayList<>();
            for (int i = 0; i < infoCategoryModels.size(); i++) {
                VideoInfoCategoryModel categoryModel = infoCategoryModels
                        .get(i);
                if (5 == categoryModel.getObjectType()
                        || 4 == categoryModel.getObjectType()
                        || 6 == categoryModel.getObjectType()) {
                    filterlist.add(categoryModel);
                }
            }

            if (filterlist.size() > 0) {
                // 移除
                infoCategoryModels.removeAll(filterlist);
                // 更新原引用
                videoInfoModel.getData().setCategoryList(infoCategoryModels);
            }
        }
        return videoInfoModel;
    }

    private class VipEntryListener implements
            JobCallback<Job<VideoInfoDataModel, VipDynamicEntryNewBeanWrapper>> {

        @Override
        public void onJobComplete(Job<VideoInfoDataModel, VipDynamicEntryNewBeanWrapper> job) {
            // A missing job or result still calls onVipInfo, with null, so the callback hears back
            // from this step either way.
            if (job == null || job.getResult() == null) {
                Logger.error(TAG, " GetUserVipEntryListener onJobDone data is error");
                if (callback != null) {
                    callback.onVipInfo((VipDynamicEntryNewBeanWrapper) null);
                }
                return;
            }
            Logger.debug(TAG, "GetUserVipEntryListener onJobDone");
            if (callback != null) {
                callback.onVipInfo(job.getResult());
            }
        }
    }
}

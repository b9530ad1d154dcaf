/*
 * Fetches video info ahead of playback and hands it over when fetchVideoInfo is later called,
 * tracked by an int state field. start runs a GetInfoJob with a temporary callback that forwards
 * info to the preload listener and holds any VIP entry wrapper; EpgJobListener then either stores
 * the info (still preloading) or passes it to the parent (fetchVideoInfo already waiting).
 * fetchVideoInfo replays stored info, joins a running job, replays a stored failure, or falls back
 * to the parent fetch. preloadEpg loads the first episode page of each category and starts the VIP
 * entry job; cancel and reset drop all of this state.
 */
package com.cyvenor.tv.vod.player.controllers.epg;

import android.app.Activity;
import android.content.Context;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoCategoryModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoModel;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.player.controllers.EpgJobController;
import com.cyvenor.tv.vod.player.controllers.PreLoadController;
import com.cyvenor.tv.vod.player.controllers.VodEpgDataHelper;
import com.cyvenor.tv.vod.player.controllers.auth2.GetInfoJob;
import com.cyvenor.tv.vod.player.controllers.job.JobCallback;
import com.cyvenor.tv.vod.player.controllers.listener.VipCallback;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.List;

/**
 * 反馈视频信息,vip入口按钮信息
 */
public class EpgPreJobController extends EpgJobController {
    private VipCallback vipCallback;

    public EpgPreJobController(Activity activity, VipCallback callback) {
        super(activity, callback);
        vipCallback = callback;
    }

    /**
     * Returns the stored info, which exists only after the job finished while preloading; nothing
     * is cancelled.
     */
    public VideoInfoDataModel cancelVideoInfoJob() {
        return videoInfo;
    }

    /**
     * stateFetchingAuth means fetchVideoInfo is waiting on a job; stateAuthReady, stateDone and
     * stateFailed follow a finished job.
     */
    private int stateFetchingInfo = 1;
    private int stateFetchingAuth = 2;
    private int stateInfoReady = 3;
    private int stateAuthReady = 4;
    private int stateFailed = 5;
    private int stateDone = 6;
    private int stateIdle = 0;
    private int state = stateIdle;
    private VideoInfoDataModel videoInfo;
    private JobError jobResult;
    private PreLoadController.VideoInfoCallback listener;
    private GetInfoJob epgJob;
    private VipDynamicEntryNewBeanWrapper vipWrapper;

    /**
     * A wrapper exists only if the start callback received one while preloading.
     */
    public void notifyVipEntry() {
        if (vipWrapper != null) {
            vipCallback.onVipInfo(vipWrapper);
        }
    }

    public void preloadEpg(final Context context, final VideoInfoDataModel videoInfo) {
        if (videoInfo != null && videoInfo.getCategoryList() != null && videoInfo.getCategoryList().size() > 0) {
            for (int i = 0; i < videoInfo.getCategoryList().size(); i++) {
                final VideoInfoCategoryModel category = videoInfo.getCategoryList().get(i);
                // Records each category's position in the list before loading.
                category.setIndex(i);
                // Pages hold 100 episodes, so episode index 1 or 100 gives page 1, and 250 gives
                // (249 / 100) + 1 = 3.
                int page = (PlayerUtils.getEpisodeIndex(videoInfo, category) - 1) / 100 + 1;
                VodEpgDataHelper.INSTANCE.loadEpgData(context,
                        videoInfo, category, page, 100, true, new VodEpgDataHelper.EpgDataListener() {
                            @Override
                            public void onEpgLoaded(List<IVodEpgBaseItem> data) {
                                Logger.d("EpgPreJobController", "onDataLoaded " + category.getTitle() + ",size:" + data.size());

                            }
                        });
            }
        }

        // Runs even when the model is null or has no categories.
        startVipEntryJob(null, videoInfo);
    }

    @Override
    public void fetchVideoInfo(VodPlayerData playerData) {
        // After cancel the callback is null, so later calls do nothing.
        if (vipCallback == null) {
            return;
        }
        // Replaces the start callback, so info and VIP data now go to vipCallback, and the preload
        // listener no longer receives info.
        setCallback(vipCallback);
        listener = null;
        if (state == stateInfoReady) {
            vipCallback.onVideoInfo(videoInfo);
            notifyVipEntry();
        } else if (state == stateFetchingInfo) {
            // The job is still running; EpgJobListener will deliver its result through the parent.
            state = stateFetchingAuth;
        } else if (state == stateFailed) {
            reportFailure();
        } else {
            // Idle and finished states start a normal fetch through the parent.
            state = stateFetchingAuth;
            super.fetchVideoInfo(playerData);
        }
    }

    public void start(VodPlayerData data, PreLoadController.VideoInfoCallback cb) {
        // cancelJob below drops any earlier job, so only one GetInfoJob runs at a time.
        state = stateFetchingInfo;
        listener = cb;
        setCallback(new VipCallback() {
            @Override
            public void onVideoInfo(VideoInfoDataModel videoInfo) {
                if (listener != null) {
                    listener.onVideoInfo(videoInfo);
                }
            }

            @Override
            public void onCleared() {
                if (vipCallback != null) {
                    vipCallback.onCleared();
                }
            }

            // While preloading, the wrapper is kept instead of shown; notifyVipEntry shows it
            // later.
            @Override
            public void onVipInfo(VipDynamicEntryNewBeanWrapper wrapper) {
                vipWrapper = wrapper;
            }
        });
        EpgJobListener jobListener = new EpgJobListener();
        cancelJob();
        epgJob = new GetInfoJob(activity, data,
                jobListener);
        epgJob.run();
    }

    private class EpgJobListener implements JobCallback<Job<VodPlayerData, VideoInfoModel>> {
        @Override
        public void onJobComplete(Job<VodPlayerData, VideoInfoModel> job) {
            // state 3: the job failed
            if (job.getState() == 3) {
                jobResult = job.getError();
                fail();
                return;
            }
            // A missing result fails without a job error, so reportFailure clears instead of
            // showing a dialog.
            if (job.getResult() == null || job.getResult().getData() == null) {
                Logger.e("VodModule", "GetVideoInfoJobListener onJobDone data is error");
                fail();
                return;
            }

            VideoInfoModel dataModel = job.getResult();
            // On the flavor checked by isHxFlavor the category list is filtered first.
            if (FlavorUtil.isHxFlavor()) {
                dataModel = PlayerUtils.filterCategoryList(dataModel);
            }
            // The state at completion decides where the data goes; other states drop it.
            if (state == stateFetchingAuth) {
                state = stateAuthReady;
                EpgPreJobController.super.onVideoInfoLoaded(job, dataModel.getData());
            } else if (state == stateFetchingInfo) {
                state = stateInfoReady;
                videoInfo = dataModel.getData();
                if (listener != null) {
                    listener.onVideoInfo(dataModel.getData());
                }
            }
        }

        @Override
        public void onComplete() {
            // Still preloading here means onJobComplete did not advance the state, so the fetch
            // counts as failed.
            if (state == stateFetchingAuth) {
                state = stateDone;
                if (vipCallback != null) {
                    vipCallback.onCleared();
                }
            } else if (state == stateFetchingInfo) {
                state = stateFailed;
            }
        }
    }

    @Override
    public void cancel() {
        // reset follows super.cancel. Nulling vipCallback last makes any later fetchVideoInfo a
        // no-op.
        super.cancel();
        reset();
        vipCallback = null;
    }

    public void reset() {
        Logger.d("PreLoadController", "resetPre epg");
        state = stateIdle;
        cancelJob();
        jobResult = null;
        videoInfo = null;
        listener = null;
        vipWrapper = null;
    }

    /**
     * A failure while fetchVideoInfo waits is shown at once; otherwise it is kept for it.
     */
    private void fail() {
        // Example: a failure during preload stores stateFailed and waits; if fetchVideoInfo
        // already waited, it becomes stateDone and is reported now.
        boolean pending = state == stateFetchingAuth;
        state = pending ? stateDone : stateFailed;
        if (pending) {
            reportFailure();
        }
    }

    private void reportFailure() {
        // A stored job error shows a dialog; otherwise the VIP callback is told the player was
        // cleared.
        if (jobResult != null) {
            PlayerUtils.showErrorDialog(activity, jobResult.getCode(),
                    jobResult.getMessage(), jobResult.getDetail());
        } else if (vipCallback != null) {
            vipCallback.onCleared();
        }
    }

    private void cancelJob() {
        if (epgJob != null) {
            epgJob.cancel();
            epgJob = null;
        }
    }

}

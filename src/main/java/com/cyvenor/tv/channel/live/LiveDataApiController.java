/*
 * Drives the request chain that turns a live activity or channel into a playable MediaItem.
 * startPlayback fetches activity info, picks a camera and, only while the activity is playing,
 * fetches the channel's quality list; playChannel starts at the quality step, and changeDefinition
 * goes straight to authorization. Each stage reports to the LiveStatusListener and feeds the
 * LiveStatsReporter singleton. The flags, chosen channel, quality model and current quality are
 * shared fields that later stages and buildPlayInfo read, so they reflect whichever entry point
 * ran last. Lookup callbacks check pendingRequests and do nothing once reset() has cleared it.
 */
package com.cyvenor.tv.channel.live;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.channel.live.report.LiveReporter;
import com.cyvenor.tv.channel.live.report.LiveStatsReporter;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.live.http.request.ActivityLiveInfoRequest;
import com.cyvenor.tv.live.http.request.ChannelQualityRequest;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel.CameraBean;
import com.cyvenor.tv.loft.live.data.ChannelQualityModel;
import com.cyvenor.tv.loft.live.data.LiveAuthModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播 —— 接口请求控制类<br>
 */
public class LiveDataApiController {
    private static final String TAG = "LiveDataApiController";

    /**
     * Set only by changeDefinition. doAuth reports it to the stats, and buildPlayInfo turns it
     * into the CHANGE_DEFINITION switch mode.
     */
    private boolean changingDefinition;
    /**
     * Set by cancel() and cleared by every entry point and by reset(); within this class only
     * isCancelled() reads it.
     */
    private boolean cancelled;
    private LiveAuthController authHelper;
    private LiveStatusListener callback;
    /**
     * Callbacks of every lookup issued since the last reset(). A callback that is no longer in the
     * list treats its response as stale, and only reset() clears the list.
     */
    private List<NetworkCallback> pendingRequests;
    /**
     * True only on the playChannel path, where doAuth also signals LiveReporter's onLiveAuthStart.
     */
    private boolean liveMode;
    /**
     * Only startPlayback sets it, and buildPlayInfo sends it as the vid.
     */
    private String activityId;
    /**
     * Set by playChannel or by the camera chosen in loadActivityInfo; changeDefinition
     * re-authorizes against it.
     */
    private String channelId;
    /**
     * The quality the caller asked for; pickQuality treats it as the sticky choice when the server
     * lists it.
     */
    private QualityInfo requestedQuality;
    /**
     * Set only by startPlayback and not touched by playChannel or reset(), so it carries over to
     * later quality picks.
     */
    private boolean autoQuality;
    /**
     * The last successful quality response. It survives a failed quality request, so the failure
     * path may pick from an earlier channel's list, or from null, which yields stream 2.
     */
    private ChannelQualityModel qualityModel;
    /**
     * The quality most recently passed to doAuth, exposed through getCurrentQuality.
     */
    private QualityInfo currentQuality;

    public LiveDataApiController(LiveStatusListener channelIdChangeListener) {
        pendingRequests = new ArrayList<>();
        this.callback = channelIdChangeListener;
        this.authHelper = new LiveAuthController();
    }

    /**
     * 根据活动ID获取直播信息并播放
     */
    public void startPlayback(String activityId, String channelId, int definition, boolean autoQuality) {
        // An empty activity id fails at once with an empty error code and isOnAuthFailed false,
        // before any stats are reset or any field changes.
        if (StringUtils2.isEmpty(activityId)) {
            Logger.error(TAG, "getPlayUrl failed ! activityId is null !");
            if (callback != null) {
                callback.onPlayFailed("", "getPlayUrl failed ! activityId is null !", false);
            }
            return;
        }

        // Activity stats are cleared before the new scene and id are recorded, so the new id lands
        // on fresh activity data.
        LiveStatsReporter.getInstance().resetActivityData();

        LiveStatsReporter.getInstance().setScene("A");
        this.autoQuality = autoQuality;
        // The requested definition is used later only when autoQuality is false or the quality
        // request fails.
        this.requestedQuality = new QualityInfo(definition);
        this.changingDefinition = false;
        this.cancelled = false;
        this.liveMode = false;
        this.activityId = activityId;
        LiveStatsReporter.getInstance().setActivityId(this.activityId);
        // The channelId argument only selects a camera; the channelId field is set once the
        // response names a playable camera.
        loadActivityInfo(this.activityId, channelId);
    }

    /**
     * 切换清晰度
     *
     * @param targetQuality 要切换的清晰度
     */
    public void changeDefinition(int targetQuality) {
        // Skips both lookups. Authorization runs against the stored channelId and the new
        // definition, and the flag set here marks the resulting MediaItem as a definition change.
        changingDefinition = true;
        liveMode = false;
        cancelled = false;
        authHelper.reset();
        doAuth(channelId, new QualityInfo(targetQuality));
    }

    /**
     * 播放直播
     */
    public void playChannel(String channelId, int definition) {
        // Starts the chain at the quality step and skips the activity lookup; liveMode makes
        // doAuth also signal the live reporter.
        liveMode = true;
        changingDefinition = false;
        cancelled = false;
        authHelper.reset();
        this.channelId = channelId;
        this.requestedQuality = new QualityInfo(definition);
        LiveStatsReporter.getInstance().onPlayStart();
        LiveStatsReporter.getInstance().resetPlayData();
        LiveStatsReporter.getInstance().onChannelSwitch();
        loadChannelQuality(this.channelId);
    }

    public boolean isChangingDefinition() {
        return changingDefinition;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isLiveMode() {
        return liveMode;
    }

    /**
     * Returns whatever the auth helper's canRetry reports; no other state is consulted.
     */
    public boolean isAuthorized() {
        return authHelper.canRetry();
    }

    /**
     * 标记为已取消
     */
    public void cancel() {
        // Calls the auth helper first, then raises the flag that isCancelled reports. Pending
        // requests stay in the list, so their callbacks still run.
        authHelper.retryAuth();
        cancelled = true;
    }

    /**
     * 获取直播信息
     *
     * @param activityId 直播ID
     * @param cameraId   为空时播放第一个机位
     */
    private void loadActivityInfo(String activityId, String cameraId) {
        // This instance is its own staleness key: each handler first checks that it is still in
        // pendingRequests.
        ApiCallback<ActivityLiveInfoModel> callback = new ApiCallback<ActivityLiveInfoModel>() {
            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
                if (isStale()) return;
                // A server error with this code is dropped without being reported, and any other
                // error goes to LiveReporter. onError never notifies the listener.
                if (serverErrorObject != null && "2010262".equals(serverErrorObject.getErrorCode())) {
                    return;
                }
                LiveReporter.getInstance().reportError(errorObject, serverErrorObject);
            }

            @Override
            public void onSuccess(ActivityLiveInfoModel res) {
                if (isStale()) return;
                // 兼容：没有channelId 字段 播放第一个
                CameraBean targetCamera = LiveDataUtils.findCamera(res, cameraId);
                // A missing camera, or a camera without a channel id, fails the play. When
                // cameraId is empty, findCamera returns the first camera.
                if (targetCamera == null || StringUtils2.isEmpty(targetCamera.getChannel_id())) {
                    String errTip = "getSuggestCameraInfo is null !cameraId:" + cameraId;
                    Logger.error(TAG, errTip);
                    if (LiveDataApiController.this.callback != null) {
                        LiveDataApiController.this.callback.onPlayFailed("", errTip, false);
                    }
                    return;
                }

                // 取得直播状态
                LiveStatus liveStatus = LiveDataUtils.getLiveStatus(res.getActivity_info());
                // The listener gets the info and status before the status check, so not-started
                // and ended activities are still reported to it.
                if (LiveDataApiController.this.callback != null) {
                    LiveDataApiController.this.callback.onLiveInfoGained(res.getActivity_info(), res.getCameras(), targetCamera);
                    LiveDataApiController.this.callback.onLiveStatusChanged(liveStatus);
                }
                // Only STATUS_PLAYING continues. Other states stop here without a failure
                // callback.
                if (liveStatus != LiveStatus.STATUS_PLAYING) {
                    Logger.info(TAG, "live status error ! liveStatus:" + liveStatus);
                    return;
                }

                // The chosen camera's channel becomes the field that changeDefinition and the
                // stats later use.
                LiveDataApiController.this.channelId = targetCamera.getChannel_id();
                if (res.getActivity_info() != null) {
                    // 上报名称
                    LiveStatsReporter.getInstance().setActivityName(res.getActivity_info().getName());
                }
                loadChannelQuality(channelId);
            }

            @Override
            public void onFailure(int code, String msg, String errorCode) {
                if (isStale()) return;
                // errorCode also prefixes the message; for example, code E1 with msg timeout gives
                // "E1:timeout".
                notifyError(errorCode, errorCode + ":" + msg, false);
            }

            private boolean isStale() {
                // Becomes true once reset() has cleared the list.
                return !pendingRequests.contains(this);
            }
        };
        new ActivityLiveInfoRequest(callback, activityId).execute();
        pendingRequests.add(callback);
    }

    private void loadChannelQuality(String channelId) {
        ApiCallback<ChannelQualityModel> callback = new ApiCallback<ChannelQualityModel>() {
            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
                if (isStale()) return;
                LiveReporter.getInstance().reportError(errorObject, serverErrorObject);
            }

            @Override
            public void onSuccess(ChannelQualityModel res) {
                if (isStale()) return;
                Logger.info(TAG, ">>>>>>>> 获取清晰度成功");
                // Stored before use so that a later changeDefinition or a failed request can pick
                // from it.
                qualityModel = res;
                // 设置清晰度列表数据，供外部使用
                List<QualityInfo> itemQualityList = LiveDataUtils.buildQualityList(qualityModel);
                notifyQualities(itemQualityList);

                QualityInfo itemQuality;
                // Auto mode takes the highest non-VIP stream and ignores requestedQuality;
                // otherwise the force, sticky and default rules apply.
                if (autoQuality) {
                    itemQuality = LiveDataUtils.pickBestQuality(itemQualityList);
                } else {
                    itemQuality = LiveDataUtils.pickQuality(qualityModel, requestedQuality);
                }
                // Authorizes the channelId this request was made for, which is captured from the
                // method argument.
                doAuth(channelId, itemQuality);
            }

            @Override
            public void onFailure(int code, String msg, String errorCode) {
                if (isStale()) return;
                Logger.error(TAG, " onFailure code : " + code + " msg: " + msg + " errorCode: " + errorCode);
                Logger.info(TAG, ">>>>>>>> 获取清晰度失败");
                // The listener gets no quality list on this path. qualityModel is whatever was
                // stored earlier, and when it is null pickQuality yields stream 2.
                QualityInfo itemQuality = LiveDataUtils.pickQuality(qualityModel, requestedQuality);
                doAuth(channelId, itemQuality);
            }

            private boolean isStale() {
                return !pendingRequests.contains(this);
            }
        };
        new ChannelQualityRequest(callback, channelId).execute();
        pendingRequests.add(callback);
    }

    private void doAuth(String channelId, QualityInfo quality) {
        // Recorded before authorization starts, so getCurrentQuality reflects this attempt even if
        // it fails.
        this.currentQuality = quality;
        // 鉴权开始
        LiveStatsReporter.getInstance().onAuthStart();
        // liveId
        LiveStatsReporter.getInstance().setChannelId(this.channelId);
        // 是否为切清晰度
        LiveStatsReporter.getInstance().setChangeDefinition(changingDefinition);
        // 码率
        LiveStatsReporter.getInstance().setStream(quality.getStream());
        // The source id of the definition whose value matches the quality's stream, or null when
        // none matches.
        LiveStatsReporter.getInstance().setSourceId(LiveDataUtils.getSourceId(qualityModel, quality));
        if (liveMode) {
            LiveReporter.getInstance().onLiveAuthStart();
        }

        // On success the auth result becomes a MediaItem; a null result or an empty url fails with
        // isOnAuthFailed true.
        authHelper.startAuth(channelId, this.currentQuality, new LiveAuthController.AuthCallback() {
            @Override
            public void onAuthSuccess(LiveAuthModel result) {
                // With no listener the result is dropped before any stats are updated.
                if (callback == null) return;
                if (result == null) {
                    Logger.error(TAG, "doAuth success but result is null !");
                    callback.onPlayFailed("", "doAuth success but result is null !", true);
                    return;
                }
                String playUrl = result.getUrl();
                LiveStatsReporter.getInstance().setPlayUrl(playUrl);
                // 是否免费
                LiveStatsReporter.getInstance().setFree("true".equals(result.getIsfree()));

                if (StringUtils2.isEmpty(playUrl)) {
                    Logger.error(TAG, "auth success but playUrl is null!");
                    callback.onPlayFailed("", "auth success but playUrl is null!", true);
                    return;
                }

                // 拼播放信息
                callback.onPlayUrlReceived(buildPlayInfo(result));
            }

            @Override
            public void onAuthFailure(String errCode, String msg) {
                // Auth failures pass isOnAuthFailed true, while the activity lookup failure passes
                // false.
                notifyError(errCode, msg, true);
            }
        });
    }

    private MediaItem buildPlayInfo(LiveAuthModel result) {
        // Always a live, non-P2P item starting at position 0; the switch mode follows
        // changingDefinition as it stands when the auth result arrives.
        MediaItem playInfo = new MediaItem();
        playInfo.setP2pFlag(false);
        playInfo.setVideoType(PlayerUtils.ContentType.LIVE);
        playInfo.setVideoFormat(result.getVideoFormat());
        playInfo.setFileFormat(result.getFileFormat());
        playInfo.setStartPosition(0);
        playInfo.setCaseType(changingDefinition ? PlayerUtils.SwitchMode.CHANGE_DEFINITION : PlayerUtils.SwitchMode.NORMAL);
        playInfo.setSuuid(LiveStatsReporter.getInstance().getSuuid());
        // The activity id from the last startPlayback, or null after reset() if only playChannel
        // has run since.
        playInfo.setVid(activityId);
        // cdnip
        playInfo.setCdnip(UriUtils.getHostFromUrl(result.getUrl()));
        // url
        playInfo.setPath(result.getUrl());
        // The retry index is read from the auth helper when the item is built.
        playInfo.setRetryIndex(authHelper.getRetryCount());
        return playInfo;
    }

    private void notifyError(String code, String errMsg, boolean isOnAuthFailed) {
        if (callback != null) {
            callback.onPlayFailed(code, errMsg, isOnAuthFailed);
        }
    }

    private void notifyQualities(List<QualityInfo> qualityInfos) {
        if (callback != null) {
            callback.onQualityListReceived(qualityInfos);
        }
    }

    public QualityInfo getCurrentQuality() {
        return currentQuality;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Clearing pendingRequests makes every callback from earlier lookups ignore its response;
     * autoQuality keeps its value.
     */
    public void reset() {
        LiveStatsReporter.getInstance().resetPlayData();
        LiveStatsReporter.getInstance().resetActivityData();
        authHelper.reset();
        pendingRequests.clear();
        changingDefinition = false;
        liveMode = false;
        cancelled = false;
        qualityModel = null;
        currentQuality = null;
        requestedQuality = null;
        activityId = null;
        channelId = null;
    }
}

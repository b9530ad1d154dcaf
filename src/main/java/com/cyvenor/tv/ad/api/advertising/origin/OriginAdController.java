/*
 * Schedules and plays mid-roll "origin" ads against playback time, using a shared
 * NotifyTimeManager as the clock. For each distinct show time T (in seconds) where T - 15 > 0,
 * scheduleOriginAds registers a tag-301 range target from (T-15)*1000 to T*1000 ms. When that
 * target fires, onPreTrigger registers a tag-302 point target at T and sends a POST ad request.
 * handleAdResult then hands the parsed model to OriginAdVideoPlayer and re-registers the point
 * target. When the point target fires, the ad either plays through showMidAd or its models are
 * dropped. Call setupAdData first, then bindPlayCallback, then scheduleAds, because binding clears
 * every tag-301/302 target.
 */
package com.cyvenor.tv.ad.api.advertising.origin;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.NotifyTimeManager;
import com.cyvenor.tv.ad.api.advertising.listener.AdEventListener;
import com.cyvenor.tv.ad.api.control.AdStateChecker;
import com.cyvenor.tv.ad.api.control.AdTargetTimeListener;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.bean.AdTargetTimeBean;
import com.cyvenor.tv.ad.api.impl.callback.AdVideoPlayCallback;
import com.cyvenor.tv.ad.http.PreMovieAdInfoParameter;
import com.cyvenor.tv.ad.http.ReqAdInfo;
import com.cyvenor.tv.ad.http.ReqDeviceInfo;
import com.cyvenor.tv.ad.http.originbean.GetOriginAdRequest;
import com.cyvenor.tv.ad.library.baseutil.TimeUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleViewTools;
import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleViewUtils;
import com.cyvenor.tv.ad.library.network.basehttp.ErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvAbstractRequest;
import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.library.report.listener.AdReportEventListener;
import com.cyvenor.tv.ad.library.report.util.ErrorReporterUtils;
import com.cyvenor.tv.ad.library.report.util.ReportErrorUtil;
import com.cyvenor.tv.ad.parse.model.OriginAdModel;
import com.cyvenor.tv.ad.parse.model.OriginAdsInfo;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;
import com.cyvenor.tv.ad.parse.xml.BaseCommAdBean;
import com.cyvenor.tv.ad.utils.AdConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class OriginAdController {
    private final String logTag = "SDKOriginAdController";

    private ViewGroup adContainer;// 原创贴片广告容器
    // Replaced by a fresh instance on every setupAdData call and nulled by release; most methods
    // return early while it is null, so ad results arriving after release are ignored.
    private OriginAdVideoPlayer originAdPlayer;
    // Holds the per-video schedule (show time per entry) and the identifiers copied into requests
    // and reports; release does not clear it.
    private OriginAdsInfo originAdsInfo;
    // Derived from adJustType's rect on the first setupAdData call and recalculated only by
    // updateScale.
    private float[] scale;
    private AdJustType adJustType;
    private AdReportEventListener reportListener;
    // Forwards player events into onAdEvent, so completion handling and dispatch to eventListener
    // happen in one place.
    private AdEventListener innerEventListener;
    // Registered with the scheduler in bindPlayCallback and removed in unregisterListeners;
    // receives both tag-301 range and tag-302 point notifications.
    private AdTargetTimeListener timeListener;
    private final SelfScaleViewTools scaleViewTools;
    private AdVideoPlayCallback videoPlayCallback;
    private AdEventListener eventListener;
    // May be null; every scheduling helper checks it and then does nothing.
    private NotifyTimeManager scheduler;
    // Set to true just before the player is attached in showMidAd; cleared on the ORIGIN_COMPLETED
    // event or by release.
    private boolean midAdShowing;
    // When this reports an ad is ready, a due origin ad is skipped rather than shown over it.
    private AdStateChecker midAdPlayer;

    public OriginAdController(AdReportEventListener reportListener, NotifyTimeManager scheduler) {
        this.timeListener = new AdTargetTimeListener() {

            @Override
            public void onTargetTime(AdTargetTimeBean timeBean) {
                // 301 carries a range start and leads to a pre-request; 302 carries the show point
                // and leads to playback. Other tags are ignored.
                int tag = timeBean.getTag();
                switch (tag) {
                    case 301:
                    try {
                        // Start time is in milliseconds and integer division truncates, e.g.
                        // 105000 ms becomes 105 s, which onPreTrigger matches against show time
                        // minus 15.
                        onPreTrigger(timeBean.getStartTime() / 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AdMGLog.i("AdError", e.getMessage());
                    }
                    break;
                    case 302:
                    try {
                        // Without a container there is nothing to attach the player to, so the
                        // point is left registered and nothing is shown.
                        if (adContainer == null) {
                            return;
                        }
                        // Despite its name, this helper removes the bean from the scheduler, so a
                        // point fires at most once unless it is registered again.
                        addTargetTime(timeBean);

                        // The code treats match type 3 as a point reached too late; that case, or
                        // a concurrently ready ad from midAdPlayer, discards the models queued for
                        // this second instead of playing them.
                        boolean isOverTime = timeBean.getMatchType() == 3;
                        boolean isInMidAd = midAdPlayer != null && midAdPlayer.isAdReady();
                        AdMGLog.i(logTag, "time to start, isOver:" + isOverTime + ", isInMidAd:" + isInMidAd);
                        if (isOverTime || isInMidAd) {// 不播放，移除该时间点的广告数据
                            if (originAdPlayer != null) {
                                // Target times are in milliseconds, while the model's show time
                                // is stored in seconds.
                                originAdPlayer.removeModelsByShowTime(timeBean.getTargetTime() / 1000);
                            }
                            return;
                        }

                        // Order matters: listeners learn of the start first, then
                        // scheduleOriginAdsAt rebuilds the range targets with this point marked as
                        // played, and only then does playback begin.
                        int showTime = timeBean.getTargetTime() / 1000;

                        // 开始播原创贴片广告，通知外层当前正在播放贴片广告
                        onAdEvent(AdEventType.EVENT_TYPE_AD_ORIGIN_START);

                        // 重新下达请求任务，并设置下一次要执行的点位
                        scheduleOriginAdsAt(showTime);

                        showMidAd(showTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AdMGLog.i("AdError", e.getMessage());
                    }
                    break;
                    default:
                        break;
                }
            }
        };

        // Bridges player callbacks to this controller's private onAdEvent.
        this.innerEventListener = new AdEventListener() {
            @Override
            public void onEvent(AdEventType eventType, Object... objects) {
                onAdEvent(eventType, objects);
            }
        };
        this.reportListener = reportListener;
        this.scaleViewTools = new SelfScaleViewTools();
        this.scheduler = scheduler;
    }

    // 设置外层共用的容器
    public void setupAdData(ViewGroup adContainer, OriginAdsInfo originAdsInfo, AdJustType adJustType) {
        try {
            this.adContainer = adContainer;
            // A new player is created on every call, so any previous player is dropped without
            // reset here; release handles reset.
            this.originAdPlayer = new OriginAdVideoPlayer();
            this.originAdsInfo = originAdsInfo;
            // Only the first non-null adJustType is kept; later calls do not overwrite it, and
            // only updateAdSize replaces it.
            if (this.adJustType == null) {
                this.adJustType = adJustType;
            }
            // A null rect is passed through to getScaleByRect when adJustType is null.
            if (this.scale == null) {
                Rect rect = adJustType != null ? adJustType.getRect() : null;
                this.scale = SelfScaleViewUtils.getScaleByRect(rect);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    public void setEventListener(AdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void bindPlayCallback(AdVideoPlayCallback videoPlayCallback) {
        // Clears tags 301 and 302 and the old listener before adding it again; calling this after
        // scheduleAds therefore wipes the schedule until scheduleAds runs again.
        unregisterListeners();
        this.videoPlayCallback = videoPlayCallback;
        if (scheduler != null) {
            scheduler.addListener(timeListener);
        }
    }

    // 重新安排计时器上的任务
    public void scheduleAds() {
        // Rebuilds all range targets; it needs originAdsInfo from setupAdData and a non-null
        // scheduler, and otherwise does nothing.
        scheduleOriginAds();
    }

    public boolean hasOriginAdAt(int showTime) {
        try {
            if (originAdsInfo != null && originAdsInfo.getOriginInfos() != null) {
                Map<Integer, BaseCommAdBean> originals = originAdsInfo.getOriginInfos();
                // Linear scan over every entry; showTime is in seconds, like
                // BaseCommAdBean.getTime, and null entries are skipped.
                for (Integer index : originals.keySet()) {
                    BaseCommAdBean commAdBean = originals.get(index);
                    if (commAdBean == null) {
                        continue;
                    }
                    if (commAdBean.getTime() == showTime) {
                        return true;// 当前时间有贴片
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

        return false;
    }

    public void setMidAdPlayer(AdStateChecker midAdPlayer) {
        this.midAdPlayer = midAdPlayer;
    }

    // 改变全局状态
    public void release() {
        // Leaves originAdsInfo, adJustType, scale and eventListener in place, so a later
        // setupAdData keeps the earlier adJustType and scale.
        try {
            if (originAdPlayer != null) {
                originAdPlayer.reset();
                originAdPlayer = null;
            }
            if (adContainer != null) {
                adContainer = null;
            }
            unregisterListeners();
            midAdShowing = false;
            midAdPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    // Shared by bindPlayCallback and release; besides dropping scheduler state, it nulls
    // videoPlayCallback, which makes canShowOriginAd reject every later result.
    private void unregisterListeners() {
        if (scheduler != null) {
            scheduler.removeTargetByTag(301);
            scheduler.removeTargetByTag(302);
            scheduler.removeListener(timeListener);
        }
        videoPlayCallback = null;
    }

    public void updateAdSize(Rect adRect) {
        try {
            if (adRect != null) {
                // A non-null rect replaces the stored type with one sized to the rect; a null rect
                // just reapplies the existing type to the player.
                this.adJustType = new AdJustType(4, adRect.width(), adRect.height());
            }
            if (this.adJustType != null && originAdPlayer != null) {
                originAdPlayer.updateLayout(adJustType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    public void updateScale(Rect rect) {
        try {
            // Unlike setupAdData, this always recomputes the scale and pushes it to
            // scaleViewTools.
            scale = SelfScaleViewUtils.getScaleByRect(rect);
            this.scaleViewTools.updateViewSize(scale);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    public boolean isMidAdShowing() {
        return midAdShowing;
    }

    public void pausePlayback() {
        if (originAdPlayer == null) {
            return;
        }
        originAdPlayer.pausePlayback();
    }

    public void resumePlayback() {
        if (originAdPlayer == null) {
            return;
        }
        originAdPlayer.resumePlayback();
    }

    // 尝试拉起原创贴片
    private void showMidAd(int showTime) {
        if (originAdPlayer == null) {
            return;
        }
        // A player that has already started blocks a second start.
        if (originAdPlayer.isStarted()) {
            return;
        }

        // Set before attach and start, so isMidAdShowing stays true even if the start fails
        // without reaching the completion event.
        midAdShowing = true;

        // The host's ad video player is passed through when a play callback is bound; otherwise
        // null is passed.
        originAdPlayer.attachView(adContainer, adJustType, reportListener, innerEventListener, videoPlayCallback == null ? null : videoPlayCallback.getADVideoPlayer());
        originAdPlayer.startPlay(showTime);
    }

    private int getCurrentTimeSeconds() {
        // Truncates milliseconds to whole seconds.
        return (int) (TimeUtils.getCurrentTime() / 1000L);
    }

    private boolean isPlayerAvailable() {
        // A pre-request is worth making only if a player exists and is not already playing.
        return originAdPlayer != null && !originAdPlayer.isStarted();
    }

    // Returns false only when no schedule is loaded; the result arrives asynchronously through
    // handleAdResult or handleAdError with the same showTime.
    private boolean requestOriginAd(final int aid, final int showTime) {
        AdMGLog.i(logTag, "reqOriginAd aid:" + aid + ",showTime:" + showTime + originAdsInfo);
        if (originAdsInfo == null) {
            return false;
        }

        // Stamps the global fixed time with the current second right before the request is built.
        AdConstants.setFixedTime(getCurrentTimeSeconds());

        TaskCallback callback = new TaskCallback<AdXmlResult>() {

            @Override
            public void onSuccess(ResultObject<AdXmlResult> result) {
                handleAdResult(result, showTime);
            }

            @Override
            public void onFailure(ErrorObject errorObject, String responseBody) {
                handleAdError(errorObject, responseBody);
            }
        };

        PreMovieAdInfoParameter parameter = buildRequestParameter(aid);

        GetOriginAdRequest request = new GetOriginAdRequest(callback, parameter);

        request.execute(MgtvAbstractRequest.RequestMethod.POST, false);

        // The URL is rebuilt from the POST parameters so that the request-start report carries the
        // same form as later failure reports.
        String reqUrl = ReportErrorUtil.transUrl(request.getRequestUrl(), "post", parameter);

        // 上报请求开始
        if (reportListener != null && originAdsInfo != null) {
            reportListener.onRequestAdStart(getPtype(), reqUrl, originAdsInfo.getSuuid(), originAdsInfo.getVid());
        }
        return true;
    }

    // 原创贴片返回的结果
    private void handleAdResult(ResultObject<AdXmlResult> result, int showTime) {
        try {
            // Results that arrive after release, or while an ad is already playing, are dropped
            // without any report.
            if (originAdPlayer == null
                    || originAdsInfo == null) {
                return;
            }
            if (originAdPlayer.isStarted()) {
                return;
            }
            AdXmlResult adResult = result.getResult();
            OriginAdModel originAd = adResult == null ? null : adResult.getOriginAd();
            String reqUrl = ReportErrorUtil.transUrl(result);
            if (originAd != null) {
                originAd.setPtype(getPtype());
                originAd.setAdGetTimeout(originAdsInfo.getCreativeNetTimeout());// 设置广告下载超时时间
                originAd.setReqUrl(reqUrl);
                originAd.setSuuid(originAdsInfo.getSuuid());
                originAd.setVid(originAdsInfo.getVid());
                originAd.setMainAssetId(originAdsInfo.getMainAssetId());
                originAd.setShowTime(showTime);
            }

            AdMGLog.i(logTag, "onGetAdResultSuccess " + originAd);

            // A null parsed result is reported as a server error and stops here; the model is only
            // enriched when the result is non-null.
            if (adResult == null) {// 数据不合法
                ServerErrorObject serverErrorObject = ErrorReporterUtils.getServerErrorObject("20108204", "-1", result);
                if (reportListener != null) {
                    reportListener.onGetAdResultFail(getPtype(), serverErrorObject, null, originAdsInfo.getSuuid(), originAdsInfo.getVid());
                }
                return;
            }

            // When the model is playable it is queued on the player, and the tag-302 point is
            // removed and then added again, so exactly one point target exists for this show time.
            if (canShowOriginAd(originAd, showTime)) {// 原创贴片广告有数据可播
                AdTargetTimeBean timeBean = createTargetTimeBean(showTime);
                originAdPlayer.addModel(originAd);
                // The helper names are reversed relative to their effect: addTargetTime removes
                // the bean and removeTargetTime adds it.
                addTargetTime(timeBean);
                removeTargetTime(timeBean);
            }

            // Reporting runs whether or not the ad was queued; a non-zero result code is reported
            // as a parse failure, and success reports whether a model was present.
            if (adResult.getResultCode() != 0) {// 解析错误，非法数据
                if (reportListener != null) {
                    reportListener.onParseAdResultFail(getPtype(), result, "104000", originAdsInfo.getSuuid(), originAdsInfo.getVid());
                }
            } else {// 解析成功
                if (reportListener != null) {
                    reportListener.onGetVideoAdResultSuccess(getPtype(), reqUrl, originAd != null, originAdsInfo.getSuuid(), originAdsInfo.getVid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    // 原创贴片请求返回异常
    private void handleAdError(ErrorObject errorObject, String responseBody) {
        try {
            AdMGLog.i(logTag, "onGetAdResultFail:");
            // Without schedule identifiers there is nothing to attach to the report, so the
            // failure goes unreported.
            if (originAdsInfo == null) {
                return;
            }

            if (reportListener != null) {
                reportListener.onGetAdResultFail(getPtype(), null, errorObject, originAdsInfo.getSuuid(), originAdsInfo.getVid());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private PreMovieAdInfoParameter buildRequestParameter(int aid) {
        if ((originAdsInfo == null)) {
            return null;
        }
        // Combines the ad-position part built below with the video info that came with the
        // schedule.
        return new PreMovieAdInfoParameter(buildReqAdInfo(aid),
                originAdsInfo.getReqVideoInfo());
    }

    private ReqAdInfo buildReqAdInfo(int aid) {
        ReqAdInfo info = new ReqAdInfo();
        ReqDeviceInfo device = new ReqDeviceInfo();
        info.setC(device);
        ReqAdInfo.ReqExtraInfo extraInfo = new ReqAdInfo.ReqExtraInfo();
        info.setEx(extraInfo);
        ReqAdInfo.ReqAdPosInfo pos = new ReqAdInfo.ReqAdPosInfo();
        pos.setAid(aid);
        // Trigger time is always 0 and ptype always "mid", whatever the show time; device, extra
        // and user sections are sent as freshly created empty objects.
        pos.setTrigger_time(0);
        pos.setPtype("mid");
        info.setM(pos);
        ReqAdInfo.ReqAdUserInfo userInfo = new ReqAdInfo.ReqAdUserInfo();
        info.setU(userInfo);
        return info;
    }

    // 贴片广告触发条件
    private void onPreTrigger(int trigger_time) {
        // 预请求
        try {
            // Gives up without requesting when no schedule exists or the player is missing or
            // already started.
            if (originAdsInfo == null || originAdsInfo.getOriginInfos() == null) {
                return;
            }
            if (!isPlayerAvailable()) {
                return;
            }
            Map<Integer, BaseCommAdBean> originals = originAdsInfo.getOriginInfos();
            for (Integer index : originals.keySet()) {
                BaseCommAdBean commAdBean = originals.get(index);
                if (commAdBean == null) {
                    continue;
                }
                // Exact equality is required: for an entry at 120 s, only a trigger of 105 s
                // matches. Several entries sharing a show time each send their own request.
                if ((commAdBean.getTime() - 15) == trigger_time) {// 请求提前15s
                    int showTime = commAdBean.getTime();
                    AdTargetTimeBean timeBean = createTargetTimeBean(showTime);
                    addTargetTime(timeBean);
                    requestOriginAd(commAdBean.getId(), showTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    // 原创贴片广告在时间刻度上设定请求和播放任务
    private void scheduleOriginAds() {
        try {
            if (originAdsInfo == null || originAdsInfo.getOriginInfos() == null) {
                return;
            }
            if (scheduler == null) {
                return;
            }
            scheduler.removeTargetByTag(301);
            scheduler.removeTargetByTag(302);

            // Collects distinct show times so that duplicates produce a single range target.
            List<Integer> existsTimes = new ArrayList<>();
            Map<Integer, BaseCommAdBean> originals = originAdsInfo.getOriginInfos();
            for (Integer index : originals.keySet()) {
                BaseCommAdBean commAdBean = originals.get(index);
                // Entries are not null-checked here, unlike in hasOriginAdAt; any exception falls
                // through to the catch and leaves the schedule partly built.
                if (existsTimes.contains(commAdBean.getTime())) {
                    continue;
                }
                existsTimes.add(commAdBean.getTime());
            }
            for (Integer end : existsTimes) {
                int start = end - 15;
                // Show times of 15 s or less get no range target, so they are never pre-requested.
                // Example: 120 gives a range of 105000 to 120000 ms.
                if (start > 0) {
                    AdTargetTimeBean timeBean = createAdTimeBean(start, end);
                    addTargetTime(timeBean);
                    // The bean is first removed from the scheduler and its last-time state set to
                    // its start in ms, and only then added.
                    timeBean.setLastTimeState(start * 1000);
                    removeTargetTime(timeBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    // 当sdk起播时，重新更新贴片时间
    private void scheduleOriginAdsAt(long showTime) {
        try {
            if (originAdsInfo == null || originAdsInfo.getOriginInfos() == null) {
                return;
            }
            if (scheduler == null) {
                return;
            }
            // Same rebuild as scheduleOriginAds, run when a point starts playing.
            scheduler.removeTargetByTag(301);
            scheduler.removeTargetByTag(302);

            List<Integer> existsTimes = new ArrayList<>();
            Map<Integer, BaseCommAdBean> originals = originAdsInfo.getOriginInfos();
            for (Integer index : originals.keySet()) {
                BaseCommAdBean commAdBean = originals.get(index);
                if (existsTimes.contains(commAdBean.getTime())) {
                    continue;
                }
                existsTimes.add(commAdBean.getTime());
            }
            for (Integer end : existsTimes) {
                int start = end - 15;
                if (start > 0) {
                    AdTargetTimeBean timeBean = createAdTimeBean(start, end);
                    addTargetTime(timeBean);
                    timeBean.setLastTimeState(start * 1000);
                    // showTime and end are both in seconds; only the range whose end matches the
                    // playing point is marked as played.
                    if (showTime == end) {
                        timeBean.setHasPlayed(true);
                    }
                    removeTargetTime(timeBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    // 重新开始计时
    private void removeTargetTime(AdTargetTimeBean timeBean) {
        // The name says remove, but this registers the bean with the scheduler.
        if (scheduler == null) {
            return;
        }
        scheduler.addTargetTime(timeBean);
    }

    // 从当前时间刻度上删除
    private void addTargetTime(AdTargetTimeBean timeBean) {
        // The name says add, but this unregisters the bean from the scheduler; it is used to clear
        // an existing equal target before re-adding.
        if (scheduler == null) {
            return;
        }
        scheduler.removeTargetTime(timeBean);
    }

    private AdTargetTimeBean createAdTimeBean(int start, int end) {
        AdTargetTimeBean timeBean = new AdTargetTimeBean();
        // Range bounds are stored in ms; tag 301 is what timeListener routes to onPreTrigger.
        timeBean.setStartTime(start * 1000);
        timeBean.setEndTime(end * 1000);
        timeBean.setTag(301);
        timeBean.setNotifyType(3);// 时间范围
        return timeBean;
    }

    private AdTargetTimeBean createTargetTimeBean(int targetTime) {
        AdTargetTimeBean timeBean = new AdTargetTimeBean();
        // Point stored in ms; tag 302 routes to the playback branch of timeListener.
        timeBean.setTargetTime(targetTime * 1000);
        timeBean.setTag(302);
        timeBean.setNotifyType(5);// 某个时间点
        return timeBean;
    }

    private boolean canShowOriginAd(OriginAdModel originAd, int showTime) {
        // Rejects a missing model or an unbound player, and also a playback position already past
        // the point. Example: showTime 120 with the position at 121000 ms returns false.
        if ((originAd == null || videoPlayCallback == null)) {
            // 数据异常或者播放器为空
            AdMGLog.i(logTag, "原创贴片广告不可用");
            return false;
        } else if (videoPlayCallback.getCurrentPosition() > showTime * 1000) {
            // 当前播放位置已超过展示时间
            AdMGLog.i(logTag, "原创贴片广告没超过观看时间:" + showTime);
            return false;
        }

        return true;
    }

    /*************** interact with out-side *******/
    // 原创贴片广告播放状态事件分发
    private void onAdEvent(AdEventType eventType, Object... params) {
        try {
            // On completion, only the first parameter is forwarded to eventListener; a second
            // String parameter, if present, is passed to the finish report. The event expects at
            // least one parameter, and midAdShowing is cleared before that parameter is read.
            if (eventType == AdEventType.EVENT_TYPE_AD_ORIGIN_COMPLETED) {
                // 原创贴片播放结束
                if (originAdsInfo == null) {
                    return;
                }

                midAdShowing = false;

                dispatchEvent(eventType, params[0]);

                String maskUrl = null;
                if (params.length >= 2 && (params[1] instanceof String)) {
                    maskUrl = (String) params[1];
                }
                if (reportListener != null) {
                    reportListener.onMidAdFinish(maskUrl, originAdsInfo.getSuuid(), originAdsInfo.getVid());
                }
            } else {
                // All other events forward the whole parameter array unchanged.
                dispatchEvent(eventType, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    // Logs every event, even when no outer listener is set.
    private void dispatchEvent(AdEventType eventType, Object... params) {
        AdMGLog.i(logTag, "onEvent---> " + eventType.name());
        if (eventListener != null) {
            eventListener.onEvent(eventType, params);
        }
    }

    private String getPtype() {
        // Every request, report and model from this controller is tagged with the same position
        // type that buildReqAdInfo sends.
        return "mid";
    }
}

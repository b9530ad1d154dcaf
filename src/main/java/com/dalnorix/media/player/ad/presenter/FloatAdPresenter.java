/*
 * Drives floating ads during playback: from a list of ad slots it requests ad content and tells
 * the view when to show or hide what comes back. Slots with fixed type 1 are timed: a main-looper
 * task runs one second after start and then every two seconds. It requests each slot near its
 * start time and moves uids through three maps, pending, completed and showing. Other slots are
 * requested once at start, and returned ads that are not fixed-type are shown at once. stop
 * cancels the task, and callbacks compare stopped and the videoInfo object to drop responses from
 * an earlier start.
 */
package com.dalnorix.media.player.ad.presenter;

import android.text.TextUtils;

import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.core.parser.sax.GetVideoAdInfoSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.ads.BuildRequestParams;
import com.dalnorix.hunan.ads.VideoAd;
import com.dalnorix.hunan.ads.VideoAds;
import com.dalnorix.media.player.ad.contract.AdContract;
import com.dalnorix.media.player.ad.utils.AdCDNHelper;
import com.dalnorix.media.player.ad.utils.AdUtils;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.report.newreport.datanode.cdn.ad.AdCDNErrorCode;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FloatAdPresenter extends AbstractBasePresenter<AdContract.IFloatAdView> {
    private static final String TAG = FloatAdPresenter.class.getSimpleName();
    /**
     * Null until start receives a non-empty list and again after stop; the timed task returns
     * early while it is null.
     */
    private List<VideoAd> floatAds;
    /**
     * Also marks the current start: each FloatAdTask keeps the node it began with, and its
     * callbacks act only while this field still refers to that same object.
     */
    private XulDataNode videoInfo;
    /**
     * Set by stop and cleared by start; checked by the timed task and the request callbacks, so
     * nothing is queued or shown after stop.
     */
    private boolean stopped;
    /**
     * The timed task requests a slot only when its uid is in none of the three maps, so each fixed
     * slot is asked for once while it stays in any of them.
     */
    private Map<String, VideoAd> pendingRequestMap = new HashMap<String, VideoAd>();//等待请求
    private Map<String, VideoAd> requestCompletedMap = new HashMap<String, VideoAd>();//已完成请求
    /**
     * Entries leave this map only through dealShowingAd, which removes fixed-type ads once their
     * window has passed; stop does not clear it.
     */
    private Map<String, VideoAd> IsShowingMap = new HashMap<String, VideoAd>();//正在曝光的广告集合
    /**
     * Kept so that stop and a later start can remove the posted task before it fires again.
     */
    private Runnable fixedAdRunnable;

    public FloatAdPresenter(AdContract.IFloatAdView view) {
        super(view);
    }


    @Override
    public void detach() {
        // Stops first, so the timed task is cancelled and the queues are dropped before the base
        // presenter detaches.
        stop();
        super.detach();
    }

    public void stop() {
        floatAds = null;
        videoInfo = null;
        stopped = true;
        pendingRequestMap.clear();
        requestCompletedMap.clear();
        App.getInstance().removeMainLooperCallBack(fixedAdRunnable);
    }

    public void start(List<VideoAd> floatAds, XulDataNode videoInfo) {
        // A null or empty list only clears the list and videoInfo; the stopped flag, the maps and
        // any posted task are left as they are.
        if (floatAds == null || floatAds.isEmpty()) {
            this.floatAds = null;
            this.videoInfo = null;
            return;
        }

        // The task from an earlier start is removed before a new one is posted, so the old loop
        // does not keep running beside the new one.
        App.getInstance().removeMainLooperCallBack(fixedAdRunnable);
        this.floatAds = floatAds;
        this.videoInfo = videoInfo;
        this.stopped = false;
        if (hasLoopAd()) {
            doLoopAdRequest();
        }
        if (hasFixedAd()) {
            doFixedAdRequest();
        }
    }


    private boolean hasFixedAd() {
        for (VideoAd videoAd : floatAds) {
            AdContract.IFloatAdView view = getView();
            // Without a view the search stops and reports false, so start sends no requests.
            if (view == null) {
                break;
            }
            if (videoAd.getFixedType() == 1) {
                return true;
            }
        }
        return false;
    }

    private boolean hasLoopAd() {
        for (VideoAd videoAd : floatAds) {
            AdContract.IFloatAdView view = getView();
            if (view == null) {
                break;
            }
            // Any fixed type other than 1 counts as a loop slot.
            if (videoAd.getFixedType() != 1) {
                return true;
            }
        }
        return false;
    }

    private void doLoopAdRequest() {
        if (floatAds != null) {
            for (VideoAd floatAd : floatAds) {
                AdContract.IFloatAdView view = getView();
                if (view == null) {
                    break;
                }
                // Loop slots are requested immediately, once per start, with no check on the media
                // position.
                if (floatAd.getFixedType() != 1) {
                    Logger.d(TAG, "doLoopAdRequest:" + floatAd);
                    getData(floatAd);
                }
            }
        }
    }

    private void doFixedAdRequest() {
        fixedAdRunnable = new Runnable() {
            @Override
            public void run() {
                // Returning without reposting ends the loop after stop, after the list is cleared,
                // or once the view is gone.
                if (stopped || floatAds == null || getView() == null) {
                    return;
                }
                for (VideoAd videoAd : floatAds) {
                    String id = videoAd.getUid();
                    //定时广告，并且当前请求队列、已完成请求队列、和当前显示队列里没有则加入
                    if (videoAd.getFixedType() == 1 && id != null && !pendingRequestMap.containsKey(id) &&
                            !requestCompletedMap.containsKey(id) && !IsShowingMap.containsKey(id)) {
                        // Example: start 120 s at position 117 s gives 3, inside the window, so
                        // the slot is requested. At 125 s the difference is -5, and the strict
                        // test leaves it out.
                        int startTime = videoAd.getStartTimeInSecs();
                        int curMediaTime = getView().getMediaPosition();
                        int determining = startTime - curMediaTime;
                        //在开始时间前后5秒内进行请求
                        if (Math.abs(determining) < 5) {
                            Logger.d(TAG, "doFixedAdRequest:" + videoAd);
                            getData(videoAd);
                            // Marking the slot pending keeps the next tick from requesting it
                            // again while its answer is outstanding.
                            pendingRequestMap.put(id, videoAd);//填入等待请求队列
                        }
                    }
                }
                // Completed ads are checked for showing before showing ads are checked for hiding,
                // and then the task reposts itself two seconds later.
                dealPendingShowAd();
                dealShowingAd();
                App.getInstance().postDelayToMainLooper(this, 2000);
            }
        };

        // The first tick runs one second after start.
        App.getInstance().postDelayToMainLooper(fixedAdRunnable, 1000);
    }

    private void getData(VideoAd videoAd) {
        // Each request gets its own task, which holds the current videoInfo so its callbacks can
        // tell whether a later start replaced it.
        FloatAdTask task = new FloatAdTask(videoInfo);
        task.getData(videoAd);
    }


    /*处理正在展示的广告*/
    private void dealShowingAd() {
        if (IsShowingMap != null) {
            // Removal waits until after the loop, because removing from a HashMap while iterating
            // its entrySet throws ConcurrentModificationException.
            ArrayList<String> idList = new ArrayList<String>();
            for (Map.Entry<String, VideoAd> entry : IsShowingMap.entrySet()) {
                VideoAd ad = entry.getValue();
                // Non-fixed ads are never hidden here. A fixed ad with start 60 and duration 15
                // stays shown through position 75 and is hidden at 76.
                if (ad.getFixedType() == 1) {
                    boolean inShowTime = inShowTime(ad);
                    if (!inShowTime) {//不在显示时间内
                        Logger.d(TAG, "dealShowingAd:" + ad);
                        if (getView() != null) {
                            getView().notifyHideFloatAd(ad);
                        }
                        idList.add(ad.getUid());
                    }
                }
            }
            if (idList != null) {
                for (int i = 0; i < idList.size(); i++) {
                    Logger.d(TAG, "dealShowingAd remove:" + idList.get(i));
                    IsShowingMap.remove(idList.get(i));
                }
            }
        }
    }

    private void dealPendingShowAd() {
        if (requestCompletedMap != null) {
            ArrayList<String> expiredIdList = new ArrayList<String>();
            // 展示会从 requestCompletedMap 中移除，遍历结束后再展示
            ArrayList<VideoAd> showAdList = new ArrayList<VideoAd>();
            //遍历最新拉取的广告结果集合
            for (Map.Entry<String, VideoAd> entry : requestCompletedMap.entrySet()) {
                VideoAd ad = entry.getValue();
                //展示时长在广告显示时长内，并且是固定定时广告
                if (getView() == null) {
                    continue;
                }
                // Expired uids are only collected here and removed after the loop, for the same
                // iteration reason as in dealShowingAd.
                boolean expired = isExpired(ad);
                if (expired) {
                    expiredIdList.add(ad.getUid());
                    continue;
                }
                boolean inShowTime = inShowTime(ad);
                boolean isFixedType = (ad.getFixedType() == 1);
                boolean hasAdImage = !TextUtils.isEmpty(ad.getAdImage());
                if (inShowTime && isFixedType && hasAdImage) {//展示时间内的,固定型广告
                    showAdList.add(ad);
                }
            }
            for (VideoAd ad : showAdList) {
                notifyShowFloatAd(ad);
            }
            if (expiredIdList != null) {
                for (int i = 0; i < expiredIdList.size(); i++) {
                    Logger.d(TAG, "dealPendingShowAd remove:" + expiredIdList.get(i));
                    requestCompletedMap.remove(expiredIdList.get(i));
                }
            }
        }
    }

    /**
     * An entry without an image expires once the position is more than 5 s from its start, and one
     * with an image expires once the position passes start plus duration. With start 100 and
     * duration 10, an imageless entry expires below 95 or above 105, and an entry with an image
     * expires from 111. A null ad counts as not expired. The position is read from the view, so
     * callers check for one first.
     */
    private boolean isExpired(VideoAd ad) {
        //已经过了广告的时长则返回true
        if (ad == null) {
            return false;
        }
        boolean expired = false;
        int startTime = ad.getStartTimeInSecs();
        int curMediaTime = getView().getMediaPosition();
        if (TextUtils.isEmpty(ad.getAdImage())) {
            Logger.d(TAG, "isExpired curMediaTime:" + curMediaTime);
            if (curMediaTime > (startTime + 5) || curMediaTime < startTime - 5) {
                expired = true;
            }
        } else {
            int duration = ad.getDurationInSeconds();
            if (curMediaTime > startTime + duration) {
                expired = true;
            }
        }
        return expired;
    }

    /**
     * The window is inclusive at both ends: start 60 with duration 15 is in show time for
     * positions 60 through 75. The position is read from the view with no null check, so a view
     * must be attached.
     */
    private boolean inShowTime(VideoAd ad) {
        //处在广告的时长期内返回true
        if (ad == null) {
            return false;
        }
        boolean inShowTime = false;
        int startTime = ad.getStartTimeInSecs();
        int duration = ad.getDurationInSeconds();
        int curMediaTime = getView().getMediaPosition();
        Logger.d(TAG, "inShowTime startTime:" + startTime + ",duration：" + duration + ",curMediaTime：" + curMediaTime);
        if (curMediaTime <= startTime + duration && curMediaTime >= startTime) {
            inShowTime = true;
        }
        return inShowTime;
    }

    /**
     * Ads without a uid are neither tracked nor shown. Moving the uid from completed to showing
     * keeps the timed task from requesting it again, and lets dealShowingAd hide it later if it is
     * fixed-type.
     */
    private void notifyShowFloatAd(VideoAd ad) {
        String id = ad.getUid();
        if (!TextUtils.isEmpty(id)) {
            requestCompletedMap.remove(id);
            IsShowingMap.put(id, ad);
            if (getView() != null) {
                getView().notifyShowFloatAd(ad);
            }
        }
    }


    /**
     * Handles one request for one slot: it builds the query, sends it, reports success or failure
     * to its AdCDNHelper and passes the parsed ads back to the presenter.
     */
    class FloatAdTask {
        private VideoAd requestAd;
        private AdCDNHelper cdnEventHelper;
        private XulDataNode videoInfo;

        public FloatAdTask(XulDataNode videoInfo) {
            this.videoInfo = videoInfo;
            this.cdnEventHelper = new AdCDNHelper();
        }

        private void getData(VideoAd videoAd) {
            if (videoAd == null) {
                return;
            }
            requestAd = videoAd;
            // An ad id that does not parse gives -1, and the slot is skipped without a request.
            int adId = XulUtils.tryParseInt(videoAd.getAdId(), -1);
            if (adId != -1) {
                // Used only to check that a view with a data service is present; the query itself
                // goes through XulDataService.obtainDataService().
                XulDataService xulDataService = getXulDataService();
                if (xulDataService == null) {
                    return;
                }
                // Fixed slots send their start time as the position and loop slots send 0; a
                // negative start such as -3 is clamped to 0.
                int timePos = 0;
                if (videoAd.getFixedType() == 1) {
                    timePos = videoAd.getStartTimeInSecs();
                }
                if (timePos < 0) {//小于0的改为0
                    timePos = 0;
                }
                String video_p = BuildRequestParams.buildFloatAdParams("float", adId, timePos);
                String video_info = AdUtils.build(videoInfo);
                // A fresh random id for each request, sent as request_id.
                String uuid = UUID.randomUUID().toString();
                XulDataCallback callback = new DataCollectCallback() {

                    @Override
                    public void onError(XulDataService.Clause clause, int errCode) {
                        // Errors also mark the slot completed, so the timed task does not request
                        // it again.
                        onApiCompleted();
                        ApiCollectInfo info = getApiCollectInfo();
                        if (info == null) {
                            info = new ApiCollectInfo();
                        }
                        String errorMsg = "请求浮层广告接口出错:" + info.errorCode + ",errorMsg:" + info.errorMsg + ",httpCode:" + info.httpCode;
                        Logger.d(TAG, "onError:" + errorMsg);
                        if (cdnEventHelper != null) {
                            cdnEventHelper.setCDNErrorMessage(errorMsg);

                            cdnEventHelper.onMediaApiFinish(false, info.url, AdCDNErrorCode.parseCDNAdErrorCode(info));
                        }
                    }

                    private void onApiCompleted() {
                        // Acts only while the presenter is running and still holds the same
                        // videoInfo object, so a response belonging to an earlier start changes no
                        // map.
                        if (requestAd != null && !stopped && FloatAdPresenter.this.videoInfo == videoInfo) {
                            String id = requestAd.getUid();
                            if (!TextUtils.isEmpty(id)) {
                                Logger.d(TAG, "onApiCompleted:" + id);
                                pendingRequestMap.remove(id);
                                requestCompletedMap.put(id, requestAd);
                            }
                        }
                    }

                    @Override
                    public void onResult(XulDataService.Clause clause, int statusCode, XulDataNode result) {
                        onApiCompleted();
                        ApiCollectInfo info = getApiCollectInfo();
                        if (info == null) {
                            info = new ApiCollectInfo();
                        }
                        // A missing result or an empty resultJson is reported to the CDN helper as
                        // code 103000.
                        if (result != null && !TextUtils.isEmpty(result.getChildNodeValue("resultJson"))) {
                            Logger.d(TAG, "getData url is:" + info.url);
                            String resultJson = result.getChildNodeValue("resultJson");
                            // An empty code means the payload can be parsed; any other code is
                            // reported as a failure with that code.
                            String errCode = AdCDNErrorCode.getVodAdErrorCode(resultJson);
                            String msg = "";
                            if (TextUtils.isEmpty(errCode)) {
                                GetVideoAdInfoSAXParser<VideoAds> adInfoSAXParser = new GetVideoAdInfoSAXParser<VideoAds>();
                                try {
                                    // Parse failures are reported as 104000, and because onSuccess
                                    // runs inside the try, an exception thrown from it is reported
                                    // the same way.
                                    VideoAds videoAds = adInfoSAXParser.parser(resultJson.getBytes());
                                    onSuccess(videoAds, info);
                                    msg = "浮层广告解析成功";
                                } catch (Exception e) {
                                    msg = "浮层广告解析错误:" + e.getMessage();
                                    cdnEventHelper.setCDNErrorMessage(msg);
                                    String code = "104000";
                                    cdnEventHelper.onMediaApiFinish(false, info.url, code);
                                    e.printStackTrace();
                                }
                            } else {
                                if ("102000".equals(errCode)) {
                                    msg = "浮层广告非xml:" + resultJson;
                                    cdnEventHelper.setCDNErrorMessage("浮层广告非xml:" + resultJson);
                                } else if ("103000".equals(errCode)) {
                                    msg = "浮层广告无VAST节点:" + resultJson;
                                }
                                cdnEventHelper.setCDNErrorMessage(msg);
                                cdnEventHelper.onMediaApiFinish(false, info.url, errCode);

                            }
                            Logger.d(TAG, "onResult:" + msg);
                        } else {
                            cdnEventHelper.onMediaApiFinish(false, info.url, "103000");
                        }

                    }
                };
                // These children are added to the presenter's shared videoInfo node, so they reach
                // the CDN report. video_info was already built as a string above, before they were
                // added.
                videoInfo.appendChild("suuid", getView().getUUid());
                videoInfo.appendChild("adType", "float");
                videoInfo.appendChild("from", "1");
                cdnEventHelper.initCDNReport(videoInfo);
                XulDataService.obtainDataService()
                        .query(TestProvider.DP_AD)
                        .where("video_info").is(video_info)
                        .where("video_p").is(video_p)
                        .where("request_id").is(uuid)
                        .where("request_id").is(uuid)
                        .where("sub_type").is("float")
                        .where("type").is("ad_vod")
                        .exec(callback);
            }
        }

        /**
         * Reports the API call as successful with code 200 before the parsed ads are handled.
         */
        protected void onSuccess(VideoAds videoAds, ApiCollectInfo info) {
            if (info == null) {
                info = new ApiCollectInfo();
            }
            String errCode = "200";
            cdnEventHelper.onMediaApiFinish(true, info.url, errCode);

            //处理结果
            onFloatSuccess(videoAds);
        }


        private void onFloatSuccess(VideoAds videoAds) {
            Logger.d(TAG, "onFloatSuccess:" + videoAds);
            // Same staleness check as onApiCompleted, plus a view check, before any ad is shown or
            // queued.
            if (stopped || FloatAdPresenter.this.videoInfo != videoInfo || getView() == null) {
                return;
            }
            if (videoAds != null) {
                List<VideoAd> floatAdList = videoAds.getFloatAd();
                if (floatAdList != null && !floatAdList.isEmpty()) {
                    for (VideoAd videoAd : floatAdList) {
                        String id = videoAd.getUid();
                        // A returned fixed ad outside its window waits in requestCompletedMap
                        // under its uid, where later ticks show it or expire it.
                        if (videoAd.getFixedType() == 1) {
                            if (inShowTime(videoAd)) {
                                Logger.d(TAG, "onFloatSuccess 在展示时间内则展示:" + videoAds);
                                notifyShowFloatAd(videoAd);//直接展示
                            } else {//放入请求已完成队列
                                requestCompletedMap.put(id, videoAd);
                            }
                        } else {
                            //如果是非固定型，则直接展示
                            notifyShowFloatAd(videoAd);
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns null when no view is attached, which makes FloatAdTask skip the request.
     */
    private XulDataService getXulDataService() {

        AdContract.IFloatAdView view = getView();
        if (view != null) {
            return view.xulGetDataService();
        } else {
            return null;
        }
    }


}

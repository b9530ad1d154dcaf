/*
 * Schedules, requests and starts mid-roll video ads against the host player's position, using a
 * NotifyTimeManager timeline plus a Handler for the on-screen countdown. prepare() registers a
 * tag-201 point fifteen seconds before each distinct configured time; when it fires, matching
 * entries are requested and each usable result is queued in MidAdVideoPlayer with a tag-202 point
 * at its show time. At tag 202 a countdown tip appears, refreshed every 500 ms, and a delayed
 * message then starts playback. Expected order is attach, setPlayCallback, prepare; release
 * unregisters and clears pending messages.
 */
package com.cyvenor.tv.ad.api.advertising.mid;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.api.NotifyTimeManager;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.advertising.listener.AdEventListener;
import com.cyvenor.tv.ad.api.control.AdStateChecker;
import com.cyvenor.tv.ad.api.control.AdTargetTimeListener;
import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.bean.AdTargetTimeBean;
import com.cyvenor.tv.ad.api.impl.callback.AdVideoPlayCallback;
import com.cyvenor.tv.ad.api.impl.enumtype.VideoAdType;
import com.cyvenor.tv.ad.http.PreMovieAdInfoParameter;
import com.cyvenor.tv.ad.http.ReqAdInfo;
import com.cyvenor.tv.ad.http.ReqDeviceInfo;
import com.cyvenor.tv.ad.http.config.ApiDataProvider;
import com.cyvenor.tv.ad.http.midbean.GetMidAdRequest;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.TimeUtils;
import com.cyvenor.tv.ad.library.baseutil.ViewHelper;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.baseview.utils.CommonViewUtils;
import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleViewTools;
import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleViewUtils;
import com.cyvenor.tv.ad.library.download.WeakHandler;
import com.cyvenor.tv.ad.library.network.basehttp.ErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvAbstractRequest;
import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.library.report.listener.AdReportEventListener;
import com.cyvenor.tv.ad.library.report.util.ErrorReporterUtils;
import com.cyvenor.tv.ad.library.report.util.ReportErrorUtil;
import com.cyvenor.tv.ad.parse.model.AdVipJumpData;
import com.cyvenor.tv.ad.parse.model.MidAdModel;
import com.cyvenor.tv.ad.parse.model.MidAdsInfo;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;
import com.cyvenor.tv.ad.parse.xml.BaseCommAdBean;
import com.cyvenor.tv.ad.utils.AdConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 中插广告控制器
 *
 */
public class MidAdController {
    /**
     * Delay between countdown refreshes; scheduleRefresh re-posts msgRefresh at this interval
     * while the tip is up, so the text is rewritten about twice a second.
     */
    private final int refreshDelayMs = 500;
    /**
     * 开始播放中插广告消息
     */
    private final int msgShowMidAd = 2;
    /**
     * 刷新倒计时消息
     */
    private final int msgRefresh = 1;
    private final String logTag = "SDkMidAdController";
    /**
     * 中插广告容器
     */
    private ViewGroup container;
    /**
     * Per-video configuration: mid-roll entries keyed by id, countdown length, timeouts and ids
     * copied into requests, results and reports. While null, every scheduling, request and result
     * path returns early.
     */
    private MidAdsInfo midAdsInfo;
    /**
     * Recreated on each attach and nulled by release; its isStarted() check blocks new requests,
     * late results and a second showMidAd while an ad is playing.
     */
    private MidAdVideoPlayer presenter;
    /**
     * Kept so showMidAd can pass it into presenter.init; setControllerEnabled also pushes it to an
     * existing presenter.
     */
    private boolean controllerEnabled = true;
    /**
     * 中间剩余时间文本组件
     */
    private TextView remainTimeText;
    /**
     * 中间剩余时间父容器
     */
    private ViewGroup remainTimeTipView;
    /**
     * Scale factors from SelfScaleViewUtils for the ad rect, set once in attach and replaced by
     * updateScale; used to size the countdown tip.
     */
    private float[] scale;
    /**
     * 中插广告显示区域
     */
    private AdJustType adJustType;
    /**
     * 最后一次更新时间（秒）
     */
    private int lastUpdateTime;
    /**
     * Epoch second at which the countdown reaches zero, fixed by the first text update after
     * createRemainTimeTip resets lastUpdateTime to 0.
     */
    private int endTime;
    /**
     * 中插广告状态
     */
    private boolean midAdShowing;
    /**
     * Both branches catch exceptions so a failing refresh or start stays inside this callback;
     * returning true marks every message as handled, including unknown ones.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case msgRefresh:
                    try {
                        // Each refresh re-posts itself, so this loop continues until showMidAd or
                        // release clears all messages.
                        refreshRemainTime();
                    } catch (Exception e) {
                        //处理相关异常，防止APP崩溃
                        e.printStackTrace();
                        AdMGLog.i("AdError", e.getMessage());
                    }
                    break;
                case msgShowMidAd:
                    try {
                        //倒计时结束，开始播放中插
                        onInternalEvent(AdEventType.EVENT_TYPE_AD_MID_START);
                        // arg1 holds the tag-202 target time in seconds, e.g. a bean at 595000 ms
                        // starts playback with 595.
                        showMidAd(msg.arg1);
                    } catch (Exception e) {
                        //处理相关异常，防止APP崩溃
                        e.printStackTrace();
                        AdMGLog.i("AdError", e.getMessage());
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    private Context context;
    /**
     * 广告到时间监听
     */
    private AdTargetTimeListener timeListener = new AdTargetTimeListener() {
        @Override
        public void onTargetTime(AdTargetTimeBean bean) {
            int tag = bean.getTag();
            switch (tag) {
                case 201: {
                    try {
                        //到了请求广告时间，开始请求广告
                        requestAdsByPlayTime(bean.getStartTime() / 1000);
                    } catch (Exception e) {
                        //处理相关异常，防止APP崩溃
                        e.printStackTrace();
                        AdMGLog.i("AdError", e.getMessage());
                    }
                }
                break;
                case 202: {
                    try {
                        if (container == null) {
                            break;
                        }
                        // A match type of 3 counts as the point already passed; in that case, or
                        // when the origin-ad provider reports isAdFinished, the ad queued for this
                        // target time is removed instead of shown.
                        boolean isOver = bean.getMatchType() == 3;
                        boolean isInOriginAd = originAdProvider != null && originAdProvider.isAdFinished();
                        AdMGLog.i(logTag, "time to pre show, isOver:" + isOver
                                + ", isInOriginAd:" + isInOriginAd);
                        //移除到点监听
                        removeTimeBean(bean);
                        //已超时或正在播放原广告时，直接移除该中插
                        if (isOver || isInOriginAd) {
                            presenter.removeMidAd(bean.getTargetTime());
                            break;
                        }
                        // 发出即将显示中间广告事件
                        onInternalEvent(AdEventType.EVENT_TYPE_AD_MID_PRE_5_S);
                        createRemainTimeTip();
                        refreshRemainTime();
                        // Dropping an earlier pending start leaves only the latest show point able
                        // to start playback.
                        handler.removeMessages(msgShowMidAd);
                        Message msg = Message.obtain();
                        msg.what = msgShowMidAd;
                        msg.arg1 = bean.getTargetTime() / 1000;
                        // Playback starts after the full countdown; with the default of 5 seconds
                        // that is 5000 ms after the tip appears.
                        handler.sendMessageDelayed(msg, getCountdownSeconds() * 1000);
                    } catch (Exception e) {
                        //处理相关异常，防止APP崩溃
                        e.printStackTrace();
                        AdMGLog.i("AdError", e.getMessage());
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    // 内部播放事件监听
    private AdEventListener eventCallback = new AdEventListener() {
        @Override
        public void onEvent(AdEventType eventType, Object... extParams) {
            onInternalEvent(eventType, extParams);
        }
    };

    private AdReportEventListener reportListener;

    private SelfScaleViewTools scaleTools;

    private NotifyTimeManager adTimeManager;

    private AdStateChecker originAdProvider;

    private AdVideoPlayCallback playCallback;

    private AdEventListener eventListener;

    /**
     * 构造函数
     *
     * @param listener    广告上报监听
     * @param timeManager 到点通知管理
     */
    public MidAdController(AdReportEventListener listener, NotifyTimeManager timeManager) {
        reportListener = listener;
        scaleTools = new SelfScaleViewTools();
        adTimeManager = timeManager;
    }

    public void setEventListener(AdEventListener listener) {
        eventListener = listener;
    }

    /**
     * Logs every event; with no host listener set, the event is dropped after logging.
     */
    private void dispatchEvent(AdEventType eventType, Object... extParams) {
        AdMGLog.i(logTag, "onEvent---> " + eventType.name());
        if (eventListener != null) {
            eventListener.onEvent(eventType, extParams);
        }
    }

    /**
     * Each call replaces the presenter, but adJustType and scale are only filled while still null,
     * so values from an earlier attach, setViewRect or updateScale survive a re-attach. A null
     * adJustType gives getScaleByRect a null rect.
     */
    public void attach(ViewGroup container, MidAdsInfo infos, AdJustType adJustType) {
        context = ContextProvider.getApplicationContext();
        this.container = container;
        presenter = new MidAdVideoPlayer();
        midAdsInfo = infos;
        if (this.adJustType == null) {
            this.adJustType = adJustType;
        }
        if (scale == null) {
            scale = SelfScaleViewUtils.getScaleByRect(adJustType != null ? adJustType.getRect() : null);
        }
    }

    /**
     * Also registers timeListener; without this call no tag-201 or tag-202 callback reaches the
     * controller, and scheduleAdTimes returns early because playCallback is null.
     */
    public void setPlayCallback(AdVideoPlayCallback callback) {
        playCallback = callback;
        if (adTimeManager != null) {
            adTimeManager.addListener(timeListener);
        }
    }

    /**
     * Registers the request points; attach and setPlayCallback must come first or nothing is
     * scheduled.
     */
    public void prepare() {
        scheduleAdTimes();
    }

    /**
     * Requests at once rather than waiting for a timeline point.
     */
    public void requestCurrentAd() {
        requestMidAdNow();
    }

    public void setOriginAdProvider(AdStateChecker provider) {
        originAdProvider = provider;
    }

    /**
     * A non-null rect replaces the display area with type 4 and its width and height; a null rect
     * just reapplies the current area to the presenter.
     */
    public void setViewRect(Rect rect) {
        try {
            if (rect != null) {
                adJustType = new AdJustType(4, rect.width(), rect.height());
            }
            if (presenter != null && adJustType != null) {
                presenter.adjustView(adJustType);
            }
        } catch (Exception e) {
            //处理相关异常，防止APP崩溃
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Recomputes scale from the rect and resizes views already set up through scaleTools, such as
     * the countdown tip.
     */
    public void updateScale(Rect rect) {
        try {
            scale = SelfScaleViewUtils.getScaleByRect(rect);
            scaleTools.updateViewSize(scale);
        } catch (Exception e) {
            //处理相关异常，防止APP崩溃
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Returns false without a presenter; otherwise the presenter decides whether the key was
     * consumed.
     */
    public boolean onKeyEvent(KeyEvent event) {
        return presenter != null && presenter.handleKeyEvent(event);
    }

    /**
     * Stored even without a presenter, so the next showMidAd passes it to init.
     */
    public void setControllerEnabled(boolean enable) {
        controllerEnabled = enable;
        if (presenter == null) {
            return;
        }
        presenter.setEnabled(enable);
    }

    public boolean isMidAdShowing() {
        return midAdShowing;
    }

    public void pause() {
        if (presenter == null) {
            return;
        }
        presenter.pauseAd();
    }

    public void resume() {
        if (presenter == null) {
            return;
        }
        presenter.resumeAd();
    }

    /**
     * Holds a showing mid-roll, as pause does.
     */
    public void suspend() {
        pause();
    }

    /**
     * 显示中间广告开始播放
     */
    private void showMidAd(int startSeconds) {
        if (presenter == null) {
            return;
        }
        if (presenter.isStarted()) {
            return;
        }
        midAdShowing = true;
        // 移除正在倒计时的消息
        handler.removeCallbacksAndMessages(null);
        // 移除倒计时
        ViewHelper.removeView(container, remainTimeTipView);
        // 初始化中插播放器
        presenter.init(container, adJustType, controllerEnabled, reportListener, eventCallback,
                playCallback != null ? playCallback.getADVideoPlayer() : null);
        // 开始播放中插
        presenter.startPlayMid(startSeconds);
    }

    /**
     * 创建倒计时提示
     */
    private void createRemainTimeTip() {
        try {
            // The container is passed only for layout parameters; the view is added through
            // ViewHelper and scaled, and resetting lastUpdateTime to 0 makes the next text update
            // start a fresh countdown.
            remainTimeTipView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mgunion_sdk_ad_mid_remain_time_tip, container, false);
            ViewHelper.addView(container, remainTimeTipView, null);
            scaleTools.initViewSize(remainTimeTipView, scale);
            remainTimeText = (TextView) remainTimeTipView.findViewById(R.id.ad_remaind_time);
            lastUpdateTime = 0;
        } catch (Exception e) {
            //处理相关异常，防止APP崩溃
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Writes the current text, then queues the next refresh.
     */
    private void refreshRemainTime() {
        try {
            updateRemainTime();
            scheduleRefresh();
        } catch (Exception e) {
            //处理相关异常，防止APP崩溃
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 500毫秒后再次刷新剩余时间
     */
    private void scheduleRefresh() {
        try {
            // Removing first keeps at most one refresh pending, so calls from both the tag-202
            // callback and the handler do not double the rate.
            handler.removeMessages(msgRefresh);
            Message msg = Message.obtain();
            msg.what = msgRefresh;
            handler.sendMessageDelayed(msg, refreshDelayMs);
        } catch (Exception e) {
            //处理相关异常，防止APP崩溃
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void updateRemainTime() {
        updateRemainTimeText();
    }

    private int currentTimeSeconds() {
        return (int) (TimeUtils.getCurrentTime() / 1000);
    }

    /**
     * With countdown 5 and a first call at second 1000: time is 5, endTime 1005, the text shows 4,
     * lastUpdateTime becomes 1000. Later calls use endTime minus the previous update second, e.g.
     * previous 1002 gives 3 and shows 2; Math.max keeps the shown value at 0 or above.
     */
    private void updateRemainTimeText() {
        try {
            // Before attach there is no context, so nothing is shown.
            if (context == null) {
                return;
            }
            int currentTime = currentTimeSeconds();
            int time;
            if (lastUpdateTime == 0) {
                time = getCountdownSeconds();
                endTime = getCountdownSeconds() + currentTime;
            } else {
                time = endTime - lastUpdateTime;
            }
            time = Math.max(time - 1, 0);
            String text = context.getResources().getString(R.string.mgunion_sdk_ad_mid_start_remain_time, time);
            remainTimeText.setText(CommonViewUtils.fromHtml(text));
            lastUpdateTime = currentTime;
        } catch (Exception e) {
            //处理相关异常，防止APP崩溃
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 立即请求中插广告
     */
    private void requestMidAdNow() {
        try {
            if (midAdsInfo == null) {
                return;
            }
            // Dispatched before the interval check, so the host receives it even when no request
            // follows.
            dispatchEvent(AdEventType.EVENT_TYPE_AD_MID_RESETPLAYEDTIME);
            if (isRequestIntervalElapsed()) {
                int ptime = playCallback != null ? playCallback.getCurrentPosition() : 0;
                ptime /= 1000;
                // At position 100 s with countdown 5, showTime is 110, so the countdown would
                // begin at 110 and playback at 115, fifteen seconds after now.
                int showTime = ptime + 15 - getCountdownSeconds();
                // 首次固定请求中插广告
                requestMidAd(7000004, true, showTime);
            }
        } catch (Exception e) {
            //处理相关异常，防止APP崩溃
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    // 中插未在播放且距上次请求已超过间隔时才允许请求
    private boolean isRequestIntervalElapsed() {
        if (presenter != null && presenter.isStarted()) {
            return false;
        }
        int curTime = currentTimeSeconds();
        int fixedTime = AdConstants.getFixedTime();
        int rollTime = AdConstants.getRollTime();
        return fixedTime <= 0 || curTime - fixedTime > rollTime;
    }

    /**
     * @param aid         广告位id
     * @param isFixed     是否为首次固定请求
     * @param showPreTime 中插开始展示的时间（秒）
     * @return 是否发出了请求
     */
    private boolean requestMidAd(int aid, final boolean isFixed, final int showPreTime) {
        AdMGLog.i(logTag, "reqMidAd aid:" + aid + ",isFixed:" + isFixed + ",showPreTime:" + showPreTime + midAdsInfo);
        if (midAdsInfo == null) {
            return false;
        }
        int originAdContainsTime = showPreTime + getCountdownSeconds();
        if (originAdProvider != null && originAdProvider.isAdReadyForType(originAdContainsTime)) {
            AdMGLog.i(logTag, "reqMidAd return ,originAdContainsTime:" + originAdContainsTime);
            return false;
        }
        // 更新最近一次请求时间
        AdConstants.setFixedTime(currentTimeSeconds());
        // 请求广告
        TaskCallback taskCallback = new TaskCallback<AdXmlResult>() {
            @Override
            public void onSuccess(ResultObject<AdXmlResult> resultObject) {
                handleAdResult(resultObject, isFixed, showPreTime);
            }

            @Override
            public void onFailure(ErrorObject errorObject, String errorMsg) {
                handleAdRequestFailure(errorObject, errorMsg);
            }
        };
        PreMovieAdInfoParameter parameter = createRequestParameter(aid);
        GetMidAdRequest request = new GetMidAdRequest(taskCallback, parameter);
        request.execute(MgtvAbstractRequest.RequestMethod.POST, false);
        // The URL is rebuilt with the POST parameters only for the request-start report.
        String url = ReportErrorUtil.transUrl(request.getRequestUrl(), "post", parameter);
        if (reportListener != null) {
            reportListener.onRequestAdStart(getAdType(), url, midAdsInfo.getSuuid(), midAdsInfo.getVid());
        }
        return true;
    }

    /**
     * Drops the result once released or while an ad plays. A model gets ids, timeout and show
     * time; a null result is reported with code 20108204 and stops here. Otherwise the model is
     * queued when canShowAd allows, and the result code is reported either way, the success report
     * flagging whether a model was present.
     */
    private void handleAdResult(ResultObject<AdXmlResult> resultObject, boolean isFixed, int showPreTime) {
        try {
            if (presenter == null || midAdsInfo == null) {
                return;
            }
            if (presenter.isStarted()) {
                return;
            }
            AdXmlResult result = resultObject.getResult();
            MidAdModel midAdModel = result == null ? null : result.getMidAd();
            String reqAdUrl = ReportErrorUtil.transUrl(resultObject);
            if (midAdModel != null) {
                midAdModel.setPtype(getAdType());
                midAdModel.setAdGetTimeout(midAdsInfo.getCreativeNetTimeout());
                midAdModel.setReqUrl(reqAdUrl);
                midAdModel.setSuuid(midAdsInfo.getSuuid());
                midAdModel.setVid(midAdsInfo.getVid());
                midAdModel.setMainAssetId(midAdsInfo.getMainAssetId());
                //set show pre time
                midAdModel.setShowPreTime(showPreTime);
            }
            if (result == null) {
                ServerErrorObject serErrObj = ErrorReporterUtils.getServerErrorObject("20108204", "-1", resultObject);
                if (reportListener != null) {
                    reportListener.onGetAdResultFail(getAdType(), serErrObj, null, midAdsInfo.getSuuid(), midAdsInfo.getVid());
                }
                return;
            }

            if (canShowAd(midAdModel, showPreTime)) {
                // 先清后加
                AdTargetTimeBean nextReq = createTargetTimeBean(showPreTime);
                presenter.addMidAd(midAdModel);
                removeTimeBean(nextReq);
                addTimeBean(nextReq);
            }
            if (result.getResultCode() != 0) {
                if (reportListener != null) {
                    reportListener.onParseAdResultFail(getAdType(), resultObject, "104000", midAdsInfo.getSuuid(), midAdsInfo.getVid());
                }
            } else {
                if (reportListener != null) {
                    reportListener.onGetVideoAdResultSuccess(getAdType(), reqAdUrl, midAdModel != null, midAdsInfo.getSuuid(), midAdsInfo.getVid());
                }
            }
        } catch (Exception e) {
            //处理相关异常，防止APP崩溃
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Only reports the transport error; nothing is scheduled, and the time recorded in
     * requestMidAd still holds off further requests until the interval passes.
     */
    private void handleAdRequestFailure(ErrorObject errorObject, String errorMsg) {
        try {
            if (midAdsInfo == null) {
                return;
            }
            if (reportListener != null) {
                reportListener.onGetAdResultFail(getAdType(), null, errorObject, midAdsInfo.getSuuid(), midAdsInfo.getVid());
            }
        } catch (Exception e) {
            //处理相关异常，防止APP崩溃
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Returns null without config; requestMidAd has already checked that before calling.
     */
    private PreMovieAdInfoParameter createRequestParameter(int aid) {
        if (midAdsInfo == null) {
            return null;
        }
        return new PreMovieAdInfoParameter(createReqAdInfo(aid), midAdsInfo.getReqVideoInfo());
    }

    private ReqAdInfo createReqAdInfo(int requestAid) {
        ReqAdInfo reqAdBean = new ReqAdInfo();
        // 设备信息
        reqAdBean.setC(new ReqDeviceInfo());
        // 扩展信息
        reqAdBean.setEx(new ReqAdInfo.ReqExtraInfo());
        // 广告位置信息
        ReqAdInfo.ReqAdPosInfo m = new ReqAdInfo.ReqAdPosInfo();
        m.setAid(requestAid);
        // Trigger time 0 and ptype "mid" are the same for every mid-roll request; only the aid
        // varies, 7000004 for immediate requests or the entry id for timed ones.
        m.setTrigger_time(0);
        m.setPtype(getAdType());
        reqAdBean.setM(m);
        // 用户信息
        reqAdBean.setU(new ReqAdInfo.ReqAdUserInfo());
        return reqAdBean;
    }

    /**
     * 到达请求时间点时请求中插广告
     */
    private void requestAdsByPlayTime(int ptime) {
        try {
            if (midAdsInfo == null) {
                return;
            }
            if (midAdsInfo.getMidInfos() == null) {
                return;
            }
            // 未超过请求间隔则不请求
            if (!isRequestIntervalElapsed()) {
                return;
            }
            Map<Integer, BaseCommAdBean> midInfos = midAdsInfo.getMidInfos();
            for (Integer integer : midInfos.keySet()) {
                BaseCommAdBean midInfo = midInfos.get(integer);
                if (midInfo == null) {
                    continue;
                }
                //提前15秒 请求广告
                if (midInfo.getTime() - 15 != ptime) {
                    continue;
                }
                int showPreTime = midInfo.getTime() - getCountdownSeconds();
                AdTargetTimeBean item = createTargetTimeBean(showPreTime);
                if (item != null) {
                    AdMGLog.i(logTag, "startReqAdByTime:" + item.toString());
                }
                // 移除旧的到点监听
                removeTimeBean(item);
                requestMidAd(midInfo.getId(), false, showPreTime);
            }
        } catch (Exception e) {
            //处理相关异常，防止APP崩溃
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 安排中间广告时间线
     */
    private void scheduleAdTimes() {
        try {
            if (midAdsInfo == null) {
                return;
            }
            if (midAdsInfo.getMidInfos() == null) {
                return;
            }
            if (playCallback == null) {
                return;
            }
            List<Integer> times = new ArrayList<Integer>();
            Map<Integer, BaseCommAdBean> midInfos = midAdsInfo.getMidInfos();
            for (Integer integer : midInfos.keySet()) {
                BaseCommAdBean midInfo = midInfos.get(integer);
                if (times.contains(midInfo.getTime())) {
                    continue;
                }
                times.add(midInfo.getTime());
            }
            for (int time : times) {
                int startTime = time - 15;
                int reqTime = time - getCountdownSeconds();
                //提前15秒请求广告
                if (startTime > 0) {
                    AdTargetTimeBean item = createStartTimeBean(startTime, reqTime);
                    // 先清后加
                    removeTimeBean(item);
                    item.setLastTimeState(startTime * 1000);
                    addTimeBean(item);
                }
            }
        } catch (Exception e) {
            //处理相关异常，防止APP崩溃
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 添加监听时间点
     *
     * @param item 监听时间点
     */
    private void addTimeBean(AdTargetTimeBean item) {
        // Without a time manager, points are silently not registered.
        if (adTimeManager == null) {
            return;
        }
        adTimeManager.addTargetTime(item);
    }

    /**
     * 删除监听时间点
     *
     * @param item 监听时间点
     */
    private void removeTimeBean(AdTargetTimeBean item) {
        if (adTimeManager == null) {
            return;
        }
        if (item != null) {
            AdMGLog.i(logTag, "rmTimeBean：" + item.toString());
        }
        adTimeManager.removeTargetTime(item);
    }

    /**
     * Request point: seconds are converted to milliseconds, tag 201 and notify type 3 with a start
     * and end window.
     */
    private AdTargetTimeBean createStartTimeBean(int startTime, int stopTime) {
        // 记录到时间集合中
        AdTargetTimeBean item = new AdTargetTimeBean();
        item.setStartTime(startTime * 1000);
        item.setEndTime(stopTime * 1000);
        item.setTag(201);
        item.setNotifyType(3);
        return item;
    }

    /**
     * Show point: a single target in milliseconds with tag 202 and notify type 5, matched by the
     * tag-202 branch of timeListener.
     */
    private AdTargetTimeBean createTargetTimeBean(int targetTimeSeconds) {
        // 记录到时间集合中
        AdTargetTimeBean item = new AdTargetTimeBean();
        item.setTargetTime(targetTimeSeconds * 1000);
        item.setTag(202);
        item.setNotifyType(5);
        return item;
    }

    /**
     * @param midAdModel 广告信息
     * @return [返回类型说明] 是否可以展示广告(boolean)
     */
    private boolean canShowAd(MidAdModel midAdModel, int showPreTime) {
        if (midAdModel == null) {
            AdMGLog.i(logTag, "中插广告不可用");
            return false;
        }

        if (playCallback == null) {
            AdMGLog.i(logTag, "中插广告不可用");
            return false;
        }
        // 播放位置已超过中插展示时间时不展示
        if (playCallback.getCurrentPosition() > showPreTime * 1000) {
            AdMGLog.i(logTag, "中插广告没超过必须观看时间" + ":" + showPreTime);
            return false;
        }
        return true;
    }

    /**
     * 内部事件处理
     *
     * @param eventType 事件类型
     * @param extParams 事件参数
     */
    private void onInternalEvent(AdEventType eventType, Object... extParams) {
        try {
            if (eventType == AdEventType.EVENT_TYPE_AD_MID_COMPLETED) {
                if (midAdsInfo == null) {
                    return;
                }
                midAdShowing = false;
                dispatchEvent(AdEventType.EVENT_TYPE_AD_MID_COMPLETED, extParams[0]);
                String adId = null;
                if (extParams.length >= 2 && (extParams[1] instanceof String)) {
                    adId = (String) extParams[1];
                }
                if (reportListener != null) {
                    reportListener.onMidAdFinish(adId, midAdsInfo.getSuuid(), midAdsInfo.getVid());
                }
            } else if (eventType == AdEventType.EVENT_TYPE_AD_MID_PRE_5_S) {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_MID_PRE_5_S);
            } else if (eventType == AdEventType.EVENT_TYPE_AD_MID_START) {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_MID_START);
            } else if (eventType == AdEventType.EVENT_TYPE_AD_MID_PRESS_OK_KEY) {
                if (midAdsInfo == null) {
                    return;
                }
                AdVipJumpData eventData = new AdVipJumpData();
                eventData.setVideoAdType(VideoAdType.MID);
                eventData.setVid(midAdsInfo.getVid());
                eventData.setMainAssetId(midAdsInfo.getMainAssetId());
                eventData.setCloseType("10202");
                dispatchEvent(AdEventType.EVENT_TYPE_AD_MID_PRESS_OK_KEY, eventData);
            } else if (eventType == AdEventType.EVENT_TYPE_AD_MID_FIRSTFRAME) {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_MID_FIRSTFRAME);
            }
        } catch (Exception e) {
            //处理相关异常，防止APP崩溃
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 倒计时秒数，未配置时默认5秒
     */
    private int getCountdownSeconds() {
        if (midAdsInfo == null) {
            return 0;
        }
        return midAdsInfo.getMidCountdown() == 0 ? 5 : midAdsInfo.getMidCountdown();
    }

    /**
     * Resets the presenter, removes the tip, unregisters timeListener and clears all messages.
     * midAdsInfo, adJustType, scale and the shared last-request time are kept, so a later attach
     * reuses the display area and scale.
     */
    public void release() {
        try {
            if (presenter != null) {
                presenter.reset();
                presenter = null;
            }
            if (container != null) {
                ViewHelper.removeView(container, remainTimeTipView);
                container = null;
            }
            if (adTimeManager != null) {
                adTimeManager.removeListener(timeListener);
            }
            playCallback = null;
            // 移除所有消息
            handler.removeCallbacksAndMessages(null);
            midAdShowing = false;
            originAdProvider = null;
            AdMGLog.i(logTag, "reset");
        } catch (Exception e) {
            //处理相关异常，防止APP崩溃
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Passes true to the presenter only when ApiDataProvider reports a VIP value of 1; without a
     * presenter nothing happens.
     */
    public void updateVipState() {
        try {
            if (presenter != null) {
                presenter.onPayCallback(ApiDataProvider.getInstance().getVip() == 1);
            }
        } catch (Exception e) {
            //处理相关异常，防止APP崩溃
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Ad type string used in the request position info, on each model and in every report.
     */
    private String getAdType() {
        return "mid";
    }
}

/*
 * Schedules, requests, shows and hides floating overlay ads while a video plays. Fixed ads are
 * tied to a playback position: their request, show and hide moments are time targets registered
 * with the NotifyTimeManager, which calls back into timeTargetListener. Roll ads run on wall-clock
 * delays instead, through handler messages that request, show and hide them. Each ad response
 * becomes a FloatAdView held in floatPlayers until it is hidden or release runs. The call order
 * is: construct, bindPlayCallback (registers the time listener), start (registers fixed-ad request
 * targets), requestRollAds, pause/resume as needed, then release.
 */
package com.cyvenor.tv.ad.api.advertising.floating;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.NotifyTimeManager;
import com.cyvenor.tv.ad.api.advertising.floating.view.FloatAdView;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.advertising.listener.AdEventListener;
import com.cyvenor.tv.ad.api.control.AdTargetTimeListener;
import com.cyvenor.tv.ad.api.impl.bean.AdTargetTimeBean;
import com.cyvenor.tv.ad.api.impl.callback.AdVideoPlayCallback;
import com.cyvenor.tv.ad.http.PreMovieAdInfoParameter;
import com.cyvenor.tv.ad.http.ReqAdInfo;
import com.cyvenor.tv.ad.http.ReqDeviceInfo;
import com.cyvenor.tv.ad.http.floatbean.GetFloatAdRequest;
import com.cyvenor.tv.ad.library.baseutil.TimeUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.download.WeakHandler;
import com.cyvenor.tv.ad.library.network.basehttp.ErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvAbstractRequest;
import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.library.report.listener.AdReportEventListener;
import com.cyvenor.tv.ad.library.report.util.ErrorReporterUtils;
import com.cyvenor.tv.ad.library.report.util.ReportErrorUtil;
import com.cyvenor.tv.ad.parse.model.FloatAdModel;
import com.cyvenor.tv.ad.parse.model.FloatAdsInfo;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;
import com.cyvenor.tv.ad.parse.xml.BaseCommAdBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 浮层控制器,管理浮层的请求、显示、关闭等
 */

public class FloatAdController {
    /**
     * Handler message codes, each with its own obj type: MSG_SHOW_ROLL carries a FloatAdModel,
     * MSG_REQUEST_ROLL a BaseCommAdBean and MSG_HIDE_ROLL an Integer hide time.
     */
    private final int MSG_SHOW_ROLL = 1;
    private final int MSG_REQUEST_ROLL = 2;
    private final int MSG_HIDE_ROLL = 3;
    /**
     * Ad beans hold times in seconds, while handler delays and time targets use milliseconds, so
     * every crossing multiplies or divides by this.
     */
    private final int MS_PER_SECOND = 1000;

    private final String TAG = "SDkFloatAdController";
    //播控视图的容器
    private ViewGroup container;

    //播放控制
    private AdVideoPlayCallback playCallback;
    /**
     * Set by pause. While it is true, showFixedView and showRollView return without showing
     * anything, but requests, scheduling and hiding still run.
     */
    private boolean paused;

    //浮层信息体
    private FloatAdsInfo floatAdsInfo;
    //浮层播放器
    private List<FloatAdView> floatPlayers = new CopyOnWriteArrayList<>();

    //广告时间监测
    private NotifyTimeManager adTimeController;
    private AdReportEventListener listener;
    private AdEventListener eventCallback;
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_SHOW_ROLL) {
                FloatAdModel adAdModel = (FloatAdModel) message.obj;
                // The message was already delayed to the intended start, so the roll ad gets its
                // full tab duration here.
                FloatAdController.this.showRollView(adAdModel, adAdModel.getBaseAdTab().getDuration());
            } else if (message.what == MSG_REQUEST_ROLL) {
                try {
                    BaseCommAdBean info = (BaseCommAdBean) message.obj;
                    FloatAdController.this.requestFloatAd(info);
                } catch (Exception e) {
                    e.printStackTrace();
                    AdMGLog.i("AdError", e.getMessage());
                }

            } else if (message.what == MSG_HIDE_ROLL) {
                // Unboxes the hide time that showRollView put in the message; hideRollView uses it
                // to pick which roll players to close.
                int hideTime = (int) message.obj;
                FloatAdController.this.hideRollView(hideTime);
            }
            return true;
        }
    });
    //时间节点Listener
    private AdTargetTimeListener timeTargetListener = new AdTargetTimeListener() {
        @Override
        public void onTargetTime(AdTargetTimeBean adTargetTimeBean) {
            // Tags come from the create*Bean helpers below: 102 from createShowTimeBean, 103 from
            // createHideTimeBean and 104 from createFixedTimeBean. Millisecond times are cut to
            // whole seconds by integer division, e.g. 15999 becomes 15.
            switch (adTargetTimeBean.getTag()) {
                case 102:
                    showFixedView(adTargetTimeBean.getStartTime() / MS_PER_SECOND, adTargetTimeBean.getEndTime() / MS_PER_SECOND);
                    break;
                case 103:
                    hideFixedView(adTargetTimeBean.getStartTime() / MS_PER_SECOND, adTargetTimeBean.getEndTime() / MS_PER_SECOND);
                    break;
                case 104:
                    scheduleRollAds(adTargetTimeBean.getTargetTime() / MS_PER_SECOND);
                    break;

                default:
                    break;
            }
        }
    };

    public FloatAdController(AdReportEventListener listener, NotifyTimeManager adTimeController) {
        this.listener = listener;
        this.adTimeController = adTimeController;
    }

    /**
     * Only a key-down of Back or Escape closes the overlays. It returns true only if at least one
     * removed view was visible; key-up and other keys return false.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_ESCAPE)) {
                return hideAllViews();
            }
        }
        return false;
    }

    /**
     * 视频起播后，开始调度展示浮层广告
     */
    public void start(ViewGroup container, FloatAdsInfo floats) {
        // The field is stored before the null check, so a null argument also clears earlier info,
        // and the null guards in the other methods then return early.
        this.floatAdsInfo = floats;
        if (floatAdsInfo == null) {
            AdMGLog.i(TAG, " on play float ad completed.");
            sendEvent(AdEventType.EVENT_TYPE_AD_FLOAT_NULL);
            return;
        }
        // createPlayer binds new views into this container. On the null path above, the old
        // container is left in place.
        this.container = container;

        scheduleFixedAds();
    }

    /**
     * Registers a request-time target (tag 104) for each fixed bean only; non-fixed beans are
     * queued by requestRollAds instead. Nothing is registered without a time manager.
     */
    private void scheduleFixedAds() {
        try {
            //接口返回结果为空的时候不注册
            if ((floatAdsInfo == null) || (floatAdsInfo.getFloatInfos() == null)) {
                return;
            }
            //广告时间控制器为空的时候不注册
            if (adTimeController == null) {
                return;
            }
            for (BaseCommAdBean bean : floatAdsInfo.getFloatInfos()) {
                if (bean.isFixed()) {
                    addTimeTarget(createFixedTimeBean(bean));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

    }

    /**
     * The time listener is added here, not in the constructor or start, so fixed-ad callbacks
     * arrive only after this call; release removes it again.
     */
    public void bindPlayCallback(AdVideoPlayCallback callback) {
        this.playCallback = callback;
        if (adTimeController != null) {
            adTimeController.addListener(timeTargetListener);
        }
    }

    /**
     * A negative time selects the roll-ad branch of scheduleRollAds.
     */
    public void requestRollAds() {
        scheduleRollAds(-1);
    }

    /**
     * Removing players while looping works because a CopyOnWriteArrayList iterator walks a
     * snapshot of the list.
     */
    public boolean hideAllViews() {
        boolean rs = false;
        try {
            for (FloatAdView player : floatPlayers) {
                boolean isVisible = removePlayer(player);
                // Once true, rs stays true, so the result means "any removed view was visible".
                if (isVisible || rs) {
                    rs = true;
                }
                AdMGLog.i(TAG, "dealHideView");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

        return rs;
    }

    /**
     * Pending handler messages are kept, so roll requests go on during a pause; only showing is
     * blocked until resume.
     */
    public void pause() {
        hideAllViews();
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * With currentTime >= 0 (seconds, from a tag-104 callback), it requests each fixed bean whose
     * FReqTime equals that time. With a negative value, it clears the handler and queues a delayed
     * request per non-fixed bean, e.g. FReqTime 30 becomes 30000 ms.
     */
    private void scheduleRollAds(int currentTime) {
        try {
            //接口为空时不处理
            if ((floatAdsInfo == null) || (floatAdsInfo.getFloatInfos() == null)) {
                return;
            }

            boolean withNext = currentTime >= 0;
            if (!withNext) {
                // Clearing first drops pending show, hide and request messages, so a repeat call
                // starts a fresh set of roll requests instead of stacking a second one.
                handler.removeCallbacksAndMessages(null);
            }
            for (BaseCommAdBean inf : floatAdsInfo.getFloatInfos()) {
                if (inf == null) {
                    continue;
                }
                //获取下一次请求时间
                if (withNext && inf.isFixed()) {
                    if (inf.getFReqTime() == currentTime) {
                        requestFloatAd(inf);
                    }
                } else if (!withNext && !inf.isFixed()) {
                    AdMGLog.i(TAG, "sendMsg req roll ,delayTime: " + inf.getFReqTime());
                    //延迟单位是1000毫秒
                    sendDelayedMessage(MSG_REQUEST_ROLL, inf, inf.getFReqTime() * MS_PER_SECOND);
                } else {
                    continue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }


    }

    /**
     * A delay of zero or less sends the message at once, e.g. a delayShowTime of 0 from
     * handleAdResult.
     */
    private void sendDelayedMessage(int what, Object obj, int delayTime) {
        try {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            if (delayTime > 0) {
                handler.sendMessageDelayed(msg, delayTime);
            } else {
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

    }

    /**
     * Sends an asynchronous POST. The send time in seconds is captured so onFloatAdResult can work
     * out how late the response came.
     */
    private void requestFloatAd(final BaseCommAdBean bean) {
        try {
            AdMGLog.i(TAG, "reqFloatAd " + bean);
            if (floatAdsInfo == null) {
                return;
            }
            final int requestTime = (int) (TimeUtils.getCurrentTime() / MS_PER_SECOND);
            TaskCallback<AdXmlResult> taskCallback = new TaskCallback<AdXmlResult>() {
                @Override
                public void onSuccess(ResultObject<AdXmlResult> result) {
                    FloatAdController.this.onFloatAdResult(result, requestTime, bean);
                }

                @Override
                public void onFailure(ErrorObject error, String errorMsg) {
                    FloatAdController.this.onRequestFailed(error, errorMsg);
                }
            };
            new GetFloatAdRequest(taskCallback, buildRequestParam(bean)).execute(MgtvAbstractRequest.RequestMethod.POST, false);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

    }

    /**
     * Stamps suuid and vid onto the model and hands it to handleAdResult before reporting. A model
     * is still handled even when the result code is non-zero. A non-zero code is reported as a
     * parse failure, a null result as a get failure built from a server error object, and anything
     * else as a success.
     */
    private void onFloatAdResult(ResultObject<AdXmlResult> adResult, int requestTime, BaseCommAdBean bean) {
        try {
            if (floatAdsInfo == null) {
                return;
            }
            AdXmlResult result = adResult.getResult();
            FloatAdModel adModel = result == null ? null : result.getFloatAd();
            if (adModel != null) {
                adModel.setSuuid(floatAdsInfo.getSuuid());
                adModel.setVid(floatAdsInfo.getVid());
            }

            handleAdResult(adModel, requestTime, bean);
            if ((result != null) && (result.getResultCode() != 0)) {
                if (listener != null) {
                    listener.onParseAdResultFail(getAdType(), adResult, "104000", floatAdsInfo.getSuuid(), floatAdsInfo.getVid());
                }
            } else if (result == null) {
                ServerErrorObject serverErrorObject = ErrorReporterUtils.getServerErrorObject("20108204", "-1", adResult);
                if (listener != null) {
                    listener.onGetAdResultFail(getAdType(), serverErrorObject, null, floatAdsInfo.getSuuid(), floatAdsInfo.getVid());
                }
            } else {
                if (listener != null) {
                    listener.onGetAdResultSuccess(getAdType(), ReportErrorUtil.transUrl(adResult), floatAdsInfo.getSuuid(), floatAdsInfo.getVid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

    }

    /**
     * Fixed ad: create its player, then register a show-range target (tag 102); the same target is
     * removed before it is added again. Roll ad: show five seconds after the request time,
     * shortening the display if the response was late.
     */
    private void handleAdResult(FloatAdModel routeModel, int requestTime, BaseCommAdBean bean) {
        try {
            AdMGLog.i(TAG, "dealOnGetAd:" + routeModel);
            if (routeModel == null) {
                return;
            }
            if (routeModel.getBaseAd().isFixed()) {
                createPlayer(routeModel);
                AdTargetTimeBean _timeBean = createShowTimeBean(routeModel);
                removeTimeTarget(_timeBean);
                addTimeTarget(_timeBean);
                AdMGLog.i(TAG, "OnGetFixed, showTime:" + routeModel.getBaseAd().getTime());
            } else {
                // Example: requested at second 100, now 102, gives a delay of 3, so it shows in 3
                // s. If now is 108, the delay is -3; with duration 15 it shows at once for 12 s,
                // and with duration 3 no player is created.
                int delayShowTime = requestTime + 5 - (int) (TimeUtils.getCurrentTime() / MS_PER_SECOND);
                if (delayShowTime >= 0) {
                    createPlayer(routeModel);
                    sendDelayedMessage(MSG_SHOW_ROLL, routeModel, delayShowTime * MS_PER_SECOND);
                } else if ((routeModel.getBaseAdTab().getDuration() + delayShowTime) > 0) {
                    createPlayer(routeModel);
                    // 剩余显示时长，单位秒
                    showRollView(routeModel, routeModel.getBaseAdTab().getDuration() + delayShowTime);
                }
                // A positive roll time re-requests the same bean after that many seconds, whether
                // or not this response was shown, which keeps roll ads repeating.
                if (routeModel.getFloatAdRollTime() > 0) {
                    sendDelayedMessage(MSG_REQUEST_ROLL, bean, routeModel.getFloatAdRollTime() * MS_PER_SECOND);
                }

                AdMGLog.i(TAG, "OnGetRoll, delayShowTime:" + delayShowTime +
                        ", startTime:" + requestTime + ",duration:" + routeModel.getBaseAdTab().getDuration() + ",rollTime:" + routeModel.getFloatAdRollTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

    }

    /**
     * Adstyle "5" gets a FloatAdRollAnimPlayer, and "1" or "2" a FloatAdImagePlayer. Any other
     * style creates no player, so that ad is dropped.
     */
    private void createPlayer(FloatAdModel info) {
        try {
            FloatAdView player = null;
            if ("5".equals(info.getBaseAd().getAdstyle())) {
                player = new FloatAdRollAnimPlayer(listener);
            } else if ("1".equals(info.getBaseAd().getAdstyle()) || "2".equals(info.getBaseAd().getAdstyle())) {
                player = new FloatAdImagePlayer(listener);
            }

            if (player == null) {
                return;
            }
            player.bindView(container, info);
            floatPlayers.add(player);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }


    }

    /**
     * Reported only when there is ad info, a listener and a non-null error object.
     */
    private void onRequestFailed(ErrorObject error, String errorMsg) {
        AdMGLog.i(TAG, "onGetAdResultFail:");
        if ((floatAdsInfo == null) || (listener == null) || (error == null)) {
            return;
        }
        listener.onGetAdResultFail(getAdType(), null, error, floatAdsInfo.getSuuid(), floatAdsInfo.getVid());
    }

    /**
     * 构造请求浮层广告的参数
     */
    private PreMovieAdInfoParameter buildRequestParam(BaseCommAdBean bean) {
        if (floatAdsInfo == null) {
            return null;
        }
        return new PreMovieAdInfoParameter(buildReqAdInfo(bean), floatAdsInfo.getReqVideoInfo());
    }

    /**
     * A fixed ad sends its playback time as trigger time, and a roll ad sends 0.
     */
    private ReqAdInfo buildReqAdInfo(BaseCommAdBean bean) {
        ReqAdInfo reqAdInfo = new ReqAdInfo();
        reqAdInfo.setC(new ReqDeviceInfo());
        reqAdInfo.setEx(new ReqAdInfo.ReqExtraInfo());

        ReqAdInfo.ReqAdPosInfo adPos = new ReqAdInfo.ReqAdPosInfo();
        adPos.setAid(bean.getId());
        if (bean.isFixed()) {
            adPos.setTrigger_time(bean.getTime());
        } else {
            adPos.setTrigger_time(0);
        }
        adPos.setPtype("float");
        reqAdInfo.setM(adPos);
        reqAdInfo.setU(new ReqAdInfo.ReqAdUserInfo());
        return reqAdInfo;
    }

    /**
     * Runs on a tag-102 callback. For each fixed bean starting at startTime, it looks for a player
     * matching both times and the id. With no match it requests the ad, and the response registers
     * the range again. With a match it shows the player and registers its hide target (tag 103).
     */
    private void showFixedView(int startTime, int hideTime) {
        try {
            if (paused) {
                return;
            }
            if ((floatAdsInfo == null) || (floatAdsInfo.getFloatInfos() == null)) {
                return;
            }
            for (BaseCommAdBean info : floatAdsInfo.getFloatInfos()) {
                if ((info == null) || !info.isFixed() || (info.getTime() != startTime)) {
                    continue;
                }
                FloatAdView targetAdPlayer = null;
                for (FloatAdView adPlayer : floatPlayers) {
                    FloatAdModel floatAd = adPlayer.getFloatAd();
                    if ((isFixedMatch(floatAd, startTime, hideTime)) && (floatAd.getBaseAd().getId() == info.getId())) {
                        targetAdPlayer = adPlayer;
                        break;
                    }
                }
                if (targetAdPlayer == null) {
                    requestFloatAd(info);
                } else {

                    if (adTimeController == null) {
                        continue;
                    }
                    AdMGLog.i(TAG, "showFixedView,videoTime:" + startTime + ",endTime:" + hideTime);
                    targetAdPlayer.show();
                    addTimeTarget(createHideTimeBean(targetAdPlayer.getFloatAd()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

    }

    /**
     * Compares times in seconds and requires a non-null, fixed base ad.
     */
    private boolean isFixedMatch(FloatAdModel floatAd, int startTime, int hideTime) {
        return ((floatAd != null) && (floatAd.getBaseAd() != null) && floatAd.getBaseAd().isFixed() && floatAd.getBaseAd().getTime() == startTime) && (floatAd.getHideTime() == hideTime);
    }

    /**
     * Shows each non-fixed player whose model equals adModel and that is not already running. It
     * then queues MSG_HIDE_ROLL with the model's hide time after duration seconds.
     */
    private void showRollView(FloatAdModel adModel, int duration) {
        try {
            if (paused) {
                return;
            }
            AdMGLog.i(TAG, "showRollView,hideDur:" + duration);
            for (FloatAdView floatAdPlayer : floatPlayers) {
                FloatAdModel info = floatAdPlayer.getFloatAd();
                if ((info == null) || info.getBaseAd().isFixed() || !info.equals(adModel) || floatAdPlayer.isRunning()) {
                    continue;
                }
                floatAdPlayer.show();
                sendDelayedMessage(MSG_HIDE_ROLL, adModel.getHideTime(), duration * MS_PER_SECOND);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

    }

    /**
     * Runs on a tag-103 callback and removes every player matching both the start and hide
     * seconds.
     */
    private void hideFixedView(int startTime, int hideTime) {
        try {
            AdMGLog.i(TAG, "hideFixedView,hideTime:" + hideTime);
            for (FloatAdView floatAdPlayer : floatPlayers) {
                if (!isFixedMatch(floatAdPlayer.getFloatAd(), startTime, hideTime)) {
                    continue;
                }
                AdMGLog.i(TAG, "hideFixedView,startTime:" + startTime + ",endTime:" + hideTime);
                removePlayer(floatAdPlayer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

    }

    /**
     * Only non-fixed players are considered; the hide time carried by the message picks which ones
     * to remove.
     */
    private void hideRollView(int hideTime) {
        try {
            AdMGLog.i(TAG, "hideRollView,hideTime:" + hideTime);
            for (FloatAdView floatAdPlayer : floatPlayers) {
                FloatAdModel floatAd = floatAdPlayer.getFloatAd();
                if ((floatAd == null) || floatAd.getBaseAd().isFixed() || (floatAd.getHideTime() != hideTime)) {
                    continue;
                }
                AdMGLog.i(TAG, "hideRollView,hideTime:" + hideTime);
                removePlayer(floatAdPlayer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

    }

    /**
     * The hide target is unregistered first, and visibility is read before release, so the
     * returned value reflects the view as it was shown.
     */
    private boolean removePlayer(FloatAdView player) {
        unregisterPlayerTime(player);
        //释放view
        AdMGLog.i(TAG, "rmFloatAdPlayer");
        boolean isVisible = player.isVisible();
        floatPlayers.remove(player);
        player.release();
        return isVisible;
    }

    /**
     * Only fixed ads have a hide target to remove; roll ads are hidden by handler messages.
     */
    private void unregisterPlayerTime(FloatAdView player) {
        try {
            FloatAdModel adModel = player.getFloatAd();
            if (adModel == null) {
                return;
            }
            if (adModel.getBaseAd().isFixed()) {
                removeTimeTarget(createHideTimeBean(adModel));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * Without a time manager, target registration is silently skipped, and so is removal below.
     */
    private void addTimeTarget(AdTargetTimeBean bean) {
        if (adTimeController == null) {
            return;
        }
        adTimeController.addTargetTime(bean);
    }

    private void removeTimeTarget(AdTargetTimeBean bean) {
        if (adTimeController == null) {
            return;
        }
        adTimeController.removeTargetTime(bean);
    }

    /**
     * Converts FReqTime to milliseconds, e.g. 20 becomes 20000. Its tag-104 callback then reaches
     * scheduleRollAds with 20.
     */
    private AdTargetTimeBean createFixedTimeBean(BaseCommAdBean baseCommAdBean) {
        if (baseCommAdBean == null) {
            return null;
        }
        AdTargetTimeBean result = new AdTargetTimeBean();
        result.setTargetTime(baseCommAdBean.getFReqTime() * MS_PER_SECOND);
        result.setTag(104);
        result.setNotifyType(4);
        return result;
    }

    /**
     * Range from the ad's start time to its hide time, in milliseconds; tag 102 routes to
     * showFixedView.
     */
    private AdTargetTimeBean createShowTimeBean(FloatAdModel adModel) {
        if (adModel == null) {
            return null;
        }
        return createTimeRangeBean(adModel.getBaseAd().getTime() * MS_PER_SECOND, adModel.getHideTime() * MS_PER_SECOND);
    }

    private AdTargetTimeBean createTimeRangeBean(int start, int end) {
        AdTargetTimeBean result = new AdTargetTimeBean();
        result.setStartTime(start);
        result.setEndTime(end);
        result.setTag(102);
        result.setNotifyType(3);
        return result;
    }

    /**
     * The same range as createShowTimeBean, but tag 103 routes it to hideFixedView.
     */
    private AdTargetTimeBean createHideTimeBean(FloatAdModel adModel) {
        if (adModel == null) {
            return null;
        }
        AdTargetTimeBean result = new AdTargetTimeBean();
        result.setStartTime(adModel.getBaseAd().getTime() * MS_PER_SECOND);
        result.setEndTime(adModel.getHideTime() * MS_PER_SECOND);
        result.setTag(103);
        result.setNotifyType(2);
        return result;
    }

    /**
     * Clears every pending message, releases the players and removes the time listener. To reuse
     * the controller, call bindPlayCallback and start again.
     */
    public void release() {
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            for (FloatAdView floatAdPlayer : floatPlayers) {
                floatAdPlayer.release();
            }
            floatPlayers.clear();

            container = null;
            floatAdsInfo = null;
            eventCallback = null;
            if (adTimeController != null) {
                adTimeController.removeListener(timeTargetListener);
            }
            playCallback = null;
            paused = false;
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void sendEvent(AdEventType eventType, Object... params) {
        if (eventCallback != null) {
            eventCallback.onEvent(eventType, params);
        }
    }

    /**
     * Ad type string passed to every report callback.
     */
    private String getAdType() {
        return "float";
    }
}

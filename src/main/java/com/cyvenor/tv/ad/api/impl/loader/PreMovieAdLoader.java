/*
 * Runs the ads for one playback session. startAd or startPreAd builds an AdPlayerController
 * through AdTargetTimeFactory, using the second strategy for VodAdParams and the first for
 * LiveAdParams. It wires the controller to mAdEventListener and starts the front ad unless a
 * front-ad request has already finished or is still running. reqPreAdData drives a separate muted
 * controller, and its result is cached in preAdModel; startPreAd reuses that cache when the vid
 * matches the sub-asset id. Every controller event goes through dealAdEvent, which updates the
 * request flags and forwards callbacks to the PreMovieAdListener; once a VOD front ad completes,
 * it queues float and mid tasks. release and reset clear the session state and drop both
 * listeners, so those listeners must be set again before the next start.
 */
package com.cyvenor.tv.ad.api.impl.loader;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.advertising.listener.AdEventListener;
import com.cyvenor.tv.ad.api.control.AdPlayerController;
import com.cyvenor.tv.ad.api.control.AdTargetTimeListener;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.bean.AdTargetTimeBean;
import com.cyvenor.tv.ad.api.impl.bean.BaseAdParams;
import com.cyvenor.tv.ad.api.impl.bean.CommonJumpData;
import com.cyvenor.tv.ad.api.impl.bean.LiveAdParams;
import com.cyvenor.tv.ad.api.impl.bean.PlayAdInfo;
import com.cyvenor.tv.ad.api.impl.bean.VodAdParams;
import com.cyvenor.tv.ad.api.impl.callback.AdLifeCallBack;
import com.cyvenor.tv.ad.api.impl.callback.AdVideoPlayCallback;
import com.cyvenor.tv.ad.api.impl.callback.PreMovieAdListener;
import com.cyvenor.tv.ad.api.impl.enumtype.AdLostType;
import com.cyvenor.tv.ad.api.impl.enumtype.VideoAdType;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.api.record.PlayedTimeRecorder;
import com.cyvenor.tv.ad.api.target.AdTargetTimeFactory;
import com.cyvenor.tv.ad.api.engine.BaseAdEngineImpl;
import com.cyvenor.tv.ad.http.config.ConfigDataProvider;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.parse.model.AdDataResult;
import com.cyvenor.tv.ad.parse.model.AdVipJumpData;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * 广告sdk入口逻辑，所有广告逻辑起始及结束均在此类中执行
 */
public class PreMovieAdLoader implements AdLifeCallBack {
    private static final String TAG = "PreMovieAdLoader";

    /**
     * These are task keys for mAdTypeTasks. startAdFromTask always checks them in the fixed order
     * pause, float, mid, whatever order they were added in.
     */
    private static final String TASK_FLOAT = "float"; //自由浮层任务
    private static final String TASK_MID = "mid"; //自由中插任务
    private static final String TASK_PAUSE = "pause";

    /**
     * Main controller. startAd replaces it on every call, and releaseResource sets it to null.
     * Most public methods check it for null and do nothing when it is missing.
     */
    private AdPlayerController mAdPlayer;           //开屏、暂停、原生中插、角标中插AdEngine

    /**
     * startAd and reqPreAdData set this from the params subtype, and reset clears it. It decides
     * whether pause tasks are queued and whether float and mid tasks run after the front ad
     * completes.
     */
    private boolean isVod;    //当前是否是点播

    // 广告服务端请求标志
    private AdXmlResult preAdModel;
    /**
     * The factory receives this bean when it builds either controller, and showAd receives it too.
     * It is passed back to addPlayToTargetTime on the target-time event, so it should be set
     * before startAd.
     */
    private AdTargetTimeBean adTargetTimeBean;
    private AdTargetTimeListener addPlayToTargetTime;
    /**
     * Becomes true when a front-ad request completes, whether it succeeded or not. Together with
     * mReqingFrontAdData, it stops startAd from starting a second front ad until reset clears both
     * flags.
     */
    private boolean mHasReqFrontAdData;
    private boolean mReqingFrontAdData;
    /**
     * Lets reqPreAdData send only one set of params at a time. It is cleared by the pre-request
     * completed event or by reset.
     */
    private boolean mReqingPreFrontAdData;

    /**
     * Each task is added and then drained straight away by startAdFromTask, so the list normally
     * holds no more than the task that was just added.
     */
    private List<String> mAdTypeTasks = new CopyOnWriteArrayList<String>(); //广告任务队列
    private AdVideoPlayCallback videoPlayAdCallback;
    private PreMovieAdListener videoAdListener;

    /**
     * True only when the last front-ad request succeeded and its AdDataResult also reported a
     * front ad.
     */
    private boolean mHasFrontAd = false;

    /**
     * False only when a VOD session was started with adSwitchOff. In that case the front-ad
     * completed event sends no finish callback, but the VOD float and mid tasks still run.
     */
    private boolean mNeedDealFrontAd = true;

    /**
     * Created once and never replaced. onStartPlay starts it, and releaseResource releases it
     * without setting it to null, so a later onStartPlay reuses the same instance.
     */
    private PlayedTimeRecorder mPlayedTimeRecorder = new PlayedTimeRecorder();

    /**
     * Muted controller used only for pre-requests. It shares mAdEventListener with mAdPlayer, so
     * its events arrive in the same dealAdEvent.
     */
    private AdPlayerController mAdPrePlayer;


    /**
     * onStartPlay hands this to mPlayedTimeRecorder. When the recorder runs it, it calls
     * resumeVideo on whichever main controller is current at that moment.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            dealShowFixMidAd();
        }
    };


    /**
     * Reads the value from ConfigDataProvider on every call; nothing in this class keeps a copy.
     */
    public int getPreStartAdTime() {
        return ConfigDataProvider.getInstance().getPreStartAdTime();
    }

    /**
     * Both values are only stored here. A controller gets the bean when it is created, so calling
     * this after startAd does not change the bean the running controller already holds.
     */
    public void setPlayToTargetTime(AdTargetTimeBean adTargetTimeBean, AdTargetTimeListener addPlayToTargetTime) {
        this.adTargetTimeBean = adTargetTimeBean;
        this.addPlayToTargetTime = addPlayToTargetTime;
    }

    /**
     * updateAdShow and dispatchKeyEvent also read this callback for the full-screen state. reset
     * clears it, so it has to be set again for each session.
     */
    public void setVideoPlayAdCallback(AdVideoPlayCallback videoPlayAdCallback) {
        this.videoPlayAdCallback = videoPlayAdCallback;
    }

    /**
     * Receives every forwarded ad callback. reset sets it to null, and every call site checks for
     * null, so events that arrive after a reset reach no listener.
     */
    public void setVideoAdListener(PreMovieAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    /**
     * 是否正在请求开屏广告接口
     *
     * @return
     */
    public boolean isReqingFrontAdData() {
        return mReqingFrontAdData;
    }


    /**
     * A single listener instance serves both mAdPlayer and mAdPrePlayer; it only forwards to
     * dealAdEvent.
     */
    private AdEventListener mAdEventListener = new AdEventListener() {
        @Override
        public void onEvent(AdEventType type, Object... param) {
            dealAdEvent(type, param);
        }
    };

    /**
     * Teardown shared by release and reset. A null lost type becomes AD_FRONT_END_TYPE_NONE. reset
     * runs first so that onLost and reportLost still reach the controller; only after that is the
     * listener detached and the controller dropped.
     */
    private void releaseResource(AdLostType adLostType) {
        AdLostType lostType = AdLostType.AD_FRONT_END_TYPE_NONE;
        if (adLostType != null) {
            lostType = adLostType;
        }
        reset(lostType);
        if (null != mAdPlayer) {
            mAdPlayer.setEventListener(null);
            mAdPlayer = null;
        }

        if (null != mPlayedTimeRecorder) {
            mPlayedTimeRecorder.release();
        }
    }

    /**
     * 自由浮层&&角标
     */
    private void startFloatAd() {
        // The task is added and drained at once, so the float step runs during this call, on the
        // caller's thread.
        addAdTask(TASK_FLOAT);
    }

    /**
     * 自由中插广告开始
     */
    private void startMidAd() {
        // Like the float task, the mid step runs during this call.
        addAdTask(TASK_MID);
    }

    /**
     * Returns false only when the SDK check fails. For live playback it returns true but queues
     * nothing.
     */
    public boolean showPauseAd() {
        boolean sdkValid = AdFactory.getInstance().checkSdkValid();
        if (!sdkValid) {
            return false;
        }
        if (isVod) {
            addAdTask(TASK_PAUSE);
        }
        return true;
    }

    public boolean hidePauseAd() {
        boolean sdkValid = AdFactory.getInstance().checkSdkValid();
        if (!sdkValid) {
            return false;
        }
        // Removes any pause task that is still queued so it cannot run later, then calls hide on
        // the controller if one exists.
        if (mAdTypeTasks.contains(TASK_PAUSE)) {
            mAdTypeTasks.remove(TASK_PAUSE);
        }
        if (mAdPlayer != null) {
            mAdPlayer.hide();
        }
        return true;
    }


    /**
     * Clears the task queue, the request flags and both listener references. The pre-request
     * controller is only set to null, while the main controller receives onLost and then
     * reportLost with the given type. preAdModel is not cleared here, so a cached pre-request
     * result survives into the next session.
     */
    private void reset(AdLostType adLostType) {
        //清除预请求新增逻辑
        if (mAdPrePlayer != null) {
            mAdPrePlayer = null;
        }
        mReqingPreFrontAdData = false;
        //清除预请求新增逻辑

        mAdTypeTasks.clear();
        mReqingFrontAdData = false;
        mHasReqFrontAdData = false;
        mHasFrontAd = false;

        isVod = false;

        if (mAdPlayer != null) {
            mAdPlayer.onLost(adLostType);
        }

        if (mAdPlayer != null) {
            mAdPlayer.reportLost(adLostType);
        }

        this.videoPlayAdCallback = null;
        this.videoAdListener = null;
    }


    /**
     * 显示开屏广告 FrontAd
     *
     * @param parentView
     * @param baseAdParams
     * @param adJustType
     */
    private void startFrontAd(final ViewGroup parentView, BaseAdParams baseAdParams, AdJustType adJustType, boolean fromLoader) {

        // Each failed precondition logs an error and reports FRONT as unsuccessful to
        // videoAdListener with an AdError; no front-ad flag changes.
        if (mAdPlayer == null) {
            if (videoAdListener != null) {
                videoAdListener.onAdFinish(VideoAdType.FRONT, false, new AdError("startFrontAd error : AdPlayer is released"));
            }
            AdMGLog.e(TAG, "startFrontAd error : AdPlayer is released");
            return;
        }

        if (baseAdParams == null) {
            if (videoAdListener != null) {
                videoAdListener.onAdFinish(VideoAdType.FRONT, false, new AdError("startFrontAd error : params is null"));
            }
            AdMGLog.e(TAG, "startFrontAd error : params is null");
            return;
        }

        if (adJustType == null) {
            if (videoAdListener != null) {
                videoAdListener.onAdFinish(VideoAdType.FRONT, false, new AdError("startFrontAd error : adjustType is null"));
            }
            AdMGLog.e(TAG, "startFrontAd error : adjustType is null");
            return;
        }

        // The controller is shown and configured before any data is attached. updateAdShow then
        // matches its visibility to the player's full-screen state.
        mAdPlayer.showAd(parentView, adTargetTimeBean, fromLoader);
        mAdPlayer.setAdJustType(adJustType);
        mAdPlayer.setPlayCallback(videoPlayAdCallback);
        updateAdShow();
        // Cached path: the pre-request XML is used only when its vid equals the sub-asset id as
        // text, ignoring case. For example, a cached vid "12345" matches getSubAssetId() 12345. On
        // a mismatch the cache is discarded and FRONT is reported as failed.
        if (fromLoader) {
            if (preAdModel == null || TextUtils.isEmpty(preAdModel.getVid()) || !preAdModel.getVid().equalsIgnoreCase("" + baseAdParams.getSubAssetId())) {
                //数据出问题了，不应该进来这里
                if (videoAdListener != null) {
                    videoAdListener.onAdFinish(VideoAdType.FRONT, false, new AdError("缓存数据空了"));
                }
                preAdModel = null;
                return;
            }
            mAdPlayer.setXmlResult(preAdModel);
        } else {
            // Request path: drops any cached XML and marks a request as in flight. Only the
            // front-request completed event or reset clears that mark.
            preAdModel = null;
            mReqingFrontAdData = true;
            mAdPlayer.setAdParams(baseAdParams);
        }
    }

    /**
     * Pre-requests a front ad on a separate muted controller. Null params report a failed
     * pre-request with no info. If preAdModel already matches the sub-asset id, nothing is sent,
     * so the cache for the same segment is kept.
     */
    public void reqPreAdData(BaseAdParams baseAdParams) {
        if (baseAdParams == null) {
            if (videoAdListener != null) {
                videoAdListener.onFrontAdPreRequestFinish(false, null);
            }
            AdMGLog.e(TAG, "startFrontAd error : params is null");
            return;
        }

        if (preAdModel == null || TextUtils.isEmpty(preAdModel.getVid()) || !preAdModel.getVid().equalsIgnoreCase("" + baseAdParams.getSubAssetId())) {
            //预请求数据只替换本地不同的数据，保证相同分片不被刷新掉

            if (baseAdParams instanceof VodAdParams) {  //点播
                // Unlike startAd, the VOD branch here leaves mNeedDealFrontAd unchanged. A params
                // type other than these two leaves the previous mAdPrePlayer in place.
                mAdPrePlayer = AdTargetTimeFactory.getInstance().createSecondStrategy(adTargetTimeBean, true);
                isVod = true;
            } else if (baseAdParams instanceof LiveAdParams) {
                mNeedDealFrontAd = true;
                isVod = false;
                mAdPrePlayer = AdTargetTimeFactory.getInstance().createFirstStrategy(adTargetTimeBean, true);
            }
            if (mAdPrePlayer != null) {
                mAdPrePlayer.setMuted(true);
                mAdPrePlayer.setEventListener(mAdEventListener);
                // While a pre-request is in flight, the new controller is still created and wired,
                // but it receives no params until the flag is cleared.
                if (!mReqingPreFrontAdData) {
                    mReqingPreFrontAdData = true;
                    mAdPrePlayer.setAdParams(baseAdParams);
                }
            }
        }

    }

    /**
     * Only calls onFinish on the current main controller, if there is one.
     */
    @Deprecated
    public void notifyVipState() {
        if (mAdPlayer != null) {
            mAdPlayer.onFinish();
        }
    }

    /**
     * 切换全屏广告
     *
     * @param fullScreen
     */
    public void dealChangePauseTipView(boolean fullScreen) {
        if (mAdPlayer != null) {
            mAdPlayer.setFullScreen(fullScreen);
        }
    }

    /**
     * Key events reach the controller only in full screen, and a missing play callback counts as
     * full screen. Returns the controller's result, or false when there is no controller or the
     * player is not full screen.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isFull = false;
        if (videoPlayAdCallback != null) {
            isFull = videoPlayAdCallback.isFull();
        } else {
            //如果传入变量为null 优先以全屏处理
            isFull = true;
        }

        if (!isFull) {
            return false;
        }
        if (mAdPlayer != null) {
            return mAdPlayer.onKeyEvent(event);
        } else {
            AdMGLog.i(TAG, "dispatchKeyEvent mAdPlayer is null return false");
        }
        return false;
    }

    /*
    videoview的尺寸变化同步给广告
     */
    public void updateViewSize(Rect videoRect) {
        AdMGLog.i(TAG, "videoRect" + (null == videoRect ? "" : videoRect.toString()));
        if (mAdPlayer == null) {
            return;
        }
        // Visibility is re-synced from the full-screen state before the new rect is applied.
        updateAdShow();

        mAdPlayer.setDisplayRect(videoRect);
    }

    /**
     * 上报其他布局的变化
     *
     * @param videoRect
     */
    public void updateOtherViewSize(Rect videoRect) {
        // Unlike updateViewSize, this passes the rect to updateRect and does not re-sync
        // visibility.
        AdMGLog.i(TAG, "videoRect" + (null == videoRect ? "" : videoRect.toString()));
        if (mAdPlayer == null) {
            return;
        }
        mAdPlayer.updateRect(videoRect);
    }

    public boolean hasFrontAd() {
        return mHasFrontAd;
    }

    /**
     * True once any front-ad request has completed, whether it succeeded or failed, until reset.
     */
    public boolean hasReqFrontAd() {
        return mHasReqFrontAdData;
    }

    /**
     * Preload variant: isPreLoad true makes startFrontAd attach the cached preAdModel instead of
     * sending params. The ad switch is treated as on.
     */
    public void startPreAd(ViewGroup parentView, BaseAdParams baseAdParams,
                           AdJustType adjustType) {
        startAd(parentView, baseAdParams, adjustType, false, true);
    }

    public boolean startAd(final ViewGroup parentView, BaseAdParams baseAdParams,
                           AdJustType adJustType, boolean adSwitchOff) {
        // Normal start without preload; returns false only when the SDK check fails.
        return startAd(parentView, baseAdParams, adJustType, adSwitchOff, false);
    }

    private boolean startAd(final ViewGroup parentView, BaseAdParams baseAdParams,
                            AdJustType adJustType, boolean adSwitchOff, boolean isPreLoad) {

        // When the SDK check fails, FRONT is reported as failed with a fixed error code and no
        // controller is built.
        boolean sdkValid = AdFactory.getInstance().checkSdkValid();
        if (!sdkValid) {
            if (videoAdListener != null) {
                AdError adError = new AdError();
                adError.setErrorCode(200003);
                videoAdListener.onAdFinish(VideoAdType.FRONT, false, adError);
            }
            return false;
        }
        try {
            AdMGLog.e(TAG, "开启广告sdk流程");
            // Each call builds a new controller and assigns it to mAdPlayer. The VOD controller is
            // cast to BaseAdEngineImpl to apply the ad switch. Params of any other type leave
            // mAdPlayer as it was.
            if (baseAdParams instanceof VodAdParams) {  //点播
                mAdPlayer = AdTargetTimeFactory.getInstance().createSecondStrategy(adTargetTimeBean, isPreLoad);
                ((BaseAdEngineImpl) mAdPlayer).setEnabled(!adSwitchOff);
                mNeedDealFrontAd = !adSwitchOff;
                isVod = true;
            } else if (baseAdParams instanceof LiveAdParams) {
                mNeedDealFrontAd = true;
                isVod = false;
                mAdPlayer = AdTargetTimeFactory.getInstance().createFirstStrategy(adTargetTimeBean, isPreLoad);
            }
            if (mAdPlayer != null) {
                mAdPlayer.setMuted(false);
                mAdPlayer.setEventListener(mAdEventListener);
                // The front ad starts only if no front-ad request has completed or is in flight.
                // For example, a second startAd in the same session before reset builds a
                // controller but skips the front ad.
                if (!(mHasReqFrontAdData || mReqingFrontAdData)) {//无开屏数据
                    startFrontAd(parentView, baseAdParams, adJustType, isPreLoad);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the method returns true even if setup
            // stopped partway.
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
        return true;
    }

    //添加广告任务
    private void addAdTask(String adTask) {
        // Each added task is drained immediately.
        mAdTypeTasks.add(adTask);
        startAdFromTask();
    }

    //从广告任务中获取需要执行的广告任务
    private void startAdFromTask() {
        // The order of these checks decides the order in which the pause, float and mid steps run
        // when several are queued.
        if (mAdTypeTasks.contains(TASK_PAUSE)) {
            mAdTypeTasks.remove(TASK_PAUSE);
            startPauseAd();
        }

        if (mAdTypeTasks.contains(TASK_FLOAT)) {
            mAdTypeTasks.remove(TASK_FLOAT);
            startFloatAdpaly();
        }

        if (mAdTypeTasks.contains(TASK_MID)) {
            mAdTypeTasks.remove(TASK_MID);
            dealShowMidAd();
        }
    }

    //自由暂停广告开始
    private void startPauseAd() {
        // The pause task calls stop on the controller, if one exists.
        if (mAdPlayer != null) {
            mAdPlayer.stop();
        }
    }

    //自由浮层开始
    private void startFloatAdpaly() {
        // The float task calls reset on the controller, if one exists.
        if (mAdPlayer != null) {
            mAdPlayer.reset();
        }
    }

    //展示固定中插广告
    private void dealShowFixMidAd() {
        if (mAdPlayer != null) {
            mAdPlayer.resumeVideo();
        }
    }

    /**
     * Returns the main controller's current progress, or 0 without one. It is the starting value
     * given to the played-time recorder.
     */
    private int getFixedMidPlayTime() {
        if (mAdPlayer != null) {
            return mAdPlayer.getCurrentProgress();
        }
        return 0;
    }

    //自由中插开始
    private void dealShowMidAd() {
        // The mid task calls pauseVideo on the controller, if one exists.
        if (mAdPlayer != null) {
            mAdPlayer.pauseVideo();
        }
    }

    //暂停广告
    private void pauseAd() {
        // Acts only while isAdPlaying holds. It makes one call chosen by whichever of isFinished
        // or isRunning holds first, then also calls onClick when isPrepared holds.
        if (mAdPlayer != null && isAdPlaying()) {
            if (mAdPlayer.isFinished()) {
                mAdPlayer.onStart();
            } else if (mAdPlayer.isRunning()) {
                mAdPlayer.load();
            }
            if (mAdPlayer.isPrepared()) {
                mAdPlayer.onClick();
            }
        }
    }

    //播放器恢复
    private void resumeAd() {
        // Uses the same checks as pauseAd, calling onPrepared, onTick and onBack instead.
        // Exceptions are logged and swallowed.
        try {
            //播放器恢复
            if (mAdPlayer != null && isAdPlaying()) {
                if (mAdPlayer.isFinished()) {
                    mAdPlayer.onPrepared();
                } else if (mAdPlayer.isRunning()) {
                    mAdPlayer.onTick();
                }
                if (mAdPlayer.isPrepared()) {
                    mAdPlayer.onBack();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    //判断当前广告是否正在播放
    public boolean isAdPlaying() {
        // Any one of isFinished, isRunning or isPrepared counts as playing. An exception leaves
        // the result false.
        boolean adPlaying = false;
        try {
            if (null == mAdPlayer) {
                return false;
            }
            adPlaying = mAdPlayer.isFinished() || mAdPlayer.isRunning() || mAdPlayer.isPrepared();
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
        return adPlaying;
    }

    /*
        跳转后重新修正mAdPlayerView矩形位置，保证广告嵌入视频位置正确。
     */
    private void updateAdShow() {
        // Returns early when the controller or play callback is missing. Otherwise setVisible and
        // setSkippable both take the full-screen flag; full screen then calls onError and
        // onExposure, and small screen calls onComplete and onSkip.
        try {
            if (null == this.mAdPlayer || null == this.videoPlayAdCallback) {
                return;
            }
            this.mAdPlayer.setVisible(this.videoPlayAdCallback.isFull());
            this.mAdPlayer.setSkippable(this.videoPlayAdCallback.isFull());
            if (this.videoPlayAdCallback.isFull()) {
                // 全屏
                this.mAdPlayer.onError();
                this.mAdPlayer.onExposure();
            } else {
                // 小屏
                this.mAdPlayer.onComplete();
                this.mAdPlayer.onSkip();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 广告事件
     *
     * @param type
     * @param param
     */
    private void dealAdEvent(AdEventType type, Object... param) {
        // Branches on event type. Listener callbacks are skipped when videoAdListener is null, but
        // state changes still happen, such as the request flags, preAdModel and played time.
        // Exceptions are logged and swallowed.
        try {
            if (type == AdEventType.EVENT_TYPE_AD_JUMP_TO_PAGE) {
                // 点击广告，打开落地页
                if (param != null && param.length > 0 && param[0] instanceof String && videoAdListener != null) {
                    CommonJumpData clickJumpData = new CommonJumpData((String) param[0]);
                    videoAdListener.onClickJumpToPage(clickJumpData);
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_FRONT_PRESS_OK_KEY) {

                // 点击广告开屏，跳转VIP 页面
                if (videoAdListener != null && param[0] instanceof AdVipJumpData) {
                    videoAdListener.onClickOkButton(VideoAdType.FRONT, (AdVipJumpData) param[0]);
                }

            } else if (type == AdEventType.EVENT_TYPE_AD_VIP_SKIP_REPORT) {

                // 在发起跳转VIP页面之前上报，参数是pageSource

                if (param != null && param.length > 0 && param[0] instanceof String && videoAdListener != null) {
                    CommonJumpData VIPSkipReport = new CommonJumpData((String) param[0]);
                    videoAdListener.reportVipSkip(VIPSkipReport);
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_ORIGIN_START) {

                // 素材原始片源开始

                if (videoAdListener != null) {
                    videoAdListener.onAdReadyToShow(VideoAdType.ORIGIN);
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_MID_START) {

                //中插广告开始播放

                if (videoAdListener != null) {
                    videoAdListener.onAdReadyToShow(VideoAdType.MID);
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_FRONT_START) {

                //开屏广告准备播放

                if (videoAdListener != null) {
                    videoAdListener.onAdReadyToShow(VideoAdType.FRONT);
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_ORIGIN_COMPLETED) {

                // 片源播放完成

                if (param.length >= 1 && param[0] instanceof Integer) {
                    // A param[0] of 1 reports success. Any other Integer reports failure, and only
                    // 11 or 12 are copied into the error code; other values keep AdError's
                    // default.
                    AdError error = new AdError();
                    if ((Integer) param[0] == 1) {
                        if (videoAdListener != null) {
                            videoAdListener.onAdFinish(VideoAdType.ORIGIN, true, null);
                        }
                    } else {
                        if ((Integer) param[0] == 11) {
                            error.setErrorCode((Integer) param[0]);
                        } else if ((Integer) param[0] == 12) {
                            error.setErrorCode((Integer) param[0]);
                        }
                        if (videoAdListener != null) {
                            videoAdListener.onAdFinish(VideoAdType.ORIGIN, false, error);
                        }
                    }
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_ORIGIN_FIRSTFRAME) {

                //片源第一帧首包

                if (videoAdListener != null) {
                    videoAdListener.onAdFirstVideoFrame(VideoAdType.ORIGIN);
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_MID_PRE_5_S) {

                //中插广告倒计时5秒

                if (videoAdListener != null) {
                    videoAdListener.onAdTipsShow(VideoAdType.MID);
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_MID_COMPLETED) {

                //中插广告播放结束

                if (param.length == 1 && param[0] instanceof Integer) {
                    // Requires exactly one Integer param. 1 reports success; for failures, only 7
                    // through 10 are copied into the error code.
                    AdError error = new AdError();
                    if ((Integer) param[0] == 1) {
                        if (videoAdListener != null) {
                            videoAdListener.onAdFinish(VideoAdType.MID, true, null);
                        }
                    } else {
                        // 强制结束播放
                        if ((Integer) param[0] == 7) {
                            error.setErrorCode((Integer) param[0]);
                        } else if ((Integer) param[0] == 8) {
                            error.setErrorCode((Integer) param[0]);
                        } else if ((Integer) param[0] == 9) {
                            error.setErrorCode((Integer) param[0]);
                        } else if ((Integer) param[0] == 10) {
                            error.setErrorCode((Integer) param[0]);
                        }
                        if (videoAdListener != null) {
                            videoAdListener.onAdFinish(VideoAdType.MID, false, error);
                        }
                    }

                }
            } else if (type == AdEventType.EVENT_TYPE_AD_MID_PRESS_OK_KEY) {

                //中插广告点击OK跳转VIP详情页

                if (param.length >= 1 && param[0] instanceof AdVipJumpData && videoAdListener != null) {
                    videoAdListener.onClickOkButton(VideoAdType.MID, (AdVipJumpData) param[0]);
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_MID_FIRSTFRAME) {

                //中插广告视频首帧

                if (videoAdListener != null) {
                    videoAdListener.onAdFirstVideoFrame(VideoAdType.MID);
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_MID_RESETPLAYEDTIME) {

                //中插从头播

                if (mPlayedTimeRecorder != null) {
                    // Restarts the played-time count kept by mPlayedTimeRecorder.
                    mPlayedTimeRecorder.resetPlayedTime();
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_FRONT_REQUEST_COMPLETED) {

                //请求开屏广告结束

                boolean requestSuccess = false;
                // Missing or mistyped params count as a failed request with no ad. The flags are
                // set before the callback, so hasFrontAd() and hasReqFrontAd() already hold the
                // result inside onFrontAdRequestFinish. For example, (true, result without a front
                // ad) leaves mHasFrontAd false.
                boolean hasFrontAd = false;
                if (param.length >= 2 && param[0] instanceof Boolean) {
                    requestSuccess = (boolean) param[0];
                    if (param[1] instanceof AdDataResult) {
                        hasFrontAd = ((AdDataResult) param[1]).hasFrontAd();
                    }
                }
                mHasReqFrontAdData = true;
                mReqingFrontAdData = false;
                mHasFrontAd = requestSuccess && hasFrontAd;

                if (videoAdListener != null) {
                    videoAdListener.onFrontAdRequestFinish(requestSuccess, hasFrontAd);
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_FRONT_PRE_REQUEST_COMPLETED) {

                //预请求开屏广告结束

                boolean requestSuccess = false;
                // The XML is cached only when a PlayAdInfo arrives with it. If no new XML arrives,
                // the check below compares against whatever preAdModel was cached before.
                PlayAdInfo playAdInfo = null;
                if (param.length >= 2) {
                    if (param[0] instanceof Boolean) {
                        requestSuccess = (boolean) param[0];
                    }
                    if (param[1] instanceof PlayAdInfo) {
                        playAdInfo = (PlayAdInfo) param[1];
                    }
                    if (playAdInfo != null) {
                        if (param.length >= 3 && param[2] instanceof AdXmlResult) {
                            preAdModel = (AdXmlResult) param[2];
                        }
                    }
                }
                // Cleared whatever the outcome, so reqPreAdData can send again.
                mReqingPreFrontAdData = false;

                // The info is passed on only when the cached vid equals the info's vid, ignoring
                // case; otherwise the listener receives null.
                if (playAdInfo != null && preAdModel != null && !TextUtils.isEmpty(preAdModel.getVid()) && preAdModel.getVid().equalsIgnoreCase(playAdInfo.getVid())) {
                } else {
                    playAdInfo = null;
                }
                if (videoAdListener != null) {
                    videoAdListener.onFrontAdPreRequestFinish(requestSuccess, playAdInfo);
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_FRONT_COMPLETED) {

                //开屏广告完成

                if (param.length >= 2 && param[0] instanceof Boolean && mNeedDealFrontAd) {
                    // The finish callback needs a Boolean and mNeedDealFrontAd. A failure is
                    // reported only when param[1] is an AdError. A third param of true drops the
                    // cache, so a later startPreAd cannot reuse it.
                    boolean adSuccess = (boolean) param[0];
                    if (adSuccess) {
                        if (videoAdListener != null) {
                            videoAdListener.onAdFinish(VideoAdType.FRONT, true, null);
                        }
                    } else {
                        if (param[1] instanceof AdError && videoAdListener != null) {
                            videoAdListener.onAdFinish(VideoAdType.FRONT, false, ((AdError) param[1]));
                        }
                    }
                    if (param.length == 3 && (boolean) param[2]) {
                        preAdModel = null;
                    }
                }
                //播放流程
                if (isVod) {
                    // Float and mid tasks are queued for VOD even when the callback block above
                    // was skipped.
                    AdMGLog.i(TAG, "开始处理角标中插");
                    startFloatAd();
                    startMidAd();
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_FRONT_FIRST_VIDEO_FIRST_FRAME) {

                //开屏视频首包

                if (videoAdListener != null) {
                    videoAdListener.onAdFirstVideoFrame(VideoAdType.FRONT);
                }
            } else if (type == AdEventType.EVENT_TYPE_AD_FRONT_TARGET) {

                //开屏广告处理到指定时间

                if (addPlayToTargetTime != null) {
                    // Passes back the bean that setPlayToTargetTime stored.
                    addPlayToTargetTime.onTargetTime(this.adTargetTimeBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

    }

    /**
     * 广告周期回调方法 *
     */

    @Override
    public void onStartPlay() {
        // The recorder receives mRunnable and the main controller's current progress, or 0 when no
        // controller exists.
        mPlayedTimeRecorder.start(mRunnable, getFixedMidPlayTime());
    }

    @Override
    public void onPausePlay() {
        mPlayedTimeRecorder.pause();
    }

    @Override
    public void onResume() {
        // resumeAd does nothing unless an ad counts as playing.
        resumeAd();
    }

    @Override
    public void onPause() {
        // pauseAd does nothing unless an ad counts as playing.
        pauseAd();
    }

    @Override
    public void release(AdLostType adLostType) {
        // Both release and reset go through releaseResource, and a null type gets the same default
        // that reset uses. Exceptions are logged and swallowed.
        try {
            releaseResource(adLostType);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    @Override
    public void reset() {
        try {
            releaseResource(AdLostType.AD_FRONT_END_TYPE_NONE);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }

    }
}

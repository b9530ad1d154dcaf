/*
 * Runs one boot ad through its request, parsing, resource preparation and display, using state
 * from the base class: adData, adHolder, reportListener, controller and playerCore. buildRequest
 * sends a fixed position request whose callback is requestCallback. A successful response goes to
 * parseAdResult, which checks it, keeps the first ad and calls prepareResource; that method either
 * announces the ad ready or dispatches no-ad. After onAdReset, BootAdHandler ticks once a second
 * and counts loadCountdown down from the configured load time, and dispatches no-ad if the ad is
 * still unexposed at zero. Keys and taps from BootAdView come back through onKeyEvent into
 * handleKey, which skips the ad or jumps to a detail page.
 */
package com.cyvenor.tv.ad.api.advertising.boot;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.cyvenor.ott_adsdk.R;
import com.cyvenor.tv.ad.api.advertising.base.AbsAdImpl;
import com.cyvenor.tv.ad.api.advertising.base.AdKeyEventListener;
import com.cyvenor.tv.ad.api.advertising.base.BaseAdView;
import com.cyvenor.tv.ad.api.advertising.boot.renderer.ImageAdView;
import com.cyvenor.tv.ad.api.advertising.boot.renderer.VideoAdView;
import com.cyvenor.tv.ad.api.advertising.listener.AdRenderer;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.impl.bean.JumpData;
import com.cyvenor.tv.ad.api.impl.cache.ApiCache;
import com.cyvenor.tv.ad.api.impl.callback.IAdCorePlayer;
import com.cyvenor.tv.ad.api.impl.download.WidgetResourceDownload;
import com.cyvenor.tv.ad.api.impl.enumtype.AdType;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.http.MgtvRequestWrapper;
import com.cyvenor.tv.ad.http.ReqAdInfo;
import com.cyvenor.tv.ad.http.ReqDeviceInfo;
import com.cyvenor.tv.ad.http.bootbean.BootAdBean;
import com.cyvenor.tv.ad.http.bootbean.BootAdResult;
import com.cyvenor.tv.ad.http.bootbean.GetBootAdParameter;
import com.cyvenor.tv.ad.http.bootbean.GetBootAdRequest;
import com.cyvenor.tv.ad.http.config.ConfigDataProvider;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.network.basehttp.ErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.library.report.impl.BaseAdReportEventListener;
import com.cyvenor.tv.ad.library.report.impl.BootAdReportManager;
import com.cyvenor.tv.ad.library.report.impl.YdaReportManager;
import com.cyvenor.tv.ad.library.report.util.ErrorReporterUtils;
import com.cyvenor.tv.ad.library.report.util.ReportErrorUtil;
import com.cyvenor.tv.ad.parse.model.BaseCommonAd;
import com.cyvenor.tv.ad.utils.AdConstants;
import com.cyvenor.tv.ad.utils.DataUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

/**
 * 开机广告Presenter
 */
public class BootAdPresenter extends AbsAdImpl implements AdKeyEventListener<BootAdBean> {

    /**
     * Message code for the one-second load countdown tick; it is the only code BootAdHandler acts
     * on.
     */
    private static final int MSG_PROGRESS_TICK = 21;

    /**
     * Set true by the first onResourceWaiting and false by resetState; the OK-type skip keys work
     * only while it is true.
     */
    private boolean inAdKeyEnabled;
    /**
     * Seconds left before an unexposed ad counts as no ad; onAdReset sets it from config and each
     * tick lowers it by one.
     */
    private int loadCountdown;
    private BootAdHandler handler2;

    /**
     * Copied from the chosen ad in parseAdResult and later passed to reportYda in
     * onResourcePrepared.
     */
    private String traceId;
    private String errorInfo;

    public BootAdPresenter(Context context) {
        super(context);

        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // the presenter must be built on a thread with a Looper, and the ticks run on that thread.
        if (handler2 == null) {
            handler2 = new BootAdHandler(this);
        }
    }

    @Override
    public BaseAdView createHolder(AdType adType) {
        return createBootView(adType);
    }

    @Override
    public void bindAdView(BaseAdView view) {
        attachView((BootAdView) view);
    }

    @Override
    protected void onAdReset() {
        super.onAdReset();

        if (handler2 != null) {
            loadCountdown = ConfigDataProvider.getInstance().getLoadTime();
            // Removing any pending tick first keeps a single tick chain running. For example, a
            // load time of 5 gives ticks at 1 to 5 seconds, and the fifth brings the count to 0
            // and ends it.
            handler2.removeMessages(MSG_PROGRESS_TICK);
            handler2.sendEmptyMessageDelayed(MSG_PROGRESS_TICK,1000);
        }
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        // Only key-down events are handled; every other action falls through to return false, so
        // the host can act on it.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // OK, play/pause and center count as skip only after waiting has begun: the close
                // is reported and a back-skip event is dispatched, and the key is consumed.
                if(inAdKeyEnabled) {
                    if (reportListener != null) {
                        reportListener.onViewClosedByUser(adData);
                    }
                    dispatchEvent(AdEventType.EVENT_TYPE_AD_BACK_SKIP,0);
                    return true;
                }
                // Before waiting begins, the key is left unconsumed for the caller.
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up jumps only when the ad allows going to the VOD page. The ad's jump fields go
                // into a JumpData carried by the click event.
                if (adData == null || !((BootAdBean) adData).canGotoVodPage()) {
                    break;
                }

                if (reportListener != null) {
                    reportListener.onVideoClick(adData);
                }

                JumpData jumpData = new JumpData(((BootAdBean) adData).getJumptype(), ((BootAdBean) adData).getJumpval(),
                        ((BootAdBean) adData).getJumpKind(), ((BootAdBean) adData).getTitle(),
                        ((BootAdBean) adData).getJumpId(), ((BootAdBean) adData).getChildId(),
                        ((BootAdBean) adData).getPageUrl());
                dispatchEvent(AdEventType.EVENT_TYPE_AD_CLICK_UP_KEY, jumpData);

                return true;
            }
        }

        return false;
    }

    @Override
    protected BaseAdReportEventListener createReportListener() {
        return new BootAdReportManager();
    }

    public void onKeyEvent(KeyEvent event, BootAdBean data) {
        // Taps in BootAdView arrive here as synthetic ENTER key-down events. The passed ad is
        // ignored in favour of adData, and the result of handleKey is dropped.
        handleKey(event);
    }

    public BootAdView createBootView(AdType adType) {
        // Uses the current adData, so it belongs after parseAdResult. With a null ad, the view
        // later hides its detail tip.
        return new BootAdView(context, parentView, (BootAdBean) adData);
    }

    public void attachView(BootAdView holder) {
        // A missing holder or either sub-layout dispatches an inner error instead of attaching the
        // renderer.
        if(holder == null || holder.getLogoView() == null || holder.getCloseView() == null) {
            dispatchEvent(AdEventType.EVENT_TYPE_AD_INNER_ERROR);
            return;
        }

        // The player layout becomes the renderer's root and the float layout its event node,
        // matching the order of AdRenderer.attach.
        controller.attach(holder.getLogoView(), holder.getCloseView(), playerCore, reportListener, internalEventListener);
    }

    @Override
    protected AdRenderer createController() {
        if (playerCore == null || adData == null) {
            // 创建核心播放器失败
            dispatchEvent(AdEventType.EVENT_TYPE_AD_INNER_ERROR, new AdError(ContextProvider.getApplicationContext().getString(R.string.no_ad_palyer)));
            return null;
        }

        AdRenderer<BootAdBean> adCoreController = null;

        // The video check runs first. A URL that fails both checks leaves the result null, so no
        // renderer exists for that ad.
        if (DataUtils.checkVideoAdValid(((BootAdBean) adData).getUrl())) {
            adCoreController = new VideoAdView();
        } else if (DataUtils.checkImgAdValid(((BootAdBean) adData).getUrl())) {
            adCoreController = new ImageAdView();
        }

        return adCoreController;
    }

    /**
     * Routes the network result back into the presenter; buildRequest hands this field to each
     * request.
     */
    public TaskCallback<String> requestCallback = new TaskCallback<String>() {
        @Override
        public void onSuccess(ResultObject<String> resultObject) {
            BootAdPresenter.this.parseAdResult(resultObject);
        }

        @Override
        public void onFailure(ErrorObject errorObject, String path) {
            BootAdPresenter.this.onAdRequestFailed(errorObject, path);
        }
    };

    /**
     * Parse failure, null result and a non-200 code each report a failed request and dispatch a
     * data error. Each of them stops here.
     */
    @Override
    protected void parseAdResult(ResultObject res) {
        BootAdResult result;
        try {
            // Any parse exception, including a failed cast of the raw result, ends in the catch
            // below.
            result = JSON.parseObject((String)res.getResult(),BootAdResult.class);
        } catch(Exception e) {
            e.printStackTrace();

            ServerErrorObject errorObject = ErrorReporterUtils.getServerErrorObject("20108205", res.getErrno(), ReportErrorUtil.getErrDetail(e), res);

            if (reportListener != null) {
                reportListener.onGetAdResultFail(getReportId(), errorObject, null, "", "");
            }

            dispatchEvent(AdEventType.EVENT_TYPE_AD_DATA_ERROR);
            return;
        }

        if (result == null) {
            ServerErrorObject errorObject = ErrorReporterUtils.getServerErrorObject("20108204", "-1" , res);

            if (reportListener != null) {
                reportListener.onGetAdResultFail(getReportId(), errorObject, null, "", "");
            }

            dispatchEvent(AdEventType.EVENT_TYPE_AD_DATA_ERROR);
            return;
        }

        if (result.getErr_code() != 200) {
            ServerErrorObject errorObject = ErrorReporterUtils.getServerErrorObject(
                    "20108204", String.valueOf(result.getErr_code()), res);

            if (reportListener != null) {
                reportListener.onGetAdResultFail(getReportId(), errorObject, null, "", "");
            }

            dispatchEvent(AdEventType.EVENT_TYPE_AD_DATA_ERROR);
            return;

        } else {
            if (reportListener != null) {
                reportListener.onGetAdResultSuccess(getReportId(), ReportErrorUtil.transUrl(res), "", "");
            }
        }

        // Play and roll times are stored before the ad list is checked, so a response with no ads
        // still updates them.
        AdConstants.initPlayAndRollTime(result.getPlay_time(), result.getRoll_time());

        List<?> ads = result.getData();
        if (ads == null || ads.size() <= 0) {
            dispatchEvent(AdEventType.EVENT_TYPE_AD_NO_AD_ERROR);
            return;
        }

        // Only the first ad in the list is used; later code casts it to BootAdBean.
        adData = (BaseCommonAd) ads.get(0);
        if (adData == null) {
            dispatchEvent(AdEventType.EVENT_TYPE_AD_NO_AD_ERROR);
            return;
        }

        adType = AdType.BOOT;
        setAdData(adData);

        traceId = ((BootAdBean) adData).getTrace();
        errorInfo = ((BootAdBean) adData).getErr();

        // A real_time_switch of 1 picks the real-time path in prepareResource; any other value
        // picks the cached-only path.
        prepareResource(((BootAdBean) adData).getReal_time_switch() == 1);
    }

    /**
     * On the real-time path, an uncached image starts a background download but the ad is
     * announced ready at once, and a non-image source is ready directly. On the other path, only
     * an image whose cached file exists is ready. A missing image starts a download and reports no
     * ad, and any non-image source reports no ad.
     */
    private void prepareResource(boolean isRealTime) {
        String adPath = getAdSource();

        if (TextUtils.isEmpty(adPath)) {
            dispatchEvent(AdEventType.EVENT_TYPE_AD_NO_AD_ERROR);
            return;
        }

        if(isRealTime) {
            if(DataUtils.checkImgAdValid(adPath)) {
                // ApiCache maps the source URL to a local file name. A recorded name whose file is
                // gone counts as not cached.
                String fileName = ApiCache.getInstance().getAsString(adPath);
                if (TextUtils.isEmpty(fileName) || !(new File(fileName).exists())) {
                    new WidgetResourceDownload(this, adPath).start();
                }
            }

            notifyReady();

        } else {
            if(DataUtils.checkImgAdValid(adPath)) {
                String fileName = ApiCache.getInstance().getAsString(adPath);
                if (TextUtils.isEmpty(fileName) || !(new File(fileName).exists())) {
                    new WidgetResourceDownload(this, adPath).start();
                    dispatchEvent(AdEventType.EVENT_TYPE_AD_NO_AD_ERROR);
                } else {
                    notifyReady();
                }
            } else {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_NO_AD_ERROR);
            }
        }

    }

    /**
     * Builds the request body: fresh device info, empty extra info, and ad position info with
     * fixed values and allowad 0.
     */
    private ReqAdInfo getDuration() {
        ReqAdInfo req= new ReqAdInfo();
        req.setC(new ReqDeviceInfo());
        req.setEx(new ReqAdInfo.ReqExtraInfo());

        ReqAdInfo.ReqAdPosInfo m = new ReqAdInfo.ReqAdPosInfo();
        m.setP(4820);
        m.setAid(127);
        m.setAllowad(0);
        req.setM(m);

        return req;
    }

    /**
     * Runs on every buildRequest, so each request gets newly built parameter objects.
     */
    protected GetBootAdParameter onProgressTick() {
        return new GetBootAdParameter(getDuration());
    }

    @Override
    protected MgtvRequestWrapper buildRequest() {
        return new GetBootAdRequest(requestCallback, onProgressTick());
    }

    @Override
    protected boolean isAdValid() {
        // Only a valid video URL counts here, so an image ad returns false.
        return DataUtils.checkVideoAdValid(((BootAdBean) adData).getUrl());
    }

    @Override
    protected String getAdSource() {
        if(adData == null) {
            // An empty string lets prepareResource treat a missing ad as no ad.
            return "";
        }

        return ((BootAdBean) adData).getUrl();
    }

    @Override
    protected void initView() {
        // Registers the presenter as the view's key listener; this call also sets the tip texts
        // for touch or key mode.
        if(adHolder != null) {
            ((BootAdView) adHolder).setEventListener(this);
        }
    }

    @Override
    protected void onResourceWaiting(long waitTime) {
        // The first waiting callback turns on the skip keys, and each call refreshes the remaining
        // time, which the view clamps at 0.
        inAdKeyEnabled = true;

        if (adHolder instanceof  BootAdView) {
            ((BootAdView)adHolder).updateRemainTime(waitTime);
        }
    }

    @Override
    protected void resetState() {
        inAdKeyEnabled = false;
        cancelCountdown();
        super.resetState();
    }

    @Override
    public void onResourcePrepared(long waitTime) {
        // A zero or negative wait is not reported; otherwise the wait goes out as a string with
        // the trace and error info.
        if (waitTime <= 0) {
            return;
        }

        YdaReportManager.reportYda(traceId, waitTime + "", errorInfo);
    }

    @Override
    public void startPlay(ViewGroup adParent, IAdCorePlayer corePlayer) {
        super.startPlay(adParent, corePlayer);
        // The player view stays hidden from play start until onAdExposed shows it again.
        hidePlayerView();
    }


    @Override
    public void onResourceError(long cost) {
        reportSrcLoadError();
    }

    private void notifyReady() {
        // Each ready dispatch stamps a fresh random suuid on the ad, so every announcement carries
        // its own id.
        if (adData != null) {
            ((BootAdBean) adData).setSuuid(UUID.randomUUID().toString());
        }
        dispatchEvent(AdEventType.EVENT_TYPE_AD_READY_TO_SHOW, adType);
    }

    /**
     * Called by BootAdHandler on each tick. While the count stays positive it schedules the next
     * tick one second later. At zero it stops the chain and reports no ad unless the ad has been
     * exposed. A load time of 0 or 1 ends the countdown at the first tick.
     */
    public void scheduleProgressTick() {
        loadCountdown--;
        if(loadCountdown > 0) {
            if (handler2 != null) {
                handler2.sendEmptyMessageDelayed(MSG_PROGRESS_TICK, 1000);
            }
        } else {
            cancelCountdown();
            // 加载倒计时结束仍未曝光，按无广告处理
            if(!isExposed) {
                dispatchEvent(AdEventType.EVENT_TYPE_AD_NO_AD_ERROR);
            }
        }
    }

    /**
     * Drops any pending tick; resetState and the end of the countdown both call it.
     */
    private void cancelCountdown() {
        if(handler2 != null) {
            handler2.removeMessages(MSG_PROGRESS_TICK);
        }
    }

    @Override
    protected void onAdExposed() {
        super.onAdExposed();
        showPlayerView();
    }

    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();
    }

    @Override
    protected void onPlayStart() {

    }

    @Override
    protected void onPlayStop() {

    }

    @Override
    protected String getReportId() {
        // Fixed id passed with every result report from parseAdResult.
        return "boot";
    }

    @Override
    protected String getAdTag() {
        return null;
    }

    @Override
    protected String getAdPlace() {
        return null;
    }


    @Override
    protected boolean needsPlayerView() {
        return false;
    }

    /**
     * A static handler holding the presenter weakly keeps queued ticks from keeping the presenter
     * alive.
     */
    public static class BootAdHandler extends Handler {

        public WeakReference<BootAdPresenter> handlerRef;

        public BootAdHandler(BootAdPresenter presenter) {
            handlerRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once the presenter has been collected, the tick is ignored, and because nothing
            // reschedules, the chain stops.
            if(handlerRef != null && handlerRef.get() != null) {
                BootAdPresenter presenter = handlerRef.get();
                switch (msg.what) {
                case MSG_PROGRESS_TICK:
                    presenter.scheduleProgressTick();
                    break;
                }
            }
        }
    }
}

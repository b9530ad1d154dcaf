/*
 * Loads, shows and tears down the boot ad around the start task. requestAdAsync hands SDK setup to
 * ThreadUtils2.runOnBackgroundThread, then posts the request and a timeout to a handler. The SDK
 * answers through adResultCallback, and onStartTaskFinished decides whether to show the ad, finish
 * it or start a late request. hasAd, requestingAd, adSetupPending and startTaskDone are shared by
 * these paths, and nothing is shown or finished before the start task is done. Finishing releases
 * the ad, sends onAdShown once, then sends onAdFinished; an ad click that opens the player defers
 * finishing until the owner reports the return.
 */
package com.cyvenor.tv.launcher;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.R;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.ad.utils.DataUtils;
import com.cyvenor.tv.personal.account.UserInfoUpdater;
import com.cyvenor.tv.sdk.ad.api.IBootAdPresenter;
import com.cyvenor.tv.sdk.ad.api.OnBootAdResultCallBack;
import com.cyvenor.tv.sdk.ad.engine.AdSdkUtil;
import com.cyvenor.tv.sdk.ad.engine.BootAdPresenter;
import com.cyvenor.tv.sdk.ad.http.model.BootAdBean;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;

import java.util.Date;

/**
 * 开屏广告控制
 */
public class BootAdController {
    private final String logTag = "BootAdController";
    /**
     * Marks that an ad click opened the player. jumpState holds it until onVodReturn resets it to
     * -1.
     */
    private final int vodJumpState = 101;
    /**
     * Timeout in milliseconds used when no positive value is stored.
     */
    private final int defaultTimeout = 5000;
    private final int timeoutMessageWhat = 102;
    private Activity activity;
    private BootAdCallback callback;

    private FrameLayout container;
    private ViewGroup adLayout;
    private View adView;
    private IBootAdPresenter presenter;
    private int jumpState = -1;
    /**
     * Created along with the controller, so it runs on the looper of the constructing thread. The
     * request and timeout message are both handled there.
     */
    private Handler timeoutHandler = new TimeoutHandler();
    /**
     * Null while unknown. True once the SDK says the ad is ready to show, and false when it
     * finished without a playable ad.
     */
    private Boolean hasAd;//网络返回结果
    private long requestStartTime;
    private boolean readyNotified = false;//是否广告显示完毕（首页开始回调）
    /**
     * Set by onStartTaskFinished. Until then finishAd does nothing and showAd is deferred.
     */
    private boolean startTaskDone = false;
    /**
     * True from the moment the request is sent until release. While hasAd is still null, it means
     * an answer is awaited.
     */
    private boolean requestingAd = false;
    /**
     * True from requestAdAsync until the request is actually sent, so onStartTaskFinished does not
     * start a second request in between.
     */
    private boolean adSetupPending = false;
    private OnBootAdResultCallBack adResultCallback =
            new OnBootAdResultCallBack() {

                @Override
                public void onAdFirstFrame() {
                    Logger.d(logTag, "onAdFirstFrame, cost time:" + (System.currentTimeMillis() - requestStartTime));
                    // The first frame counts as shown, so the timeout is cancelled, the window
                    // background is dropped and onAdShown is sent.
                    timeoutHandler.removeMessages(timeoutMessageWhat);
                    activity.getWindow().setBackgroundDrawable(null);
                    notifyReady();
                }

                @Override
                public void onBootAdTimeToShow() {
                    Logger.d(logTag, "onBootAdTimeToShow");
                    // If the start task is still running, the ad waits and onStartTaskFinished
                    // shows it because hasAd is true.
                    hasAd = true;
                    if (startTaskDone) {
                        showAd();
                    }
                }

                @Override
                public void onBootAdFinished(boolean hasBootAd, boolean isVideoCacheSuccess) {
                    Logger.i(logTag, "onBootAdFinished hasAd:" + hasBootAd + " .isSuccess: "
                            + isVideoCacheSuccess + " ,cost time:" + (System.currentTimeMillis() - requestStartTime));
                    timeoutHandler.removeMessages(timeoutMessageWhat);
                    // A playable ad needs both an ad and a cached video. If the start task is not
                    // done yet, finishAd does nothing and onStartTaskFinished finishes later from
                    // hasAd being false.
                    hasAd = hasBootAd && isVideoCacheSuccess;
                    finishAd();
                }

                @Override
                public void onClickGotoVodPage(BootAdBean bootAdBean) {
                    // The timeout is cancelled before the checks, so even a click that returns
                    // early leaves no timeout pending.
                    timeoutHandler.removeMessages(timeoutMessageWhat);
                    Logger.i(logTag, "onClickGotoVodPage " + bootAdBean);
                    if (bootAdBean == null) {
                        return;
                    }
                    // An ad with any jump type, or a click while youth mode is on, does not open
                    // the player here.
                    if (StringUtils2.isNotEmpty(bootAdBean.getJumptype())) {
                        return;
                    }
                    if (YouthModeManager.getInstance().isYouthModeEnabled()) {
                        return;
                    }
                    if (bootAdBean.canGotoVodPage()) {
                        VodJumpParams vodJumpParams = new VodJumpParams();
                        final int clipId = DataUtils.parseInt(bootAdBean.getJumpId());
                        final int partId = DataUtils.parseInt(bootAdBean.getChildId());
                        // The jump kind chooses which fields get the jump and child ids. Kind 12
                        // sets clip and part, kind 1 sets clip only, kind 13 sets pllid and part,
                        // and kinds 2 and 11 put the jump id into part.
                        if ("12".equals(bootAdBean.getJumpKind())) {
                            vodJumpParams.setClipId(clipId);
                            vodJumpParams.setPartId(partId);
                        } else if ("1".equals(bootAdBean.getJumpKind())) {
                            vodJumpParams.setClipId(clipId);
                        } else if ("13".equals(bootAdBean.getJumpKind())) {
                            vodJumpParams.setPllid(clipId);
                            vodJumpParams.setPartId(partId);
                        } else if ("2".equals(bootAdBean.getJumpKind())) {
                            vodJumpParams.setPartId(clipId);
                        } else if ("11".equals(bootAdBean.getJumpKind())) {
                            vodJumpParams.setPartId(clipId);
                        }
                        vodJumpParams.setTitile(bootAdBean.getTitle());
                        // Set before the jump, this stops releaseUnlessVodJump from releasing the ad
                        // and makes onVodReturn finish it.
                        jumpState = vodJumpState;
                        TvAppJumper.gotoVodPlayer(vodJumpParams);
                        callback.onAdJump();
                    }
                }
            };

    /**
     * Only creates the presenter. Nothing is requested until requestAdAsync or
     * onStartTaskFinished.
     */
    public BootAdController(Activity activity, FrameLayout container, BootAdCallback callback) {
        this.container = container;
        this.activity = activity;
        this.callback = callback;
        presenter = new BootAdPresenter();
    }

    public void requestAdAsync() {
        // Set before the background work starts, so onStartTaskFinished, if it comes first, waits
        // for this request instead of issuing its own.
        adSetupPending = true;
        ThreadUtils2.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                initAndRequestAd();
            }
        });
    }

    /**
     * 启动任务结束后调用，决定显示或结束开屏广告
     */
    public void onStartTaskFinished() {
        startTaskDone = true;
        Logger.i(logTag, "onStartTaskFinished, mHasAd: " + hasAd + ",mRequestingAd:" + requestingAd);
        // With a known result, the ad is shown or finished. With an unknown result, a request is
        // started if none is sent or pending, or the ad is finished if a request is out but its
        // timeout already fired. For example, if the timeout fired while the start task ran,
        // finishAd did nothing then and finishes now.
        if (hasAd != null) {
            if (hasAd) {
                showAd();
            } else {
                finishAd();
            }
        } else {
            if (!requestingAd) {
                if (!adSetupPending) {
                    initAndRequestAd();
                }
            } else if (!timeoutHandler.hasMessages(timeoutMessageWhat)) {
                Logger.w(logTag, "wtf, not has mBootAdTimeoutRunnable, process end.");
                finishAd();
            }
        }
    }

    public void setNetTimeout(int timeout) {
        // Only positive values are stored. getTimeout reads the store when a request starts, so a
        // request already sent keeps its timeout.
        if (timeout > 0) {
            Logger.i(logTag, "setNetBootAdTimeout:" + timeout);
            SharedPreferenceUtils2.put(null, "BOOT_AD_TIME_OUT", timeout);
        }
    }

    protected void showAd() {
        UserInfoUpdater.setActive(false);
        // The ad layout goes in at index 0, below the container's other children. If the presenter
        // cannot show into it, the ad is finished.
        adView = LayoutInflater.from(activity).inflate(R.layout.mgtv_app_boot_ad, container, false);
        container.addView(adView, 0);
        adLayout = container.findViewById(R.id.boot_ad_layout);
        if (!presenter.showAd(adLayout)) {
            Logger.e(logTag, "wtf, onCreate showAd but failed.");
            finishAd();
        }
    }

    protected void onVodReturn() {
        // Acts only after an ad click opened the player: it resets the mark and finishes the ad.
        if (jumpState == vodJumpState) {
            jumpState = -1;
            finishAd();
        }
    }

    protected void releaseUnlessVodJump() {
        // Keeps the ad alive while the player opened by an ad click is on top.
        if (jumpState != vodJumpState) {
            release();
        }
    }

    protected void onDestroyAd() {
        release();
        ImageLoader2.getInstance().clearMemory2(activity);
    }

    protected void stopAd() {
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return presenter.dispatchKeyEvent(event);
    }

    private void release() {
        Logger.d(logTag, "release");
        if (presenter != null) {
            presenter.release();
        }
        timeoutHandler.removeMessages(timeoutMessageWhat);
        // Removes every pending message and posted runnable, including a requestAdWithTimeout that
        // has not run yet.
        timeoutHandler.removeCallbacksAndMessages(null);
        // With all three flags reset, a later onStartTaskFinished would issue a fresh request.
        hasAd = null;
        requestingAd = false;
        adSetupPending = false;
        if (adView == null) {
            return;
        }
        container.removeView(adView);
        adView.setBackgroundDrawable(null);
        adView = null;
    }

    private void finishAd() {
        // Does nothing before the start task is done, and onStartTaskFinished then finishes from
        // the recorded state. Release comes first, then onAdShown if not yet sent, then
        // onAdFinished, so the home page opens before the next page.
        if (startTaskDone) {
            onDestroyAd();
            notifyReady();
            notifyFinished();
        }
    }

    private void initAndRequestAd() {
        AdSdkUtil.initSdk(AppContext.getContext());
        // The timeout is read here, before the request is posted to the handler.
        final int timeout = getTimeout();
        Logger.i(logTag, "initAndRequestAd, timeout:" + timeout);
        requestStartTime = System.currentTimeMillis();
        presenter.init(activity.getApplicationContext(), adResultCallback);
        hasAd = null;
        // Posting puts the request and its timeout on the handler's looper, even when this method
        // runs on another thread.
        timeoutHandler.post(new Runnable() {
            @Override
            public void run() {
                requestAdWithTimeout(timeout);
            }
        });
    }

    private int getTimeout() {
        int timeout =
                SharedPreferenceUtils2.getInt2(null, "BOOT_AD_TIME_OUT", defaultTimeout);
        // A zero or negative stored value falls back to 5000 ms.
        if (timeout <= 0) {
            timeout = defaultTimeout;
        }
        return timeout;
    }

    private void requestAdWithTimeout(long timeout) {
        // Each new request allows onAdShown to be sent again.
        readyNotified = false;
        requestingAd = true;
        adSetupPending = false;
        presenter.requestAd();
        // Any older timeout is dropped before a new one is armed, so at most one timeout message
        // is pending.
        timeoutHandler.removeMessages(timeoutMessageWhat);
        //超时后按失败结束开屏
        timeoutHandler.sendEmptyMessageDelayed(timeoutMessageWhat, timeout);
    }

    /**
     * 通知onAdShown开始，只调用一次
     */
    private synchronized void notifyReady() {
        // The flag is checked and set under the lock, so callers on different threads cannot both
        // send onAdShown.
        if (callback != null && !readyNotified) {
            readyNotified = true;
            callback.onAdShown();
        }
    }

    private void notifyFinished() {
        if (callback != null) {
            callback.onAdFinished();
        }
    }

    /**
     * Treats a timeout message as a failed ad. finishAd then acts only if the start task is done.
     */
    private class TimeoutHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == timeoutMessageWhat) {
                Logger.e(logTag, "onBoot start Timeout, finish it, start time:" + new Date(requestStartTime));
                finishAd();
            }
        }
    }
}

/*
 * Runs the boot ad. init creates a BootLoader, requestAd fetches an ad with this object as
 * listener, and showAd starts a BOOT ad inside a container. The loader's callbacks become
 * OnBootAdResultCallBack calls. onNoAD and a missing loader report finished(false, false), a
 * dismissing click reports (false, true), and onAdFinish reports (true, isClick). The video player
 * is created lazily. After release, loader, callback and player are null, so later calls do
 * nothing or return false.
 */
package com.cyvenor.tv.sdk.ad.engine;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.impl.bean.JumpData;
import com.cyvenor.tv.ad.api.impl.callback.BootAdListener;
import com.cyvenor.tv.ad.api.impl.callback.IAdCorePlayer;
import com.cyvenor.tv.ad.api.impl.enumtype.AdType;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.api.impl.loader.BootLoader;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.sdk.ad.api.IBootAdPresenter;
import com.cyvenor.tv.sdk.ad.api.OnBootAdResultCallBack;
import com.cyvenor.tv.sdk.ad.http.model.BootAdBean;

public class BootAdPresenter implements BootAdListener, IBootAdPresenter {

    private Context context;

    private BootLoader bootLoader;

    private OnBootAdResultCallBack resultCallback;
    private AdCorePlayer adPlayer;

    @Override
    public void init(Context context, OnBootAdResultCallBack resultCallback) {
        Logger.debug("BootAdSdkPresenter", "init called");
        this.context = context;
        bootLoader = new BootLoader(this.context);
        this.resultCallback = resultCallback;
    }

    /**
     * Returns false when init was never called or release already ran.
     */
    @Override
    public boolean showAd(ViewGroup parentGroup) {
        Logger.info("BootAdSdkPresenter", "showAd, mLoader:" + bootLoader);
        if (bootLoader != null) {
            bootLoader.startAd(AdType.BOOT, parentGroup);
            return true;
        } else {
            Logger.error("BootAdSdkPresenter", "wtf, mLoader is null, process finish." );
            return false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (bootLoader != null) {
            return bootLoader.dispatchKeyEvent(keyEvent);
        }
        return false;
    }

    /**
     * Releases the loader before dropping the callback, so nothing is reported to a caller that
     * has gone.
     */
    @Override
    public void release() {
        Logger.debug("BootAdSdkPresenter", "release called.");
        if (bootLoader != null) {
            bootLoader.release();
            bootLoader = null;
        }
        resultCallback = null;
        if (adPlayer != null) {
            adPlayer.setPlayListener(null);
            adPlayer = null;
        }
    }

    /**
     * Without a loader, the result is reported at once as not shown and not clicked.
     */
    @Override
    public void requestAd() {
        Logger.info("BootAdSdkPresenter", "requestAd.");
        if (bootLoader != null) {
            bootLoader.fetchAd(this);
        } else {
            Logger.error("BootAdSdkPresenter", "wtf, mLoader is null.");
            if (resultCallback != null) {
                resultCallback.onBootAdFinished(false, false);
            }
        }
    }

    @Override
    public void onClickDismissed() {
        if (resultCallback != null) {
            resultCallback.onBootAdFinished(false, true);
        }
    }

    /**
     * Copies the jump fields into a BootAdBean for the callback; a null jumpData is only logged.
     */
    @Override
    public void onJump(JumpData jumpData) {
        if (jumpData == null) {
            Logger.warn("BootAdSdkPresenter", "onJump, but jumpData is null.");
            return;
        }
        BootAdBean bootAdBean = new BootAdBean();
        bootAdBean.setJumptype(jumpData.getJumptype());
        bootAdBean.setJumpId(jumpData.getJumpId());
        bootAdBean.setJumpKind(jumpData.getJumpKind());
        bootAdBean.setChildId(jumpData.getChildId());
        bootAdBean.setTitle(jumpData.getTitile());
        if (resultCallback != null) {
            resultCallback.onClickGotoVodPage(bootAdBean);
        }
    }

    @Override
    public void onNoAD(AdType adType, AdError adError) {
        if (resultCallback != null) {
            resultCallback.onBootAdFinished(false, false);
        }
    }

    @Override
    public void onADExposure(AdType adType) {
        Logger.info("BootAdSdkPresenter", "onADExposure");
        if (resultCallback != null) {
            resultCallback.onAdFirstFrame();
        }
    }

    @Override
    public void onAdFinish(boolean isClick, AdType adType, AdError error) {
        if (resultCallback != null) {
            resultCallback.onBootAdFinished(true, isClick);
        }
    }

    /**
     * The ad type is ignored. The player is built once with the AD_BOOT type and default setup,
     * then reused until release.
     */
    @Override
    public IAdCorePlayer getADVideoPlayer(AdType adType) {
        if (adPlayer == null) {
            adPlayer = new AdCorePlayer(context);
            adPlayer.setVideoType(PlayerUtils.ContentType.AD_BOOT);
            adPlayer.openDefault();
        }
        return adPlayer;
    }

    /**
     * Tells the result callback that the ad can be shown now.
     */
    @Override
    public void onAdReadyToShow(AdType adType) {
        Logger.info("BootAdSdkPresenter", "onAdReadyToShow, adType:" + adType);
        if (resultCallback != null) {
            resultCallback.onBootAdTimeToShow();
        }
    }

}

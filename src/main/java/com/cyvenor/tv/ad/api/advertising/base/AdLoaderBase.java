/*
 * Wraps one AbsAdImpl for outside callers. fetchAd checks the SDK, creates the ad lazily through
 * getImpl, routes its events to dealAdEvent and starts the load; the other methods forward start,
 * pause, resume, keys and release to it. fetchAd must run before startAd, which needs the stored
 * listener to supply the player. The context is held only through a weak reference.
 */
package com.cyvenor.tv.ad.api.advertising.base;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.advertising.listener.AdEventListener;
import com.cyvenor.tv.ad.api.impl.callback.BaseAdListener;
import com.cyvenor.tv.ad.api.impl.callback.BaseAdLoader;
import com.cyvenor.tv.ad.api.impl.enumtype.AdType;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.api.impl.loader.AdFactory;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;

import java.lang.ref.WeakReference;

public abstract class AdLoaderBase<T extends AbsAdImpl, K extends BaseAdListener> implements BaseAdLoader {

    protected T baseAd;
    protected K baseAdListener;
    protected AdType currentAdType;
    protected WeakReference<Context> contextWeakReference;

    public AdLoaderBase(Context context) {
        contextWeakReference = new WeakReference<>(context);
    }

    @Override
    public boolean fetchAd(BaseAdListener baseAdListener) {
        // If the SDK is invalid, the listener gets onAdFinish(false, null) with error code 200003
        // and no ad is created.
        if (!AdFactory.getInstance().checkSdkValid()) {
            if (baseAdListener != null) {
                AdError adError = new AdError();
                adError.setErrorCode(200003);
                baseAdListener.onAdFinish(false, null, adError);
            }
            return false;
        }
        // The ad is created once and reused. Because load is guarded by the ad's request flag, a
        // second fetchAd sends no new request until the ad's state is reset.
        if (baseAd == null) {
            baseAd = getImpl();
        }
        // Unchecked cast; nothing here verifies that the listener is a K.
        this.baseAdListener = (K) baseAdListener;
        //设置广告事件监听
        if (baseAd != null) {
            baseAd.setEventListener(mAdEventListener);
        }
        if (baseAd != null) {
            baseAd.load();
        }
        // Returns true even when getImpl gave null.
        return true;

    }

    /**
     * Exceptions from the subclass handler are logged and stop at this listener.
     */
    private AdEventListener mAdEventListener = new AdEventListener() {
        @Override
        public void onEvent(AdEventType adEventType, Object... objects) {
            try {
                dealAdEvent(adEventType, objects);
            } catch (Exception e) {
                e.printStackTrace();
                AdMGLog.i("AdError", e.getMessage());
            }
        }
    };

    protected abstract void dealAdEvent(AdEventType adEventType, Object... objects);


    @Override
    public void release() {
        if (baseAd != null) {
            baseAd.releaseAd();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return baseAd != null && baseAd.handleKey(event);
    }

    @Override
    public void startAd(AdType adType, ViewGroup videoPlayerLayout) {
        // Does nothing if fetchAd has not yet stored a listener and created the ad.
        if (baseAdListener == null || baseAd == null) {
            return;
        }
        baseAd.startPlay(videoPlayerLayout, baseAdListener.getADVideoPlayer(adType));
    }

    protected abstract T getImpl();

    @Override
    public void pauseAd() {
        if (baseAd != null) {
            baseAd.pausePlayback();
        }
    }

    @Override
    public void resumeAd() {
        if (baseAd != null) {
            baseAd.resumePlayback();
        }
    }

    protected void reset() {
        if (baseAd != null) {
            baseAd.resetAd();
        }
    }

}

/*
 * Turns the boot ad presenter's events into calls on a BootAdListener, using the same
 * event-to-callback mapping as the huge-screen loader. getImpl builds a BootAdPresenter while the
 * context is still alive. dealAdEvent reports each event with currentAdType, which starts as BOOT
 * and may be replaced by a ready-to-show event. errorOf is also used by BootBannerAdLoader: it
 * prefers an AdError from the event and otherwise wraps a fallback code.
 */
package com.cyvenor.tv.ad.api.impl.loader;

import android.content.Context;

import com.cyvenor.tv.ad.api.advertising.base.AdLoaderBase;
import com.cyvenor.tv.ad.api.advertising.boot.BootAdPresenter;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.impl.bean.JumpData;
import com.cyvenor.tv.ad.api.impl.callback.BootAdListener;
import com.cyvenor.tv.ad.api.impl.enumtype.AdType;
import com.cyvenor.tv.ad.api.impl.error.AdError;

/**
 * Loads and shows the boot ad, and tells the app what became of it.
 */
public class BootLoader extends AdLoaderBase<BootAdPresenter, BootAdListener> {

    public BootLoader(Context context) {
        super(context);
        currentAdType = AdType.BOOT;
    }

    @Override
    protected BootAdPresenter getImpl() {
        Context context = contextWeakReference.get();
        return context == null ? null : new BootAdPresenter(context);
    }

    /**
     * Error codes: 1 the ad failed to play, 2 its data was wrong, 3 there was no ad.
     */
    @Override
    protected void dealAdEvent(AdEventType adEventType, Object... objects) {
        // Without a listener, every event is ignored, including a new AdType sent with
        // ready-to-show.
        if (baseAdListener == null) {
            return;
        }
        switch (adEventType) {
            case EVENT_TYPE_AD_READY_TO_SHOW:
                if (objects != null && objects.length > 0 && objects[0] instanceof AdType) {
                    currentAdType = (AdType) objects[0];
                }
                baseAdListener.onAdReadyToShow(currentAdType);
                break;
            case EVENT_TYPE_AD_EXPOSURE:
                baseAdListener.onADExposure(currentAdType);
                break;
            case EVENT_TYPE_AD_COMPLETED:
                baseAdListener.onAdFinish(false, currentAdType, null);
                break;
            case EVENT_TYPE_AD_BACK_SKIP:
                // Unlike the other events, the dismissal passes no AdType to the listener.
                baseAdListener.onClickDismissed();
                break;
            // Up asks to open the ad's target, and it is reported only when the event carries
            // JumpData first.
            case EVENT_TYPE_AD_CLICK_UP_KEY:
                if (objects != null && objects.length > 0 && objects[0] instanceof JumpData) {
                    baseAdListener.onJump((JumpData) objects[0]);
                }
                break;
            case EVENT_TYPE_AD_CLICK_OK_KEY:
                // OK ends the ad with true, while a normal completion passes false.
                baseAdListener.onAdFinish(true, currentAdType, null);
                break;
            case EVENT_TYPE_AD_PLAYE_ERROR:
            case EVENT_TYPE_AD_INNER_ERROR:
                baseAdListener.onAdFinish(false, currentAdType, errorOf(objects, 1));
                break;
            case EVENT_TYPE_AD_DATA_ERROR:
                baseAdListener.onNoAD(currentAdType, errorOf(objects, 2));
                break;
            case EVENT_TYPE_AD_NO_AD_ERROR:
                baseAdListener.onNoAD(currentAdType, errorOf(objects, 3));
                break;
            default:
                break;
        }
    }

    /**
     * This is package-private so BootBannerAdLoader can use it. Only objects[0] is checked: {"x",
     * adError} still gives new AdError(code), and so do null and an empty array.
     */
    static AdError errorOf(Object[] objects, int code) {
        if (objects != null && objects.length > 0 && objects[0] instanceof AdError) {
            return (AdError) objects[0];
        }
        return new AdError(code);
    }
}

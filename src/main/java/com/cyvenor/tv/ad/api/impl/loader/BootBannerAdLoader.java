/*
 * Turns the huge-screen ad's events into calls on a BootBannerAdListener. fetchAd makes the
 * BootBannerAdImpl on first use, gives it the listener when that listener is a
 * BootBannerAdListener, and then leaves the fetch to the base loader. dealAdEvent maps each event
 * type to one listener callback, tagged with currentAdType, which a ready-to-show event may
 * replace. Error events pass on the AdError they carry, or one built from a fixed code through
 * BootLoader.errorOf.
 */
package com.cyvenor.tv.ad.api.impl.loader;

import android.content.Context;

import com.cyvenor.tv.ad.api.advertising.base.AdLoaderBase;
import com.cyvenor.tv.ad.api.advertising.hugescreen.impl.BootBannerAdImpl;
import com.cyvenor.tv.ad.api.event.AdEventType;
import com.cyvenor.tv.ad.api.impl.bean.CommonJumpData;
import com.cyvenor.tv.ad.api.impl.callback.BaseAdListener;
import com.cyvenor.tv.ad.api.impl.callback.BootBannerAdListener;
import com.cyvenor.tv.ad.api.impl.enumtype.AdType;

/**
 * Loads and shows the huge-screen or out-screen ad of the home page.
 */
public class BootBannerAdLoader extends AdLoaderBase<BootBannerAdImpl, BootBannerAdListener> {

    public BootBannerAdLoader(Context context) {
        super(context);
        // This type is reported until a ready-to-show event carries a different AdType.
        currentAdType = AdType.HUGE_SCREEN;
    }

    /**
     * The listener is also asked for the video sizes the request names.
     */
    @Override
    public boolean fetchAd(BaseAdListener listener) {
        // The impl is made once and reused on later fetches. getImpl may still give null if the
        // context is gone, and then no listener is set here.
        if (baseAd == null) {
            baseAd = getImpl();
        }
        // instanceof also rejects null, so a plain BaseAdListener or a null one goes to
        // super.fetchAd without reaching the impl.
        if (baseAd != null && listener instanceof BootBannerAdListener) {
            baseAd.setAdListener((BootBannerAdListener) listener);
        }
        return super.fetchAd(listener);
    }

    @Override
    protected BootBannerAdImpl getImpl() {
        Context context = contextWeakReference.get();
        // The context is held weakly; once it has been collected, no impl is built and the caller
        // gets null.
        return context == null ? null : new BootBannerAdImpl(context);
    }

    @Override
    protected void dealAdEvent(AdEventType adEventType, Object... objects) {
        // Events that arrive with no listener are dropped, and so is any AdType they carry for
        // currentAdType.
        if (baseAdListener == null) {
            return;
        }
        switch (adEventType) {
            case EVENT_TYPE_AD_READY_TO_SHOW:
                // The new type stays for all later events of this loader, such as exposure and
                // finish.
                if (objects != null && objects.length > 0 && objects[0] instanceof AdType) {
                    currentAdType = (AdType) objects[0];
                }
                baseAdListener.onAdReadyToShow(currentAdType);
                break;
            case EVENT_TYPE_AD_EXPOSURE:
                baseAdListener.onADExposure(currentAdType);
                break;
            case EVENT_TYPE_AD_COMPLETED:
                // A normal end reports false with no error.
                baseAdListener.onAdFinish(false, currentAdType, null);
                break;
            case EVENT_TYPE_AD_BACK_SKIP:
                baseAdListener.onClickDismissed(currentAdType);
                break;
            case EVENT_TYPE_AD_CLICK_OK_KEY:
                // An OK-key event whose first argument is not CommonJumpData sends nothing.
                if (objects != null && objects.length > 0 && objects[0] instanceof CommonJumpData) {
                    baseAdListener.onJump(currentAdType, (CommonJumpData) objects[0]);
                }
                break;
            case EVENT_TYPE_AD_PLAYE_ERROR:
            case EVENT_TYPE_AD_INNER_ERROR:
                // Play errors and inner errors both end the ad. If objects[0] is not an AdError,
                // code 2010301 is wrapped instead.
                baseAdListener.onAdFinish(false, currentAdType, BootLoader.errorOf(objects, 2010301));
                break;
            case EVENT_TYPE_AD_DATA_ERROR:
                baseAdListener.onNoAD(currentAdType, BootLoader.errorOf(objects, 2010101));
                break;
            case EVENT_TYPE_AD_NO_AD_ERROR:
                baseAdListener.onNoAD(currentAdType, BootLoader.errorOf(objects, 2010206));
                break;
            default:
                break;
        }
    }
}

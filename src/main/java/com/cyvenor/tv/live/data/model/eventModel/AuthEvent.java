/*
 * Event carrying two auth results, a CarouselAuthModel and a LiveAuthModel, plus a flag. Both
 * models, either one or neither may be set, since nothing links them.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.live.data.model.CarouselAuthModel;
import com.cyvenor.tv.loft.live.data.LiveAuthModel;

public class AuthEvent extends EventMessage {
    private CarouselAuthModel mCarouselAuthModel;
    private LiveAuthModel mLiveAuthModel;
    /**
     * A plain boolean set apart from the two models; it reads false unless setChangeQuality(true)
     * is called.
     */
    private boolean mChangeQuality;

    public CarouselAuthModel getCarouselAuthModel() {
        return mCarouselAuthModel;
    }

    public void setCarouselAuthModel(CarouselAuthModel carouselAuthModel) {
        mCarouselAuthModel = carouselAuthModel;
    }

    public LiveAuthModel getLiveAuthModel() {
        return mLiveAuthModel;
    }

    public void setLiveAuthModel(LiveAuthModel liveAuthModel) {
        mLiveAuthModel = liveAuthModel;
    }

    public boolean isChangeQuality() {
        return mChangeQuality;
    }

    public void setChangeQuality(boolean changeQuality) {
        mChangeQuality = changeQuality;
    }
}

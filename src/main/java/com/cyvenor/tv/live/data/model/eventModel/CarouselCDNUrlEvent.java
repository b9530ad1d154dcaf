/*
 * Event message that carries the current carousel play info, a step type that marks it as the
 * first play, the next play or the finish, and an int duration. All three are set separately
 * through setters, and nothing links them.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.live.data.model.CarouselPlayInfoModel;

public class CarouselCDNUrlEvent extends EventMessage {

    private CarouselPlayInfoModel mCurPlayInfoModel;

    private CarouselEventType mCarouselEventType;

    /**
     * Defaults to 0 when never set.
     */
    private int currentDuration;

    @Override
    public CarouselPlayInfoModel getData() {
        return mCurPlayInfoModel;
    }

    public void setData(CarouselPlayInfoModel model) {
        this.mCurPlayInfoModel = model;
    }

    public CarouselEventType getCarouselEventType() {
        return mCarouselEventType;
    }

    public void setCarouselEventType(CarouselEventType type) {
        this.mCarouselEventType = type;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
    }

    public enum CarouselEventType {
        TYPE_PLAY_FIRST, TYPE_PLAY_NEXT, TYPE_FININSH
    }
}

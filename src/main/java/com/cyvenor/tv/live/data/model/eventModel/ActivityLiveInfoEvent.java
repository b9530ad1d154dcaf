/*
 * Event message that carries an activity live info model together with a channel quality model,
 * wrapped in a nested EventModel. The sender builds an EventModel and passes it through setData,
 * and receivers call getData and read the two parts from it. Either part can be replaced later
 * through its setter.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;
import com.cyvenor.tv.loft.live.data.ChannelQualityModel;

public class ActivityLiveInfoEvent extends EventMessage {

    private EventModel mEventModel;

    /**
     * Declared to return EventModel, so a receiver holding this event type gets the payload
     * without a cast; it is null until setData is called.
     */
    @Override
    public EventModel getData() {
        return mEventModel;
    }

    public void setData(EventModel eventModel) {
        this.mEventModel = eventModel;
    }


    public static class EventModel {

        private ActivityLiveInfoModel mActivityLiveInfoModel;

        private ChannelQualityModel mChannelQualityModel;

        public EventModel(ActivityLiveInfoModel activityLiveInfoModel, ChannelQualityModel channelQualityModel) {
            this.mActivityLiveInfoModel = activityLiveInfoModel;
            this.mChannelQualityModel = channelQualityModel;
        }

        public ActivityLiveInfoModel getActivityLiveInfoModel() {
            return mActivityLiveInfoModel;
        }

        public void setActivityLiveInfoModel(ActivityLiveInfoModel activityLiveInfoModel) {
            this.mActivityLiveInfoModel = activityLiveInfoModel;
        }

        public ChannelQualityModel getChannelQualityModel() {
            return mChannelQualityModel;
        }

        public void setChannelQualityModel(ChannelQualityModel channelQualityModel) {
            this.mChannelQualityModel = channelQualityModel;
        }
    }
}

/*
 * Event message carrying a channel info model and a channel quality model bundled in the nested
 * AuthNeedInfoEventModel. The sender fills the event through setData, and a receiver unpacks both
 * parts from getData. It has the same shape as the activity live info event, but with channel info
 * in place of activity data.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.live.data.model.ChannelInfoModel;
import com.cyvenor.tv.loft.live.data.ChannelQualityModel;

public class AuthNeedInfoEvent extends EventMessage {

    private AuthNeedInfoEventModel mAuthNeedInfoEventModel;

    /**
     * Typed as AuthNeedInfoEventModel so receivers need no cast; returns null until setData has
     * run.
     */
    @Override
    public AuthNeedInfoEventModel getData() {
        return mAuthNeedInfoEventModel;
    }

    public void setData(AuthNeedInfoEventModel eventModel) {
        this.mAuthNeedInfoEventModel = eventModel;
    }


    public static class AuthNeedInfoEventModel {
        /**
         * Either argument may be null, because nothing here checks them.
         */
        public AuthNeedInfoEventModel(ChannelInfoModel channelInfoModel, ChannelQualityModel channelQualityModel) {
            this.mChannelInfoModel = channelInfoModel;
            this.mChannelQualityModel = channelQualityModel;
        }

        private ChannelInfoModel mChannelInfoModel;
        private ChannelQualityModel mChannelQualityModel;

        public ChannelInfoModel getChannelInfoModel() {
            return mChannelInfoModel;
        }

        public void setChannelInfoModel(ChannelInfoModel channelInfoModel) {
            this.mChannelInfoModel = channelInfoModel;
        }

        public ChannelQualityModel getChannelQualityModel() {
            return mChannelQualityModel;
        }

        public void setChannelQualityModel(ChannelQualityModel channelQualityModel) {
            this.mChannelQualityModel = channelQualityModel;
        }
    }
}

package com.cyvenor.tv.loft.channel.listener;

import com.cyvenor.tv.loft.channel.data.bean.ChannelTagBean;
import com.cyvenor.tv.loft.channel.data.bean.SportTopicModel;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoData;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListDataModel;

/**
 * The answers of the requests that fill a module's own data; each gets null when its request
 * fails.
 */
public class ChannelListeners {
    public interface PearVideoListener {
        void onPearVideoLoaded(PearVideoData pearVideoData, int itemSize);
    }

    public interface SportTopicListener {
        void onSportTopicLoaded(SportTopicModel topicModel);
    }

    public interface TagListener {
        void onTagChannelsLoaded(ChannelTagBean tagBean);
    }

    public interface VideoClipsListener {
        void onVideoListLoaded(VideoListDataModel videoListDataModel, int itemSize);
    }
}

package com.cyvenor.tv.loft.channel.listener;

public class ChannelListeners {
    public interface PearVideoListener {
    }

    public interface SportTopicListener {
    }

    public interface TagListener {
    }

    public interface VideoClipsListener {
    }
}

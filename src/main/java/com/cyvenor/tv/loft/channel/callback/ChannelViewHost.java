package com.cyvenor.tv.loft.channel.callback;

public interface ChannelViewHost {
}

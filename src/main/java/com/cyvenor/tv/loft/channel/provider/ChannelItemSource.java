package com.cyvenor.tv.loft.channel.provider;

public interface ChannelItemSource {
}

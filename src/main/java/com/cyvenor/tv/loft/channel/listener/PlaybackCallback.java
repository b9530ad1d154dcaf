package com.cyvenor.tv.loft.channel.listener;

public interface PlaybackCallback {
}
